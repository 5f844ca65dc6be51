package com.sohu.adsdk.commonutil;

import android.content.Context;

/**
 * Device identifiers of the ad SDK. Current Android gives apps neither IMEI nor IMSI, so both
 * are empty strings.
 */
public class DeviceUtil {
    private static final DeviceUtil INSTANCE = new DeviceUtil();
    private Context mContext;

    private DeviceUtil() {
    }

    public static DeviceUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public Context getContext() {
        return mContext;
    }

    public String getIMEI() {
        return "";
    }

    public String getImsi() {
        return "";
    }
}
