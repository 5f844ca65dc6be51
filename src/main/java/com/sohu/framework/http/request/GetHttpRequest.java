/*
 * Builds a GET request, the Request.Builder default method, from the base URL, query parameters,
 * headers and tag; execution and retry come from BaseHttpRequest.
 */
package com.sohu.framework.http.request;

import com.sohu.framework.http.HttpManager;
import com.sohu.framework.loggroupuploader.Log;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * <b>Summary: <b><br>
 * Get 请求
 */
public class GetHttpRequest extends BaseHttpRequest {

    private static final String TAG = "GetHttpRequest";

    public GetHttpRequest(String baseUrl, HttpManager httpManager) {
        super(baseUrl, "GET", httpManager);
    }

    @Override
    public GetHttpRequest build() {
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
            // If Headers.of rejects any name or value, all headers are dropped and the error is
            // only logged.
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
}
