/*
 * Field-less event class whose type alone signals the red-dot update.
 */
package com.sohu.kan.events;

/**
 * 直播频道prvt聊天页面红点
 */

public class TimelineRedPointEvent {
    public TimelineRedPointEvent() {
    }
}
