/*
 * Message object that FeedDataManager hands to its observers: valueType holds one of the constants
 * below, key identifies the subject, and value holds the extra arguments.
 */
package com.sohu.kan.bussinessmodels.feed;

import com.sohu.kan.bussinessmodels.redpoint.RedPointCallBackModel;

public class FeedCallBackModel {

    public static final int PROFILE_CANCEL_DIR_REPOST_FRIENDS_FEED = 0;
    public static final int PROFILE_CANCEL_DIR_REPOST_MY_SAY_FEED = 1;
    public static final int FEED_PIC_VIDEO_POST_PROGRESS = 2;
    public static final int PROFILE_CANCEL_DIR_REPOST_OWN_FEED = 3;

    private final static String TAG = RedPointCallBackModel.class.getSimpleName();

    // 消息类型
    public int valueType = 0;
    public Object key = null;

    public Object[] value = null;

    /**
     * The varargs array is stored as given; FeedDataManager passes a single element, either a feed
     * id or a progress value.
     */
    public FeedCallBackModel(final int valueType, Object key, Object... vs) {
        this.valueType = valueType;
        this.key = key;
        this.value = vs;
    }

}
