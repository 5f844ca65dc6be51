/*
 * A start-up ad bean that adds several fields to BaseAd: loading video, picture and HTML
 * addresses, a click target, share text, and two address lists for impressions and click
 * impressions.
 */
package com.sohu.news.ads.display.model;

import java.util.ArrayList;

public class OpenAdBean extends BaseAd {
    private String loadingVideo;
    private String loadingPic;
    private String loadingHtml;
    private String click;
    private String shareText;
    /**
     * Both lists start empty rather than null, so callers can iterate them without a null check
     * unless a setter later stores null.
     */
    private ArrayList<String> imp = new ArrayList<String>();
    private ArrayList<String> clickImp = new ArrayList<String>();

    public String getLoadingVideo() {
        return loadingVideo;
    }

    public void setLoadingVideo(String loadingVideo) {
        this.loadingVideo = loadingVideo;
    }

    public String getLoadingPic() {
        return loadingPic;
    }

    public void setLoadingPic(String loadingPic) {
        this.loadingPic = loadingPic;
    }

    public String getLoadingHtml() {
        return loadingHtml;
    }

    public void setLoadingHtml(String loadingHtml) {
        this.loadingHtml = loadingHtml;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public ArrayList<String> getImp() {
        return imp;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show here,
     * and passing null makes getImp return null.
     */
    public void setImp(ArrayList<String> imp) {
        this.imp = imp;
    }

    public ArrayList<String> getClickImp() {
        return clickImp;
    }

    public void setClickImp(ArrayList<String> clickImp) {
        this.clickImp = clickImp;
    }

}
