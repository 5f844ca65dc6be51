package com.sohu.news.ads.sdk.res;

/**
 * Kinds of ads: start page, video pre-roll, pause picture and banner ("MP").
 */
public enum AdType {
    STARTIMG,
    OAD,
    PAD,
    MP
}
