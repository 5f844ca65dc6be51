/*
 * Inflates the skinned pull-to-refresh header into this frame and forwards pull states to its
 * loading view: releaseToRefresh, refreshing, manulRefreshing and reset call the loading view's
 * matching methods, and OnHeightChanged passes the visible height on. setMyVisible hides either
 * the whole frame or just its content area, as isAllowOffest decides. A pull time is set at
 * construction, can be replaced through setPullTime, and is logged by the state methods.
 * applyTheme re-skins the progress view and the time text.
 */
package com.sohu.kan.common.view.pullrefreshview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.view.pullrefreshview.skin.pullToRefreshLoadingView;

import java.util.Date;

@SuppressWarnings("deprecation")
public class LoadingLayout extends FrameLayout {

	/**
	 * 头部隐藏程度
	 */
	private int offset;
	public boolean noNeedUpdateHeaderTime = false;
	/**
	 * When true, setMyVisible(false) hides only the inner content and keeps this frame VISIBLE, so
	 * it still takes its space; when false the whole frame goes GONE.
	 */
	public boolean isAllowOffest = false;
	static final int DEFAULT_ROTATION_ANIMATION_DURATION = 150;

	private RelativeLayout pullToRefreshLayout;
	public final pullToRefreshLoadingView mHeaderProgress;
	private TextView mHeaderTimeText;
	/**
	 * Refers to this frame itself, because the layout is inflated with this as root and attached
	 * to it.
	 */
	public ViewGroup header;
	private Date mPullTime;
	private Context mContext;

	public TextView getHeaderTextView() {
		return mHeaderTimeText;
	}

	public void setMyVisible(boolean is) {

		if (is) { // 全部可见
			pullToRefreshLayout.setVisibility(View.VISIBLE);
			this.setVisibility(View.VISIBLE);
		} else {

			if (isAllowOffest) { // 只隐藏内容
				pullToRefreshLayout.setVisibility(View.GONE);
				this.setVisibility(View.VISIBLE);
			} else { // 全部隐藏
				this.setVisibility(View.GONE);
			}
		}
	}

	public void setPullLabel(String pullLabel) {
	}

	public void setRefreshingLabel(String refreshingLabel) {
	}

	public void setReleaseLabel(String releaseLabel) {

	}

	public void setTextColor(int color) {
	}

	/**
	 * The frame gets AbsListView params, which fit when it sits inside a list; the content area
	 * gets LinearLayout params of the same height, which assumes its parent in the inflated layout
	 * is a LinearLayout.
	 */
	public void setHeight(int height) {

		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height);
		header.setLayoutParams(lp);

		LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
		pullToRefreshLayout.setLayoutParams(rlp);
	}

	public void OnHeightChanged(int height) {
		// The loading view receives the visible height so it can react to how far the header has
		// been pulled.
		mHeaderProgress.onVisibleRectChanged(height);
	}

	public void setHeaderTimeTextVisible(int GoneOrVisible) {
		mHeaderTimeText.setVisibility(GoneOrVisible);
	}

	public LoadingLayout(Context context) {
		super(context);
		mContext = context;

		// Attached to this frame, so the returned group is this frame and the child lookups below
		// search the inflated layout.
		header = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.layout_skinloading, this);

		pullToRefreshLayout = (RelativeLayout) header.findViewById(R.id.pull_to_refresh_layout);

		mHeaderProgress = (pullToRefreshLoadingView) header.findViewById(R.id.pull_to_refresh_progress);
		mHeaderTimeText = (TextView) header.findViewById(R.id.pull_to_refresh_time_text);

		if (mPullTime == null) {
			mPullTime = new Date();
			LogUtils.i("init mPullTime", mPullTime.toLocaleString());
		}
	}

	public void applyTheme() {
		// Both views come from the inflated layout; the null checks keep re-theming from failing
		// when an id is absent from it.
		if (mHeaderProgress != null) {
			mHeaderProgress.applyTheme();
		}
		if (mHeaderTimeText != null) {
			ColorModel.setListViewFooterText(mHeaderTimeText);
		}

	}

	public void reset() {

		// setPullTime dereferences its argument before storing it, so a null can never reach
		// mPullTime and this log line and those in refreshing and pullToRefresh always have a
		// date.
		LogUtils.i("reset", "" + mPullTime.toLocaleString());
		if (mHeaderProgress != null) {
			mHeaderProgress.reset();
		}
	}

	public void releaseToRefresh() {
		// No null check here, unlike reset and applyTheme; the progress view must exist in the
		// inflated layout.
		mHeaderProgress.rotateArrow();
	}

	public void setPullTime(Date pullTime) {
		LogUtils.i("setPullTime", "" + pullTime.toLocaleString());
		this.mPullTime = pullTime;
	}

	public void refreshing() {
		LogUtils.i("refreshing", "" + mPullTime.toLocaleString());

		mHeaderProgress.refreshing();
	}

	public void pullToRefresh() {
		LogUtils.i("pullToRefresh", "" + mPullTime.toLocaleString());
	}

	public void setTimerefreshing() {
	}

	public pullToRefreshLoadingView getLoadingView() {
		return mHeaderProgress;
	}

	public TextView getmHeaderTimeText() {
		return mHeaderTimeText;
	}

	public void setmHeaderTimeText(TextView mHeaderTimeText) {
		this.mHeaderTimeText = mHeaderTimeText;
	}

	public Date getmPullTime() {
		return mPullTime;
	}

	public void manulRefreshing() {
		mHeaderProgress.manulRefreshing();
	}

}
