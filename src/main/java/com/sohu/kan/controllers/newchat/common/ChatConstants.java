/*
 * Shared constants for the chat module: log tags, conversation and message types, message and
 * server statuses, user badge types, thread tags, audio, red packet, group and sticker states, and
 * intent extra keys. Values are grouped by topic and several repeat across groups. A number
 * therefore has a meaning only together with the field that holds it.
 */
package com.sohu.kan.controllers.newchat.common;

/**
 * 常量
 */
public class ChatConstants {

    /**
     * Each tag ends with " ===>" so it reads as a prefix in log output.
     */
    public final static String NORMAL_LOG_TAG = "Chat_NORMAL ===>";
    public final static String POLL_LOG_TAG = "Chat_POLL ===>";
    public final static String HTTP_LOG_TAG = "Chat_HTTP ===>";
    public final static String MQTT_LOG_TAG = "Chat_MQTT ===>";
    public final static String DB_LOG_TAG = "Chat_SQL ===>";
    public final static String MEDIA_LOG_TAG = "Chat_MEDIA ===>";

    // 集合类型
    public static final int TYPE_CONVERSATION_ONE = 0; // 个人
    /**
     * TYPE_CONVERSATION_GROUP and TYPE_CONVERSATION_FRIENDS are both 1, so the same int means
     * group or friends depending on which field stores it.
     */
    public static final int TYPE_CONVERSATION_GROUP = 1; // 群组
    /**
     * -1 lies outside the single and group values 0 and 1.
     */
    public static final int TYPE_CONVERSATION_ALL_GROUP = -1;
    public static final int TYPE_CONVERSATION_FRIENDS = 1;
    public static final int TYPE_CONVERSATION_FANS = 2;

    /**
     * Red packet types and statuses are strings and need equals to compare. This differs from the
     * int TYPE_MSG_RED_PACKET, even though its value is also 10.
     */
    public static final String RED_PKT_TYPE_SINGLE = "10";
    public static final String RED_PKT_TYPE_GROUP_NORMAL = "11";
    public static final String RED_PKT_TYPE_GROUP_RANDOM = "12";

    public static final String RED_PKT_STATUS_RECEIVED = "1";
    public static final String RED_PKT_STATUS_EMPTY = "2";
    public static final String RED_PKT_STATUS_OUT_OF_DATE = "3";

    public static final String RED_PKT_RECORD_TYPE_SEND = "0";
    public static final String RED_PKT_RECORD_TYPE_RECEIVE = "1";

    /*=============================================================================================
     *  消息类型
     *============================================================================================*/

    public static final int TYPE_MSG_LOCAL_SYSTEM = -1; // 系统消息
    /**
     * 101 sits inside the 100 to 104 range used by the server system types below.
     */
    public static final int TYPE_MSG_INPUT = 101; // 正在输入
    public static final int TYPE_MSG_TEXT = 0; // 普通消息 -- 文字
    public static final int TYPE_MSG_PICTURE = 1; // 普通消息 -- 图片
    public static final int TYPE_MSG_VOICE = 2; // 普通消息 -- 语音
    public static final int TYPE_MSG_FEED = 3; // 普通消息 -- feed
    public static final int TYPE_MSG_CARD = 4; // 普通消息 -- 名片
    /**
     * Feed template values overlap other message types: -1 equals TYPE_MSG_LOCAL_SYSTEM, 9 equals
     * TYPE_MSG_STICKER and 14 equals TYPE_MSG_GROUP_NOTICE. They cannot appear together with those
     * as case labels in one switch.
     */
    public static final int TYPE_MSG_FEED_TEMPLATE_VIDEO_NEWS = -1; // 普通消息 -- feed
    public static final int TYPE_MSG_FEED_TEMPLATE_NEWS = -2; // 普通消息 -- feed
    public static final int TYPE_MSG_FEED_TEMPLATE_VIDEO = 9; // 普通消息 -- feed
    public static final int TYPE_MSG_FEED_TEMPLATE_LIVE = 14; // 普通消息 -- feed
    public static final int TYPE_MSG_FEED_TEMPLATE_DIARY = 23; // 普通消息 -- feed
    // 普通消息 -- feed 名片
    // 容易引起混淆: 上面Feed是专门处理类似小视频/小图文这种未经视频引入、
    // 纯文字直接在获得播放资源，而这里是给广告专用的，请勿混淆，其中的bean甚至结构都不通
    public static final int TYPE_MSG_CARD_INVITE = 5; // ice 邀请feed
    public static final int TYPE_MSG_CARD_ICE_FEED = 6; // ice feed
    public static final int TYPE_MSG_GIF_PICTURE = 8; // GIF图片
    public static final int TYPE_MSG_STICKER = 9; // sticker
    public static final int TYPE_MSG_RED_PACKET = 10; // 红包
    public static final int TYPE_MSG_RED_PACKET_BUBBLE = 13; // 红包气泡
    public static final int TYPE_MSG_GROUP_NOTICE = 14; // 群通知

    /**
     * The server system types are 100 and 102 to 104; 101 is the typing indicator above.
     */
    public static final int TYPE_MSG_SERVER_SYSTEM = 100; // 系统消息
    public static final int TYPE_MSG_SERVER_SYSTEM_OUT = 102; // 退出群聊
    public static final int TYPE_MSG_SERVER_SYSTEM_DELETE = 103; // 删除群聊
    public static final int TYPE_MSG_SERVER_SYSTEM_RECEIVE_RP = 104; // 领取红包

    /**
     * At 50, this is well apart from both the ordinary types and the 100-range server types.
     */
    public final static int TYPE_MSG_SERVER_NOTICE_OLD = 50; // 老版本服务器通知消息

    // 状态:各种消息类型状态类型
    public static final int STATUS_MSG_NONE = -1;
    /**
     * Message statuses run from 0 to 5, with 7 and 9 also used. 6 is the deprecated
     * STATUS_MSG_CANCEL.
     */
    public static final int STATUS_MSG_DRAFT = 0;
    public static final int STATUS_MSG_SENT = 1;
    public static final int STATUS_MSG_SENDING = 2;
    public static final int STATUS_MSG_SEND_FAIL = 3;
    public static final int STATUS_MSG_DELETED = 4;
    public static final int STATUS_MSG_RECEIVED = 5;
    public static final int STATUS_MSG_WAIT_LOAD = 7;

    // 网络状态：是否撤回、是否被设置黑名单和是否是喜欢的状态
    public final static int STATUS_SERVER_MSG_NORMAL = 0; // 普通推送
    public final static int STATUS_SERVER_MSG_RECALL = 1; // 撤回发件箱与收件箱状态
    public final static int STATUS_SERVER_MSG_NO_FOLLOW = 2; // 有关注更新、无未关注未读
    public final static int STATUS_SERVER_MSG_HX = 3; // 发件箱环信发送给自己推送
    public final static int STATUS_SERVER_AT_ME = 4; // at 我 的消息
    /**
     * At 10, the at-members status is apart from the 0 to 4 push statuses.
     */
    public static final int STATUS_MSG_AT_MEMBERS = 10; // at 群人员

    public static final int STATUS_MSG_DELETED_HALF = 9;

    @Deprecated
    public static final int STATUS_MSG_CANCEL = 6; // 弃用
    /**
     * A conversation is either normal (0) or deleted (1).
     */
    public static final int STATUS_CONVERSATION_NORMAL = 0;
    public static final int STATUS_CONVERSATION_DELETE = 1;

    // 头像展示状态：头像类型
    public static final int TYPE_USER_NORMAL = 0; // 普通用户
    /**
     * Each V variant equals TYPE_USER_V plus its base type: 4 + 1 = 5, 4 + 2 = 6 and 4 + 3 = 7.
     * The value 7 is declared before 6.
     */
    public static final int TYPE_USER_SELF_MEDIA = 1; // 自媒体(创客)
    public static final int TYPE_USER_VIDEO_PRODUCER = 2; // 视频制造商(视频编剧)
    public static final int TYPE_USER_SELF_MEDIA_VIDEO = 3; // 视频创客(广告主)
    public static final int TYPE_USER_V = 4; // 角色V
    public static final int TYPE_USER_V_SELF_MEDIA = 5;
    public static final int TYPE_USER_V_SELFM_VIDEO = 7;
    public static final int TYPE_USER_V_VIDEO_PRODUCER = 6;
    /**
     * The wallet types 8 and 9 continue after the V variants.
     */
    public static final int TYPE_USER_WALLET_NORMAL = 8; // 普通用户认证钱包
    public static final int TYPE_USER_WALLET_SELF_MEDIA = 9; // 自媒体认证钱包

    // 线程标记
    public final static int TAG_THREAD_UPLOAD = 2;
    public final static int TAG_THREAD_DOWNLOAD = 3;
    public final static int TAG_THREAD_HTTP = 4;
    public final static int TAG_THREAD_VOICE = 5;
    public final static int TAG_THREAD_BI = 6;

    public final static int TAG_THREAD_DB_LOAD = 10;
    public final static int TAG_THREAD_DB_SAVE = 11;
    public final static int TAG_THREAD_DB_RED_POINT = 12;
    public final static int TAG_THREAD_DB_USER_RELATION = 13;
    public final static int TAG_THREAD_DB_OTHER = 14;
    public final static int TAG_THREAD_DB_MQTT_SAVE = 15;

    // 联系人
    public final static int TAG_THREAD_FRIENDS = 16;
    // 表情
    public final static int TAG_THREAD_STICKER = 17;
    public final static int TAG_THREAD_STICKER_DOWNLOAD = 18;
    // 解码
    public final static int TAG_THREAD_DECODE_GIF = 20;
    public final static int TAG_THREAD_DECODE_STICKER_GIF = 21;

    /**
     * Audio states run from -1 to 3. -1 applies to audio waiting to be sent, and 0 to 3 track a
     * clip from waiting for download through playing.
     */
    public final static int STATUS_AUDIO_WAIT_SEND = -1; // 音频等待上传
    public final static int STATUS_AUDIO_WAIT_DOWNLOAD = 0; // 音频等待下载
    public final static int STATUS_AUDIO_DOWNLOADING = 1; // 音频下载中
    public final static int STATUS_AUDIO_NORMAL = 2; // 音频下载完毕
    public final static int STATUS_AUDIO_PLAYING = 3; // 音频播放中

    /**
     * For both the sent flag and the unread flag, 1 means yes and 0 means no.
     */
    public final static int STATUS_IS_SEND_NO = 0;
    public final static int STATUS_IS_SEND_YES = 1;

    public final static int STATUS_IS_UNREAD_NO = 0;
    public final static int STATUS_IS_UNREAD_YES = 1;

    // 示用于媒资文件的类型
    public final static int TYPE_MEDIA_DOWNLOAD = 0;
    /**
     * 0 marks a download and 1 an upload.
     */
    public final static int TYPE_MEDIA_UPLOAD = 1;

    // 红包状态部分区分已读和未已读
    public final static int RED_PKT_READ_STATE_READ = 1;
    public final static int RED_PKT_READ_STATE_UNREAD = 0;

    // 聊天界面列表特殊数据
    public static final int SPECIAL_TYPE_MSG_LINE = -2;
    // 选中的popview
    public final static int TYPE_POPVIEW_HIDE = 1;
    /**
     * Hide is 1 and show is 0.
     */
    public final static int TYPE_POPVIEW_SHOW = 0;

    public static final int TYPE_NOTIFY_NONE = 0; // 设置不通知对象
    public static final int TYPE_NOTIFY_NORMAL = 1; // 设置通知对象

    // 群用户的等级
    public static final int GROUP_USER_LEVEL_NORMAL = 0;
    /**
     * Levels ascend from normal to creator, so a check such as level >= GROUP_USER_LEVEL_MANAGER
     * also matches the creator.
     */
    public static final int GROUP_USER_LEVEL_MANAGER = 1;
    public static final int GROUP_USER_LEVEL_CREATER = 2;

    // 群的行为类型
    public static final int GROUP_ACTIVE_PREPARED = 1; //报名中
    /**
     * The activity stages run 1 to 3 in time order, with no 0.
     */
    public static final int GROUP_ACTIVE_IN_PROCESS = 2; // 进行中
    public static final int GROUP_ACTIVE_FINISHED = 3; // 已结束

    /**
     * 5 * 1024 * 1024 is computed in int as 5242880 and then widened to long; it fits in int.
     */
    public static final long GIF_FILE_SIZE = 5 * 1024 * 1024; // gif大小限制

    // 缓存bean
    public static final String INTENT_KEY_BEAN = "NEW_CHAT_INTENT_KEY_BEAN";
    // 缓存bean
    public static final String INTENT_KEY_BEAN_OTHER = "NEW_CHAT_INTENT_KEY_BEAN_OTHER";
    // 缓存bean2
    public static final String INTENT_KEY_BEAN_OTHER_2 = "NEW_CHAT_INTENT_KEY_BEAN_OTHER_2";
    public static final String INTENT_KEY_FLAG = "NEW_CHAT_INTENT_KEY_FLAG";

    public static final String IMG_TYPE_GIF = "gif";

    public static final int STICKER_NOT_BUY = 0;
    /**
     * 0 means not bought and 1 means bought.
     */
    public static final int STICKER_BUY = 1;

    /**
     * The sticker detail states are 0 to 3, with 1 for in shop and 0 for taken down.
     */
    public static final int STICKER_DETAIL_IN_SHOP = 1; // 表情在商店中
    public static final int STICKER_DETAIL_UNDER_SHOP = 0; // 表情被运营拿下
    public static final int STICKER_DETAIL_TEST = 2; // 表情判断可否下载
    public static final int STICKER_DETAIL_FORCE_UNDER_SHOP = 3; // 判断可否强制下载

    // 点击表情商城里面的icon
    public static final int STORE_ITEM_CLICK = 0;
    // 点击下载icon
    public static final int STORE_DOWNLOAD_CLICK = 1;
    // 正在下载
    public static final int STORE_DOWNLOADING = 2;
    // 下载完成
    public static final int STORE_DOWNLOADED = 3;
    //需要更新(服务器有新的表情包)
    public static final int STORE_UPDATE = 4;

    // 表情点击的tab
    public static final int STICKER_DOWNLOAD_STATE_FAILURE = 0;
    /**
     * Download states 0 to 3 and manage actions 5 and 6 leave out 4, so values from both sets can
     * share one int without clashing.
     */
    public static final int STICKER_DOWNLOAD_STATE_SUC = 1;
    public static final int STICKER_DOWNLOAD_STATE_COMPLETE = 2;
    public static final int STICKER_DOWNLOAD_STATE_CANCEL = 3;
    public static final int STICKER_MANAGE_DETAIL = 5;
    public static final int STICKER_MANAGE_DELETE = 6;
}
