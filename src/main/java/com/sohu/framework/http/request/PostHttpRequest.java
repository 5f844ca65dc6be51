/*
 * Builds an OkHttp POST request from a fluent set of body options and wraps it in a call. The
 * setters only record values in fields, and nothing is encoded until build() calls buildRequest().
 * buildRequest() asks generateRequestBody() to pick a single body source by a fixed priority, then
 * adds the URL, headers and tag. Later setters overwrite shared fields such as the media type, so
 * call order matters: a mediaType(...) call takes effect only if it comes after setJson, setData
 * or content.
 */
package com.sohu.framework.http.request;

import com.sohu.framework.http.HttpHelper;
import com.sohu.framework.http.HttpManager;
import com.sohu.framework.http.HttpParams;
import com.sohu.framework.loggroupuploader.Log;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostHttpRequest extends BaseHttpRequest {
    private static final String TAG = "PostHttpRequest";
    private String mContent;
    private byte[] mData;
    private RequestBody mRequestBody;
    private MediaType mMediaType;
    private Map<String, String> mBodyParams;
    private HttpParams mHttpParams;
    public PostHttpRequest(String url, HttpManager httpManager) {
        super(url, "POST", httpManager);
    }

    /**
     * Creates the form-field map on first use; LinkedHashMap keeps iteration in the order fields
     * were added.
     */
    private void ensureParams() {
        if (mBodyParams == null) {
            mBodyParams = new LinkedHashMap<>();
        }
    }

    /**
     * Picks the body by priority: an explicit RequestBody first, then the string content, then the
     * byte array, then multipart HttpParams, and the form map last. For example, setJson("{}")
     * followed by httpParams(p) still sends the JSON, and p and any form fields are ignored.
     * Content or data with a null media type falls through to the next branch.
     */
    private RequestBody generateRequestBody(Map<String, String> bodyParams) {
        RequestBody requestBody;
        if (mRequestBody != null) {
            requestBody = mRequestBody;
        } else if (mContent != null && mMediaType != null) {
            requestBody = RequestBody.create(mMediaType, mContent);
        }
        else if (mData != null && mMediaType != null) {
            requestBody = RequestBody.create(mMediaType, mData);
        } else if(mHttpParams !=null){
            requestBody = HttpHelper.generateMultipartRequestBody(mHttpParams);
        }
        else {
            requestBody = HttpHelper.createFormBody(bodyParams);
        }
        return requestBody;
    }

    /**
     * Merges into any existing fields; keys already present take the new values.
     */
    public PostHttpRequest bodyParams(Map<String, String> params) {
        if (params != null) {
            ensureParams();
            mBodyParams.putAll(params);
        }
        return this;
    }

    /**
     * A null key is ignored and a null value is stored as an empty string. Repeating a key
     * replaces its value but keeps its original position.
     */
    public PostHttpRequest bodyParam(String key, String value) {
        if (key != null) {
            ensureParams();
            mBodyParams.put(key, value == null ? "" : value);
        }
        return this;
    }

    public PostHttpRequest httpParams(HttpParams httpParams){
        this.mHttpParams = httpParams;
        return this;
    }

    /**
     * Does nothing if no form field was ever added.
     */
    public PostHttpRequest removeBodyParam(String key) {
        if (mBodyParams != null && key != null) {
            mBodyParams.remove(key);
        }
        return this;
    }

    public PostHttpRequest clearBodyParams() {
        if (mBodyParams != null) {
            mBodyParams.clear();
        }
        return this;
    }

    /**
     * Also switches the media type to JSON, which overrides any earlier mediaType call.
     */
    public PostHttpRequest setJson(String json) {
        mContent = json;
        mMediaType = HttpParams.MEDIA_TYPE_JSON;
        return this;
    }

    /**
     * Sets the media type to a byte stream; if string content is also set, that content still wins
     * in generateRequestBody.
     */
    public PostHttpRequest setData(byte[] data) {
        mData = data;
        mMediaType = HttpParams.MEDIA_TYPE_STREAM;
        return this;
    }

    public PostHttpRequest mediaType(MediaType mediaType) {
        mMediaType = mediaType;
        return this;
    }

    public PostHttpRequest mediaType(String mediaType) {
        // MediaType.parse returns null for a malformed string, so the content and data branches
        // are then skipped.
        mMediaType = MediaType.parse(mediaType);
        return this;
    }

    public PostHttpRequest content(String content) {
        mContent = content;
        mMediaType = HttpParams.MEDIA_TYPE_PLAIN;
        return this;
    }

    public PostHttpRequest requestBody(RequestBody requestBody) {
        mRequestBody = requestBody;
        return this;
    }

    @Override
    public PostHttpRequest build() {
        // Builds the request first so that mUrl holds the final URL, with any URL parameters
        // already applied by buildURL. The call is then created from that same request.
        Request request = buildRequest();
        mUrl = request.url().toString();
        mCall = newCall(request);
        return this;
    }

    @Override
    public Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        builder.url(buildURL(mBaseUrl, mUrlParams))
                .post(generateRequestBody(mBodyParams));
        if (mHeaders != null && !mHeaders.isEmpty()) {
            // Headers.of rejects null or malformed names and values. The failure is logged, and
            // the request is built without any of the custom headers.
            try {
                builder.headers(Headers.of(mHeaders));
            } catch (Exception e) {
                Log.e(TAG, "headers.of() exception :" + e.getMessage());
            }
        }
        if (mTag != null) {
            builder.tag(mTag);
        }
        return builder.build();
    }
}
