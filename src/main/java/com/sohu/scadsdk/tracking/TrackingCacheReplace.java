/*
 * Implements getHeaders by always returning null, so cache-upload callbacks built on it add no
 * request headers and implement only the remaining TrackingCacheCallBack methods.
 */
package com.sohu.scadsdk.tracking;

import java.util.Map;

/**
 * 缓存上报回调，默认不添加请求头
 */
public abstract class TrackingCacheReplace implements TrackingCacheCallBack {

    @Override
    public Map<String, String> getHeaders(String url, boolean isThird) {
        return null;
    }
}
