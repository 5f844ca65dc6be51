/*
 * Pairs a change type with the affected FeedBase, both set by the single constructor.
 */
package com.sohu.kan.events;

import com.sohu.kan.bussinessmodels.common.beans.FeedBase;

/**
 * 首页广播事件
 */

public class FeedEvent {
    /**
     * Codes for the type field; the constructor takes any int without checking it against them.
     */
    public static final int FEED_DELETED = 1;
    public static final int POST_ADDED = 2;
    public static final int POST_DELETED = 3;

    public int type;
    public FeedBase feedBase;


    public FeedEvent(int type, FeedBase feedBase) {
        this.type = type;
        this.feedBase = feedBase;
    }
}
