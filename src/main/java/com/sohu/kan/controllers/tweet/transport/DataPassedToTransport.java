/*
 * Carries what a caller hands to the transport screen: the source app, a request code, an optional
 * feed being commented on, two live-stream flags and the photo list for a photo-text post. The
 * constructor creates an empty TweetPhotoText, so that holder is never null, though its photoList
 * starts null.
 */
package com.sohu.kan.controllers.tweet.transport;

import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.snsbridge.EnumBeans;

import java.util.ArrayList;

/**
 * 传递到转发到Activity的数据
 */

public class DataPassedToTransport {
    public static final int REQUEST_CODE_POST_PHOTO_TEXT = 3;
    public static final int REQUEST_CODE_COMMENT_FEED = 4;
    public static final int REQUEST_CODE_TOPIC = 5;

    public static class CommentFeed {
        public Feed feed;
        public String feedId;
    }

    public static class TweetPhotoText {
        public ArrayList<MediaFileBean> photoList;
    }

    public EnumBeans.TransportFrom fromApp;
    public CommentFeed commentFeed;
    public int requestCode;

    public boolean isSelfStartQfLive = false;
    public boolean hasSetQfLiveContent = false;
    public TweetPhotoText tweetPhotoText;

    public DataPassedToTransport() {
        tweetPhotoText = new TweetPhotoText();
    }

    public boolean isFromSns() {
        return fromApp == EnumBeans.TransportFrom.sohu_sns;
    }

    public boolean isFromSohuNews() {
        return fromApp == EnumBeans.TransportFrom.sohu_news;
    }

    /**
     * True only when the source is sohu_sns and requestCode is 3; code 3 from sohu_news gives
     * false.
     */
    public boolean isForPostPhotoText() {
        return fromApp == EnumBeans.TransportFrom.sohu_sns
                && requestCode == REQUEST_CODE_POST_PHOTO_TEXT;
    }
}
