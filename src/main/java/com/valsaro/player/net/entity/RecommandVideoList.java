/*
 * Holds the videos recommended for one video as a list of nested RecommandVideo entries, together
 * with a count and the DNA string. The count is its own field and nothing ties it to the list, so
 * it may differ from videos.size(). The list is null until setVideos runs. Each entry is a flat
 * holder whose getters return what its setters stored.
 */
package com.valsaro.player.net.entity;

import java.util.List;

/**
 * Videos recommended for one video, with the recommendation source (DNA) and their count.
 */
public class RecommandVideoList {
    /**
     * Treat count only as the figure that was set, and iterate over getVideos() for the entries
     * actually held.
     */
    private int count;
    /**
     * Has a setter but no getter.
     */
    private String recommend_DNA;
    /**
     * setVideos keeps the reference it is given, so later changes to that list show through
     * getVideos.
     */
    private List<RecommandVideo> videos;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRecommend_DNA(String recommend_DNA) {
        this.recommend_DNA = recommend_DNA;
    }

    public List<RecommandVideo> getVideos() {
        return videos;
    }

    public void setVideos(List<RecommandVideo> videos) {
        this.videos = videos;
    }

    /**
     * Declared as a static nested class, so entries can be built without an outer list instance.
     */
    public static class RecommandVideo {
        private String cate_code;
        private int cid;
        /**
         * download_url, url_high and url_html5 are separate address fields, and none falls back to
         * another when null.
         */
        private String download_url;
        private String hor_big_pic;
        /**
         * play_count and time_length are long here, while Album keeps its play count as int.
         */
        private long play_count;
        private String publish_time;
        private int site;
        private long time_length;
        private String tip;
        private String url_high;
        private String url_html5;
        /**
         * vid is int here, as in AlbumVideo.
         */
        private int vid;
        private String video_name;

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

        public String getDownload_url() {
            return download_url;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        public String getHor_big_pic() {
            return hor_big_pic;
        }

        public void setHor_big_pic(String hor_big_pic) {
            this.hor_big_pic = hor_big_pic;
        }

        public long getPlay_count() {
            return play_count;
        }

        public void setPlay_count(long play_count) {
            this.play_count = play_count;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public void setPublish_time(String publish_time) {
            this.publish_time = publish_time;
        }

        public int getSite() {
            return site;
        }

        public void setSite(int site) {
            this.site = site;
        }

        public long getTime_length() {
            return time_length;
        }

        public void setTime_length(long time_length) {
            this.time_length = time_length;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public String getUrl_high() {
            return url_high;
        }

        public void setUrl_high(String url_high) {
            this.url_high = url_high;
        }

        public String getUrl_html5() {
            return url_html5;
        }

        public void setUrl_html5(String url_html5) {
            this.url_html5 = url_html5;
        }

        public int getVid() {
            return vid;
        }

        public void setVid(int vid) {
            this.vid = vid;
        }

        public String getVideo_name() {
            return video_name;
        }

        public void setVideo_name(String video_name) {
            this.video_name = video_name;
        }
    }
}
