/*
 * Reports whether Android's ADB (USB debugging) setting is on, returning 1 if so and 0 otherwise,
 * read through the application-wide context.
 */
package com.sohu.kan.bussinessmodels.secure;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.sohu.kan.SnsApplication;

/**
 * USB连接检查器
 */

public class USBCheckerImpl implements Checker<Integer> {

    private static final String TAG = USBCheckerImpl.class.getSimpleName();

    @Override
    public Integer onCheck() {
        return getUSBInfo(SnsApplication.getInstance());
    }

    /**
     * <手机是否处于插到电脑上调试的状态>
     * 依据Android的系统开发设置中的USB调试设置状态来判断
     * @param context
     * @return 1 开启USB调试, 0 未开启
     */
    private int getUSBInfo(Context context) {
        boolean isOpenUSB = false;

        try {
            // A missing setting defaults to 0, and any exception is logged and leaves the flag
            // false, so a failure counts as debugging off.
            if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ADB_ENABLED, 0) > 0) {
                isOpenUSB = true;
            } else {
                isOpenUSB = false;
            }
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }

        return !isOpenUSB ? 0 : 1;
    }

}
