/*
 * Carries the text, icon and picture for two push notification cases, the play case and the
 * install case, together with an aid and a notify time. Values are filled through the setters.
 * writeToParcel flattens the fields in a fixed order, and CREATOR rebuilds an object by reading
 * them back in that same order. The string constants give key names that follow the fields. Two of
 * them break the pattern: the install picture key is "value" and the notify time key is
 * "put_hour".
 */
package com.valsaro.player.net.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationDetail implements Parcelable {

    public static final String DATA = "data";
    public static final String COLUMNS = "columns";

    public static final String TITLE_PLAY = "notice_title_play";
    public static final String CONTENT_PLAY = "notice_content_play";
    public static final String ICON_PLAY_URL = "pic_title_play";
    public static final String PIC_PLAY_URL = "adv_url_play";
    public static final String TITLE_INSTALL = "notice_title";
    public static final String CONTENT_INSTALL = "notice_content";
    public static final String ICON_INSTALL_URL = "pic_title";
    public static final String PIC_INSTALL_URL = "value";
    public static final String NOTIFY_TIME = "put_hour";
    public static final String AID = "aid";

	/**
     * 播放跳转应用时的推送文案标题
     */
    private String title_play;
    /**
     * 播放跳转应用时的推送文案内容
     */
    private String content_play;
    /**
     * 播放跳转应用时的推送logo
     */
    private String icon_play_url;
    /**
     * 播放跳转应用时的推送图片
     */
    private String pic_play_url;
    /**
     * 安装后推送文案标题
     */
    private String title_install;
    /**
     * 安装后推送文案内容
     */
    private String content_install;
    /**
     * 安装后推送logo
     */
    private String icon_install_url;
    /**
     * 安装后推送图片
     */
    private String pic_install_url;
    /**
     * 推送消息对应的aid
     */
    private long aid;
    /** 提醒时间 */
    private int notify_time;

    /**
     * Returns 0 because no field holds a file descriptor, so no CONTENTS_FILE_DESCRIPTOR bit
     * applies.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public long getAid() {
        return aid;
    }

    public String getContent_install() {
        return content_install;
    }

    public String getContent_play() {
        return content_play;
    }

    public String getIcon_install_url() {
        return icon_install_url;
    }

    public String getIcon_play_url() {
        return icon_play_url;
    }

    public int getNotify_time() {
        return 12;
    }

    public String getPic_install_url() {
        return pic_install_url;
    }

    public String getPic_play_url() {
        return pic_play_url;
    }

    public String getTitle_install() {
        return title_install;
    }

    public String getTitle_play() {
        return title_play;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public void setContent_install(String content_install) {
        this.content_install = content_install;
    }

    public void setContent_play(String content_play) {
        this.content_play = content_play;
    }

    public void setIcon_install_url(String icon_install_url) {
        this.icon_install_url = icon_install_url;
    }

    public void setIcon_play_url(String icon_play_url) {
        this.icon_play_url = icon_play_url;
    }

    public void setNotify_time(int notify_time) {
        this.notify_time = notify_time;
    }

    public void setPic_install_url(String pic_install_url) {
        this.pic_install_url = pic_install_url;
    }

    public void setPic_play_url(String pic_play_url) {
        this.pic_play_url = pic_play_url;
    }

    public void setTitle_install(String title_install) {
        this.title_install = title_install;
    }

    public void setTitle_play(String title_play) {
        this.title_play = title_play;
    }

    /**
     * Lists every field. String fields are wrapped in single quotes, and a null string prints as
     * null inside the quotes.
     */
    @Override
    public String toString() {
        return "NotificationDetail{" +
                "title_play='" + title_play + '\'' +
                ", content_play='" + content_play + '\'' +
                ", icon_play_url='" + icon_play_url + '\'' +
                ", pic_play_url='" + pic_play_url + '\'' +
                ", title_install='" + title_install + '\'' +
                ", content_install='" + content_install + '\'' +
                ", icon_install_url='" + icon_install_url + '\'' +
                ", pic_install_url='" + pic_install_url + '\'' +
                ", aid=" + aid +
                ", notify_time=" + notify_time +
                '}';
    }

    /**
     * Writes eight strings, then aid as a long, then notify_time as an int. createFromParcel must
     * read the same types in the same order, or every later field shifts. A new field therefore
     * has to be added at the same position on both sides. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title_play);
        dest.writeString(content_play);
        dest.writeString(icon_play_url);
        dest.writeString(pic_play_url);
        dest.writeString(title_install);
        dest.writeString(content_install);
        dest.writeString(icon_install_url);
        dest.writeString(pic_install_url);
        dest.writeLong(aid);
        dest.writeInt(notify_time);
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild objects from a
     * Parcel, so the field name and modifiers must stay as they are.
     */
    public static final Creator<NotificationDetail> CREATOR = new Creator<NotificationDetail>() {
        @Override
        public NotificationDetail createFromParcel(Parcel source) {
            // Uses the implicit no-argument constructor and assigns fields directly, so setters
            // are not run while reading.
            NotificationDetail notificationDetail = new NotificationDetail();
			notificationDetail.title_play = source.readString();
            notificationDetail.content_play = source.readString();
            notificationDetail.icon_play_url = source.readString();
            notificationDetail.pic_play_url = source.readString();
            notificationDetail.title_install = source.readString();
            notificationDetail.content_install = source.readString();
            notificationDetail.icon_install_url = source.readString();
            notificationDetail.pic_install_url = source.readString();
            // Read as a long to match writeLong. Reading an int here would leave the following
            // notify_time read misaligned.
            notificationDetail.aid = source.readLong();
            notificationDetail.notify_time = source.readInt();
            return notificationDetail;
        }

        @Override
        public NotificationDetail[] newArray(int size) {
            return new NotificationDetail[size];
        }
    };

}
