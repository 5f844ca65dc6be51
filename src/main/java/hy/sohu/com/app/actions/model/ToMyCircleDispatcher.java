/*
 * Opens the circle square filtered to the user's own circles (TYPE_MINE), dropping calls within
 * 500 ms of the last accepted one.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;
import hy.sohu.com.app.circle.view.CircleSquareV6Activity;

import unnamed.BrowserView;

public class ToMyCircleDispatcher extends PushBaseDispatcher {
    private static long INTERVAL = 500;
    private static long lastTime = 0;

    @Override
    public void execute(Context mContext, BrowserView webViewAdapter, String uriString) {
        super.execute(mContext, webViewAdapter, uriString);
        long curTime = System.currentTimeMillis();
        // lastTime is static and shared by every instance; it moves only when a call passes, so a
        // burst of calls opens the screen once.
        if (Math.abs(curTime - lastTime) <= INTERVAL) {
            return;
        }
        lastTime = curTime;
        ActivityModel.toCircleSquareActivity(mContext,0,0,"",CircleSquareV6Activity.Companion.getTYPE_MINE());
    }
}
