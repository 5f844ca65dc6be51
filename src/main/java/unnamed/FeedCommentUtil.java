/*
 * Sets a pure repost id on a feed and raises its repost count by one. Removal resets the id to an
 * empty string and subtracts one from the count.
 */
package unnamed;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

public abstract class FeedCommentUtil {
    public static final void addFeedComment(NewFeedBean feedBean, String comment) {
        FeedBeanUtils.setPureRepostId(feedBean, comment);
        FeedBeanUtils.setRepostCount(feedBean, FeedBeanUtils.getRepostCount(feedBean) + 1);
    }

    public static final void removeFeedComment(NewFeedBean feedBean) {
        FeedBeanUtils.setPureRepostId(feedBean, "");
        FeedBeanUtils.setRepostCount(feedBean, FeedBeanUtils.getRepostCount(feedBean) - 1);
    }
}
