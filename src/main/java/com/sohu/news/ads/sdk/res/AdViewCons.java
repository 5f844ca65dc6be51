package com.sohu.news.ads.sdk.res;

/**
 * Texts shown on ad views.
 */
public class AdViewCons {
    /** The "ad" mark after the advertiser's name. */
    public static final String ad_txt_value = "广告";
}
