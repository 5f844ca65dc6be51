/*
 * Holds one process-wide SDKTracking created by init. getSDKTracking returns null until init runs
 * with a non-null context, and each later init replaces the previous instance.
 */
package com.sohu.scadsdk.tracking;

import android.content.Context;

import com.sohu.scadsdk.utils.LogUtil;

/**
 * Tracking管理类
 */
public class TrackingManager {

    private TrackingManager() {

    }

    private static SDKTracking sdkTracking;

    public static SDKTracking getSDKTracking() {
        return sdkTracking;
    }

    /**
     * 初始化
     *
     * @param context application context
     */
    public static void init(Context context) {
        if (context == null) {
            LogUtil.e("TrackingManager init error,context is null");
            return;
        }
        sdkTracking = new SDKTracking(context.getApplicationContext());
    }

}
