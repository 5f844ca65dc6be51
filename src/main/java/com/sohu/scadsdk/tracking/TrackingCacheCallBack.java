package com.sohu.scadsdk.tracking;

import java.util.Map;

/**
 * Consulted for each cached report before it is sent again: parameters to replace in its URL and
 * headers to add (either may be null; no headers unless an implementation gives some).
 */
public interface TrackingCacheCallBack {
    Map<String, String> onPrepareCache(String url, boolean isThird);

    default Map<String, String> getHeaders(String url, boolean isThird) {
        return null;
    }
}
