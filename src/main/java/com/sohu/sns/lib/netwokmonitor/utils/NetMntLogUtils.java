/*
 * With the default Log.ERROR, d prints nothing; set LOG_LEVEL_MIN to Log.DEBUG or lower to see it.
 */
package com.sohu.sns.lib.netwokmonitor.utils;

import android.util.Log;

/**
 * 网络监控日志，低于 LOG_LEVEL_MIN 的日志不输出（由 BiMonitorBuilder.build 设置）
 */
public class NetMntLogUtils {
    public static int LOG_LEVEL_MIN = Log.ERROR;

    public static void d(String tag, String msg) {
        if (Log.DEBUG >= LOG_LEVEL_MIN) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
