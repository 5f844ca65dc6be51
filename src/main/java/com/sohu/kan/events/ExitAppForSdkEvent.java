/*
 * Field-less event class whose type alone carries the exit signal.
 */
package com.sohu.kan.events;

/**
 * SDK发贴数据推送完成，退出所有App
 */

public class ExitAppForSdkEvent {
    public ExitAppForSdkEvent() {

    }
}
