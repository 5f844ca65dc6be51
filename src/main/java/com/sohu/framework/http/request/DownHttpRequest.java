/*
 * Builds a plain GET request from the base URL, query parameters, headers and tag, but overrides
 * synchronous execute to rebuild and run the call directly, bypassing the base class's lazy build
 * and retry client. Asynchronous execute(Callback) still goes through the base class.
 */
package com.sohu.framework.http.request;

import com.sohu.framework.http.HttpManager;
import com.sohu.framework.loggroupuploader.Log;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <b>Summary: <b><br>
 * Get 请求
 *
 */
public class DownHttpRequest extends BaseHttpRequest {

    private static final String TAG = "DownHttpRequest";

    public DownHttpRequest(String baseUrl, HttpManager httpManager) {
        super(baseUrl, "GET", httpManager);
    }

    @Override
    public DownHttpRequest build() {
        // 1、拼接url params
        Request request = buildRequest();
        mUrl = request.url().toString();
        mCall = newCall(request);
        return this;
    }

    @Override
    public Request buildRequest() {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(buildURL(mBaseUrl, mUrlParams));

        if (mHeaders != null && !mHeaders.isEmpty()) {
            try {
                requestBuilder.headers(Headers.of(mHeaders));
            } catch (Exception e) {
                Log.e(TAG, "headers.of() exception :" + e.getMessage());
            }
        }

        if (mTag != null) {
            requestBuilder.tag(mTag);
        }
        return requestBuilder.build();
    }

    @Override
    public Response execute() throws IOException {
        // Rebuilds on every call, so each execute sends a new Call with the current parameters and
        // headers; failures propagate with no retry.
        build();
        return mCall.execute();
    }
}
