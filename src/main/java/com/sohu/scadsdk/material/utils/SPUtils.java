/*
 * Thin wrappers over SharedPreferences files opened with MODE_PRIVATE. The Context overloads read
 * and write int or String values in a named file. The shorter overloads use SP_NAME and
 * ContextUtils.getContext(). Writes go through apply, which updates the in-memory values at once
 * and saves to disk later.
 */
package com.sohu.scadsdk.material.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sohu.scadsdk.utils.ContextUtils;

import java.util.List;

/**
 * sharedPreference文件的读写工具
 *
 */
public class SPUtils {
    /**
     * File name used by the get, put and delete overloads that take no Context.
     */
    public static final String SP_NAME = "scadsdk_collection";

    public static int get(Context context, String spName, String key, int defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // Returns defaultValue when the key is absent; SharedPreferences throws ClassCastException
        // if the stored value is not an int.
        return sp.getInt(key, defaultValue);
    }

    public static String get(Context context, String spName, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    public static void put(Context context, String spName, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // apply reports no result, so a failed disk write is not seen here.
        sp.edit().putInt(key, value).apply();
    }

    public static void put(Context context, String spName, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).apply();
    }

    /**
     * Each key is removed together with its companion key plus "_asid" in one editor, then saved
     * with a single apply; an empty list saves nothing.
     */
    public static void delete(String spName, List<String> keyList) {
        SharedPreferences.Editor editor = ContextUtils.getContext().
                getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        for (String key : keyList) {
            editor.remove(key);
            editor.remove(key + "_asid");
        }
        editor.apply();
    }

    public static int get(String key, int defaultValue) {
        SharedPreferences sp = ContextUtils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }

    public static void put(String key, int value) {
        SharedPreferences sp = ContextUtils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).apply();
    }
}
