package com.sohu.scadsdk.tracking;

import java.util.Map;

/**
 * Outcome of one report. onFailed may return parameters to replace in the URL before the report is
 * cached for a later upload (null keeps it as it is).
 */
public interface TrackingCallBack {
    void onSuccess();

    Map<String, String> onFailed(String url, boolean isThird, TrackingError errorCode);
}
