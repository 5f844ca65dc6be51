/*
 * Reports device and operating-system facts read from android.os.Build constants and from the Java
 * runtime, with no caching or side effects.
 */
package com.sohu.uploadsdk.commontool;

import android.os.Build;

/**
 * 获取设备（手机、Android pad）信息工具类
 * 
 */
public class DeviceUtils {
    private static String mImei;
    
    private static String mMacAddress;

    public static String getBuildModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static int getProcessorNumber() {
        // This counts the processors available to the runtime at the moment of the call, so it can
        // differ between calls.
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Retrieves the version of the current OS.
     */
    public static int getSdkInt() {
        // This is the numeric API level, suitable for comparisons, unlike the display string from
        // getVersionRelease.
        return Build.VERSION.SDK_INT;
    }

    public static String getVersionRelease() {
        return Build.VERSION.RELEASE;
    }
}
