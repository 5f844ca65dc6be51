package unnamed;

import java.util.ArrayList;
import java.util.List;

import hy.sohu.com.app.timeline.bean.ActionInfo;
import hy.sohu.com.app.timeline.bean.VotePoll;
import hy.sohu.com.app.ugc.share.bean.AbsFeedRequest;
import hy.sohu.com.app.ugc.share.bean.FakeAtIndexUserBean;

/**
 * A local feed's publish moved on: its request (with its upload progress) and, once the server
 * took it, the feed id, status, at-users, anchors and vote it returned; on a failure the message
 * and error code, and whether the local copy was dropped.
 */
public class FeedUpdateEvent {
    public AbsFeedRequest request;
    public String feedId;
    public int status = 1;
    public List<FakeAtIndexUserBean> atUsers;
    public ArrayList<ActionInfo> anchorIndices;
    public VotePoll vote;
    public String message;
    public int errorCode;
    /** The error code means the request can't succeed, so its local copy is removed. */
    public boolean removed;

    public FeedUpdateEvent(AbsFeedRequest request) {
        this.request = request;
    }

    public FeedUpdateEvent(AbsFeedRequest request, String feedId, List<FakeAtIndexUserBean> atUsers,
                           ArrayList<ActionInfo> anchorIndices) {
        this(request);
        this.feedId = feedId;
        this.atUsers = atUsers;
        this.anchorIndices = anchorIndices;
    }

    public FeedUpdateEvent(AbsFeedRequest request, String feedId, int status,
                           List<FakeAtIndexUserBean> atUsers, ArrayList<ActionInfo> anchorIndices) {
        this(request, feedId, atUsers, anchorIndices);
        this.status = status;
    }

    public FeedUpdateEvent(AbsFeedRequest request, String feedId, int status,
                           List<FakeAtIndexUserBean> atUsers, ArrayList<ActionInfo> anchorIndices,
                           VotePoll vote) {
        this(request, feedId, status, atUsers, anchorIndices);
        this.vote = vote;
    }
}
