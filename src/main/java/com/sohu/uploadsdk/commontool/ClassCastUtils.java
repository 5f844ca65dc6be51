/*
 * Converts strings to double, float, int or long, returning 0 when the string is null or empty and
 * also 0, after logging through LogUtils, when it cannot be parsed.
 */
package com.sohu.uploadsdk.commontool;

import android.text.TextUtils;

public class ClassCastUtils {

    private final static String TAG = "ClassCastUtils";

    public static double stringToDouble(String obj) {
        double d = 0;

        try {
            // TextUtils.isEmpty is true for both null and "", so those inputs return 0 without
            // reaching the parser or the log.
            if (!TextUtils.isEmpty(obj)) {
                d = Double.parseDouble(obj);
            }
        } catch (NumberFormatException ne) {
            LogUtils.e(TAG, ne);
        }

        return d;
    }

    public static float stringToFloat(String obj) {
        float f = 0;

        try {
            if (!TextUtils.isEmpty(obj)) {
                f = Float.parseFloat(obj);
            }
        } catch (NumberFormatException ne) {
            LogUtils.e(TAG, ne);
        }

        return f;
    }

    public static int stringToInt(String obj) {
        int i = 0;

        try {
            if (!TextUtils.isEmpty(obj)) {
                // Integer.parseInt rejects "3.5", surrounding spaces and values outside the int
                // range, so each of these logs and yields 0.
                i = Integer.parseInt(obj);
            }
        } catch (NumberFormatException ne) {
            LogUtils.e(TAG, ne);
        }

        return i;
    }

    public static long stringToLong(String obj) {
        long l = 0;
        try {
            if (!TextUtils.isEmpty(obj)) {
                // A decimal such as "2.0" is not accepted here and falls back to 0.
                l = Long.parseLong(obj);
            }
        } catch (NumberFormatException ne) {
            LogUtils.e(TAG, ne);
        }

        return l;
    }

}
