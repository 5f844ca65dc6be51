/*
 * Data of one linear ad: sequence, source, title, duration, click target, media file, one address
 * each for the standard play events, and three tracking lists. String fields start as "" and the
 * lists start empty. The lists have no setters; they are filled through the instances the getters
 * return. The fixed serialVersionUID lets cached lists be read back.
 */
package com.sohu.news.ads.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One linear (pre-roll) ad of a VAST reply. Serializable, because the loaded list is cached to a
 * file so continued playback can resume at the ad that was playing.
 */
public class AdsResponse implements Serializable {
    /**
     * Fixed, so files written by this class read back as long as the fields stay compatible;
     * changing it makes Java serialization reject the files already cached.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Position of the ad within the reply; 0 until set.
     */
    private int adSequence = 0;
    private String adSystem = "";
    private String adTitle = "";
    private int duration = 0;
    private String clickThrough = "";
    private String mediaFile = "";
    /**
     * creativeView, start, the three quartiles and complete each hold a single address; each stays
     * empty until set.
     */
    private String creativeView = "";
    private String start = "";
    private String firstQuartile = "";
    private String midpoint = "";
    private String thirdQuartile = "";
    private String complete = "";
    /**
     * Impression addresses; getImpression returns this list itself, so callers add to it directly.
     */
    private ArrayList<String> impression = new ArrayList<String>();
    /**
     * Trackings timed by play offset; for example, an entry with offset 5 belongs five seconds
     * into the ad.
     */
    private ArrayList<CustomTracking> sdkTracking = new ArrayList<CustomTracking>();
    /**
     * Click trackings are plain BaseSdkTracking entries with no offset.
     */
    private ArrayList<BaseSdkTracking> sdkClickTracking = new ArrayList<BaseSdkTracking>();

    public int getAdSequence() {
        return adSequence;
    }

    public void setAdSequence(int adSequence) {
        this.adSequence = adSequence;
    }

    public String getAdSystem() {
        return adSystem;
    }

    public void setAdSystem(String adSystem) {
        this.adSystem = adSystem;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getClickThrough() {
        return clickThrough;
    }

    public void setClickThrough(String clickThrough) {
        this.clickThrough = clickThrough;
    }

    public String getMediaFile() {
        return mediaFile;
    }

    public void setMediaFile(String mediaFile) {
        this.mediaFile = mediaFile;
    }

    public String getCreativeView() {
        return creativeView;
    }

    public void setCreativeView(String creativeView) {
        this.creativeView = creativeView;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getFirstQuartile() {
        return firstQuartile;
    }

    public void setFirstQuartile(String firstQuartile) {
        this.firstQuartile = firstQuartile;
    }

    public String getMidpoint() {
        return midpoint;
    }

    public void setMidpoint(String midpoint) {
        this.midpoint = midpoint;
    }

    public String getThirdQuartile() {
        return thirdQuartile;
    }

    public void setThirdQuartile(String thirdQuartile) {
        this.thirdQuartile = thirdQuartile;
    }

    public String getComplete() {
        return complete;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }

    public ArrayList<String> getImpression() {
        return impression;
    }

    public ArrayList<CustomTracking> getSdkTracking() {
        return sdkTracking;
    }

    public ArrayList<BaseSdkTracking> getSdkClickTracking() {
        return sdkClickTracking;
    }

    @Override
    public String toString() {
        // Summary for logs; the tracking addresses and lists are not included.
        return "AdsResponse{sequence=" + adSequence + ", title=" + adTitle + ", duration=" + duration
                + ", mediaFile=" + mediaFile + ", clickThrough=" + clickThrough + "}";
    }
}
