/*
 * Single entry point that turns url, headers, params or a body into VolleyGsonRequest or
 * VolleyJsonRequest objects on one shared RequestQueue. Async methods wrap the caller's listener
 * in adapters that tolerate null and log errors. The _Sync methods use a RequestFuture both as the
 * response target and as the error listener, then block on it. Query strings are built by
 * withQuery for GET and jsonHttpRequest; POST and PUT params are form-encoded by the request.
 * String bodies become UTF-8 bytes, either gzipped or raw.
 */
package com.sohu.sns.lib.agent.volley;

import android.content.Context;

import com.android.sohuolley.Request;
import com.android.sohuolley.RequestQueue;
import com.android.sohuolley.Response;
import com.android.sohuolley.VolleyError;
import com.android.sohuolley.toolbox.RequestFuture;
import com.android.sohuolley.toolbox.Volley;
import com.google.gson.Gson;
import com.sohu.sns.lib.agent.NetLogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.zip.GZIPOutputStream;

/**
 * Volley 请求入口：异步请求的结果在主线程交给 VolleyRequestListener，同步请求在当前线程等待结果
 */
public class VolleyAgent {

    private static final String TAG = "VolleyAgent";

    /**
     * Receives the parsed result together with the raw text, so callers can keep both.
     */
    public interface VolleyRequestListener<T> {
        /**
         * @param text the response text the result was parsed from
         */
        void onResponse(T response, String text);

        void onErrorResponse(VolleyError error);
    }

    /**
     * Declared volatile so the double-checked locking in getInstance never publishes a partly
     * built instance to another thread.
     */
    private static volatile VolleyAgent instance;

    private final RequestQueue requestQueue;

    private VolleyAgent(Context context) {
        // Using the application context lets the queue live for the process without holding on to
        // the Activity that first asked for it.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * The context is used only on the first call; later calls return the same instance whatever
     * context they pass.
     */
    public static VolleyAgent getInstance(Context context) {
        if (instance == null) {
            synchronized (VolleyAgent.class) {
                if (instance == null) {
                    instance = new VolleyAgent(context);
                }
            }
        }
        return instance;
    }

    /* ------------------------- async ------------------------- */

    /**
     * params go into the query string.
     */
    public <T> void get(String url, Map<String, String> headers, Map<String, String> params, Class<T> cls,
                        VolleyRequestListener<T> listener) {
        add(new VolleyGsonRequest<T>(Request.Method.GET, withQuery(url, params), headers, null, null,
                listener(listener), errorListener(listener), cls));
    }

    /**
     * params are sent form-encoded.
     */
    public <T> void post(String url, Map<String, String> headers, Map<String, String> params, Class<T> cls,
                         VolleyRequestListener<T> listener) {
        add(new VolleyGsonRequest<T>(Request.Method.POST, url, headers, params, null,
                listener(listener), errorListener(listener), cls));
    }

    /**
     * The body is gzip-compressed (the headers must say so with Content-Encoding).
     */
    public <T> void post(String url, Map<String, String> headers, String body, Class<T> cls,
                         VolleyRequestListener<T> listener) {
        // gzip(body) sends a null body as a gzip stream of zero bytes, not as an empty body.
        add(new VolleyGsonRequest<T>(Request.Method.POST, url, headers, null, gzip(body),
                listener(listener), errorListener(listener), cls));
    }

    public <T> void postNoGzip(String url, Map<String, String> headers, String body, Class<T> cls,
                               VolleyRequestListener<T> listener) {
        // Sent as plain UTF-8 bytes; VolleyGsonRequest uses a raw-body content type unless the
        // headers set Content-Type.
        add(new VolleyGsonRequest<T>(Request.Method.POST, url, headers, null, bytes(body),
                listener(listener), errorListener(listener), cls));
    }

    public <T> void put(String url, Map<String, String> headers, Map<String, String> params, Class<T> cls,
                        VolleyRequestListener<T> listener) {
        add(new VolleyGsonRequest<T>(Request.Method.PUT, url, headers, params, null,
                listener(listener), errorListener(listener), cls));
    }

    /**
     * Sends body (a String as it is, any other object as its Gson json) with the json headers;
     * params go into the query string.
     *
     * @param method one of {@link Request.Method}
     */
    public <T> void jsonHttpRequest(int method, String url, Map<String, String> headers, Map<String, String> params,
                                    Object body, Class<T> cls, final VolleyRequestListener<T> listener) {
        // A String is sent as it is, so already serialized json is not quoted a second time; any
        // other object goes through a new Gson.
        String json = body == null ? null : body instanceof String ? (String) body : new Gson().toJson(body);
        VolleyJsonRequest<T> request = new VolleyJsonRequest<T>(method, withQuery(url, params), json,
                listener(listener), errorListener(listener), cls) {
            @Override
            public Map<String, String> getHeaders() {
                // Caller headers are applied last, so they replace the json defaults on the same
                // name.
                return allHeaders(VolleyConfig.getPostJsonHeaders(), headers);
            }
        };
        // Sets the shared retry policy explicitly here, whereas VolleyGsonRequest sets it in its
        // constructor.
        request.setRetryPolicy(VolleyConfig.getVolleyRetryPolicy());
        add(request);
    }

    /* ------------------------- sync ------------------------- */

    public <T> T get_Sync(String url, Map<String, String> headers, Map<String, String> params, Class<T> cls)
            throws InterruptedException, ExecutionException {
        // The future serves as both listener and error listener. get() blocks the calling thread
        // with no timeout until one of them fires, and an error comes out as ExecutionException.
        RequestFuture<T> future = RequestFuture.newFuture();
        add(new VolleyGsonRequest<T>(Request.Method.GET, withQuery(url, params), headers, null, null,
                futureListener(future), future, cls), future);
        return future.get();
    }

    public <T> T post_Sync(String url, Map<String, String> headers, Map<String, String> params, Class<T> cls)
            throws InterruptedException, ExecutionException {
        RequestFuture<T> future = RequestFuture.newFuture();
        add(new VolleyGsonRequest<T>(Request.Method.POST, url, headers, params, null,
                futureListener(future), future, cls), future);
        return future.get();
    }

    /**
     * The body is gzip-compressed, as in {@link #post(String, Map, String, Class, VolleyRequestListener)}.
     */
    public <T> T post_Sync(String url, Map<String, String> headers, String body, Class<T> cls)
            throws InterruptedException, ExecutionException {
        RequestFuture<T> future = RequestFuture.newFuture();
        add(new VolleyGsonRequest<T>(Request.Method.POST, url, headers, null, gzip(body),
                futureListener(future), future, cls), future);
        return future.get();
    }

    public <T> T put_Sync(String url, Map<String, String> headers, Map<String, String> params, Class<T> cls)
            throws InterruptedException, ExecutionException {
        RequestFuture<T> future = RequestFuture.newFuture();
        add(new VolleyGsonRequest<T>(Request.Method.PUT, url, headers, params, null,
                futureListener(future), future, cls), future);
        return future.get();
    }

    /* ------------------------- helpers ------------------------- */

    private <T> void add(Request<T> request) {
        NetLogUtils.d(TAG, "request: " + request.getUrl());
        requestQueue.add(request);
    }

    private <T> void add(Request<T> request, RequestFuture<T> future) {
        // Links the request to the future before queueing, so cancelling the future can cancel the
        // request.
        future.setRequest(request);
        add(request);
    }

    /**
     * Copies base so the map from VolleyConfig is not modified. For example, base
     * Content-Type=json plus caller Content-Type=text gives text.
     */
    private static Map<String, String> allHeaders(Map<String, String> base, Map<String, String> headers) {
        Map<String, String> all = new HashMap<String, String>(base);
        if (headers != null) {
            all.putAll(headers);
        }
        return all;
    }

    private static <T> VolleyGsonRequest.Listener<T> listener(final VolleyRequestListener<T> listener) {
        return new VolleyGsonRequest.Listener<T>() {
            @Override
            public void onResponse(T response, String jsonStr) {
                if (listener != null) {
                    listener.onResponse(response, jsonStr);
                }
            }
        };
    }

    private static <T> Response.ErrorListener errorListener(final VolleyRequestListener<T> listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetLogUtils.d(TAG, "error: " + error);
                if (listener != null) {
                    listener.onErrorResponse(error);
                }
            }
        };
    }

    /**
     * The raw text is dropped here, because a sync caller gets only the parsed result.
     */
    private static <T> VolleyGsonRequest.Listener<T> futureListener(final RequestFuture<T> future) {
        return new VolleyGsonRequest.Listener<T>() {
            @Override
            public void onResponse(T response, String jsonStr) {
                future.onResponse(response);
            }
        };
    }

    private static String withQuery(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Same query rules as SnsHttp.appendQuery, except only a null value is left empty. An
        // empty value encodes to nothing anyway, so both give "k=".
        sb.append(url.contains("?") ? '&' : '?');
        boolean first = true;
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!first) {
                    sb.append('&');
                }
                first = false;
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                if (entry.getValue() != null) {
                    sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this only converts the
            // checked exception.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static byte[] bytes(String body) {
        try {
            // A null body becomes zero bytes, so getBody never returns null for a raw-body
            // request.
            return body == null ? new byte[0] : body.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] gzip(String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(bytes(body));
            // close() must come before toByteArray, because closing writes the remaining
            // compressed data and the gzip trailer; without it the body would be truncated.
            gzip.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
