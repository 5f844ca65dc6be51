/*
 * Carries the bubble text as a final field, set once at construction and read through getMsg.
 */
package com.sohu.kan.controllers.newchat.bean.event;

/**
 * 时间线上弹出的气泡提示（推送消息的feed_alert_msg），事件2016。
 */
public class TimelineBubbleEvent extends ChatBaseEvent {

    private final String msg;

    public TimelineBubbleEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
