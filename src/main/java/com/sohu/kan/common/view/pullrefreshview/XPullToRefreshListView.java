/*
 * Provides a pull-to-refresh list whose inner list is a NestedScrollListView with an extra nested
 * footer that has to stay the last footer. createRefreshableView builds the inner list, links it
 * back to this wrapper and puts the shared load-more footer ahead of the nested one. ListView
 * appends each added footer at the end, so every footer change made by the parent class is
 * bracketed: the nested footer is removed first and added again afterwards, which moves it back
 * behind anything the parent added.
 */
package com.sohu.kan.common.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.view.pullrefreshview.skin.pullToRefreshLoadingView;

/**
 * 以{@link NestedScrollListView}为内部列表的{@link PullToRefreshListView}，
 * 更新FooterView时始终保证NestedFooter位于最后。
 */
public class XPullToRefreshListView extends PullToRefreshListView  {
	public XPullToRefreshListView(Context context, int mode) {
		super(context, mode);
	}

	public XPullToRefreshListView(Context context) {
		super(context);
	}

	public XPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// Returns the inner list's menu info instead of the wrapper's own. The cast holds because
		// createRefreshableView always builds a NestedScrollListView.
		return ((NestedScrollListView)getRefreshableView()).getContextMenuInfo();
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {

		NestedScrollListView lv = new NestedScrollListView(context, attrs);

		lv.setmXPullToRefreshListView(this);
		mFooterView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_footer_sns, null);
		tempFooter = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_for_media_footer_sns, null);
		// The inner list arrives with its nested footer already attached. Taking it off and adding
		// it again after mFooterView leaves the load-more footer first and the nested footer last.
		lv.removeFooterView(lv.getNestedFooter());
		lv.addFooterView(mFooterView);
		lv.addFooterView(lv.getNestedFooter());

		noMoreFooter = (RelativeLayout) mFooterView.findViewById(R.id.footer_end_root);
		noMoreFooterTimeline = (RelativeLayout) mFooterView.findViewById(R.id.footer_end_timeline_root);
		loadedFooterTv = (TextView) mFooterView.findViewById(R.id.loaded_footer_text_tv);
		endFooterTvNomore = (TextView) noMoreFooter.findViewById(R.id.tv_no_more);
		endFooterTimelineTv = (TextView) noMoreFooterTimeline.findViewById(R.id.footer_end_timeline_tv);
		loadingFooterTv = (TextView) mFooterView.findViewById(R.id.loading_footer_text_tv);
		loadingSns = (pullToRefreshLoadingView) mFooterView.findViewById(R.id.pull_to_refresh_progress);
		emptyView = mFooterView.findViewById(R.id.empty_view);

		// The load-more footer starts hidden but stays attached, so it keeps its slot ahead of the
		// nested footer.
		mFooterView.setVisibility(View.GONE);

		lv.setId(android.R.id.list);
		lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
		return lv;
	}

	@Override
	public void onFooterLoadStart() {

		// Detach the nested footer before the parent runs, because a footer the parent adds would
		// otherwise land after it.
		getRefreshableView().removeFooterView(((NestedScrollListView)getRefreshableView()).getNestedFooter());
		super.onFooterLoadStart();
		getRefreshableView().addFooterView(((NestedScrollListView)getRefreshableView()).getNestedFooter());
	}

	@Override
	public void setIfHasMore(boolean flag) {
		hasMore =  flag;

		getRefreshableView().removeFooterView(((NestedScrollListView)getRefreshableView()).getNestedFooter());
		super.setIfHasMore(flag);
		getRefreshableView().addFooterView(((NestedScrollListView)getRefreshableView()).getNestedFooter());

	}
}
