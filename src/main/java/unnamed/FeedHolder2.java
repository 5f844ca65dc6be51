package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.CodeBusEvent;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

/**
 * Carries a feed alongside the status passed to CodeBusEvent; the feed stays null until setFeed is
 * called.
 */
public final class FeedHolder2 extends CodeBusEvent {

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
