package com.sohu.adsdk.tracking.expose;

/**
 * What a tracking report tells: the ad was shown or clicked.
 */
public enum Plugin_ExposeAction {
    EXPOSE_SHOW,
    EXPOSE_CLICK
}
