/*
 * Shows the saved group list dialog over the current screen, ignoring calls within 500 ms of the
 * last accepted one.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import hy.sohu.com.app.actions.base.PushBaseDispatcher;
import hy.sohu.com.app.chat.view.message.saved_group.view.SavedGroupList;

import unnamed.BrowserView;

public class GroupChatListDispatcher extends PushBaseDispatcher {
    private static long INTERVAL = 500L;
    private static long lastTime = 0;

    @Override
    public void execute(Context mContext, BrowserView webView, String hy_app_data) {
        super.execute(mContext, webView, hy_app_data);
        long time = System.currentTimeMillis();
        if ((Math.abs(time - lastTime) > INTERVAL)) {
            lastTime = time;
        } else {
            return;
        }
        // mContext is cast to FragmentActivity here, so this action needs such a context; any
        // other context throws ClassCastException.
        SavedGroupList savedGroupList = SavedGroupList.newInstance((FragmentActivity) mContext);
        savedGroupList.show();
    }
}
