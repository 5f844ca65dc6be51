package com.sohu.sns.lib.agent;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * 网络库的json解析
 */
public class NetJsonUtils {

    /**
     * String (or Object) gets the text itself; other classes are parsed with Gson. Empty text or
     * a parse failure gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T json2Obj(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json) || cls == null) {
            return null;
        }
        if (cls.isAssignableFrom(String.class)) {
            return (T) json;
        }
        try {
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            NetLogUtils.d("NetJsonUtils", "json2Obj: " + e);
        }
        return null;
    }
}
