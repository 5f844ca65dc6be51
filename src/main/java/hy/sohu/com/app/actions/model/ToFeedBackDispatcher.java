/*
 * Opens the feedback screen with a null argument, dropping any call within 500 ms of the last
 * accepted one.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;

import unnamed.BrowserView;

public class ToFeedBackDispatcher extends PushBaseDispatcher {
    private static long INTERVAL = 500;

    private static long lastTime = 0;


    @Override
    public void execute(Context mContext, BrowserView webViewAdapter, String uriString) {
        super.execute(mContext, webViewAdapter, uriString);

        long curTime = System.currentTimeMillis();
        // The static lastTime makes the window shared by every instance; it is updated only when a
        // call gets through.
        if (Math.abs(curTime - lastTime) <= INTERVAL) {
            return;
        }
        lastTime = curTime;
        ActivityModel.toFeedBackActivity(mContext, null);
    }
}
