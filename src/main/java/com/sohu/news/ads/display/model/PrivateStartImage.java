/*
 * A start-image ad bean extending BaseAd. It adds a flag, form and online numbers, a weight, and
 * twelve resource strings for the picture, share text, ad text, title, download, video, summary,
 * loading media and phone. It only stores values. Each resource string is held exactly as given,
 * so whether it is an address, a path or literal text depends on whoever fills it. Reading a field
 * never changes another one.
 */
package com.sohu.news.ads.display.model;

public class PrivateStartImage extends BaseAd {
    /**
     * Starts at 1, the only field here given a non-zero default; every other field stays null or
     * zero until set.
     */
    private int hasSpecial = 1;
    private int onform;
    /**
     * Stored as a long like the inherited offline value, and no check here relates the two.
     */
    private long online;
    /**
     * Kept as given; nothing here bounds it or weighs it against other ads.
     */
    private int weight;
    /**
     * Held apart from the more specific resource strings below, and no setter fills one from
     * another.
     */
    private String resource;
    private String pictureResource;
    private String shareTxtResource;
    private String adTxtResource;
    private String titleResource;
    private String downloadResource;
    private String videoResource;
    private String summaryResource;
    private String loadingVideoResource;
    private String loadingPicResource;
    private String loadingHtmlResource;
    private String phoneResource;

    /**
     * Despite the is- prefix it returns the stored int, so callers must compare the number rather
     * than test a boolean.
     */
    public int isHasSpecial() {
        return hasSpecial;
    }

    public void setHasSpecial(int hasSpecial) {
        this.hasSpecial = hasSpecial;
    }

    public int getOnform() {
        return onform;
    }

    public void setOnform(int onform) {
        this.onform = onform;
    }

    public long getOnline() {
        return online;
    }

    public void setOnline(long online) {
        this.online = online;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getPictureResource() {
        return pictureResource;
    }

    public void setPictureResource(String pictureResource) {
        this.pictureResource = pictureResource;
    }

    public String getShareTxtResource() {
        return shareTxtResource;
    }

    public void setShareTxtResource(String shareTxtResource) {
        this.shareTxtResource = shareTxtResource;
    }

    public String getAdTxtResource() {
        return adTxtResource;
    }

    public void setAdTxtResource(String adTxtResource) {
        this.adTxtResource = adTxtResource;
    }

    public String getTitleResource() {
        return titleResource;
    }

    public void setTitleResource(String titleResource) {
        this.titleResource = titleResource;
    }

    public String getDownloadResource() {
        return downloadResource;
    }

    public void setDownloadResource(String downloadResource) {
        this.downloadResource = downloadResource;
    }

    public String getVideoResource() {
        return videoResource;
    }

    public void setVideoResource(String videoResource) {
        this.videoResource = videoResource;
    }

    public String getSummaryResource() {
        return summaryResource;
    }

    public void setSummaryResource(String summaryResource) {
        this.summaryResource = summaryResource;
    }

    public String getLoadingVideoResource() {
        return loadingVideoResource;
    }

    public void setLoadingVideoResource(String loadingVideoResource) {
        this.loadingVideoResource = loadingVideoResource;
    }

    public String getLoadingPicResource() {
        return loadingPicResource;
    }

    public void setLoadingPicResource(String loadingPicResource) {
        this.loadingPicResource = loadingPicResource;
    }

    public String getLoadingHtmlResource() {
        return loadingHtmlResource;
    }

    public void setLoadingHtmlResource(String loadingHtmlResource) {
        this.loadingHtmlResource = loadingHtmlResource;
    }

    public String getPhoneResource() {
        return phoneResource;
    }

    public void setPhoneResource(String phoneResource) {
        this.phoneResource = phoneResource;
    }

}
