/*
 * Shows a skinned pull-to-refresh header: a progress view plus a text line with either the
 * formatted last-pull time or a fixed refreshing string. Most state changes are posted to a
 * Handler created with the view, so they take effect later on that Handler's looper thread, not
 * inside the caller's call. Each handled message sets the text, may adjust visibility and the
 * progress view, and then re-applies theme colors. mPullTime starts as the construction time until
 * setPullTime replaces it.
 */
package com.sohu.kan.common.view.pullrefreshview.skin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.common.utils.SohuNewsDateUtils;

import java.util.Date;

public class SkinLoadingLayout extends FrameLayout {

	private RelativeLayout pullToRefreshLayout;
	private final SkinHeaderLoading mHeaderProgress;
	private TextView mHeaderTimeText;
	private Context mContext;
	
	/**
	 * When true, every text update shows the refreshing string instead of the formatted pull time.
	 */
	public boolean noNeedUpdateHeaderTime = false; // 修改时间显示 flag

	private Date mPullTime;
	static final int DEFAULT_ROTATION_ANIMATION_DURATION = 150;
	private String mPullTimeLable;

	public SkinLoadingLayout(Context context) {
		super(context);
		mContext = context;
		ViewGroup header = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.pull_to_refresh_header_skin_sns, this);
		pullToRefreshLayout = (RelativeLayout) header.findViewById(R.id.pull_to_refresh_layout);
		mHeaderProgress = (SkinHeaderLoading) header.findViewById(R.id.pull_to_refresh_progress);

		mHeaderTimeText = (TextView) header.findViewById(R.id.pull_to_refresh_time_text);

		// No field has been assigned yet, so this always stamps the construction moment as the
		// initial pull time.
		if(mPullTime== null){
			mPullTime= new Date();
		}
		applyTheme();
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Pass the measured height of the header layout on to the progress view.
		if(pullToRefreshLayout!=null && mHeaderProgress!=null) {
			mHeaderProgress.setParentHeight(pullToRefreshLayout.getMeasuredHeight());
		}

	}

	/**
	 * Queued rather than done now: the header is hidden and the progress view returns to scaling
	 * with height only when the message is handled.
	 */
	public void reset() {
		loadingHandler.sendEmptyMessage(LOADING_RESET);
	}

	/**
	 * Runs at once, unlike reset and refreshing, and leaves the progress view and theme untouched.
	 */
	public void releaseToRefresh() {
		if (noNeedUpdateHeaderTime) {
			mHeaderTimeText.setText(mContext.getResources().getString(R.string.refreshing));
		} else {
			mHeaderTimeText.setText(SohuNewsDateUtils.getPullRefreshTime(SohuNewsDateUtils.dateFormat(mPullTime)));
		}
	}
	public void setPullLabel(String pullLabel) {
	}

	public void setPullTimeLable(String pullTimeLabel) {
		mPullTimeLable=pullTimeLabel;
		loadingHandler.sendEmptyMessage(LOADING_SETTEXT);
	}
	/**
	 * Queued variant that lets the progress view measure itself; the int overload below applies a
	 * given height immediately and forces the header visible.
	 */
	public void OnHeightChanged(){
		loadingHandler.sendEmptyMessage(LOADING_OnHeightChanged);
	}
	public void OnHeightChanged(int newHeight){
		setVisibility(View.VISIBLE);
		mHeaderProgress.onVisibleRectChanged(newHeight);
	}
	public void refreshing() {
		this.setVisibility(View.VISIBLE);
		loadingHandler.sendEmptyMessage(LOADING_REFRESHING);
	}

	/**
	 * Theme is applied now and again when the queued message is handled.
	 */
	public void setTimerefreshing() {
		loadingHandler.sendEmptyMessage(LOADING_setTimerefreshing);
		applyTheme();
	}

	public void setRefreshingLabel(String refreshingLabel) {
	}

	public void setReleaseLabel(String releaseLabel) {
	}

	/**
	 * Message codes dispatched by the switch below; each must be distinct or two actions would
	 * merge.
	 */
	private static final int LOADING_REFRESHING=11;
	private static final int LOADING_RESET=12;
	private static final int LOADING_SETTEXT=10;
	private static final int LOADING_OnHeightChanged=13;
	private static final int LOADING_setTimerefreshing=14;
	private  Handler loadingHandler= new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case LOADING_REFRESHING:
					if (noNeedUpdateHeaderTime) {
						mHeaderTimeText.setText(mContext.getResources().getString(R.string.refreshing));
					} else {
						mHeaderTimeText.setText(SohuNewsDateUtils.getPullRefreshTime(SohuNewsDateUtils.dateFormat(mPullTime)));
					}
					// Height scaling is switched off while refreshing and back on in reset.
					mHeaderProgress.setScaleWithHeight(false);
					mHeaderProgress.refreshing();
					applyTheme();
					break;
				case LOADING_RESET:
					SkinLoadingLayout.this.setVisibility(View.INVISIBLE);
					if (noNeedUpdateHeaderTime) {
						mHeaderTimeText.setText(mContext.getResources().getString(R.string.refreshing));
					} else {
						mHeaderTimeText.setText(SohuNewsDateUtils.getPullRefreshTime(SohuNewsDateUtils.dateFormat(mPullTime)));
					}

					mHeaderProgress.setScaleWithHeight(true);
					mHeaderProgress.reset();
					applyTheme();
					break;
				case LOADING_SETTEXT:
					mHeaderTimeText.setText(mPullTimeLable);
					applyTheme();
					break;
				case LOADING_OnHeightChanged:
					mHeaderProgress.onVisibleRectChanged();
					applyTheme();
					break;
				case LOADING_setTimerefreshing:
					if (noNeedUpdateHeaderTime) {
						mHeaderTimeText.setText(mContext.getResources().getString(R.string.refreshing));
					} else {
						mHeaderTimeText.setText(SohuNewsDateUtils.getPullRefreshTime(SohuNewsDateUtils.dateFormat(mPullTime)));
					}
					applyTheme();
					break;
			}
		}
	};
	/**
	 * Sets the label synchronously; before setPullTimeLable is ever called this passes null, which
	 * a TextView shows as empty text.
	 */
	public void pullToRefresh() {
		mHeaderTimeText.setText(mPullTimeLable);
	}

	public void applyTheme() {

		// Null checks matter because the constructor's own applyTheme call would fail if either
		// view is missing from the inflated layout.
		if (mHeaderProgress != null){
			mHeaderProgress.applyTheme();
		}

		if (mHeaderTimeText != null) {
			ColorModel.setListViewFooterText(mHeaderTimeText);
		}
	}



	public boolean isAllowOffest=false;
	/**
	 * With isAllowOffest, hiding collapses only the inner layout while this frame stays visible;
	 * otherwise the whole view becomes GONE and frees its space.
	 */
	public void setMyVisible(boolean visible) {
		if (visible) {
			pullToRefreshLayout.setVisibility(View.VISIBLE);
			this.setVisibility(View.VISIBLE);
		} else {
			if(isAllowOffest){
				pullToRefreshLayout.setVisibility(View.GONE);
				this.setVisibility(View.VISIBLE);
			}else{
				this.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Affects only the next text update; nothing is redrawn here.
	 */
	public void setPullTime(Date date) {
		mPullTime=date;
	}

}
