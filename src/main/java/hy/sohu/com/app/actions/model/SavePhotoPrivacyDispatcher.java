package hy.sohu.com.app.actions.model;

import android.content.Context;

import java.util.ArrayList;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;

import unnamed.BrowserView;

/**
 * Opens the "who may save my photos" privacy choice (feature 14: everyone or nobody). The current
 * value is not known here, so status -1 makes the page load it.
 */
public class SavePhotoPrivacyDispatcher extends PushBaseDispatcher {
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
        ArrayList<Integer> items = new ArrayList<>();
        items.add(0);
        items.add(2);
        ActivityModel.toPrivacySelectActivity(mContext, 14, -1, items, 0);
    }
}
