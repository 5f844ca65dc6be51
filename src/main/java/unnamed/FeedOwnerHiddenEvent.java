package unnamed;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

/**
 * Posted on RxBus when a feed's owner-hidden state changes. With newFeed set, lists replace their
 * copy of the feed (or of its source) by it; without it, they set ownerHidden on the feed feedId.
 */
public class FeedOwnerHiddenEvent {
    public String feedId;
    public boolean ownerHidden;
    public NewFeedBean newFeed;

    public FeedOwnerHiddenEvent(String feedId, boolean ownerHidden) {
        this(feedId, ownerHidden, null);
    }

    public FeedOwnerHiddenEvent(String feedId, boolean ownerHidden, NewFeedBean newFeed) {
        this.feedId = feedId;
        this.ownerHidden = ownerHidden;
        this.newFeed = newFeed;
    }
}
