/*
 * Event pairing a url with an integer per value; both setters return this for chaining, and per
 * reads 0 until it is set.
 */
package com.sohu.kan.controllers.newchat.bean.event;

public class DownloadRefreshEvent extends ChatBaseEvent {
    private String url;

    private int    per;

    public String getUrl() {
        return url;
    }

    public DownloadRefreshEvent setUrl(String url) {
        this.url = url;
        return this;
    }

    public int getPer() {
        return per;
    }

    public DownloadRefreshEvent setPer(int per) {
        this.per = per;
        return this;
    }
}
