package com.sohu.adsdk.commonutil;

import android.content.Context;

/**
 * Network state helpers of the ad SDK; keeps the application context.
 */
public class NetUtil {
    private static Context sContext;

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return sContext;
    }
}
