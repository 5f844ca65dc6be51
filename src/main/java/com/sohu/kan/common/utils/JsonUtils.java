/*
 * Thin JSON helpers: the object conversions delegate to GsonUtils and keep its null-on-failure
 * results, while json2HashMap parses directly with a new Gson.
 */
package com.sohu.kan.common.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class JsonUtils {

	public static <T> T getFromStr(Class<?> clazz, String jsonStr) {
		T t = GsonUtils.getFromStr(clazz, jsonStr);
		if (t != null) {
			return (T) t;
		}
		return null;
	}

	public static <T> T getFromObj(Class<?> clazz, Object obj) {
		T t = GsonUtils.getFromObj(clazz, obj);
		if (t != null) {
			return (T) t;
		}
		return null;
	}

	public static String objToStr(Object obj) {
		return GsonUtils.objToStr(obj);
	}

	public static Gson getGson() {
		return new Gson();
	}

	/**
	 * Unlike GsonUtils.getHashMap, malformed JSON here throws Gson's parse exception to the caller
	 * instead of giving an empty map.
	 */
	public static HashMap<String, String> json2HashMap(String jsonStr) {
		HashMap<String, String> data = getGson().fromJson(jsonStr, new TypeToken<HashMap<String, String>>() {
		}.getType());
		return data;
	}
}
