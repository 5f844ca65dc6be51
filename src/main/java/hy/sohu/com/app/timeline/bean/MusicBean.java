package hy.sohu.com.app.timeline.bean;

/**
 * Song entry; nothing here limits progress to any range.
 */
public class MusicBean {
    public String id;
    public String singer;
    public String song;
    public String url;
    public String imgUrl;
    public float progress;
}
