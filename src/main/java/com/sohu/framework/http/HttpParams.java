/*
 * Holds multipart parts by key, in the order they were put.
 * HttpHelper.generateMultipartRequestBody reads both maps directly, writing the text fields first
 * and then each file as an octet-stream part.
 */
package com.sohu.framework.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;

/**
 * Fields and files of a multipart body (PostHttpRequest.httpParams), and the media types of the
 * other bodies.
 */
public class HttpParams {
    public static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");
    public static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    public final Map<String, String> urlParamsMap = new LinkedHashMap<>();
    public final Map<String, File> fileParamsMap = new LinkedHashMap<>();

    public HttpParams put(String key, String value) {
        if (key != null) {
            // A null value is kept as an empty string, so the key is still sent. A repeated key
            // replaces its value but keeps its first position.
            urlParamsMap.put(key, value == null ? "" : value);
        }
        return this;
    }

    public HttpParams put(String key, File file) {
        if (key != null && file != null) {
            fileParamsMap.put(key, file);
        }
        return this;
    }
}
