/*
 * A Volley request that sends either a raw byte body or form-encoded params. It decodes the reply
 * with the charset from its headers and turns it into cls with getFromStr, or hands back the text
 * itself when cls accepts a String. Parsing runs first and stores the text in mJsonStr, so
 * deliverResponse can pass both the bean and the text to the Listener. An empty reply, a null bean
 * or any parsing exception becomes a ParseError for the error listener. After the request
 * finishes, the listener reference is cleared.
 */
package com.sohu.sns.lib.agent.volley;

import android.text.TextUtils;

import com.android.sohuolley.NetworkResponse;
import com.android.sohuolley.ParseError;
import com.android.sohuolley.Request;
import com.android.sohuolley.Response;
import com.android.sohuolley.toolbox.HttpHeaderParser;
import com.sohu.sns.lib.agent.NetLogUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 表单/查询参数请求，返回的json用Gson解析成cls，原文一起交给Listener
 */
public class VolleyGsonRequest<T> extends Request<T> {

    private static final String TAG = "VolleyGsonRequest";

    public interface Listener<T> {
        void onResponse(T response, String jsonStr);
    }

    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final byte[] body;
    private final Class<T> cls;
    private Listener<T> listener;
    /**
     * Set by parseNetworkResponse and read by deliverResponse, which Volley runs after parsing.
     */
    private String mJsonStr;

    /**
     * @param body raw body; when null the params are sent form-encoded
     */
    public VolleyGsonRequest(int method, String url, Map<String, String> headers, Map<String, String> params,
                             byte[] body, Listener<T> listener, Response.ErrorListener errorListener, Class<T> cls) {
        super(method, url, errorListener);
        this.headers = headers;
        this.params = params;
        this.body = body;
        this.listener = listener;
        this.cls = cls;
        // Every request starts with the shared retry policy; a caller can still replace it after
        // construction.
        setRetryPolicy(VolleyConfig.getVolleyRetryPolicy());
    }

    @Override
    public Map<String, String> getHeaders() {
        // Headers from VolleyConfig come first and caller headers are applied on top, so a caller
        // entry wins on the same name.
        Map<String, String> all = VolleyConfig.getVolleyHeaders();
        if (headers != null) {
            all.putAll(headers);
        }
        return all;
    }

    @Override
    protected Map<String, String> getParams() {
        // With no raw body, super.getBody() form-encodes this map; null params give a request
        // without a body.
        return params;
    }

    @Override
    public byte[] getBody() {
        return body != null ? body : super.getBody();
    }

    /**
     * A raw body keeps the Content-Type the caller put in the headers.
     */
    @Override
    public String getBodyContentType() {
        // A raw body uses the caller's Content-Type when one is set. For example, postNoGzip with
        // Content-Type text/plain sends text/plain; without it the type is json, and the form case
        // uses Volley's default.
        if (body != null && headers != null && !TextUtils.isEmpty(headers.get("Content-Type"))) {
            return headers.get("Content-Type");
        }
        return body != null ? "application/json; charset=utf-8" : super.getBodyContentType();
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        // Clearing the listener means nothing is delivered after finish and the caller's callback
        // is not kept alive by a queued request.
        listener = null;
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response, mJsonStr);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            try {
                // The charset comes from the Content-Type header of the reply; if that name is
                // unsupported, the platform default charset is used.
                mJsonStr = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            } catch (UnsupportedEncodingException e) {
                mJsonStr = new String(response.data);
            }
            NetLogUtils.d(TAG, "mJsonStr: " + mJsonStr);
            if (TextUtils.isEmpty(mJsonStr)) {
                return Response.error(new ParseError());
            }
            // True for String and for its supertypes such as Object or CharSequence, so get(url,
            // ..., Object.class, ...) receives the raw text rather than a Gson bean.
            if (cls.isAssignableFrom(String.class)) {
                return (Response<T>) Response.success(mJsonStr, HttpHeaderParser.parseCacheHeaders(response));
            }
            T bean = VolleyJsonRequest.getFromStr(cls, mJsonStr);
            if (bean == null) {
                return Response.error(new ParseError());
            }
            return Response.success(bean, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any other exception during parsing also becomes a ParseError, which keeps the cause.
            return Response.error(new ParseError(e));
        }
    }
}
