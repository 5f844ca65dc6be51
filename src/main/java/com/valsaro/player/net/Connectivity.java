/*
 * Reports whether a network is available by delegating to NetworkUtil, through a lazily built
 * singleton that keeps the application context.
 */
package com.valsaro.player.net;

import android.content.Context;

import com.valsaro.player.util.NetworkUtil;

/**
 * Network state as the SDK's downloads see it.
 */
public class Connectivity {
    private static volatile Connectivity sInstance;
    private final Context context;

    private Connectivity(Context context) {
        // The application context, not the caller's, is kept so the singleton holds no Activity.
        this.context = context.getApplicationContext();
    }

    public static Connectivity getInstance(Context context) {
        if (sInstance == null) {
            synchronized (Connectivity.class) {
                if (sInstance == null) {
                    sInstance = new Connectivity(context);
                }
            }
        }
        return sInstance;
    }

    public boolean isNetworkAvailable() {
        return NetworkUtil.hasAvailableNetwork(context);
    }
}
