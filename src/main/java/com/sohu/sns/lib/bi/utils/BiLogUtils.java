/*
 * Prints BI debug logs only when the minimum level allows it; every message goes through
 * String.valueOf, so a null message prints "null".
 */
package com.sohu.sns.lib.bi.utils;

import android.util.Log;

/**
 * BI库日志，低于 LOG_LEVEL_MIN 的日志不输出（由 BiConfigBuilder.build 设置）
 */
public class BiLogUtils {
    public static int LOG_LEVEL_MIN = Log.ERROR;

    public static void d(String tag, String msg) {
        // Log.DEBUG is 3 and Log.ERROR is 6, so with the default minimum nothing is printed until
        // LOG_LEVEL_MIN is lowered to 3 or below.
        if (Log.DEBUG >= LOG_LEVEL_MIN) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
