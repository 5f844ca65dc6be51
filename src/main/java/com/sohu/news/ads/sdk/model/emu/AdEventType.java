package com.sohu.news.ads.sdk.model.emu;

/**
 * What happened to a video ad, as told in an AdEvent.
 */
public enum AdEventType {
}
