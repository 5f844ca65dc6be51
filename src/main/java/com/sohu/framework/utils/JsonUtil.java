/*
 * Wraps Gson and JsonParser to turn JSON text or trees into a JsonObject, beans, lists or maps,
 * and to turn objects back into JSON text. Each call builds a fresh Gson or JsonParser, so no
 * state is shared except the log tag. Most bean and list methods catch every exception, log it and
 * return null. getValue and the two map methods let parse errors reach the caller.
 */
package com.sohu.framework.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 描述:Json 解析
 */
@Deprecated
public class JsonUtil {
    private static String Tag = JsonUtil.class.getSimpleName();

    /**
     * Returns null when the text is malformed or its top-level value is not an object, because
     * getAsJsonObject then throws and the catch absorbs it.
     */
    public static JsonObject getJsonObject(String json) {
        JsonObject gsonObject = null;

        try {
            JsonParser parse = new JsonParser(); //创建json解析器
            gsonObject = (JsonObject) parse.parse(json).getAsJsonObject(); //创建jsonObject对象
        } catch (Exception e) {
            Log.e(Tag, e.getMessage());
        }
        return gsonObject;
    }

    /**
     * Gson writes a null argument as the text "null".
     */
    public static String getJsonString(Object obj) {
        String json;
        Gson gson = new Gson();
        json = gson.toJson(obj);
        return json;
    }

    /**
     * Throws on malformed input or a non-object root. When the key is absent, get returns null and
     * getAsString then raises NullPointerException.
     */
    public static String getValue(String json, String key) {
        JsonParser parser = new JsonParser();
        JsonObject object = (JsonObject) parser.parse(json).getAsJsonObject();
        return object.get(key).getAsString();
    }

    /**
     * T is erased, so the token carries only the type variable, and the caller's choice of T does
     * not guide how the values are converted.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<Map<String, T>> gson2ListMap(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<Map<String, T>>>() {
        }.getType());
    }

    @SuppressWarnings("unchecked")
    public static <T> Map<String, T> gson2Map(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<Map<String, T>>() {
        }.getType());
    }

    /**
     * Logs the whole input at error level before parsing. Any parse or mapping failure gives null.
     */
    public static <T> T json2Bean(String json, Class<T> type) {
        T obj = null;
        Log.e(Tag, "json = " + json);
        try {
            Gson gson = new Gson();
            obj = gson.fromJson(json, type);
        } catch (Exception e) {
            Log.e(Tag, e.getMessage());
        }

        return obj;
    }

    /**
     * The array class, such as User[].class, lets Gson build a typed array. Arrays.asList wraps it
     * as a fixed-size list whose add and remove throw.
     */
    public static <T> List<T> json2List(JsonElement json, Class<T[]> type) {
        List<T> obj = null;
        Log.e(Tag, "json = " + json);
        try {
            Gson gson = new Gson();
            obj = Arrays.asList(gson.fromJson(json, type));
        } catch (Exception e) {
            Log.e(Tag, e.getMessage());
        }

        return obj;
    }

    public static <T> T json2Bean(JsonElement json, Class<T> type) {
        T obj = null;

        try {
            Gson gson = new Gson();
            obj = gson.fromJson(json, type);
        } catch (Exception e) {
            Log.e(Tag, e.getMessage());
        }

        return obj;
    }

    /**
     * For empty text Gson returns null, and Arrays.asList then throws inside the try, so the
     * result is null.
     */
    public static <T> List<T> json2List(String json, Class<T[]> type) {
        List<T> obj = null;
        Log.e(Tag, "json = " + json);
        try {
            Gson gson = new Gson();
            obj = Arrays.asList(gson.fromJson(json, type));
        } catch (Exception e) {
            Log.e(Tag, e.getMessage());
        }

        return obj;
    }

    /**
     * Each element is turned back into text and parsed on its own by json2Bean, which logs it
     * again. A bad element therefore becomes a null entry rather than failing the list. A
     * non-array root throws inside the try and the method returns null, while "[]" gives an empty
     * list.
     */
    public static <T> List<T> parseJsonArray(String json, Class<T> type) {
        Log.e(Tag, "json = " + json);
        List<T> dataList = new ArrayList<T>();
        try {
            JsonParser parser = new JsonParser();
            JsonArray jsonArray = parser.parse(json).getAsJsonArray();
            if (jsonArray != null) {
                int size = jsonArray.size();
                for (int i = 0; i < size; i++) {
                    T bean = json2Bean(jsonArray.get(i).toString(), type);
                    dataList.add(bean);
                }
            }
            return dataList;
        } catch (Exception e) {
            Log.e(Tag, e.getMessage());
        }
        return null;
    }
}
