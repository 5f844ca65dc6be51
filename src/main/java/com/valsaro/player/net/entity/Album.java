/*
 * Holds an album's description as a server reply fills it: names, credits, region and category,
 * picture addresses, counts, and fee and limit values. Every field starts at 0 or null, and no
 * method derives or checks a value. Several keys, such as actor, album_desc and award, have a
 * setter but no getter, so once stored they cannot be read back through this class.
 */
package com.valsaro.player.net.entity;

/**
 * Parsed from the player server's JSON reply; field names follow its keys.
 */
public class Album {
    /**
     * Numeric ids are int, so each holds at most 2147483647, and a getter returns 0 when the id
     * was never set.
     */
    private int aid;
    private String actor;
    /**
     * String fields stay null when never set, so callers must handle null rather than an empty
     * string.
     */
    private String album_desc;
    private String album_name;
    private String album_publish_time;
    private String album_sub_name;
    private String area;
    private int area_id;
    private String award;
    private String bg_high_pic;
    private String bg_pic;
    private String bg_small_pic;
    private String cate_code;
    private int cid;
    private String company_logo;
    private String director;
    private String dubbing;
    /**
     * fee and fee_month are plain ints, with no unit or range enforced here.
     */
    private int fee;
    private int fee_month;
    /**
     * Each picture key has its own field, and none falls back to another. If hor_big_pic is set
     * but hor_high_pic is not, getHor_high_pic returns null.
     */
    private String hor_big_pic;
    private String hor_high_pic;
    /**
     * The limit and is_* values are kept as int, not boolean, so any number stored is returned
     * unchanged and the caller decides what nonzero means.
     */
    private int ip_limit;
    private int is_download;
    private int is_original_code;
    private int is_trailer;
    /**
     * latest_video_count and total_video_count are separate fields, and nothing keeps them in
     * order or in step.
     */
    private int latest_video_count;
    private String main_actor;
    private int mobile_limit;
    private String moderator;
    private String original_album_url;
    /**
     * play_count is an int, unlike the long play count in RecommandVideoList.RecommandVideo, so
     * values above 2147483647 do not fit here.
     */
    private int play_count;
    private int program_id;
    /**
     * score, show_date and year are strings that nothing here parses. A caller that wants a number
     * or a date must parse the text and handle bad input itself.
     */
    private String score;
    private String second_cate_name;
    private String show_date;
    private int total_video_count;
    private int trailer_aid;
    private String tv_source;
    private String tv_station;
    /**
     * Named in camelCase, unlike the other fields, and it has only a setter.
     */
    private String updateNotification;
    private String ver_big_pic;
    private String ver_high_pic;
    private String year;

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    /**
     * Setter-only keys like this one store into a field that no method of this class returns.
     */
    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setAlbum_desc(String album_desc) {
        this.album_desc = album_desc;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public void setAlbum_publish_time(String album_publish_time) {
        this.album_publish_time = album_publish_time;
    }

    public void setAlbum_sub_name(String album_sub_name) {
        this.album_sub_name = album_sub_name;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getArea_id() {
        return area_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public void setBg_high_pic(String bg_high_pic) {
        this.bg_high_pic = bg_high_pic;
    }

    public void setBg_pic(String bg_pic) {
        this.bg_pic = bg_pic;
    }

    public void setBg_small_pic(String bg_small_pic) {
        this.bg_small_pic = bg_small_pic;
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

    public void setCompany_logo(String company_logo) {
        this.company_logo = company_logo;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setDubbing(String dubbing) {
        this.dubbing = dubbing;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setFee_month(int fee_month) {
        this.fee_month = fee_month;
    }

    public String getHor_big_pic() {
        return hor_big_pic;
    }

    public void setHor_big_pic(String hor_big_pic) {
        this.hor_big_pic = hor_big_pic;
    }

    public String getHor_high_pic() {
        return hor_high_pic;
    }

    public void setHor_high_pic(String hor_high_pic) {
        this.hor_high_pic = hor_high_pic;
    }

    public int getIp_limit() {
        return ip_limit;
    }

    public void setIp_limit(int ip_limit) {
        this.ip_limit = ip_limit;
    }

    public int getIs_download() {
        return is_download;
    }

    public void setIs_download(int is_download) {
        this.is_download = is_download;
    }

    public int getIs_original_code() {
        return is_original_code;
    }

    public void setIs_original_code(int is_original_code) {
        this.is_original_code = is_original_code;
    }

    public void setIs_trailer(int is_trailer) {
        this.is_trailer = is_trailer;
    }

    public int getLatest_video_count() {
        return latest_video_count;
    }

    public void setLatest_video_count(int latest_video_count) {
        this.latest_video_count = latest_video_count;
    }

    public String getMain_actor() {
        return main_actor;
    }

    public void setMain_actor(String main_actor) {
        this.main_actor = main_actor;
    }

    public int getMobile_limit() {
        return mobile_limit;
    }

    public void setMobile_limit(int mobile_limit) {
        this.mobile_limit = mobile_limit;
    }

    public void setModerator(String moderator) {
        this.moderator = moderator;
    }

    public void setOriginal_album_url(String original_album_url) {
        this.original_album_url = original_album_url;
    }

    public int getPlay_count() {
        return play_count;
    }

    public void setPlay_count(int play_count) {
        this.play_count = play_count;
    }

    public void setProgram_id(int program_id) {
        this.program_id = program_id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSecond_cate_name() {
        return second_cate_name;
    }

    public void setSecond_cate_name(String second_cate_name) {
        this.second_cate_name = second_cate_name;
    }

    public String getShow_date() {
        return show_date;
    }

    public void setShow_date(String show_date) {
        this.show_date = show_date;
    }

    public int getTotal_video_count() {
        return total_video_count;
    }

    public void setTotal_video_count(int total_video_count) {
        this.total_video_count = total_video_count;
    }

    public void setTrailer_aid(int trailer_aid) {
        this.trailer_aid = trailer_aid;
    }

    public void setTv_source(String tv_source) {
        this.tv_source = tv_source;
    }

    public void setTv_station(String tv_station) {
        this.tv_station = tv_station;
    }

    public void setUpdateNotification(String updateNotification) {
        this.updateNotification = updateNotification;
    }

    public String getVer_big_pic() {
        return ver_big_pic;
    }

    public void setVer_big_pic(String ver_big_pic) {
        this.ver_big_pic = ver_big_pic;
    }

    public String getVer_high_pic() {
        return ver_high_pic;
    }

    public void setVer_high_pic(String ver_high_pic) {
        this.ver_high_pic = ver_high_pic;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
