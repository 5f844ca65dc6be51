/*
 * Null-tolerant getters on a JSONObject return the default when the object is null or the key's
 * value is null or missing. The two-argument forms default to "", false, 0.0, 0 or 0L.
 * parseJSONtoJavaObject turns a JSON object into one instance of the class, or a JSON array into a
 * list of them.
 */
package com.sohu.framework.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FastJsonUtil {
    public static boolean getCheckedBoolean(JSONObject json, String key, boolean defaultValue) {
        // Only a null object or a null lookup result falls back to the default. Any conversion the
        // getter does on a non-boolean value is left to JSONObject.
        Boolean result = json != null ? json.getBoolean(key) : null;
        return result == null ? defaultValue : result;
    }

    public static double getCheckedDouble(JSONObject json, String key, double defaultValue) {
        Double result = json != null ? json.getDouble(key) : null;
        return result == null ? defaultValue : result;
    }

    public static int getCheckedInt(JSONObject json, String key, int defaultValue) {
        Integer result = json != null ? json.getInteger(key) : null;
        return result == null ? defaultValue : result;
    }

    public static long getCheckedLong(JSONObject json, String key, long defaultValue) {
        Long result = json != null ? json.getLong(key) : null;
        return result == null ? defaultValue : result;
    }

    public static String getCheckedString(JSONObject json, String key, String defaultValue) {
        String result = json != null ? json.getString(key) : null;
        return result == null ? defaultValue : result;
    }


    public static String getCheckedString(JSONObject json, String key) {
        return getCheckedString(json, key, "");
    }

    public static boolean getCheckedBoolean(JSONObject json, String key) {
        return getCheckedBoolean(json, key, false);
    }

    public static double getCheckedDouble(JSONObject json, String key) {
        return getCheckedDouble(json, key, 0.0);
    }

    public static int getCheckedInt(JSONObject json, String key) {
        return getCheckedInt(json, key, 0);
    }

    public static long getCheckedLong(JSONObject json, String key) {
        return getCheckedLong(json, key, 0L);
    }

    /**
     * A JSONObject becomes one instance of clazz. A JSONArray becomes a List in which each element
     * is cast to JSONObject and converted, and null results are skipped. An empty array gives an
     * empty list. A null argument or any other type gives null.
     */
    public static <T> Object parseJSONtoJavaObject(Object objParas, Class<T> clazz) {
        Object javaObject = null;
        if (objParas != null) {
            if (objParas instanceof JSONObject) {
                javaObject = JSONObject.toJavaObject((JSONObject) objParas, clazz);
            } else if (objParas instanceof JSONArray) {
                JSONArray modelArray = (JSONArray) objParas;
                List<Object> dataModels = new ArrayList<>();
                if (!modelArray.isEmpty()) {
                    int size = modelArray.size();
                    Object model = null;
                    for (int i = 0; i < size; i++) {
                        // The cast assumes every array element is a JSON object. An element of
                        // another type throws ClassCastException out of this method.
                        model = JSONObject.toJavaObject((JSONObject) modelArray.get(i), clazz);
                        if (model != null) {
                            dataModels.add(model);
                        }
                    }
                }
                javaObject = dataModels;
            }
        }
        return javaObject;
    }
}
