package unnamed;

import hy.sohu.com.app.timeline.bean.FeedVoteSelectBean;

/**
 * Result of a vote on a feed, posted on RxBus by ForwardVoteViewModel. A skipped event (the vote
 * call failed) carries no vote; lists then refresh the feed and leave its vote as it is.
 */
public class FeedVoteEvent {
    private final boolean skip;
    private final FeedVoteSelectBean vote;
    private final String feedId;

    public FeedVoteEvent(boolean skip, FeedVoteSelectBean vote, String feedId) {
        this.skip = skip;
        this.vote = vote;
        this.feedId = feedId;
    }

    public boolean shouldSkip() {
        return skip;
    }

    public FeedVoteSelectBean getVote() {
        return vote;
    }

    public String getFeedId() {
        return feedId;
    }
}
