/*
 * Bundles a request with its parser, listener, cache and cache-only flag so the pool can handle
 * them as one unit. Two wrappers count as equal when both requests give the same non-empty URL
 * with query string.
 */
package com.sohu.uploadsdk.netlib;

import com.sohu.uploadsdk.commontool.StringUtils;

public class RequestWrapper {

    private DataRequest request;
    private ResultParser parser;
    private DataResponseListener responseListener;
    private DataCache cacheListener;

    /**
     * Fixed at construction; unlike the other fields it has no setter.
     */
    private final boolean mCacheOnly;

    public RequestWrapper(DataRequest request,
            DataResponseListener responseListener, ResultParser parser,
            DataCache cacheListener, boolean cacheOnly) {
        this.request = request;
        this.parser = parser;
        this.responseListener = responseListener;
        this.cacheListener = cacheListener;
        this.mCacheOnly = cacheOnly;
    }

    /**
     * Parser, listener and cache are ignored: two wrappers for the same URL and query but
     * different listeners are equal. A null request or an empty URL string on either side gives
     * false, even when a wrapper is compared with itself.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        if (null != o && o instanceof RequestWrapper) {
            RequestWrapper wrapper = (RequestWrapper) o;
            if (null != this.request && null != wrapper.request) {
                String currentString = this.request.getUrlWithQueryString();
                String targetString = wrapper.request.getUrlWithQueryString();
                if (!StringUtils.isEmpty(currentString)
                        && !StringUtils.isEmpty(targetString)) {
                    equal = currentString.equals(targetString);
                }
            }
        }
        return equal;
    }

    public DataCache getCacheListener() {
        return cacheListener;
    }

    public ResultParser getParser() {
        // Falls back to a DoNothingParser created on first call and kept, so this never returns
        // null.
        if (null == parser) {
            parser = new DoNothingParser();
        }
        return parser;
    }

    public DataRequest getRequest() {
        return request;
    }

    public DataResponseListener getResponseListener() {
        return responseListener;
    }

    public boolean isCacheOnly() {
        return mCacheOnly;
    }
    public void setCacheListener(DataCache cacheListener) {
        this.cacheListener = cacheListener;
    }

    public void setParser(ResultParser parser) {
        this.parser = parser;
    }

    public void setRequest(DataRequest request) {
        this.request = request;
    }

    public void setResponseListener(DataResponseListener responseListener) {
        this.responseListener = responseListener;
    }

}
