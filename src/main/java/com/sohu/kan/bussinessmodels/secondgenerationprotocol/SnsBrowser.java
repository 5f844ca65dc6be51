/*
 * Receives deep-link intents and, when the URI scheme is sohuhy or sns, hands the URI to a
 * SplashDispatcher to run. The activity then finishes at once without showing anything.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sohu.kan.bussinessmodels.secondgenerationprotocol.dispatcher.Dispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.dispatcher.SplashDispatcher;

public class SnsBrowser extends Activity {
    private static final String SCHEME = "sohuhy";
    private static final String SCHEME_SNS = "sns";

    //intent
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIntent = getIntent();
        if (mIntent != null)
            matchProtocol();
        // finish runs whether or not a route matched, so an unmatched intent or one without data
        // just closes the activity.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mIntent != null) {
            this.setIntent(intent);
            mIntent = intent;
            matchProtocol();
        }
        finish();
    }

    /**
     * 根据SCHEME匹配相应的分发器
     */
    private boolean matchProtocol() {
        boolean result = false;
        Uri mUri = this.mIntent.getData();
        if (mUri == null) {
            return result;
        }
        String mScheme = mUri.getScheme();
        // The scheme comparison is exact and case-sensitive. Any other scheme makes matchProtocol
        // return false without dispatching.
        if (SCHEME.equals(mScheme) || SCHEME_SNS.equals(mScheme)) {
            Dispatcher mDispatcher = new SplashDispatcher();
            mDispatcher.setContext(this);
            mDispatcher.setUri(mUri);
            mDispatcher.execute();
            result = true;
        }

        return result;
    }
}
