package com.sohu.uploadsdk.netlib;

import com.google.gson.Gson;

/**
 * Turns a JSON reply into an instance of the given class; String.class keeps the reply text.
 */
public class CommonDataParser implements ResultParser {
    private static final Gson GSON = new Gson();
    private final Class<?> clazz;

    public CommonDataParser(Class<?> clazz) {
        this.clazz = clazz;
    }

    @Override
    public Object parse(NetworkResponse networkResponse, String body) throws Exception {
        if (clazz == String.class) {
            return body;
        }
        return GSON.fromJson(body, clazz);
    }
}
