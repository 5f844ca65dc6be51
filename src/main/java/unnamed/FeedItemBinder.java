/*
 * A contract for a feed item view that exposes its feed id, root view and position and binds a
 * NewFeedBean to itself.
 */
package unnamed;

import android.view.View;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

public interface FeedItemBinder {
    String getFeedId();

    View getRootView();

    Integer getPosition();

    void bindFeed(NewFeedBean newFeedBean);
}
