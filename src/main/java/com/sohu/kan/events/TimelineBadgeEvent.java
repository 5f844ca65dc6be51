/*
 * Pairs a badge kind with a count.
 */
package com.sohu.kan.events;

/**
 * 站内信
 */

public class TimelineBadgeEvent {

    /**
     * Values for type; the constructor stores any int without checking it.
     */
    public static final int PRIVATE_MESSAGE = 2;
    public static final int MESSAGE = 3; //消息

    public int type;
    public int number;

    public TimelineBadgeEvent(int type, int number) {
        this.type = type;
        this.number = number;
    }
}
