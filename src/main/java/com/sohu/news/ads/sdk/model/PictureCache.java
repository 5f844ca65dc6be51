/*
 * Plain holder for a cached picture ad: click target, impression, picture data and time, all kept
 * as strings. The no-argument constructor leaves every field null, while the four-argument one
 * sets them in that order.
 */
package com.sohu.news.ads.sdk.model;

public class PictureCache {
    private String clickThrough;
    private String impression;
    private String pictureData;
    private String time;

    public PictureCache() {

    }

    public PictureCache(String clickThrough, String impression, String pictureData, String time) {
        this.clickThrough = clickThrough;
        this.impression = impression;
        this.pictureData = pictureData;
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String mTime) {
        this.time = mTime;
    }

    public String getClickThrough() {
        return clickThrough;
    }

    public void setImpression(String impression) {
        this.impression = impression;
    }

    public String getImpression() {
        return impression;
    }

    public void setPictureData(String pictureData) {
        this.pictureData = pictureData;
    }

    public String getPictureData() {
        return pictureData;
    }

    public void setClickThrough(String url) {
        this.clickThrough = url;
    }

    /**
     * Joins the four fields with ", " in constructor order; a null field appears as the text null.
     */
    @Override
    public String toString() {
        return this.clickThrough + ", " + impression + ", " + pictureData + ", " + time;
    }

}
