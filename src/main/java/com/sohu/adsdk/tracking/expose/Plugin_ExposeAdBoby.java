package com.sohu.adsdk.tracking.expose;

/**
 * Which kind of ad a tracking report belongs to.
 */
public enum Plugin_ExposeAdBoby {
    /** Picture/text ads in news lists. */
    DISPLAY,
    /** App-download ads. */
    DOWNLOAD,
    /** Start-page ads. */
    OPEN,
    /** Video pre-roll ads. */
    OAD,
    /** Pause pictures and banners. */
    PAD
}
