/*
 * Debug output appears only once LOG_LEVEL_MIN is lowered to Log.DEBUG or below; the default
 * Log.ERROR keeps d silent.
 */
package com.sohu.sns.lib.agent;

import android.util.Log;

/**
 * 网络库日志，低于 LOG_LEVEL_MIN 的日志不输出（由 NetAgentBuilder.build 设置）
 */
public class NetLogUtils {
    public static int LOG_LEVEL_MIN = Log.ERROR;

    public static void d(String tag, String msg) {
        if (Log.DEBUG >= LOG_LEVEL_MIN) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
