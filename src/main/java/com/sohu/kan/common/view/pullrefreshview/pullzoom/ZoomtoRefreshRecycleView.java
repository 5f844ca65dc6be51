/*
 * Supplies the scrollable child for a pull-to-refresh RecyclerView. createRefreshableView builds a
 * ZoomRecycleView and fills the inherited footer fields from the same two footer layouts the list
 * variant uses. getContextMenuInfo forwards to that inner view. Unlike the list variant, the
 * footer is only inflated and hidden here and is not attached to the view, since RecyclerView has
 * no addFooterView.
 */
package com.sohu.kan.common.view.pullrefreshview.pullzoom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshRecycleView;
import com.sohu.kan.common.view.pullrefreshview.skin.pullToRefreshLoadingView;

public class ZoomtoRefreshRecycleView extends PullToRefreshRecycleView {
    public ZoomtoRefreshRecycleView(Context context) {
        super(context);
    }

    public ZoomtoRefreshRecycleView(Context context, int mode) {
        super(context, mode);
    }

    public ZoomtoRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        final RecyclerView lv = new ZoomRecycleView(context, attrs);
        mFooterView = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.pull_to_refresh_footer_sns, null);
        tempFooter = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.pull_to_refresh_for_media_footer_sns, null);
        // The two end-of-list containers are found first because the next lookups for
        // endFooterTvNomore and endFooterTimelineTv search inside them.
        noMoreFooter = (RelativeLayout) mFooterView.findViewById(R.id.footer_end_root);
        noMoreFooterTimeline = (RelativeLayout) mFooterView.findViewById(R.id.footer_end_timeline_root);
        loadedFooterTv = (TextView) mFooterView.findViewById(R.id.loaded_footer_text_tv);
        endFooterTvNomore = (TextView) noMoreFooter.findViewById(R.id.tv_no_more);
        endFooterTimelineTv = (TextView) noMoreFooterTimeline.findViewById(R.id.footer_end_timeline_tv);
        loadingFooterTv = (TextView) mFooterView.findViewById(R.id.loading_footer_text_tv);
        loadingSns = (pullToRefreshLoadingView) mFooterView.findViewById(R.id.pull_to_refresh_progress);
        emptyView = mFooterView.findViewById(R.id.empty_view);

        // The footer starts as GONE even though it is not added to lv here.
        mFooterView.setVisibility(View.GONE);

        lv.setId(android.R.id.list);
        // 2 is View.OVER_SCROLL_NEVER, which turns off over-scroll and the edge glow.
        lv.setOverScrollMode(2);

        return lv;
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // The cast holds because createRefreshableView always returns a ZoomRecycleView.
        return ((ZoomRecycleView) getRefreshableView()).getContextMenuInfo();
    }
}
