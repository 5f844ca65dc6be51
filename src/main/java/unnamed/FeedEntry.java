/*
 * Event posted on the live data bus that carries a feed bean with its display text, an optional
 * count, a cache flag and a numeric source code. Fields are public and mutable; the getters only
 * read them.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

public final class FeedEntry implements BusEvent {
    public String text;

    public NewFeedBean feed;

    /**
     * Boxed, so it can be null when no count is given.
     */
    public Integer count;

    public boolean fromCache;

    public int source;

    public FeedEntry(int source, NewFeedBean feed, String text, Integer count, boolean fromCache) {
        this.text = text;
        this.feed = feed;
        this.count = count;
        this.fromCache = fromCache;
        this.source = source;
    }

    public final String getText() {
        return this.text;
    }

    public final NewFeedBean getFeed() {
        return this.feed;
    }

    public final Integer getCount() {
        return this.count;
    }

    public final int getSource() {
        return source;
    }
}
