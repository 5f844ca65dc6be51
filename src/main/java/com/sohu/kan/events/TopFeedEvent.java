/*
 * Describes a pin change for one feed: the feed itself, an action code and its list position.
 */
package com.sohu.kan.events;

import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;

/**
 * TiebaCircleFragment 的置顶通知
 */

public class TopFeedEvent {

    public Feed feed;
    public int type;
    public int position;
    /**
     * Action codes for type; nothing here checks type against them.
     */
    public static final int TYPE_CANCEL = 1;
    public static final int TYPE_ADD = 2;
    public static final int TYPE_START = 3;

    public TopFeedEvent(Feed feed, int type, int position) {
        this.feed = feed;
        this.type = type;
        this.position = position;
    }
}
