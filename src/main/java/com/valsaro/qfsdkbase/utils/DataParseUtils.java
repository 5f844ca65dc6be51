package com.valsaro.qfsdkbase.utils;

import com.google.gson.Gson;

/**
 * JSON replies of the live service mapped onto their model classes.
 */
public class DataParseUtils {
    private static final Gson GSON = new Gson();

    /**
     * The reply as an instance of cls, whatever its status; null for an empty reply.
     */
    public static <T> T parseCommonContentNoCheckStatus(Class<T> cls, String responseBody) {
        return GSON.fromJson(responseBody, cls);
    }
}
