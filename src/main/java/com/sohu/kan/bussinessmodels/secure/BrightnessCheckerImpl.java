/*
 * Reports the system screen-brightness setting, read through the settings provider with the
 * application-wide context.
 */
package com.sohu.kan.bussinessmodels.secure;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.sohu.kan.SnsApplication;

public class BrightnessCheckerImpl implements Checker<Integer> {

    private static final String TAG = BrightnessCheckerImpl.class.getSimpleName();

    @Override
    public Integer onCheck() {
        return getSystemBrightness(SnsApplication.getInstance());
    }

    /**
     * <得到手机当前的屏幕亮度>
     * @param context
     */
    private static int getSystemBrightness(Context context) {
        int systemBrightness = 0;

        try {
            // If the brightness setting is absent, the SettingNotFoundException is logged and the
            // initial 0 is returned, so a caller cannot tell a missing setting from a brightness
            // of zero.
            systemBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            Log.e(TAG, "" + e.getMessage());
        }

        return systemBrightness;
    }

}
