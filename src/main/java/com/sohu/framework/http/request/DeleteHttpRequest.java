/*
 * Builds a DELETE request from the base URL, the collected query parameters, the headers and the
 * tag; Request.Builder.delete() with no argument sends an empty body.
 */
package com.sohu.framework.http.request;

import com.sohu.framework.http.HttpManager;
import com.sohu.framework.loggroupuploader.Log;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * <b>Summary: <b><br>
 * Delete请求
 */
@SuppressWarnings("unchecked")
public class DeleteHttpRequest extends BaseHttpRequest {

    private static final String TAG = "DeleteHttpRequest";

    public DeleteHttpRequest(String url, HttpManager httpManager) {
        super(url, "DELETE", httpManager);
    }

    @Override
    public DeleteHttpRequest build() {
        Request request = buildRequest();
        mUrl = request.url().toString();
        mCall = newCall(request);
        return this;
    }

    @Override
    public Request buildRequest() {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(buildURL(mBaseUrl, mUrlParams))
                .delete();

        if (mHeaders != null && !mHeaders.isEmpty()) {
            // Headers.of rejects the whole map if any name or value is invalid, and the request is
            // then built without any of the headers.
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
