package com.sohu.framework.http.callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * Receives the response body as bytes, on the main thread.
 */
public abstract class ByteCallback extends BaseCallback<byte[], ByteCallback> {
    @Override
    public byte[] parseNetworkResponse(Response response) throws IOException {
        return response.body() == null ? null : response.body().bytes();
    }
}
