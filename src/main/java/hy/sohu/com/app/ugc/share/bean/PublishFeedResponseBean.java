/*
 * Holds the server's reply to a publish: the new feed id, its status, an optional vote, mentions
 * and anchorIndices.
 */
package hy.sohu.com.app.ugc.share.bean;

import hy.sohu.com.app.timeline.bean.ActionInfo;
import hy.sohu.com.app.timeline.bean.VotePoll;

import java.util.ArrayList;
import java.util.List;

public class PublishFeedResponseBean {
    public String newFeedId;
    /**
     * Stays 1 when the reply carries no status.
     */
    public int feedStatus = 1;
    public VotePoll vote;
    public List<FakeAtIndexUserBean> at;

    public int getFeedStatus() {
        return feedStatus;
    }

    /**
     * Returns "" in place of null.
     */
    public String getNewFeedId() {
        if (newFeedId != null) {
            return newFeedId;
        }
        return "";
    }

    public ArrayList<ActionInfo> anchorIndices;
}
