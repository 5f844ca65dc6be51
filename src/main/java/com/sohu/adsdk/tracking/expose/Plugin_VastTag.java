package com.sohu.adsdk.tracking.expose;

/**
 * Who asked for a tracking report: the ad server itself or a third-party measurer.
 */
public enum Plugin_VastTag {
    VAST_IMPRESSION,
    DISPLAY,
    ADMASTER,
    MIAOZHEN
}
