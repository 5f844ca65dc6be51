package unnamed;

/**
 * Posted on RxBus by VoteOptionAdapter when the vote animation of a feed has ended; lists then
 * clear the feed's animation flag.
 */
public class VoteRefreshEvent {
    private final String feedId;

    public VoteRefreshEvent(String feedId) {
        this.feedId = feedId;
    }

    public String getFeedId() {
        return feedId;
    }
}
