/*
 * Builds a pull-to-refresh list whose inner list is a plain ListView with one load-more footer.
 * createRefreshableView inflates that footer and a second footer layout kept in tempFooter. It
 * then looks up the footer's child views into fields inherited from PullToRefreshListView,
 * attaches the footer hidden and returns the list.
 */
package com.sohu.kan.common.view.pullrefreshview.pullzoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.common.view.pullrefreshview.skin.pullToRefreshLoadingView;

public class  ExpandHeaderRefreshListView extends PullToRefreshListView{
	/**
	 * Constructor
	 *
	 * @param context Context to create view with
	 */
	public ExpandHeaderRefreshListView(Context context) {
		super(context);
	}

	/**
	 * Constructor
	 *
	 * @param context Context to create view with
	 * @param mode 滑动方式
	 */
	public ExpandHeaderRefreshListView(Context context, int mode) {
		super(context, mode);
	}

	/**
	 * Constructor
	 *
	 * @param context Context to create view with
	 * @param attrs AttributeSet from wrapping class - can be null
	 */
	public ExpandHeaderRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {

		// A plain ListView takes the attributes directly, and no back-reference to this wrapper is
		// set on it.
		ListView lv = new ListView(context, attrs);
		mFooterView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_footer_sns, null);
		// tempFooter is only inflated here; it is not added to the list.
		tempFooter = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_for_media_footer_sns, null);

		noMoreFooter = (RelativeLayout) mFooterView.findViewById(R.id.footer_end_root);
		noMoreFooterTimeline = (RelativeLayout) mFooterView.findViewById(R.id.footer_end_timeline_root);
		loadedFooterTv = (TextView) mFooterView.findViewById(R.id.loaded_footer_text_tv);
		// These two views are looked up inside their own containers, so noMoreFooter and
		// noMoreFooterTimeline have to be found first.
		endFooterTvNomore = (TextView) noMoreFooter.findViewById(R.id.tv_no_more);
		endFooterTimelineTv = (TextView) noMoreFooterTimeline.findViewById(R.id.footer_end_timeline_tv);
		loadingFooterTv = (TextView) mFooterView.findViewById(R.id.loading_footer_text_tv);
		loadingSns = (pullToRefreshLoadingView) mFooterView.findViewById(R.id.pull_to_refresh_progress);
		emptyView = mFooterView.findViewById(R.id.empty_view);

		lv.addFooterView(mFooterView);
		mFooterView.setVisibility(View.GONE);
		// Gives the inner list the platform list id and turns off over-scroll edge effects.
		lv.setId(android.R.id.list);
		lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
		return lv;
	}
}
