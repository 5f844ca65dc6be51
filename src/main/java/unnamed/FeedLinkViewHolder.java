/*
 * Recycler view holder that shows a source feed item in a homepage link card and exposes the
 * item's divider view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedLinkViewForHomepage;

/**
 * Feed 链接卡片
 */
public final class FeedLinkViewHolder extends BaseRecycleViewHolder {
    public HyFeedLinkViewForHomepage linkView;
    public View dividerView;

    /**
     * Both views are looked up once here; findViewById yields null when the inflated layout lacks
     * the id.
     */
    public FeedLinkViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutId) {
        super(inflater, parent, layoutId);
        View view = itemView.findViewById(R.id.link_view);
        this.linkView = (HyFeedLinkViewForHomepage) view;
        View divider = itemView.findViewById(R.id.profile_item_divider);
        this.dividerView = divider;
    }

    public final View getDivider() {
        return this.dividerView;
    }

    @Override
    public void updateUI() {
        // mData must be a NewSourceFeedBean with a non-null h5Feed; picTpl and status are
        // overwritten on that shared bean itself before a fresh NewFeedBean wraps it for the card.
        NewFeedBean newFeedBean = new NewFeedBean();
        NewSourceFeedBean newSourceFeedBean = (NewSourceFeedBean) this.mData;
        ((NewSourceFeedBean) this.mData).h5Feed.picTpl = 0;
        newSourceFeedBean.status = 1;
        newFeedBean.sourceFeed = (NewSourceFeedBean) this.mData;
        this.linkView.bindFeed(newFeedBean);
    }
}
