/*
 * Serializable holder of a link preview: URLs, image, titles, playback and video metrics, source
 * app and cover fields. AntMoveVideoFeedRequest reads it in setParams and onConvert2Real. It sends
 * coverPic but shows coverPicUrl, and copies vid only when it is positive.
 */
package hy.sohu.com.app.ugc.share.bean;

import java.io.Serializable;

public class AntPreviewData implements Serializable {
    public String originUrl;
    public String realUrl;
    public String url;
    public String imageUrl;
    /**
     * Boxed, so these may be null, unlike the int width and height below.
     */
    public Integer imageWidth;
    public Integer imageHeight;
    public Integer imageStyle;
    //主标题
    public String title;
    //副标题
    public String summary;
    public String playUrl;
    public long vid;
    public int uploadSourceType;
    public int duration;
    //挂载的播放器类型
    public String player;
    public String extractionCode;
    public int site;
    // 该地址能否被直接播放
    public boolean urlCanPlay;
    public String sourceAppName;
    public String coverPic;
    public String coverPicUrl;
    public int sourceType;
    //宽度
    public int width;
    //高度
    public int height;
}
