/*
 * Every call passes the message through String.valueOf, so a null message logs as "null" instead
 * of failing. The debug flag is volatile, so a change made on one thread is seen by log calls on
 * other threads. The overloads without a tag use the SDK tag.
 */
package com.valsaro.player.util;

import android.util.Log;

/**
 * Log switch of the player SDK: debug, info and verbose lines only while debugging is on;
 * warnings and errors always.
 */
public class LogManager {
    private static final String TAG = "ValsaRoPlayer";
    private static volatile boolean sDebug = false;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    /**
     * Reports the debug flag, so callers can skip building messages that would be dropped.
     */
    public static boolean canShow() {
        return sDebug;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (sDebug) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /**
     * Stack traces go out at warning level, so they appear whatever the debug flag says.
     */
    public static void printStackTrace(Throwable tr) {
        Log.w(TAG, Log.getStackTraceString(tr));
    }
}
