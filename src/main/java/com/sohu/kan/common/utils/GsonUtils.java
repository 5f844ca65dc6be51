/*
 * Converts between JSON text, org.json objects, maps and Java objects with Gson. Each call builds
 * a fresh Gson instance, so no state is shared between calls. The parsing methods and objToStr log
 * failures and return null instead of throwing, while the two map-serialising methods let
 * exceptions through.
 */
package com.sohu.kan.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sohu.snsbridge.StringUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description gson工具类
 */
public class GsonUtils {

    /**
     * The cast to T is unchecked, so a class that does not match the caller's expected type fails
     * at the caller's assignment, outside this try.
     */
    public static <T> T getFromStr(Class<?> clazz, String json) {
        if (StringUtils.isEmpty(json) || clazz == null)
            return null;
        try {
            Gson gson = new Gson();
            T t = (T) gson.fromJson(json, clazz);
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Copies an object into another class by serialising it to JSON and parsing that back, so only
     * fields whose JSON names match are carried over.
     */
    public static <T> T getFromObj(Class<?> clazz, Object obj) {
        if (obj == null || obj == null)
            return null;
        try {
            Gson gson = new Gson();
            String json = gson.toJson(obj);
            T t = (T) gson.fromJson(json, clazz);
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Reparses the JSONObject's text with Gson, since the two libraries share no object model.
     */
    public static <T> T getFromJsonObj(Class<?> clazz, JSONObject mJsonObj) {
        if (mJsonObj == null)
            return null;
        try {
            String json = mJsonObj.toString();
            Gson gson = new Gson();
            T t = (T) gson.fromJson(json, clazz);
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Returns null both for a null input and when serialisation fails, so callers cannot tell the
     * two apart.
     */
    public static String objToStr(Object obj) {
        String json = null;
        if (obj != null) {
            try {
                Gson gson = new Gson();
                json = gson.toJson(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public static <T, K> String convertHashMapToString(HashMap<T, K> map) {
        // The anonymous TypeToken subclass captures the Map type so Gson serialises the argument
        // as a map.
        Type type = new TypeToken<Map<T, K>>() {
        }.getType();
        Gson gson = new Gson();
        String json = gson.toJson(map, type);
        return json;
    }

    public static <T, K> String map2StrUTF8(HashMap<T, K> map) {
        Type type = new TypeToken<Map<T, K>>() {
        }.getType();
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(map, type);
        return json;
    }

    public static HashMap<String, String> getHashMap(String str) {
        HashMap<String, String> map = null;
        try {
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            Gson gson = new Gson();
            map = gson.fromJson(str, type);
        } catch (Exception e) {
            map = new HashMap<>(0);
        }
        return map;
    }

    /**
     * Unlike the Class-based overload, this takes a full Type, so generic targets such as lists
     * can be parsed; failure returns null.
     */
    public static <T> T getFromStr(String str, Type type) {
        try {
            Gson gson = new Gson();
            T t = (T) gson.fromJson(str, type);
            if (t != null)
                return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
