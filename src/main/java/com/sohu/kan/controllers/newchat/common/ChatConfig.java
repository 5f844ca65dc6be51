/*
 * Compile-time settings for the chat module: protocol version, thread counts, page sizes, time
 * formats, group and send limits, and audio and file block sizes. All are constants, so a change
 * takes effect only on rebuild.
 */
package com.sohu.kan.controllers.newchat.common;

public class ChatConfig {
    /**
     * The version is held both as the string "4" and as the int 4; changing one does not change
     * the other.
     */
    public final static String CHAT_SERVER_VERSION = "4";
    public final static int CHAT_VERSION = 4;
    public static final boolean isShowNewFeatures = true;
    public static final boolean THREAD_IS_AUTO_RESUME = true;
    public static final int THREAD_COUNT_AUTO_RESUME = 3;
    public static final int THREAD_COUNT_STICKER = 10;
    public static final int THREAD_COUNT_FRIENDS = 10;
    public static final int THREAD_COUNT_DECODE_GIF = 4;
    public static final int THREAD_COUNT_DB_RED_POINT = 10;
    public static final int THREAD_COUNT_VOICE = 10;
    public static final int THREAD_COUNT_HTTP = 5;
    public static final int THREAD_COUNT_DOWNLOAD = 5;
    public static final int THREAD_COUNT_BI = 10;
    public static final int THREAD_COUNT_UPLOAD = 10;
    public static final int THREAD_COUNT_DB_LOAD = 30;
    public static final int THREAD_COUNT_MQTT_SAVE = 50;
    public static final int THREAD_COUNT_DB_SAVE = 50;
    public static final int THREAD_COUNT_DB_USER_RELATION = 10;
    public static final int THREAD_COUNT_DB_OTHER = 10;
    public static final int STEP_COUNT_SYNC = 10;
    /**
     * Both patterns are identical and keep milliseconds, so a time formatted with one parses with
     * the other.
     */
    public static final String FORMAT_TIME_CONVERSATION = "yyyy-MM-dd HH:mm:ss.SSS";
    public static final String FORMAT_TIME_CONVERSATION_SERVER = "yyyy-MM-dd HH:mm:ss.SSS";
    /**
     * ChatConstants declares its own TAG_THREAD_STICKER_DOWNLOAD with the value 18, so the two
     * names are not interchangeable.
     */
    public static final int TAG_THREAD_STICKER_DOWNLOAD = 1;
    /**
     * The start page size of 100 is larger than the page size of 20 used for later conversation
     * pages.
     */
    public static final int PAGE_COUNT_CONVERSATION = 20;
    public static final int PAGE_COUNT_CONVERSATION_START = 100;
    public static final int PAGE_COUNT_MSG = 10;
    public static final int PAGE_COUNT_MSG_LINE = 12;
    public static final int PAGE_COUNT_GROUP = 20;
    public static final int TIME_CLEAN_CACHE = 30;
    public static final int GROUP_TYPE_NOTIFY_DEF = 1; // 群消息通知默认值
    public static final int GROUP_TYPE_SAVE_DEF = 0; // 群聊保存到通讯录默认值
    public static final int GROUP_SHOW_IDS_COUNT = 5; // 群聊设置显示多少个头像
    public static final int GROUP_IMAGE_SIZE = 200; // 群消息图片：单个单位压缩到 < 200k
    public static final String RED_PACKET_PAY_APPID = "YOUR_PAY_APP_ID";
    public static final int SELECT_MEMBERS_MAX = 40;
    public static final int COUNT_MAX_SEND_IMG = 4;
    public static final int MINUTE_CAN_CANCEL = 5; // 消息发送后可以撤销的时间
    // 音频相关
    public static final int BIT_VOICE = 16000;
    // 大文件切割的每一个文件大小
    public static final int FILE_BLOCK_SIZE = 512 * 1000;
}
