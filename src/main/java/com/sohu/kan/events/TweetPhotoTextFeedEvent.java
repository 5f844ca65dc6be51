/*
 * Reports what happened to a locally sent post, covering sending, sent, failed and deleted states
 * for photo-text, video and diary posts. Each constructor sets type plus one payload, so a reader
 * has to use the field that matches the action: localFeedId, errMsg, tweetRequest, videoRequest or
 * diaryRequest. Payload fields that a constructor does not set stay null.
 */
package com.sohu.kan.events;

import com.sohu.kan.bussinessmodels.common.beans.feed.DiaryLocalFeedData;
import com.sohu.kan.bussinessmodels.common.beans.feed.TweetPhotoTextRequest;
import com.sohu.kan.bussinessmodels.common.beans.feed.VideoLocalFeedData;

/**
 * TiebaCircleFragment 的刷新消息事件
 */

public class TweetPhotoTextFeedEvent {


    public String localFeedId;
    public String errMsg;
    public int type;

    /**
     * Defaults to 0, the same value as SHARE_FROM_SHAREFEED, so an event built without the from
     * argument reads as that source.
     */
    public int shareFrom;

    /**
     * Action codes are grouped by post kind, not in numeric order; values 1 through 10 are each
     * used exactly once.
     */
    public static final int ACTION_SENT = 1;
    public static final int ACTION_SEND_FAIL = 4;
    public static final int ACTION_DELETED = 3;

    public static final int ACTION_DIARY_SENT = 9;
    public static final int ACTION_NEW_SENDING = 2;

    public static final int ACTION_VIDEO_SENDING = 5;
    public static final int ACTION_VIDEO_SENT = 6;
    public static final int ACTION_VIDEO_SEND_FAIL = 7;

    public static final int ACTION_DIARY_SENDING = 8;
    public static final int ACTION_DIARY_SEND_FAIL = 10;


    public static final int SHARE_FROM_SHAREFEED = 0; //从被分享贴进入分享页
    public static final int SHARE_FROM_TIMELINE_GENERATE = 1; //从首页产生新贴进入分享页
    public static final int SHARE_FROM_TOPIC = 2; //话题页新贴进入分享页

    public TweetPhotoTextRequest tweetRequest;
    public VideoLocalFeedData videoRequest;

    public DiaryLocalFeedData diaryRequest;


    /**
     * feed删除/发送成功事件
     *
     * @param type
     * @param localFeedId
     */
    public TweetPhotoTextFeedEvent(int type, String localFeedId) {
        this.type = type;
        this.localFeedId = localFeedId;
    }

    /**
     * Same as the two-argument form, but it also records the share source as one of the SHARE_FROM
     * constants.
     */
    public TweetPhotoTextFeedEvent(int type, String localFeedId, int from) {
        this.type = type;
        this.localFeedId = localFeedId;
        shareFrom = from;
    }

    /**
     * feed 新贴发送事件
     *
     * @param type
     * @param request
     */
    public TweetPhotoTextFeedEvent(int type, TweetPhotoTextRequest request) {
        this.type = type;
        this.tweetRequest = request;
    }

    /**
     * Video version of the request constructor; only videoRequest is filled.
     */
    public TweetPhotoTextFeedEvent(int type, VideoLocalFeedData videoRequest) {
        this.type = type;
        this.videoRequest = videoRequest;
    }

    /**
     * Diary version of the request constructor; only diaryRequest is filled.
     */
    public TweetPhotoTextFeedEvent(int type, DiaryLocalFeedData diaryRequest) {
        this.type = type;
        this.diaryRequest = diaryRequest;
    }

    /**
     * feed 发送失败事件
     *
     * @param type
     * @param errmsg
     * @param localFeedId
     */
    public TweetPhotoTextFeedEvent(int type, String errmsg, String localFeedId) {
        // Here errMsg comes before localFeedId. Both are Strings, so swapping them still compiles
        // but puts each value in the wrong field.
        this.type = type;
        this.errMsg = errmsg;
        this.localFeedId = localFeedId;
    }

}
