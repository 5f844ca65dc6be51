/*
 * Wraps android.util.Log, using one fixed tag unless a tag is given. d and i write only after
 * setLogStatus(true). e and printeException always write; printeException logs the full stack
 * trace at warning level.
 */
package com.sohu.news.ads.sdk.log;

import android.util.Log;

/**
 * Log of the ad SDK; debug and info lines only while logging is switched on.
 */
public class YPLog {
    private static final String TAG = "AdSdk";
    /**
     * Volatile, so a switch made on one thread is seen by loggers on every thread.
     */
    private static volatile boolean sLogOn = false;

    public static void setLogStatus(boolean on) {
        sLogOn = on;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (sLogOn) {
            // String.valueOf turns a null message into the text "null" instead of passing null on.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (sLogOn) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void printeException(Throwable e) {
        Log.w(TAG, Log.getStackTraceString(e));
    }
}
