/*
 * Wraps a single feed bean as a FeedDataSource, exposing it through getFeed and a public mutable
 * field.
 */
package unnamed;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

public final class FeedHolder implements FeedDataSource {

    public NewFeedBean feed;

    public FeedHolder(NewFeedBean feed) {
        this.feed = feed;
    }

    public final NewFeedBean getFeed() {
        return feed;
    }
}
