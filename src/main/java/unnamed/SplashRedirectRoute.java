/*
 * While the app is not yet initialized, restarts at the splash screen and carries the route's data
 * and extras along. Otherwise, or when already inside the splash activity, it defers to the base
 * route.
 */
package unnamed;

import android.content.Intent;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.login.view.SplashActivity;

public class SplashRedirectRoute extends BaseActivityRoute {

    @Override
    public void redirectToSplash() {
        if (!HyApp.isInitialized() &&  !(context instanceof SplashActivity)) {
            Intent intent = new Intent(context, SplashActivity.class);
            // NEW_TASK allows starting from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setData(uri);
            if (bundle != null) {
                intent.putExtras(bundle);
            }

            context.startActivity(intent);
        } else {
            super.redirectToSplash();
        }
    }
}
