/*
 * Shows an app-update item in the timeline. bindData rebinds the header with the feed data and
 * hides its more icon, then makes the content area open the about screen. The root and the header
 * get listeners that do nothing, and the load is reported complete at the end of each bind.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedHeadContainer;
import hy.sohu.com.ui_lib.widgets.HyRoundConorLayout;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.actions.base.ActivityModel;

public class UpdateViewHolder extends AbsViewHolder<NewFeedBean> {
    public HyFeedHeadContainer headContainer;
    public HyRoundConorLayout contentLayout;
    public View dividerView;
    public RelativeLayout rootLayout;

    public UpdateViewHolder(
            LayoutInflater inflater,
            ViewGroup parent) {
        super(inflater, parent, R.layout.item_timeline_update);
    }

    public UpdateViewHolder(
            LayoutInflater inflater,
            ViewGroup parent,
            int resourceId
    ) {
        super(inflater, parent, resourceId);
    }

    @Override
    public void bindData() {
        // Header images are cleared before bindHeadContainer, so a recycled holder starts from an
        // empty header.
        headContainer.clearImages();
        bindHeadContainer();

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 点击查看更新
                 */
                ActivityModel.toAboutActivity(context);
            }

        });

        // Setting a listener makes the view clickable, so taps on the root and header are consumed
        // there and do nothing.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 点击条目空白区域，事件无反应
                 */
            }

        });

        headContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 点击头像区域事件无反应
                 */
            }

        });

        notifyLoadComplete(true);
    }

    /**
     * The header view is optional in the layout, so callers check this before touching it.
     */
    public boolean hasHeadContainer() {
        return headContainer != null;
    }

    /**
     * Does nothing without a header. In only-show-content mode, the header shows just the expand
     * text and enables its more widget.
     */
    public void bindHeadContainer() {
        if (hasHeadContainer()) {
            headContainer.setFeedData(data, pageFrom);
            headContainer.setMoreIconVisibility(View.GONE);
            if (isOnlyShowContent) {//onlyshow内容模式
                headContainer.showExpandTextOnly();
                headContainer.setNeedWidgetMore(true);
            }
        }
    }

    @Override
    public void init() {
        super.init();
        headContainer = (HyFeedHeadContainer) itemView.findViewById(R.id.feed_item_header);
        contentLayout = itemView.findViewById(R.id.rl_feed_item_update);
        dividerView = itemView.findViewById(R.id.feed_item_divider);
        rootLayout = itemView.findViewById(R.id.rl_feed_update_item_root);
    }
}
