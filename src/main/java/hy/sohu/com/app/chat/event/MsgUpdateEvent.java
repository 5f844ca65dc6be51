/*
 * Holds the changed message itself; the constructor stores the given reference.
 */
package hy.sohu.com.app.chat.event;

import hy.sohu.com.app.chat.dao.ChatMsgBean;

/**
 * 一条消息在别的页面（如大图页）被改动，聊天页据此更新它
 */
public class MsgUpdateEvent {
    public ChatMsgBean msg;

    public MsgUpdateEvent(ChatMsgBean msg) {
        this.msg = msg;
    }
}
