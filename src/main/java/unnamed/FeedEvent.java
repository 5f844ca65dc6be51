package unnamed;

/**
 * Posted on LiveDataBus when a feed was removed; lists drop the rows that show it.
 */
public class FeedEvent {
    private final String feedId;

    public FeedEvent(String feedId) {
        this.feedId = feedId;
    }

    public String getFeedId() {
        return feedId;
    }
}
