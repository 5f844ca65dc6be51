/*
 * Opens the map screen for a location given as string fields. Blank coordinates are left at the
 * MapDataBean defaults, and others are parsed to doubles. Calls within 500 ms of the last accepted
 * one share a static timestamp and are dropped.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;
import hy.sohu.com.app.timeline.bean.MapDataBean;

import unnamed.BrowserView;
import unnamed.StringUtil2;

public class ToLocationMapDispatcher extends PushBaseDispatcher {
    private static long INTERVAL = 500;

    private static long lastTime = 0;

    private String longitude;
    private String latitude;
    private String city;
    private String caption;

    @Override
    public void execute(Context mContext, BrowserView webViewAdapter, String uriString) {
        super.execute(mContext, webViewAdapter, uriString);

        long curTime = System.currentTimeMillis();
        if (Math.abs(curTime - lastTime) <= INTERVAL) {
            return;
        }
        lastTime = curTime;
        MapDataBean mapDataBean = new MapDataBean();
        // A blank latitude or longitude is skipped. A non-numeric one such as "abc" makes
        // Double.valueOf throw NumberFormatException out of execute, after lastTime has already
        // been updated.
        if (!StringUtil2.isBlankText(latitude)) {
            mapDataBean.latitude = Double.valueOf(latitude);
        }
        if (!StringUtil2.isBlankText(longitude)) {
            mapDataBean.longitude = Double.valueOf(longitude);
        }
        mapDataBean.caption = caption;
        mapDataBean.city = city;
        ActivityModel.toMapInfoActivity(mContext,mapDataBean);
    }
}
