/*
 * Opens the current user's profile page, passing the user's id, name and avatar, but only when the
 * device has a mobile or Wi-Fi connection.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;

import unnamed.BrowserView;
import unnamed.DimensConstants;
import unnamed.NetworkUtil2;
import unnamed.ToastUtil;
import unnamed.UserManager2;

public class InviteShareDispatcher extends PushBaseDispatcher {


    private static long time;

    @Override
    public void execute(Context context, BrowserView webView, String hy_app_data) {
        long currentTimeMillis = System.currentTimeMillis();
        // Calls less than 800 ms after the last accepted one are dropped. The time is saved before
        // the network check, so an offline attempt also starts a new window. Example: accepted at
        // 10000, a call at 10500 is dropped, one at 10800 passes.
        if (currentTimeMillis - time < 800L) {
            return;
        }
        time = currentTimeMillis;
        if (!NetworkUtil2.INSTANCE.isMobileOrWifi()) {
            ToastUtil.showRetryToast(context);
            return;
        }
        ActivityModel.toProfileActivity(context, DimensConstants.maxItems, UserManager2.getInstance().getUserIdOrAlternative(), UserManager2.getInstance().getUserName(), UserManager2.getInstance().getAvatar());

    }
}
