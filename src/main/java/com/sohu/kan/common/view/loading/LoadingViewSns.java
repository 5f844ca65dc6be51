/*
 * Container that inflates a full-size loading layout and keeps a reference to its LoadingBarSns
 * child. Show, delayed show and dismiss calls go to a ViewHandler built around this container, and
 * pending handler work is cleared on detach.
 */
package com.sohu.kan.common.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.sohu.kan.R;

public class LoadingViewSns extends RelativeLayout {

	// 加载中
	private RelativeLayout view;
	private LoadingBarSns loadingBase;
	private ViewHandler mHandler;
	private Context context;

	public LoadingViewSns(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Inflated with no root, so the layout root's own params are ignored and explicit
		// MATCH_PARENT params are supplied to addView.
		view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.loading_view_sns_new, null);
		loadingBase = (LoadingBarSns) view.findViewById(R.id.fullLoadingPageProBar);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		initHandler();
	}

	/**
	 * 初始化handler，使用这个delegate类处理自己的延迟任务
	 */
	private void initHandler() {
		mHandler = new ViewHandler(this);
	}

	public void applyTheme() {

	}

	public void showLoadingViewDelay() {
		mHandler.showLoadingViewDelay();
	}

	public void showLoadingView() {
		mHandler.showLoadingView();
	}

	public void dismissLoadingView() {
		mHandler.dismissLoadingView();
	}

	public void removeAllMessages() {
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Runs after the framework's detach work so queued handler items do not fire on a detached
		// view.
		removeAllMessages();

	}

}
