/*
 * Bus event that carries a batch of fetched chat messages plus a MessageFrom tag naming the path
 * that produced them. The list is raw-typed, so receivers cast its elements themselves.
 */
package hy.sohu.com.app.chat.event;

import java.util.List;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * Description: 拉取消息事件
 */
public class GetMessagesEvent implements BusEvent {
    public List messages;
    public MessageFrom from;

    /**
     * Callers that do not know the source get MessageFrom.UNKNOWN rather than null.
     */
    public GetMessagesEvent(List messages) {
        this.messages = messages;
        this.from = MessageFrom.UNKNOWN;
    }

    public GetMessagesEvent(List messages, MessageFrom from) {
        this.messages = messages;
        this.from = from;
    }

    public enum MessageFrom {
        MQTT,
        OFFLINE_POLL,
        RELATION_CHANGED,
        REFRESH_CONV,
        CREATE_GROUP_CONV,
        SINGLE_CHAT,
        GROUP_CHAT,
        CHAT_VIEWMODEL,
        PLAYING_VOICE,
        MASK_PARTY_MANAGER,
        MASK_PARTY,
        MASK_PARTY_INVITE,
        UNKNOWN
    }
}
