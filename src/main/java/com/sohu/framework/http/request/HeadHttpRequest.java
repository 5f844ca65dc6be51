/*
 * Builds a HEAD request, which asks for status and headers without a body, from the base URL,
 * query parameters, headers and tag; execution and retry come from BaseHttpRequest.
 */
package com.sohu.framework.http.request;

import com.sohu.framework.http.HttpManager;
import com.sohu.framework.loggroupuploader.Log;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * <b>Summary: <b><br>
 * Head请求
 */
@SuppressWarnings("unchecked")
public class HeadHttpRequest extends BaseHttpRequest {

    private static final String TAG = "HeadHttpRequest";

    public HeadHttpRequest(String url, HttpManager httpManager) {
        super(url, "HEAD", httpManager);
    }

    @Override
    public HeadHttpRequest build() {
        Request request = buildRequest();
        mUrl = request.url().toString();
        mCall = newCall(request);
        return this;
    }

    @Override
    public Request buildRequest() {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(buildURL(mBaseUrl, mUrlParams)).head();

        if (mHeaders != null && !mHeaders.isEmpty()) {
            // Headers.of rejects the whole map if any name or value is invalid, and the request
            // then goes out without any of these headers.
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
