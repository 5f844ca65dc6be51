package com.sohu.news.ads.sdk.model.emu;

/**
 * Why ads could not be loaded: no network, or the ad request failed.
 */
public enum ErrorType {
    NetError,
    REQUESTADDS_ERROR
}
