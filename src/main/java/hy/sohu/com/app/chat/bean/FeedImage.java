/*
 * Plain getters and setters over url, width and height; because it is Serializable, the picture
 * can travel wherever the feed card it belongs to is serialized.
 */
package hy.sohu.com.app.chat.bean;

import java.io.Serializable;

/**
 * 聊天中 feed 卡片的一张图片
 */
public class FeedImage implements Serializable {
    private String url;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
