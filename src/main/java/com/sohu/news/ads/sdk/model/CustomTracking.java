package com.sohu.news.ads.sdk.model;

/**
 * A tracking address that fires at a play offset (in seconds) of the ad.
 */
public class CustomTracking extends BaseSdkTracking {
    private static final long serialVersionUID = 1L;

    private int offset = 0;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public String toString() {
        return "{id=" + getId() + ", offset=" + offset + ", url=" + getTrackingUrl() + "}";
    }
}
