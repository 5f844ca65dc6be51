package com.sohu.framework.http.request;

/**
 * The host's hook for request events: told whether a request that was retried on the retry client
 * then succeeded.
 */
public interface InitConfig {
    void onRequestRetry(String url, boolean success);
}
