package hy.sohu.com.app.home.bean;

import unnamed.DeviceRequestParams;

/**
 * 意见反馈 Request: the feedback text, how to reach the user, and the uploaded image urls
 * (comma separated; left out when no image was added).
 */
public class FeedBackRequest extends DeviceRequestParams {
    public String text;
    public String contact_way;
    public String image_urls;

    public void setText(String text) {
        this.text = text;
    }

    public void setContact_way(String contact_way) {
        this.contact_way = contact_way;
    }

    public void setImage_urls(String image_urls) {
        this.image_urls = image_urls;
    }
}
