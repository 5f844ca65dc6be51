/*
 * Central logging switch. Every output method does nothing until setShowLog(true) is called. After
 * that, each message goes to a registered ILogCallback, or to Android Logcat at the matching level
 * when none is set, always under the one fixed TAG. Messages carry the optional caller tag and the
 * current thread name. methodCall builds a one-line call trace, and pName, pValue and retVal build
 * its lists, returning null while logging is off so call sites skip the allocation.
 */
package com.sohu.record.utils;

import android.text.TextUtils;
import android.util.Log;

import com.sohu.record.callback.ILogCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class L{
    
    private static final String TAG = "ValsaRoEditSDKLOG";
    /**
     * Off by default; every output method and every list builder reads it before doing any work.
     */
    private static boolean showLog = false;
    /**
     * When non-null, it replaces Logcat for all levels; the callback receives only TAG and the
     * formatted text, not the level.
     */
    private static ILogCallback sLogCallback;
    
    /**
     * For tag X on thread main, this builds "[tag: X] [main] text"; a null or empty tag drops the
     * first bracket, giving "[main] text".
     */
    private static String content(String tag, String log) {
        String format = "";
        if (!TextUtils.isEmpty(tag)) {
            format = "[tag: " + tag + "] ";
        }
        String threadName = "[" + Thread.currentThread().getName() + "] ";
        return format + threadName + log;
    }
    
    public static void d(String tag, String log) {
        if (showLog) {
            if (sLogCallback != null) {
                sLogCallback.onLog(TAG, content(tag, log));
            } else {
                Log.d(TAG, content(tag, log));
            }
        }
    }
    
    public static void d(String log) {
        d(null, log);
    }
    
    public static void e(String tag, String log) {
        if (showLog) {
            if (sLogCallback != null) {
                sLogCallback.onLog(TAG, content(tag, log));
            } else {
                Log.e(TAG, content(tag, log));
            }
        }
    }
    
    public static void e(String log) {
        e(null, log);
    }
    
    public static void i(String tag, String log) {
        if (showLog) {
            if (sLogCallback != null) {
                sLogCallback.onLog(TAG, content(tag, log));
            } else {
                Log.i(TAG, content(tag, log));
            }
        }
    }
    
    public static void i(String log) {
        i(null, log);
    }
    
    /**
     * Logs through i with tag MethodCall. Parameters are included only when both lists are
     * non-null, non-empty and equal in size; otherwise they are left out without notice. For class
     * A, method m, names [x], values [1] and no return value, the text is "call method: A.m, x: 1,
     * ".
     */
    public static void methodCall(String className, String methodName, List<String> paramsName, List<Object> paramsValue, List<Object> returnValue) {
        // Returns before any string building when logging is off, which also covers the null lists
        // that the builders return in that state.
        if (!showLog) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("call method: ").append(className).append(".").append(methodName);
        if (paramsName != null && paramsName.size() != 0 &&
                paramsValue != null && paramsValue.size() != 0 && paramsName.size() == paramsValue.size()) {
            sb.append(", ");
            for (int i = 0; i < paramsName.size(); i++) {
                sb.append(paramsName.get(i)).append(": ").append(paramsValue.get(i)).append(", ");
            }
        }
        if (returnValue != null && returnValue.size() != 0) {
            // Each return value is followed by a comma; for example, return [5] appends ", return:
            // 5,".
            sb.append(", return: ");
            for (int i = 0; i < returnValue.size(); i++) {
                sb.append(returnValue.get(i)).append(",");
            }
        }
        i("MethodCall", sb.toString());
    }
    
    public static void methodCall(String className, String methodName, List<Object> returnValue) {
        methodCall(className, methodName, null, null, returnValue);
    }
    
    public static void methodCall(String className, String methodName, List<String> paramsName, List<Object> paramsValue) {
        methodCall(className, methodName, paramsName, paramsValue, null);
    }
    
    public static void methodCall(String className, String methodName) {
        methodCall(className, methodName, null, null, null);
    }
    
    /**
     * Wraps the varargs array with Arrays.asList, a fixed-size list backed by that array. An
     * explicit null array becomes a one-item list holding the string "null", so methodCall can
     * still pair it with one value.
     */
    public static List<String> pName(String... names) {
        if (!showLog) {
            return null;
        }
        if (names == null) {
            ArrayList<String> list = new ArrayList<>(1);
            list.add("null");
            return list;
        }
        return Arrays.asList(names);
    }
    
    public static List<Object> pValue(Object... values) {
        if (!showLog) {
            return null;
        }
        // A null array becomes a list holding a single null element, matching the one-entry list
        // that pName returns for null.
        if (values == null) {
            ArrayList<Object> list = new ArrayList<>(1);
            list.add(null);
            return list;
        }
        return Arrays.asList(values);
    }
    
    public static List<Object> retVal(Object... values) {
        if (!showLog) {
            return null;
        }
        if (values == null) {
            ArrayList<Object> list = new ArrayList<>(1);
            list.add(null);
            return list;
        }
        return Arrays.asList(values);
    }
    
    /**
     * Passing null sends output back to Logcat.
     */
    public static void setLogCallback(ILogCallback callback) {
        sLogCallback = callback;
    }
    
    public static void setShowLog(boolean showlog) {
        showLog = showlog;
    }
    
    public static void v(String tag, String log) {
        if (showLog) {
            if (sLogCallback != null) {
                sLogCallback.onLog(TAG, content(tag, log));
            } else {
                Log.v(TAG, content(tag, log));
            }
        }
    }
    
    public static void v(String log) {
        v(null, log);
    }
    
    public static void w(String tag, String log) {
        if (showLog) {
            if (sLogCallback != null) {
                sLogCallback.onLog(TAG, content(tag, log));
            } else {
                Log.w(TAG, content(tag, log));
            }
        }
    }
    
    public static void w(String log) {
        w(null, log);
    }
}
