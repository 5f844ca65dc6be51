package com.sohu.news.ads.sdk.model;

/**
 * What the host may share about the start-page ad: its picture and share text.
 */
public class ShareDataBean {
    private String pic;
    private String shareText;

    public ShareDataBean(String pic, String shareText) {
        this.pic = pic;
        this.shareText = shareText;
    }

    public String getPic() {
        return pic;
    }

    public String getShareText() {
        return shareText;
    }
}
