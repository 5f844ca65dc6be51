/*
 * Field-less event class whose type alone signals that videos were cleared.
 */
package com.sohu.kan.events;

/**
 * 视频清空事件
 */

public class VideoClearEvent {
    public VideoClearEvent() {
    }
}
