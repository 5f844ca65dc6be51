// Stand-in for the vendor toolbox's LogUtils (com.android.sohu.sdk, not in the tree and not served): writes to the Android log.
package com.android.sohu.sdk.common.toolbox;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void printStackTrace(Throwable t) {
        Log.w(TAG, Log.getStackTraceString(t));
    }
}
