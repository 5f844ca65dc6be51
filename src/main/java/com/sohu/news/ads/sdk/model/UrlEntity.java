package com.sohu.news.ads.sdk.model;

/**
 * A downloaded ad file: the address it came from and where it lies on disk.
 */
public class UrlEntity {
    private String url;
    private String path;
    private boolean completed;

    public UrlEntity(String url, String path, boolean completed) {
        this.url = url;
        this.path = path;
        this.completed = completed;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public boolean isCompleted() {
        return completed;
    }
}
