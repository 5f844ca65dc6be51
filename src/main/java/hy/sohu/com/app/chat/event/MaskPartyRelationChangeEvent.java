/*
 * Holds a single field: listeners read the changed relation from the msg passed in.
 */
package hy.sohu.com.app.chat.event;

import hy.sohu.com.app.chat.dao.ChatMsgBean;

/**
 * 匿名派对双方关系变化（开面具成功等），msg 携带新的成员信息
 */
public class MaskPartyRelationChangeEvent {
    public ChatMsgBean msg;

    public MaskPartyRelationChangeEvent(ChatMsgBean msg) {
        this.msg = msg;
    }
}
