package unnamed;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

/**
 * A feed was pinned to (top = 1) or unpinned from (top = 0) the top of its author's profile
 * timeline; top is the type TopFeedRequest sends.
 */
public class FeedTopEvent {
    public final NewFeedBean feed;
    public final int top;

    public FeedTopEvent(NewFeedBean feed, int top) {
        this.feed = feed;
        this.top = top;
    }
}
