package hy.sohu.com.app.timeline.bean;

/**
 * Gson maps by field name, so play_url must match the response key.
 */
public class MusicPlayUrlBean {
    public String play_url;
}
