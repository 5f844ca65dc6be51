/*
 * Serializable feed item built around a web link: url, title, player position and play address,
 * plus pictures, a picture template code and an extraction code.
 */
package hy.sohu.com.app.timeline.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: h5feed流的Bean
 */
public class H5FeedBean implements Serializable {
    /**
     * h5链接
     */
    public String url;

    /**
     * 标题
     */
    public String title;

    /**
     * 播放位置，3代表h5位置
     */
    public String player;

    /**
     * 播放地址
     */
    public String playUrl;

    public List<MediaFileBean> pics;

    public int picTpl;

    public String extractionCode;
}
