/*
 * Opens the settings screen, ignoring calls that arrive within 500 ms of the last accepted one.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;

import unnamed.BrowserView;

public class SettingPageDispatcher extends PushBaseDispatcher {
    private static long INTERVAL = 500L;
    private static long lastTime = 0;

    @Override
    public void execute(Context mContext, BrowserView webView, String hy_app_data) {
        super.execute(mContext, webView, hy_app_data);
        long time = System.currentTimeMillis();
        // lastTime is static, so the window is shared by all instances of this class; a call
        // exactly 500 ms later is still dropped.
        if ((Math.abs(time - lastTime) > INTERVAL)) {
            lastTime = time;
        } else {
            return;
        }
        ActivityModel.toSettingActivity(mContext);
    }
}
