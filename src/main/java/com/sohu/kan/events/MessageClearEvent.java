/*
 * Field-less event class whose type alone signals that messages were cleared.
 */
package com.sohu.kan.events;

/**
 * 消息清空事件
 */

public class MessageClearEvent {
    public MessageClearEvent() {
    }
}
