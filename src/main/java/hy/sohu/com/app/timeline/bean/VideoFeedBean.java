/*
 * Serializable video-feed payload with upload, playback and size fields and a picture list;
 * sourceType is a string here, unlike the int field in VideoBean.
 */
package hy.sohu.com.app.timeline.bean;

import java.io.Serializable;
import java.util.List;

public class VideoFeedBean implements Serializable{
    /**
     * 直播 1 上传 2
     */
    public String sourceType;

    //-------与上传有关-------
    public int definition;

    public int site;
    public int uploadSourceType;
    public boolean urlCanPlay;
    public String vid;
    public float duration;
    public int status;
    public int width;
    public int height;
    public String playUrl;
    public List<MediaFileBean> pics;
    public int aid;
}
