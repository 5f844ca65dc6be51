/*
 * Supplies the scrollable child for a pull-to-refresh list. The base class calls
 * createRefreshableView, which builds a ZoomListView and inflates two footer layouts. It looks up
 * their text, progress and empty views into inherited fields and attaches the main footer, hidden,
 * under the list. getContextMenuInfo then forwards to that same inner list, so its cast relies on
 * createRefreshableView having produced a ZoomListView.
 */
package com.sohu.kan.common.view.pullrefreshview.pullzoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.common.view.pullrefreshview.skin.pullToRefreshLoadingView;

public class ZoomtoRefreshListView extends PullToRefreshListView {

    public ZoomtoRefreshListView(Context context) {
        super(context);
    }

    public ZoomtoRefreshListView(Context context, int mode) {
        super(context, mode);
    }

    public ZoomtoRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        final ListView lv = new ZoomListView(context, attrs);
        // Inflating with a null parent leaves both footers unattached at first; tempFooter is only
        // built and stored in its field here.
        mFooterView = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.pull_to_refresh_footer_sns, null);
        tempFooter = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.pull_to_refresh_for_media_footer_sns, null);
        // The two end-of-list containers are found first because the endFooterTvNomore and
        // endFooterTimelineTv lookups search inside them.
        noMoreFooter = (RelativeLayout) mFooterView.findViewById(R.id.footer_end_root);
        noMoreFooterTimeline = (RelativeLayout) mFooterView.findViewById(R.id.footer_end_timeline_root);
        loadedFooterTv = (TextView) mFooterView.findViewById(R.id.loaded_footer_text_tv);
        endFooterTvNomore = (TextView) noMoreFooter.findViewById(R.id.tv_no_more);
        endFooterTimelineTv = (TextView) noMoreFooterTimeline.findViewById(R.id.footer_end_timeline_tv);
        loadingFooterTv = (TextView) mFooterView.findViewById(R.id.loading_footer_text_tv);
        loadingSns = (pullToRefreshLoadingView) mFooterView.findViewById(R.id.pull_to_refresh_progress);
        emptyView = mFooterView.findViewById(R.id.empty_view);

        // The footer is attached once, then hidden with GONE so it takes no space until its
        // visibility is changed.
        lv.addFooterView(mFooterView);
        mFooterView.setVisibility(View.GONE);

        // Set it to this so it can be used in ListActivity/ListFragment
        lv.setId(android.R.id.list);
        // 2 is View.OVER_SCROLL_NEVER, which turns off over-scroll and the edge glow for the list.
        lv.setOverScrollMode(2);

        return lv;
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return ((ZoomListView) getRefreshableView()).getContextMenuInfo();
    }
}
