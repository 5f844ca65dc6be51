package com.sohu.adsdk.webview.utils;

/**
 * Settings of the ad web views.
 */
public class SohuWebViewConst {
    /** Appended to the web views' user agent; set by the SDK at prepare. */
    public static String UserAgent = "";
}
