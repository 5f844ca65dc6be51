/*
 * Turns a json string into an instance of the given class with one shared Gson. It returns null
 * instead of throwing when the text is null, empty or malformed.
 */
package com.sohu.kan.sns_pay.http;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 钱包缓存数据（json）转对象。
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * json为空或格式不对时返回null
     */
    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
