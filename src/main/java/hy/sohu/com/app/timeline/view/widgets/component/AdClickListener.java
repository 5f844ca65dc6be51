/*
 * Opens the circle ad link page for a feed when its ad header is clicked, using the header view's
 * context. Nothing happens if the source feed's circle position has an empty jump URL.
 */
package hy.sohu.com.app.timeline.view.widgets.component;

import hy.sohu.com.app.actions.base.ActivityModel;
import android.view.View;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.StringUtil2;

public final class AdClickListener implements View.OnClickListener {

    public final NewFeedBean feedItem;
    public final HyCircleAdHeaderView headerView;

    public AdClickListener(NewFeedBean feedItem, HyCircleAdHeaderView headerView) {
        super();
        this.feedItem = feedItem;
        this.headerView = headerView;
    }

    @Override
    public void onClick(View view) {
        // Reads sourceFeed and circlePosition without null checks, so both must be set on the
        // feed.
        if (StringUtil2.isEmpty(feedItem.sourceFeed.circlePosition.getJumpUrl())) {
            return;
        }
        ActivityModel.toCircleAdLinkActivity(headerView.getContext(), feedItem, null);
    }

}
