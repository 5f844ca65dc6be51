/*
 * Wraps one shared Gson instance; each helper turns null input or a Gson exception into a null
 * result, printing the stack trace rather than throwing.
 */
package com.sohu.snsbridge;

import com.google.gson.Gson;

/**
 * json工具类(Gson)
 */
public class JsonUtils {

    /**
     * Gson is thread-safe, so one instance serves all callers.
     */
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    /**
     * 解析失败、空串或 clazz 为 null 时返回 null
     */
    @SuppressWarnings("unchecked")
    public static <T> T getFromStr(Class<?> clazz, String jsonStr) {
        if (clazz == null || StringUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            return (T) GSON.fromJson(jsonStr, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 先转成 json 再解析成 clazz
     */
    public static <T> T getFromObj(Class<?> clazz, Object obj) {
        if (obj == null) {
            return null;
        }
        // Round-trips through json, so only fields Gson writes survive; a null from objToStr makes
        // getFromStr return null.
        return getFromStr(clazz, objToStr(obj));
    }

    /**
     * obj 为 null 或转换失败时返回 null
     */
    public static String objToStr(Object obj) {
        if (obj == null) {
            return null;
        }
        try {
            return GSON.toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
