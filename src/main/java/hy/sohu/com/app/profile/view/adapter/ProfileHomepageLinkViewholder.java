package hy.sohu.com.app.profile.view.adapter;

import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedLinkViewForHomepage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


/**
 * description: 主页链接视图
 */
public final class ProfileHomepageLinkViewholder extends AbsViewHolder<NewSourceFeedBean> {

    @NotNull
    public View divider;
    @NotNull
    public HyFeedLinkViewForHomepage linkView;

    /**
     * Constructor for ProfileHomepageLinkViewholder.
     *
     * @param parent   the parent that expands to ViewHolder.
     * @param inflater the inflater.
     * @param resId    the layout resource id.
     */
    public ProfileHomepageLinkViewholder(@NotNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent, int resId
    ) {
        // The layout given by resId must contain link_view, a HyFeedLinkViewForHomepage, or the
        // cast below fails.
        super(inflater, parent, resId);
        View view = this.itemView.findViewById(R.id.link_view);
        this.linkView = (HyFeedLinkViewForHomepage) view;
        View view1 = this.itemView.findViewById(R.id.profile_item_divider);
        this.divider =view1;
    }

    @Override
    public void bindData() {
        // A fresh NewFeedBean is built on every bind, because linkView binds a NewFeedBean rather than a
        // NewSourceFeedBean.
        NewFeedBean feedItem = new NewFeedBean();
        // Requires data and data.h5Feed to be non-null. picTpl and status are written on the bound
        // NewSourceFeedBean itself before it is wrapped, so other readers of that item see 0 and 1
        // afterwards.
        data.h5Feed.picTpl = 0;
        data.status = 1;
        feedItem.sourceFeed = data;
        this.linkView.bindFeed(feedItem);
    }

    @NotNull
    public final View getDivider() {
        return this.divider;
    }

    public final void setDivider(@NotNull View divider) {
        this.divider = divider;
    }

    @NotNull
    public final HyFeedLinkViewForHomepage getLinkView() {
        return this.linkView;
    }

    public final void setLinkView(@NotNull HyFeedLinkViewForHomepage linkView) {
        this.linkView = linkView;
    }

}
