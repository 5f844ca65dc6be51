/*
 * Adds a gate before the login check: if the app is not showing and the context is not
 * MainActivity, it relaunches MainActivity with the URI instead of opening it.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.dispatcher;

import android.content.Intent;

import com.sohu.kan.MainActivity;
import com.sohu.kan.SnsApplication;

public class SplashDispatcher extends LoginDispatcher {

    @Override
    protected void dispatch() {
        // Return value unused; only the static calls below matter.
        SnsApplication.getInstance();
        if (SnsApplication.getIsAppShow() || mContext instanceof MainActivity) {
            super.dispatch();
        } else {
            Intent intentSplash = new Intent(mContext, MainActivity.class);
            // NEW_TASK lets this start from a non-Activity context. Together with the launcher
            // action and category, it brings the existing task to the front rather than starting a
            // new one.
            intentSplash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intentSplash.setAction(Intent.ACTION_MAIN);
            intentSplash.addCategory(Intent.CATEGORY_LAUNCHER);
            // The URI and any extras ride along on the intent, so MainActivity receives the
            // original jump.
            intentSplash.setData(mUri);
            if (mBundle != null) {
                intentSplash.putExtras(mBundle);
            }
            mContext.startActivity(intentSplash);
        }
    }
}
