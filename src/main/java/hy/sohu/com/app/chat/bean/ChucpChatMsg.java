/*
 * Holds only that message, as a ChatMsgResponse under msg_data.
 */
package hy.sohu.com.app.chat.bean;

/**
 * 向客服账号打招呼后返回的那条消息
 */
public class ChucpChatMsg {
    public ChatMsgResponse msg_data;
}
