/*
 * Carries one flag saying whether the followed-users red dot should be shown.
 */
package com.sohu.kan.events;

/**
 * 首页是否显示我的关注红点
 */

public class TimeLineMyHomeRedPointEvent {
    public boolean isShowRedPoint;
    public TimeLineMyHomeRedPointEvent(boolean params) {
        isShowRedPoint = params;
    }
}
