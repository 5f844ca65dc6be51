/*
 * Opens a single chat with userId, dropping any call that comes within 500 ms of the last accepted
 * one.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;

import unnamed.BrowserView;

public class ToChatDispatcher extends PushBaseDispatcher {
    private static long INTERVAL = 500;
    private String userId;

    private static long lastTime = 0;

    @Override
    public void execute(Context mContext, BrowserView webViewAdapter, String uriString) {
        super.execute(mContext, webViewAdapter, uriString);

        long curTime = System.currentTimeMillis();
        // lastTime is static, so one throttle window is shared by every instance; Math.abs also
        // drops a call if the clock stepped back by 500 ms or less.
        if (Math.abs(curTime - lastTime) <= INTERVAL) {
            return;
        }
        lastTime = curTime;
        ActivityModel.toSingleChatActivity(mContext,userId,0);
    }
}
