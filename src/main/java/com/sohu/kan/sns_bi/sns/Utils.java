/*
 * Converts LogData objects and lists to JSON strings and back using Gson, and never lets a failure
 * escape: the two serializers return an empty string on error, and the parser returns a new empty
 * LogData instead of throwing. Each call builds its own Gson instance, so the methods share no
 * state and can be called in any order.
 */
package com.sohu.kan.sns_bi.sns;

import com.google.gson.Gson;
import com.sohu.kan.common.utils.LogUtils;

import java.util.List;

/**
 * 此处所有的方法都已经被废弃（deprecated）
 */
@Deprecated
class Utils {

    /**
     * Besides ordinary exceptions, an IncompatibleClassChangeError raised during serialization is
     * caught silently, so either failure leaves the result as the empty string.
     */
    public static String obj2Str(LogData l1) {
        String s = "";
        try {
            Gson gson = new Gson();
            s = gson.toJson(l1);
        } catch (Exception e) {
            LogUtils.e("gson", "LogData to string error");
        } catch (java.lang.IncompatibleClassChangeError e) {
        }
        return s;
    }

    public static String array2String(List<LogData> array0) {
        String s = "";
        try {
            Gson gson = new Gson();
            s = gson.toJson(array0);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("gson", "LogData array to string error");
        }
        return s;
    }

    public static LogData strToObj(String s) {
        LogData l1 = null;
        try {
            Gson gson = new Gson();
            l1 = gson.fromJson(s, LogData.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("gson", "string to LogData error");
            LogUtils.e("gson", "string to LogData error");
            // A parse failure yields a default LogData, so callers never see the exception and
            // must not treat a non-null result as proof the input parsed.
            l1 = new LogData();
        }
        return l1;
    }
}
