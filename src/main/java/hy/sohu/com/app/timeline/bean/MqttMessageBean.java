package hy.sohu.com.app.timeline.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Unread-count payload. Each Message.type is matched against the code constants below.
 */
public class MqttMessageBean {
    public static class Message{
        /**
         * 消息类型
         */
        public int type;

        public int displayType;
        /**
         * 消息标题
         * */
        public String content;

        /**
         * 系统特征id
         * */
        public int featureId;

        public int otherMsgCount;

        public int followMsgCount;

        public int errandMsgCount;

        public int notificationMsgCount;

        public int fakeHasReadHyNoticeNum;

        public int fakeHasReadErrandNum;

        public boolean isRead;

        /**
         * Adds other, follow, private (msg_unread_count) and errand counts. notificationMsgCount
         * and the fakeHasRead counters are left out. Example: 2 + 1 + 3 + 0 = 6.
         */
        public int getMsgNumbers(){
            return otherMsgCount +followMsgCount +msg_unread_count+errandMsgCount;
        }

        public int msg_unread_count;
        public String icon;
    }

    /**
     * Codes compared with Message.type. They are sparse (up to 900), so they work as keys, not
     * array indexes.
     */
    @Expose
    public static final int PRIVATE_MESSAGE = 2;

    @Expose
    public static final int REPOST = 3;

    @Expose
    public static final int COMMENT = 4;


    @Expose
    public static final int FANS = 5;


    @Expose
    public static final int AT = 1;

    @Expose
    public static final int TIMELINE = 6;
    @Expose
    public static final int FOLLOW_VERSION = 7;

    @Expose
    public static final int FOLLOWER_VERSION = 8;

    @Expose
    public static final int NOTIFYS = 9;

    /**
     * 社交通知
     */
    @Expose
    public static final int USER_MESSAGE = 10;

    @Expose
    public static final int NEW_FRIENDS = 900;
    @Expose
    public static final int PRIVATE_MESSAGE_FANS = 21;
    @Expose
    public static final int PRIVATE_MESSAGE_FRIENDS = 22;
    /**
     * Comment and transmit sub-codes line up by last digit: 0 is all, 1 is friends, 2 is care
     * (410/310, 411/311, 412/312).
     */
    @Expose
    public static final int COMMENT_ALL = 410;
    @Expose
    public static final int TRANSMIT_ALL = 310;
    @Expose
    public static final int COMMENT_FRIENDS = 411;
    @Expose
    public static final int TRANSMIT_FRIENDS = 311;
    @Expose
    public static final int COMMENT_CARE = 412;
    @Expose
    public static final int TRANSMIT_CARE = 312;
    @Expose
    public static final int BADGE = 600;
    @Expose
    public static final int BADGE_UNLOCK = 802;
    @Expose
    public static final int CARD = 800;

    @Expose
    public static final int CONTACT = 110;

    @Expose
    public static final int HOME_ACTIVITY = 109;

    @Expose
    public static final int CP = 111;

    @Expose
    public static final int FRIENDS = 501;

    public List<Message> unreadCountList;

}
