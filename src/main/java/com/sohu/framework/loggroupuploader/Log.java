/*
 * Wraps android.util.Log behind two static switches. Debug and warning output need isDebug, while
 * error, info and verbose output pass if either isDebug or logSwitch is set. isDebug starts true
 * and logSwitch false, so everything prints until setIsDebug(false) is called. getStackTraceString
 * and isLoggable forward with no switch at all.
 */
package com.sohu.framework.loggroupuploader;

public class Log {
    /**
     * Starts true, so output is on by default.
     */
    private static boolean isDebug = true;
    /**
     * Only widens e, i and v; d and w ignore it.
     */
    private static boolean logSwitch = false;

    /**
     * These level values match android.util.Log's, so they can be passed straight to isLoggable.
     */
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int ASSERT = 7;

    public Log() {
    }

    public static void d(String tag, String msg, Throwable t) {
        if (isDebug) {
            android.util.Log.d(tag, msg, t);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (isDebug || logSwitch) {
            android.util.Log.e(tag, msg, t);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug || logSwitch) {
            android.util.Log.e(tag, msg);
        }
    }

    public static String getStackTraceString(Throwable tr) {
        return android.util.Log.getStackTraceString(tr);
    }

    public static void i(String tag, String msg, Throwable t) {
        if (isDebug || logSwitch) {
            android.util.Log.i(tag, msg, t);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug || logSwitch) {
            android.util.Log.i(tag, msg);
        }
    }

    /**
     * Not gated by either switch, so it reports the platform setting even when this class prints
     * nothing.
     */
    public static boolean isLoggable(String tag, int level) {
        return android.util.Log.isLoggable(tag, level);
    }

    public static void setIsDebug(boolean value) {
        isDebug = value;
    }

    public static void setLogSwitch(boolean value) {
        logSwitch = value;
    }

    public static void v(String tag, String msg, Throwable t) {
        if (isDebug || logSwitch) {
            android.util.Log.v(tag, msg, t);
        }
    }

    public static void v(String tag, String msg) {
        if (isDebug || logSwitch) {
            android.util.Log.v(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            android.util.Log.w(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable t) {
        if (isDebug) {
            android.util.Log.w(tag, msg, t);
        }
    }

    public static void w(String tag, Throwable t) {
        if (isDebug) {
            android.util.Log.w(tag, t);
        }
    }
}
