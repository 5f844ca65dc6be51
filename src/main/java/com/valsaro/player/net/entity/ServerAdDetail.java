/*
 * Holds one server-supplied ad record with its ad type, time, play URL, identifier, click event
 * type and URL, and a value string. The string constants name the keys that match these fields.
 * The event-type integers give the codes that the event type field is compared against. The class
 * only stores and returns values, and every field starts at 0 or null.
 */
package com.valsaro.player.net.entity;

public class ServerAdDetail {
    public static final String AID = "aid";
    public static final String VALUE = "value";
    public static final String ADV_TYPE = "adv_type";
    public static final String ADV_TIME = "adv_time";
    public static final String ADV_URL_PLAY = "adv_url_play";
    public static final String EVENT_URL = "event_url";
    public static final String EVENT_TYPE = "event_type";

    private int adv_time;
    /** url外投类型（1,点击，2 下载，3 展示外投、4 上报数据统计） */
    private int adv_type;
    /** 要打开的URL **/
    private String adv_url_play;
    /** 广告标识符 **/
    private String aid;
    /** 要点击展示的事件类型 1 访问url ，2 下载**/
    private int event_type;
    /** 要点击展示的URL **/
    private String event_url;
    private String value;

    /**
     * These are public, static and not final, so any code can reassign them. DOWNLOAD and
     * DOWNLOAD_PLAYAPP share the value 2, and URL and DOWNLOAD_APK share 1, so a stored 2 matches
     * both members of its pair.
     */
    public static int EVENT_TYPE_URL = 1;
    public static int EVENT_TYPE_DOWNLOAD = 2;
    public static int EVENT_TYPE_DOWNLOAD_PLAYAPP = 2;
    public static int EVENT_TYPE_DOWNLOAD_APK = 1;

    public int getAdv_time() {
        return adv_time;
    }

    public int getAdv_type() {
        return adv_type;
    }

    public String getAdv_url_play() {
        return adv_url_play;
    }

    public String getAid() {
        return aid;
    }

    public int getEvent_type() {
        return event_type;
    }

    public String getEvent_url() {
        return event_url;
    }

    public String getValue() {
        return value;
    }

    public void setAdv_time(int adv_time) {
        this.adv_time = adv_time;
    }

    public void setAdv_type(int adv_type) {
        this.adv_type = adv_type;
    }

    public void setAdv_url_play(String adv_url_play) {
        this.adv_url_play = adv_url_play;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setEvent_type(int event_type) {
        this.event_type = event_type;
    }

    public void setEvent_url(String event_url) {
        this.event_url = event_url;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
