package unnamed;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

/**
 * Carries a feed alongside the status passed to StatusBase; the feed stays null until setFeed is
 * called.
 */
public final class FeedHolder2 extends StatusBase {

    public NewFeedBean feed;

    public final NewFeedBean getFeed() {
        return feed;
    }

    public final void setFeed(NewFeedBean feedBean) {
        this.feed = feedBean;
    }


    public FeedHolder2(int status) {
        super(status);
    }
}
