/*
 * Opens the circle square in its default type, filtered by categoryId, categoryName and
 * categorytype. When sourcePage is 68 and no MainActivity is on the stack, the main activity is
 * opened first. Calls within 500 ms of the last accepted one share a static timestamp and are
 * dropped.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;

import hy.sohu.com.app.MainActivity;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;
import hy.sohu.com.app.circle.view.CircleSquareV6Activity;

import unnamed.ActivityStack;
import unnamed.BrowserView;

public class ToCircleClassifyListDispatcher extends PushBaseDispatcher {
    private static long INTERVAL = 500;
    private static long lastTime = 0;
    /**
     * Defaults to 1 when the request sets no category type.
     */
    public int categorytype = 1;
    public String categoryId;
    public String categoryName;

    public int sourcePage;
    public int sourceClick;


    @Override
    public void execute(Context mContext, BrowserView webViewAdapter, String uriString) {
        super.execute(mContext, webViewAdapter, uriString);

        // This runs before the throttle check, so even a dropped call with sourcePage 68 can still
        // start the main activity.
        if (sourcePage == 68 && ActivityStack.getInstance().getActivity(MainActivity.class) == null) {
            ActivityModel.toMainActivity(mContext, 0);
        }

        long curTime = System.currentTimeMillis();
        if (Math.abs(curTime - lastTime) <= INTERVAL) {
            return;
        }
        lastTime = curTime;
        ActivityModel.toCircleSquareActivity(mContext, 0, 0, "", CircleSquareV6Activity.Companion.getTYPE_DEFAULT(), categoryId, categoryName, categorytype);
    }
}
