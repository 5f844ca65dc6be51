/*
 * Describes one HTTP request: its trimmed URL, an int method from Method, and three separately
 * kept string maps for headers, query string and form body, plus an optional raw HttpEntity,
 * result parser, listener, retry policy, tag and a cancel flag. Callers fill the maps through
 * typed add* overloads, which turn values into strings and store null values as "". The getters
 * then turn the maps into a header array, a URL-encoded body, an HttpEntity, or a URL with the
 * parameters appended. finish tells the listener first, then logs timing through either the marker
 * log or a slow-request check measured from the first addMarker call.
 */
package com.sohu.uploadsdk.netlib;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

/**
 * Base class for all network requests.
 *
 */
public class DataRequest {

    /**
     * Default encoding for POST or PUT parameters. See
     * {@link #getParamsEncoding()}.
     */
    public static final String ENCODING = "UTF-8";
    /**
     * finish logs a request only when the marker log is disabled and the elapsed time is at least
     * this many milliseconds, e.g. 3200 ms is logged and 2999 ms is not.
     */
    private static final long SLOW_REQUEST_THRESHOLD_MS = 3000;
    /**
     * Holds one of the Method constants; it is fixed in the constructor and never checked against
     * that range.
     */
    private final int method;
    /**
     * Form body parameters, null until the first add or set; getParams returns this map, so
     * getBody and getEntityWithParams both read it.
     */
    protected HashMap<String, String> entityStringParams;
    /**
     * Set only by setCanceled and never cleared here; the request pool reads it before the cache,
     * before the network and again on the UI thread.
     */
    private boolean canceled = false;
    private RequestListener requestListener;
    private ResultParser parser;
    private RetryPolicy mRetryPolicy;
    /**
     * URL of this request.
     */
    private String url;
    /**
     * Opaque caller value, only stored and returned.
     */
    private Object tag;
    /**
     * The time when this request was first marked.
     */
    private long mRequestBirthTime = 0;
    /**
     * An event log tracing the lifetime of this request; for debugging.
     */
    private final VolleyLog.MarkerLog mEventLog = VolleyLog.MarkerLog.ENABLED ? new VolleyLog.MarkerLog() : null;
    /**
     * When set, getEntityWithParams returns this entity as it is and ignores entityStringParams.
     */
    private transient HttpEntity entity;
    private HashMap<String, String> headerParams;
    private HashMap<String, String> queryParams;
    /**
     * Defaults to true; only stored and returned here.
     */
    private boolean needCache = true;

    /**
     * Shorthand for a GET request.
     */
    public DataRequest(String url) {
        this(url, Method.GET);
    }

    public DataRequest(String url, int method) {
        if (null != url) {
            this.url = url.trim();
        } else {
            this.url = "";
        }
        this.method = method;
    }

    /**
     * 以key-value的形式添加http请求的实体数据段
     */
    public void addEntityStringParam(String name, String value) {
        // Created lazily so a request with no body parameters keeps a null map, which
        // getUrlWithQueryAndEndityString uses to skip the body part.
        if (entityStringParams == null) {
            entityStringParams = new HashMap<String, String>();
        }
        // Null is stored as "" so the URL encoders never receive a null value.
        value = (null == value ? "" : value);
        // A repeated name replaces the earlier value, and because this is a HashMap the later
        // encoding order is not the insertion order.
        entityStringParams.put(name, value);
    }

    /**
     * Each typed overload stores String.valueOf of the value, e.g. true becomes "true" and 1.5f
     * becomes "1.5".
     */
    public void addEntityStringParam(String name, boolean value) {
        addEntityStringParam(name, String.valueOf(value));
    }

    public void addEntityStringParam(String name, int value) {
        addEntityStringParam(name, String.valueOf(value));
    }

    public void addEntityStringParam(String name, float value) {
        addEntityStringParam(name, String.valueOf(value));
    }

    public void addEntityStringParam(String name, long value) {
        addEntityStringParam(name, String.valueOf(value));
    }

    public void addEntityStringParam(String name, double value) {
        addEntityStringParam(name, String.valueOf(value));
    }

    /**
     * Same lazy creation, null-to-"" rule and replace-on-duplicate behavior as
     * addEntityStringParam, but for request headers.
     */
    public void addHeaderParam(String name, String value) {
        if (headerParams == null) {
            headerParams = new HashMap<String, String>();
        }
        value = (null == value ? "" : value);
        headerParams.put(name, value);
    }

    public void addHeaderParam(String name, boolean value) {
        addHeaderParam(name, String.valueOf(value));
    }

    public void addHeaderParam(String name, int value) {
        addHeaderParam(name, String.valueOf(value));
    }

    public void addHeaderParam(String name, float value) {
        addHeaderParam(name, String.valueOf(value));
    }

    public void addHeaderParam(String name, long value) {
        addHeaderParam(name, String.valueOf(value));
    }

    public void addHeaderParam(String name, double value) {
        addHeaderParam(name, String.valueOf(value));
    }

    /**
     * Same rules again, for parameters appended to the URL by the getUrlWith* methods.
     */
    public void addQueryParam(String name, String value) {
        if (queryParams == null) {
            queryParams = new HashMap<String, String>();
        }
        value = (null == value ? "" : value);
        queryParams.put(name, value);
    }

    public void addQueryParam(String name, boolean value) {
        addQueryParam(name, String.valueOf(value));
    }

    public void addQueryParam(String name, int value) {
        addQueryParam(name, String.valueOf(value));
    }

    public void addQueryParam(String name, float value) {
        addQueryParam(name, String.valueOf(value));
    }

    public void addQueryParam(String name, long value) {
        addQueryParam(name, String.valueOf(value));
    }

    public void addQueryParam(String name, double value) {
        addQueryParam(name, String.valueOf(value));
    }

    /**
     * Builds name=value pairs, each URL-encoded and each followed by '&', so {a="x y"} becomes the
     * bytes of "a=x+y&". Pairs come out in HashMap order.
     */
    private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // getParamsEncoding can be overridden, so an unknown charset name is rethrown as an
            // unchecked exception instead of being returned as a partial body.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    /**
     * Requires entityStringParams to be non-null; its only caller checks that first.
     */
    private List<BasicNameValuePair> getEntityParamsList() {
        List<BasicNameValuePair> queryParamList = null;
        queryParamList = new LinkedList<BasicNameValuePair>();
        for (Map.Entry<String, String> entry : entityStringParams.entrySet()) {
            queryParamList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return queryParamList;

    }

    /**
     * Requires queryParams to be non-null; both callers check that first.
     */
    private List<BasicNameValuePair> getQueryParamsList() {
        List<BasicNameValuePair> queryParamList = null;
        queryParamList = new LinkedList<BasicNameValuePair>();
        for (Map.Entry<String, String> entry : queryParams.entrySet()) {
            queryParamList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return queryParamList;

    }

    /**
     * With the marker log enabled, each call records the tag and thread id. Otherwise only the
     * first call stamps the birth time that finish measures from, and later calls do nothing.
     */
    public void addMarker(String tag) {
        if (VolleyLog.MarkerLog.ENABLED) {
            mEventLog.add(tag, Thread.currentThread().getId());
        } else if (mRequestBirthTime == 0) {
            mRequestBirthTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * 清除之前设置的headerParam
     */
    public void clearHeaderParams() {
        // Clearing also empties a map passed in through setHeaderParams, because that setter keeps
        // the caller's reference. The field is then nulled, so the next addHeaderParam creates a
        // fresh map.
        if (null == headerParams) {
            return;
        }
        headerParams.clear();
        headerParams = null;
    }

    /**
     * 清除之前设置的queryParam
     */
    public void clearQueryParams() {
        if (null == queryParams) {
            return;
        }
        queryParams.clear();
        queryParams = null;
    }

    /**
     * Notifies that this request is finished.
     *
     * @param tag Events that take particular time.
     */
    void finish(final String tag) {
        if (requestListener != null) {
            requestListener.finish(this);
        }
        if (VolleyLog.MarkerLog.ENABLED) {
            final long threadId = Thread.currentThread().getId();
            // Off the main thread, the final marker and the log finish are posted to the main
            // looper and the method returns early, so the MarkerLog is closed on the main thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Handler mainThread = new Handler(Looper.getMainLooper());
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        mEventLog.add(tag, threadId);
                        mEventLog.finish(DataRequest.this.toString());
                    }
                });
                return;
            }

            mEventLog.add(tag, threadId);
            mEventLog.finish(this.toString());
        } else {
            // Measured from the time stamped by the first addMarker call, so a request that was
            // never marked has a birth time of 0.
            long requestTime = SystemClock.elapsedRealtime() - mRequestBirthTime;
            if (requestTime >= SLOW_REQUEST_THRESHOLD_MS) {
                VolleyLog.d("%d ms: %s", requestTime, this.toString());
            }
        }
    }

    /**
     * Returns the raw POST or PUT body to be sent.
     *
     * @throws AuthFailureError in the case of a POST or PUT request, allows for the
     *                          Request to indicate authentication failure.
     */
    public byte[] getBody() throws AuthFailureError {
        // getParams can be overridden; a null or empty result gives a null body instead of an
        // empty array.
        Map<String, String> params = getParams();
        if (params != null && params.size() > 0) {
            return encodeParameters(params, getParamsEncoding());
        }
        return null;
    }

    /**
     * Returns the content type of the POST or PUT body.
     */
    public String getBodyContentType() {
        // With the default encoding this is "application/x-www-form-urlencoded; charset=UTF-8",
        // matching the bytes getBody produces.
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    /**
     * Returns the cache key for this request.
     */
    public String getCacheKey() {
        // The key includes the query parameters but not the body parameters, so two requests that
        // differ only in body parameters share one cache key.
        return getUrlWithQueryString();
    }

    protected HttpEntity getEntityWithParams() {
        HttpEntity paramsEntity = null;
        // An entity is produced when body parameters are present or a raw entity was set, and the
        // raw entity wins. The result is null when neither is present, or when the form encoding
        // fails, in which case the failure is logged.
        if ((entityStringParams != null && !entityStringParams.isEmpty()) || entity != null) {
            if (entity == null) {
                List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                for (String key : entityStringParams.keySet()) {
                    urlParameters.add(new BasicNameValuePair(key, entityStringParams.get(key)));
                }
                try {
                    paramsEntity = new UrlEncodedFormEntity(urlParameters, ENCODING);
                } catch (UnsupportedEncodingException e) {
                    HttpLog.error(e);
                }
            } else {
                paramsEntity = entity;
            }
        }
        return paramsEntity;
    }

    /**
     * Returns the live map, which may be null.
     */
    public HashMap<String, String> getHeaderParams() {
        return headerParams;
    }

    /**
     * Returns null instead of an empty array when there are no headers. The array is sized to the
     * map and filled in HashMap key order.
     */
    protected BasicHeader[] getHeadersWithParams() {
        BasicHeader[] headers = null;
        if (headerParams != null && !headerParams.isEmpty()) {
            headers = new BasicHeader[headerParams.size()];
            int count = 0;
            for (String key : headerParams.keySet()) {
                headers[count++] = new BasicHeader(key, headerParams.get(key));
            }
        }
        return headers;
    }

    public int getMethod() {
        return method;
    }

    /**
     * Override point for the body parameters; getBody encodes whatever this returns.
     */
    protected Map<String, String> getParams() throws AuthFailureError {
        return entityStringParams;
    }

    /**
     * Returns which encoding should be used when converting POST or PUT
     * parameters returned by {@link #getParams()} into a raw POST or PUT body.
     * <p/>
     * <p>
     * This controls both encodings:
     * <ol>
     * <li>The string encoding used when converting parameter names and values
     * into bytes prior to URL encoding them.</li>
     * <li>The string encoding used when converting the URL encoded parameters
     * into a raw byte array.</li>
     * </ol>
     * </p>
     */
    public String getParamsEncoding() {
        // Used both for getBody's bytes and for getBodyContentType's charset, so an override
        // changes both together.
        return ENCODING;
    }

    public ResultParser getResultParser() {
        return parser;
    }

    /**
     * Returns the retry policy that should be used
     */
    public RetryPolicy getRetryPolicy() {
        // Lazily creates a DefaultRetryPolicy. Passing null to setRetryPolicy makes the next call
        // create a new default.
        if (mRetryPolicy == null) {
            mRetryPolicy = new DefaultRetryPolicy();
        }
        return mRetryPolicy;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Delegates to the retry policy's current timeout, so the value can change as the policy
     * retries.
     */
    public final int getTimeoutMs() {
        return getRetryPolicy().getCurrentTimeout();
    }

    /**
     * Returns the URL of this request.
     */
    public String getUrl() {
        return url;
    }

    /**
     * 获取拼接了 KV 参数的URL
     *
     * @return
     */
    public String getUrlWithQueryAndEndityString() {
        String targetUrl = url;
        if (queryParams != null) {
            String reqParamsStr = URLEncodedUtils.format(getQueryParamsList(), ENCODING);
            if (!targetUrl.contains("?")) {
                targetUrl += ("?" + reqParamsStr);
            } else {
                if (targetUrl.endsWith("&")) {
                    targetUrl += reqParamsStr;
                } else {
                    targetUrl += "&" + reqParamsStr;
                }
            }
        }
        if (entityStringParams != null) {
            String reqParamsStr = URLEncodedUtils.format(getEntityParamsList(), ENCODING);
            if (!targetUrl.contains("?")) {
                targetUrl += ("?" + reqParamsStr);
            } else {
                if (targetUrl.endsWith("&")) {
                    targetUrl += reqParamsStr;
                } else {
                    targetUrl += "&" + reqParamsStr;
                }
            }
        }
        return targetUrl;
    }

    /**
     * Same joining rules as above but with the query parameters only; this is the cache key and
     * the URL the pool logs.
     */
    public String getUrlWithQueryString() {
        String targetUrl = url;
        if (queryParams != null) {
            String reqParamsStr = URLEncodedUtils.format(getQueryParamsList(), ENCODING);
            if (targetUrl.indexOf("?") == -1) {
                targetUrl += ("?" + reqParamsStr);
            } else {
                if (targetUrl.endsWith("&")) {
                    targetUrl += reqParamsStr;
                } else {
                    targetUrl += "&" + reqParamsStr;
                }
            }
        }
        return targetUrl;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isNeedCache() {
        return needCache;
    }

    public void setNeedCache(boolean isNeedCache) {
        this.needCache = isNeedCache;
    }

    /**
     * One-way; there is no way to clear the flag.
     */
    public void setCanceled() {
        canceled = true;
    }

    public void setEntity(HttpEntity entity) {
        this.entity = entity;
    }

    /**
     * Stores the caller's map itself, so later addEntityStringParam calls write into it.
     */
    public void setEntityStringParams(HashMap<String, String> entityStringParams) {
        this.entityStringParams = entityStringParams;
    }

    /**
     * Stores the caller's map itself, so later adds and clearHeaderParams affect it.
     */
    public void setHeaderParams(HashMap<String, String> headerParams) {
        this.headerParams = headerParams;
    }

    /**
     * Stores the caller's map itself, so later adds and clearQueryParams affect it.
     */
    public void setQueryParams(HashMap<String, String> queryParams) {
        this.queryParams = queryParams;
    }

    /**
     * Returns this so the call can be chained.
     */
    public DataRequest setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
        return this;
    }

    public void setResultParser(ResultParser parser) {
        this.parser = parser;
    }

    /**
     * Sets the retry policy for this request.
     */
    public DataRequest setRetryPolicy(RetryPolicy retryPolicy) {
        // Returns this so the call can be chained.
        mRetryPolicy = retryPolicy;
        return this;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Returns a URL-safe string.
     */
    protected String toShortString() {
        // Shows only the base URL, without query or body parameters.
        String str;
        str = "<url>:" + url;
        return str;
    }

    /**
     * Plain int codes; nothing here rejects other values passed to the constructor.
     */
    public interface Method {
        public static final int GET = 0;
        public static final int POST = 1;
        public static final int PUT = 2;
        public static final int DELETE = 3;
    }

}
