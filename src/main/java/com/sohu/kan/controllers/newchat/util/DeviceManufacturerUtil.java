/*
 * Reports whether the device maker, read from Build.MANUFACTURER, belongs to the set that needs a
 * different voice calculation.
 */
package com.sohu.kan.controllers.newchat.util;

import android.os.Build;

public class DeviceManufacturerUtil {
    // 设备厂商
    private static final String DEVICE_MANUFACTURER_MI = "xiaomi";
    private static final String DEVICE_MANUFACTURER_LE = "le";
    private static final String DEVICE_MANUFACTURER_SAMSUNG = "samsung";
    private DeviceManufacturerUtil() {
    }

    /**
     * 功能：是否是不同的语音计算方式
     */
    public static boolean isVoiceDiffDevice() {
        // The manufacturer name is lowercased, so the match ignores case. Only an exact "samsung"
        // or "le" returns true, and any other name, including a longer one that merely contains
        // these, returns false.
        switch (Build.MANUFACTURER.toLowerCase()) {
            case DEVICE_MANUFACTURER_SAMSUNG:
                return true;
            case DEVICE_MANUFACTURER_LE:
                return true;
            default:
                return false;
        }
    }

}
