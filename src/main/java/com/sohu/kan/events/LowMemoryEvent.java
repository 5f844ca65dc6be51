/*
 * Field-less event class whose type alone carries the low-memory signal.
 */
package com.sohu.kan.events;

/**
 * 低内存通知事件
 */

public class LowMemoryEvent {
    public LowMemoryEvent(){

    }
}
