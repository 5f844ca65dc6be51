package com.sohu.news.ads.sdk.model;

import java.io.Serializable;

/**
 * One tracking address of a VAST ad, with the optional id of the party that asked for it.
 */
public class BaseSdkTracking implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id = "";
    private String trackingUrl = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

    @Override
    public String toString() {
        return "{id=" + id + ", url=" + trackingUrl + "}";
    }
}
