package unnamed;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

/**
 * A local feed was made from a publish request and is being sent; fromPageId is the page it was
 * published from.
 */
public class FeedConvertEvent {
    public NewFeedBean feed;
    public String fromPageId;

    public FeedConvertEvent(NewFeedBean feed, String fromPageId) {
        this.feed = feed;
        this.fromPageId = fromPageId;
    }
}
