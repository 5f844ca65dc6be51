package com.sohu.framework.http.callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * Receives the response body as text, on the main thread.
 */
public abstract class StringCallback extends BaseCallback<String, StringCallback> {
    @Override
    public String parseNetworkResponse(Response response) throws IOException {
        return response.body() == null ? null : response.body().string();
    }
}
