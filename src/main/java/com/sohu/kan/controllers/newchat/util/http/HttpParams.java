/*
 * Plain holder with no checks: each setter stores the given value itself, so a map changed after
 * it was set changes the request, and every field stays null until set.
 */
package com.sohu.kan.controllers.newchat.util.http;

import java.util.HashMap;

/**
 * Url, headers and form params of one request run by a BaseRunnable.
 */
public class HttpParams {

    private String url;

    /**
     * Form params by name; the map is handed out as stored, so changes made through getParams
     * reach the request.
     */
    private HashMap<String, String> params;

    private HashMap<String, String> headers;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }
}
