/*
 * Logging front end that tags messages with a fixed tag, or with that tag joined to the request's
 * string form.
 */
package com.sohu.uploadsdk.netlib;

import com.sohu.uploadsdk.commontool.LogUtils;

/**
 * 模块内部日志输出
 */
public class HttpLog {
    private final static String TAG = "HttpLog";
    
    public static void debug(String msg) {
        // Prefixing an empty string turns a null message into the text null.
        LogUtils.d(TAG, "" + msg);
    }

    public static void debug(DataRequest request, String msg) {
        LogUtils.d(TAG + request, "" + msg);
    }

    public static void e(Throwable e) {
        LogUtils.e(TAG, e.toString());
    }
    
    public static void error(Throwable e) {
        LogUtils.e(TAG, e.toString(), e);
    }
}
