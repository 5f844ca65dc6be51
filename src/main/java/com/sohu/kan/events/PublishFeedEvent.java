/*
 * Field-less event class whose type alone signals a feed publish.
 */
package com.sohu.kan.events;

/**
 * 首页广播事件
 */

public class PublishFeedEvent {
    public PublishFeedEvent() {
    }
}
