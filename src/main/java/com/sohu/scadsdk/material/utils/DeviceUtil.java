package com.sohu.scadsdk.material.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The device's screen as the ad materials need it, read from the context given to init.
 */
public final class DeviceUtil {
    private static final DeviceUtil INSTANCE = new DeviceUtil();

    private Context mContext;

    private DeviceUtil() {
    }

    public static DeviceUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /** Width and height of the screen in pixels; {0, 0} before init. */
    public int[] getScreenSize() {
        if (mContext == null) {
            return new int[]{0, 0};
        }
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
