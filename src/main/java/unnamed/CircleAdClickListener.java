/*
 * Opens the circle ad link page for a feed, using the header view's context, but only when the
 * feed's circle position has a non-blank jump URL.
 */
package unnamed;

import android.view.View;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

public final class CircleAdClickListener implements View.OnClickListener {
    public final NewFeedBean bean;
    public final CircleAdHeaderView header;

    public CircleAdClickListener(NewFeedBean bean, CircleAdHeaderView header) {
        this.bean = bean;
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        // sourceFeed and its circlePosition must be non-null when the click arrives.
        if (StringUtil2.isBlankText(this.bean.sourceFeed.circlePosition.getJumpUrl())) {
            return;
        }
        ActivityModel.toCircleAdLinkActivity(this.header.getContext(), this.bean, null);
    }
}
