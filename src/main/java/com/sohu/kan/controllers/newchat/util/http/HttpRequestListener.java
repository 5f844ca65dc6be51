package com.sohu.kan.controllers.newchat.util.http;

/**
 * Result of a request run by a BaseRunnable; called on the runnable's thread.
 */
public interface HttpRequestListener {

    void onSuccess(HttpParams params, String response);

    /**
     * timestamp is 0 when the request failed before any byte was read.
     */
    void onFailure(HttpParams params, long timestamp, Exception e);
}
