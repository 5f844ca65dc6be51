/*
 * Message object carrying feed-detail results: valueType holds one of the constants below, key
 * identifies the subject, and value carries any extra arguments exactly as passed to the
 * constructor.
 */
package com.sohu.kan.bussinessmodels.feeddetail;

public class FeedDetailCallBackModel {

    /**
     * Codes run from 0 to 23 with no gaps; the kind of a message is carried only by valueType, so
     * every code must stay distinct.
     */
    public static final int FEED_CACHE                     = 0;       // feed缓存
    public static final int FEED_NET                       = 1;       // feed net
    public static final int FEED_PURE_REPOST               = 2;
    public static final int FEED_COMMENT_REPOST_REFRESH    = 3;
    public static final int FEED_COMMENT_REPOST_NEXTPAGE   = 4;
    public static final int FEED_COMMENT_REFRESH           = 5;
    public static final int FEED_COMMENT_NEXTPAGE          = 6;
    public static final int FEED_TAB_CHANGE                = 7;
    /**
     * Operation outcomes come in OK and ERROR pairs with adjacent codes, such as 8 and 9 for
     * deletion and 14 and 15 for posting a comment.
     */
    public static final int FEED_DEL_OK                    = 8;
    public static final int FEED_DEL_ERROR                 = 9;
    public static final int FEED_REPOST_OK                 = 10;
    public static final int FEED_REPOST_ERROR              = 11;
    public static final int FEED_CANCEL_REPOST_OK          = 12;
    public static final int FEED_CANCEL_REPOST_ERROR       = 13;
    public static final int FEED_POST_COMMENT_OK           = 14;
    public static final int FEED_POST_COMMENT_ERROR        = 15;
    public static final int FEED_COMMENT_REPOST_ADD        = 16;
    public static final int FEED_REPOST_AND_COMMENT        = 17;
    public static final int FEED_POST_COMMENT_BLOCK        = 18;
    public static final int FEED_POST_COMMENT_BLOCK_2      = 19;
    public static final int FEED_POST_COMMENT_NEED_BIND    = 20;
    public static final int FEED_COMMENT_DRAFT             = 21;//取评论信息
    public static final int FEED_NET_ONLY                  = 22;//只有feed信息
    public static final int FEED_REPOST_DRAFT              = 23;//取转发信息

    private final static String TAG = FeedDetailCallBackModel.class.getSimpleName();

    /**
     * Plain holder pairing a user id with an integer relation value, for use as an element of a
     * message's value array.
     */
    public static class RelationData {
        public String userId;
        public int    relation;
    }

    // 消息类型
    public int    valueType = 0;
    public Object key       = null;

    public Object[] value = null;

    /**
     * With no extra arguments, value becomes an empty array rather than null; for example, new
     * FeedDetailCallBackModel(FEED_TAB_CHANGE, key) gives value.length 0.
     */
    public FeedDetailCallBackModel(final int valueType, Object key, Object... vs) {
        this.valueType = valueType;
        this.key = key;
        this.value = vs;
    }

}
