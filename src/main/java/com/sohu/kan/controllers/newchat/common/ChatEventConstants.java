/*
 * Holds integer tags for chat-side events, grouped by area: MQTT (deprecated), chat lists and
 * unread counts, HTTP login and ack, media, group invite, stickers, QR code upload, group detail
 * and red point. The class has only constants and a marker annotation, with no methods or state.
 * No two constants share a value, so a tag can be matched by number alone.
 */
package com.sohu.kan.controllers.newchat.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ChatEventConstants {

    /**
     * Source retention means the compiler drops this marker and it has no members, so nothing
     * checks that a value given as a ChatEvent is one of the tags below.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChatEvent {
    }

    // ============================== MQTT ==============================
    @Deprecated
    public static final int TAG_EVENT_MQTT_CONTENT = 1001;
    /**
     * The whole MQTT block, 1001 to 1006, is deprecated; the other groups carry no such mark.
     */
    @Deprecated
    public static final int TAG_EVENT_MQTT_CONTENT_LOST = 1002;
    @Deprecated
    public static final int TAG_EVENT_MQTT_DISCONNECT = 1003;
    @Deprecated
    public static final int TAG_EVENT_MQTT_ERROR = 1004;
    @Deprecated
    public static final int TAG_EVENT_MQTT_SUBSCRIBE = 1005;
    @Deprecated
    public static final int TAG_EVENT_MQTT_MSG_ARRIVED = 1006;
    // ============================== MQTT ==============================

    // ============================== CHAT ==============================
    public static final int TAG_EVENT_CHAT_CONVERSATION_REFRESH_LIST = 2001;
    /**
     * Most chat tags run 2001 to 2016, but the group-list tags use 5005 and 5006 and the user and
     * timeline refresh tags use 6010 and 6011, so the number range alone does not mark a tag as
     * chat.
     */
    public static final int TAG_EVENT_CHAT_CONVERSATION_REFRESH_ITEM = 2002;
    public static final int TAG_EVENT_CHAT_RELATION_CHANGE = 2003;
    public static final int TAG_EVENT_CHAT_MSG_REFRESH_LIST = 2004;
    public static final int TAG_EVENT_CHAT_MSG_REFRESH_LIST_HISTORY = 2005;
    public static final int TAG_EVENT_CHAT_MSG_REFRESH_LIST_ADD = 2006;
    public static final int TAG_EVENT_CHAT_MSG_REFRESH_ITEM = 2007;
    public static final int TAG_EVENT_CHAT_MSG_CREATE_ITEM = 2008;
    public static final int TAG_EVENT_CHAT_MSG_DELETE_ITEM = 2009;
    public static final int TAG_EVENT_CHAT_MSG_RECALL_ITEM = 2010;
    public static final int TAG_EVENT_CHAT_UNREAD_CHANGE = 2011;
    public static final int TAG_EVENT_CHAT_UNREAD_CHANGE_TIMELINE = 2012;
    public static final int TAG_EVENT_CHAT_UNREAD_CHANGE_TAB = 2013;
    public static final int TAG_EVENT_CHAT_MSG_CLEAN = 2014;
    public static final int TAG_EVENT_CHAT_SEND_TO_REFRESH_LIST = 2015;
    /**
     * These two share the 5000 range with no other constant here, so another 500x value must avoid
     * 5005 and 5006.
     */
    public static final int TAG_EVENT_CHAT_MSG_GROUP_REFRESH_LIST = 5005;
    public static final int TAG_EVENT_CHAT_MSG_GROUP_REFRESH_LIST_SAVE = 5006;
    public static final int TAG_EVENT_CHAT_MSG_USER_REFRESH = 6010;
    public static final int TAG_EVENT_REFRESH_TIMELINE = 6011;
    /**
     * This is numerically the last 2000-range tag even though it is listed after the 5000 and 6000
     * values.
     */
    public static final int TAG_EVENT_TIMELINE_RED_PACKET_BUBBLE = 2016;

    // ============================== CHAT ==============================

    // ============================== HTTP ==============================
    public static final int TAG_EVENT_HTTP_ACK_SUCCESS = 3001;
    /**
     * The HTTP tags take 3001 to 3004 in declared order.
     */
    public static final int TAG_EVENT_HTTP_LOGIN_SUCCESS = 3002;
    public static final int TAG_EVENT_HTTP_LOGIN_FAIL = 3003;
    public static final int TAG_EVENT_HTTP_ANOTHER_LOGIN = 3004;
    // ============================== HTTP ==============================

    // ============================== media ==============================
    public static final int TAG_EVENT_MEDIA_DATA_REFRESH_ALL = 4001;
    /**
     * The media group holds only 4001 and 4002.
     */
    public static final int TAG_EVENT_MEDIA_ORIGINAL_LOAD = 4002;
    // ============================== media ==============================

    //===============================group ========================
    public static final int TAG_EVENT_JOIN_GROUP_CLOSE_INVITE = 7001;//一键加群关闭邀请弹框
    //===============================group ========================

    // ============================== sticker ==============================
    public static final int TAG_EVENT_STICKER_DOWNLOAD = 8001;
    /**
     * Sticker tags use 8001 and then 8003 to 8007. The QR code, group detail and red point tags
     * carry on that series with 8008 to 8010, so a new 8000-range tag must avoid every one of
     * these.
     */
    public static final int TAG_EVENT_STICKER_SEND = 8003;
    public static final int TAG_EVENT_STICKER_DETAIL = 8004;
    public static final int TAG_EVENT_STICKER_INIT_CHAT = 8005;
    public static final int TAG_EVENT_STICKER_ONE_DOWNLOAD = 8006;
    public static final int TAG_EVENT_STICKER_NET_ERROR = 8007;
    // ============================== sticker ==============================

    // ============================== QR_CODE ==============================
    public static final int TAG_EVENT_QR_CODE_UPLOAD = 8008;
    // ============================== QR_CODE ==============================

    // ============================== GroupDetail ==============================
    public static final int TAG_EVENT_GET_GROUP_DETAIL = 8009;
    // ============================== GroupDetail ==============================

    //===============red point================
    public static final int TAG_EVENT_NEW_RED_POINT = 8010;


}
