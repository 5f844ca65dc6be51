/*
 * Serializable shared-feed message holding the feed id, author, title, content, images, links and
 * vote details, parallel to the feed_* fields of ChatMsgResponse.
 */
package hy.sohu.com.app.chat.bean;

import hy.sohu.com.app.timeline.bean.OfficialMark;

import java.io.Serializable;
import java.util.List;

/**
 * Description : Feed类
 */
public class ChatMsgFeedBean implements Serializable {
    public String feedId;
    public String feedUserId;
    public String feedTitle;
    public String feedContent; // 文本或者图片的url,
    public List<FeedImage> feedImgs;
    public String feedImgUrl;
    public String feedUrl; //* 用于文本分享时候的跳转
    public String feedVoteTitle;
    public String feedUserAvatar;
    public String feedUserName;
    public String feedType; // 类型区分，1： 文本，2： 图片投票
    public int feedVoteAttendUserNum;
    /**
     * Boxed Long, so an absent end time stays null.
     */
    public Long feedVoteEndTime;
    public String feedOriginalUrl;
    public OfficialMark officialMark;

}
