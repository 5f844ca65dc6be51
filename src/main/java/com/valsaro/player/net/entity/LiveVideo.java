/*
 * Holds one live entry: a tvId, a name, two stream addresses, and now, soon and time text, each
 * read back as it was set except icoBigPic and soon.
 */
package com.valsaro.player.net.entity;

/**
 * Parsed from the player server's JSON reply; field names follow its keys.
 */
public class LiveVideo {
    private String icoBigPic;
    /**
     * liveUrl and lowerUrl are independent, and neither getter falls back to the other when its
     * own field is null.
     */
    private String liveUrl;
    private String lowerUrl;
    private String name;
    /**
     * now, soon and time stay raw strings, while soon and icoBigPic have setters only.
     */
    private String now;
    private String soon;
    private String time;
    private int tvId;

    public void setIcoBigPic(String icoBigPic) {
        this.icoBigPic = icoBigPic;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getLowerUrl() {
        return lowerUrl;
    }

    public void setLowerUrl(String lowerUrl) {
        this.lowerUrl = lowerUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public void setSoon(String soon) {
        this.soon = soon;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getTvId() {
        return tvId;
    }

    public void setTvId(int tvId) {
        this.tvId = tvId;
    }
}
