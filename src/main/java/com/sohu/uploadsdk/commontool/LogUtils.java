/*
 * Debug and info lines go out only when LogManager.canShow() allows it, while the error overloads
 * log without that check; String.valueOf turns a null message into the text "null" instead of
 * failing.
 */
package com.sohu.uploadsdk.commontool;

import android.util.Log;

/**
 * Android log output of the upload SDK; debug and info lines follow LogManager's switch.
 */
public class LogUtils {
    /**
     * Used only by the overload that takes no tag.
     */
    private static final String TAG = "SUUpload";

    public static boolean isDebug() {
        return LogManager.canShow();
    }

    public static void d(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, Throwable t) {
        // The throwable's string form serves as the message, and Log.e appends its stack trace.
        Log.e(tag, String.valueOf(t), t);
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
