/*
 * Holds one video of an album list: ids, order, name, length, site and picture addresses. Each is
 * stored by its setter, and every field except create_date has a getter that returns the value as
 * stored.
 */
package com.valsaro.player.net.entity;

/**
 * Parsed from the player server's JSON reply; field names follow its keys.
 */
public class AlbumVideo {
    private String ver_big_pic;
    private String hor_high_pic;
    private String hor_original_pic;
    private String cate_code;
    private int cid;
    /**
     * aid and vid are int here, while M3U8Segment keeps vid as a long. Passing this vid there
     * widens without loss, but going the other way needs a range check.
     */
    private int aid;
    private int vid;
    /**
     * time_length is the only long field, and this class fixes no unit for it.
     */
    private long time_length;
    /**
     * video_order is stored as given. Nothing here sorts by it or checks it against other videos.
     */
    private int video_order;
    private String video_name;
    private int site;
    /**
     * create_date has a setter but no getter and stays unparsed text.
     */
    private String create_date;

    public String getVer_big_pic() {
        return ver_big_pic;
    }

    public void setVer_big_pic(String ver_big_pic) {
        this.ver_big_pic = ver_big_pic;
    }

    public String getHor_high_pic() {
        return hor_high_pic;
    }

    public void setHor_high_pic(String hor_high_pic) {
        this.hor_high_pic = hor_high_pic;
    }

    public String getHor_original_pic() {
        return hor_original_pic;
    }

    public void setHor_original_pic(String hor_original_pic) {
        this.hor_original_pic = hor_original_pic;
    }

    public String getCate_code() {
        return cate_code;
    }

    public void setCate_code(String cate_code) {
        this.cate_code = cate_code;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public long getTime_length() {
        return time_length;
    }

    public void setTime_length(long time_length) {
        this.time_length = time_length;
    }

    public int getVideo_order() {
        return video_order;
    }

    public void setVideo_order(int video_order) {
        this.video_order = video_order;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }
}
