/*
 * Holds one video's metadata and stream addresses as a flat bean whose setters store each argument
 * unchanged, with no check or conversion. Unset fields keep Java defaults, null for String and 0
 * for int and long, so a missing key and an explicit zero look the same to callers. Stream data
 * comes in four quality tiers, nor, high, super and original, and each tier has a url, an mp4 url,
 * an h265 url and a file size. A separate mobile file size sits beside them.
 */
package com.valsaro.player.net.entity;

/**
 * Parsed from the player server's JSON reply; field names follow its keys.
 */
public class VideoInfo {
    /**
     * An int, so it reads 0 both when the reply sent 0 and when setErrorCode was never called.
     */
    private int errorCode;
    /**
     * Text that travels beside errorCode; it is null until setStatusText runs.
     */
    private String statusText;
    /**
     * Kept as one String exactly as given; this class does not parse it into fields.
     */
    private String errorJson;
    /**
     * A long rather than an int, so values above 2147483647 fit without overflow; vid and cid, by
     * contrast, are ints.
     */
    private long aid;
    private String album_name;
    private String area;
    /**
     * Kept as a String although named as an id, so any numeric comparison needs the caller to
     * parse it and to allow for null.
     */
    private String area_id;
    private String cate_code;
    private int cid;
    /**
     * The four clips_bytes fields stay as the raw text their setters receive; this class neither
     * splits nor converts them.
     */
    private String clips_bytes_high;
    private String clips_bytes_nor;
    private String clips_bytes_original;
    private String clips_bytes_super;
    /**
     * The clips_duration fields are text as well, unlike total_duration, which is an int.
     */
    private String clips_duration_high;
    private String clips_duration_nor;
    private String clips_duration_original;
    private String clips_duration_super;
    private String director;
    private String download_url;
    /**
     * end_time and start_time are plain ints with no unit fixed by this class; an absent value
     * reads 0, the same as an explicit zero.
     */
    private int end_time;
    private int fee;
    /**
     * File sizes are longs, so values past 2147483647 fit. Each size is tied to the url of the
     * same tier suffix by name only, because nothing in the code links them.
     */
    private long file_size_high;
    /**
     * Unlike the four tier sizes, this one has no matching url field in this class.
     */
    private long file_size_mobile;
    private long file_size_nor;
    private long file_size_original;
    private long file_size_super;
    private String hor_big_pic;
    private String hor_high_pic;
    /**
     * A raw int. UserLimit offers isIPLimit as a boolean test of 1, but here callers must compare
     * the number themselves.
     */
    private int ip_limit;
    /**
     * is_download and is_original_code are ints rather than booleans, so any value the reply sends
     * is stored, not just 0 or 1.
     */
    private int is_download;
    private int is_original_code;
    private String keyword;
    private int latest_video_count;
    private String main_actor;
    private int mobile_limit;
    private String period;
    private int play_count;
    private String publish_time;
    /**
     * A String rather than a number, so it holds whatever text arrived, and null when absent.
     */
    private String score;
    private String second_cate_name;
    private String show_date;
    /**
     * An int with no named values in this class; callers compare raw numbers.
     */
    private int site;
    private String small_pic;
    private int start_time;
    private String tip;
    /**
     * Unlike the clips_duration texts, the total duration is an int that can be used in arithmetic
     * directly.
     */
    private int total_duration;
    /**
     * total_video_count and latest_video_count are independent ints; nothing here keeps one at or
     * below the other.
     */
    private int total_video_count;
    /**
     * A String, while vid is an int, so the two identifiers need different handling when compared
     * or stored.
     */
    private String tv_id;
    /**
     * Each quality tier has a plain url and an _mp4 url, and further down an _h265 url. All are
     * Strings stored as given, and null when the reply had none.
     */
    private String url_high;
    private String url_high_mp4;
    /**
     * A single address with no tier suffix, unlike the url_ fields around it.
     */
    private String url_html5;
    private String url_nor;
    private String url_nor_mp4;
    private String url_original;
    private String url_original_mp4;
    private String url_super;
    private String url_super_mp4;
    private String ver_high_pic;
    /**
     * The base video number; vid_high, vid_nor, vid_original and vid_super hold one int per tier
     * beside it.
     */
    private int vid;
    /**
     * Tier suffixes here mirror those of the url and file_size fields: high, nor, original and
     * super.
     */
    private int vid_high;
    private int vid_nor;
    private int vid_original;
    private int vid_super;
    private String video_big_pic;
    private String video_desc;
    private String video_first_name;
    private int video_length_type;
    private String video_name;
    private int video_order;
    private String video_short_name;
    private String video_sub_name;
    private int video_type;
    private int year;
    private int crid;
    private int tv_is_vr;
    private int audited_level;
    /**
     * The h265 addresses use the same four tier suffixes as the url and url_mp4 fields, giving
     * three address kinds per tier.
     */
    private String url_nor_h265;
    private String url_high_h265;
    private String url_super_h265;
    private String url_original_h265;

    /**
     * Returns 0 when the key was absent, so a zero here does not prove the reply carried one.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setErrorJson(String errorJson) {
        this.errorJson = errorJson;
    }

    /**
     * Returns the full long; a caller narrowing it to int would lose values above 2147483647.
     */
    public long getAid() {
        return aid;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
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

    public void setClips_bytes_high(String clips_bytes_high) {
        this.clips_bytes_high = clips_bytes_high;
    }

    public void setClips_bytes_nor(String clips_bytes_nor) {
        this.clips_bytes_nor = clips_bytes_nor;
    }

    public void setClips_bytes_original(String clips_bytes_original) {
        this.clips_bytes_original = clips_bytes_original;
    }

    public void setClips_bytes_super(String clips_bytes_super) {
        this.clips_bytes_super = clips_bytes_super;
    }

    public void setClips_duration_high(String clips_duration_high) {
        this.clips_duration_high = clips_duration_high;
    }

    public void setClips_duration_nor(String clips_duration_nor) {
        this.clips_duration_nor = clips_duration_nor;
    }

    public void setClips_duration_original(String clips_duration_original) {
        this.clips_duration_original = clips_duration_original;
    }

    public void setClips_duration_super(String clips_duration_super) {
        this.clips_duration_super = clips_duration_super;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    /**
     * Returns 0 when the size was never set, which callers cannot tell apart from a real zero
     * size.
     */
    public long getFile_size_high() {
        return file_size_high;
    }

    public void setFile_size_high(long file_size_high) {
        this.file_size_high = file_size_high;
    }

    public long getFile_size_mobile() {
        return file_size_mobile;
    }

    public void setFile_size_mobile(long file_size_mobile) {
        this.file_size_mobile = file_size_mobile;
    }

    public long getFile_size_nor() {
        return file_size_nor;
    }

    public void setFile_size_nor(long file_size_nor) {
        this.file_size_nor = file_size_nor;
    }

    public long getFile_size_original() {
        return file_size_original;
    }

    public void setFile_size_original(long file_size_original) {
        this.file_size_original = file_size_original;
    }

    public long getFile_size_super() {
        return file_size_super;
    }

    public void setFile_size_super(long file_size_super) {
        this.file_size_super = file_size_super;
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

    /**
     * Returns the stored number unchanged; turning it into a yes or no is left to the caller.
     */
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

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public int getPlay_count() {
        return play_count;
    }

    public void setPlay_count(int play_count) {
        this.play_count = play_count;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    /**
     * Returns the text as set, or null; converting it to a number is left to the caller.
     */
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

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public String getSmall_pic() {
        return small_pic;
    }

    public void setSmall_pic(String small_pic) {
        this.small_pic = small_pic;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getTotal_duration() {
        return total_duration;
    }

    public void setTotal_duration(int total_duration) {
        this.total_duration = total_duration;
    }

    public int getTotal_video_count() {
        return total_video_count;
    }

    public void setTotal_video_count(int total_video_count) {
        this.total_video_count = total_video_count;
    }

    public String getTv_id() {
        return tv_id;
    }

    public void setTv_id(String tv_id) {
        this.tv_id = tv_id;
    }

    /**
     * Returns null when this tier had no address, so code that picks a tier should check before
     * opening the stream.
     */
    public String getUrl_high() {
        return url_high;
    }

    public void setUrl_high(String url_high) {
        this.url_high = url_high;
    }

    public String getUrl_high_mp4() {
        return url_high_mp4;
    }

    public void setUrl_high_mp4(String url_high_mp4) {
        this.url_high_mp4 = url_high_mp4;
    }

    public String getUrl_html5() {
        return url_html5;
    }

    public void setUrl_html5(String url_html5) {
        this.url_html5 = url_html5;
    }

    public String getUrl_nor() {
        return url_nor;
    }

    public void setUrl_nor(String url_nor) {
        this.url_nor = url_nor;
    }

    public String getUrl_nor_mp4() {
        return url_nor_mp4;
    }

    public void setUrl_nor_mp4(String url_nor_mp4) {
        this.url_nor_mp4 = url_nor_mp4;
    }

    public String getUrl_original() {
        return url_original;
    }

    public void setUrl_original(String url_original) {
        this.url_original = url_original;
    }

    public String getUrl_original_mp4() {
        return url_original_mp4;
    }

    public void setUrl_original_mp4(String url_original_mp4) {
        this.url_original_mp4 = url_original_mp4;
    }

    public String getUrl_super() {
        return url_super;
    }

    public void setUrl_super(String url_super) {
        this.url_super = url_super;
    }

    public String getUrl_super_mp4() {
        return url_super_mp4;
    }

    public void setUrl_super_mp4(String url_super_mp4) {
        this.url_super_mp4 = url_super_mp4;
    }

    public String getVer_high_pic() {
        return ver_high_pic;
    }

    public void setVer_high_pic(String ver_high_pic) {
        this.ver_high_pic = ver_high_pic;
    }

    /**
     * Returns an int, unlike getTv_id, which returns a String.
     */
    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public void setVid_high(int vid_high) {
        this.vid_high = vid_high;
    }

    public void setVid_nor(int vid_nor) {
        this.vid_nor = vid_nor;
    }

    public void setVid_original(int vid_original) {
        this.vid_original = vid_original;
    }

    public void setVid_super(int vid_super) {
        this.vid_super = vid_super;
    }

    public String getVideo_big_pic() {
        return video_big_pic;
    }

    public void setVideo_big_pic(String video_big_pic) {
        this.video_big_pic = video_big_pic;
    }

    public String getVideo_desc() {
        return video_desc;
    }

    public void setVideo_desc(String video_desc) {
        this.video_desc = video_desc;
    }

    public void setVideo_first_name(String video_first_name) {
        this.video_first_name = video_first_name;
    }

    public void setVideo_length_type(int video_length_type) {
        this.video_length_type = video_length_type;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public int getVideo_order() {
        return video_order;
    }

    public void setVideo_order(int video_order) {
        this.video_order = video_order;
    }

    public void setVideo_short_name(String video_short_name) {
        this.video_short_name = video_short_name;
    }

    public void setVideo_sub_name(String video_sub_name) {
        this.video_sub_name = video_sub_name;
    }

    public void setVideo_type(int video_type) {
        this.video_type = video_type;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getCrid() {
        return crid;
    }

    public void setCrid(int crid) {
        this.crid = crid;
    }

    public int getTv_is_vr() {
        return tv_is_vr;
    }

    public void setTv_is_vr(int tv_is_vr) {
        this.tv_is_vr = tv_is_vr;
    }

    /**
     * Returns the raw int; this class defines no named levels.
     */
    public int getAudited_level() {
        return audited_level;
    }

    public void setAudited_level(int audited_level) {
        this.audited_level = audited_level;
    }

    public String getUrl_nor_h265() {
        return url_nor_h265;
    }

    public void setUrl_nor_h265(String url_nor_h265) {
        this.url_nor_h265 = url_nor_h265;
    }

    public String getUrl_high_h265() {
        return url_high_h265;
    }

    public void setUrl_high_h265(String url_high_h265) {
        this.url_high_h265 = url_high_h265;
    }

    public String getUrl_super_h265() {
        return url_super_h265;
    }

    public void setUrl_super_h265(String url_super_h265) {
        this.url_super_h265 = url_super_h265;
    }

    /**
     * Like the other h265 getters, this returns null when the tier has no h265 address.
     */
    public String getUrl_original_h265() {
        return url_original_h265;
    }

    public void setUrl_original_h265(String url_original_h265) {
        this.url_original_h265 = url_original_h265;
    }
}
