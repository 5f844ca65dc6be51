/*
 * Loading ring widget that sets its ring radius, stroke width and four ring colors on its base
 * class during construction. It then routes show, delayed show and dismiss requests through a
 * ViewHandler built around this view. Work still queued on that handler is cleared when the view
 * is detached from the window.
 */
package com.sohu.kan.common.view.loading;

import android.content.Context;
import android.util.AttributeSet;

import com.sohu.kan.R;

/**
 * 进度环图标控件，默认配色适用于浅色背景。
 */
public class LoadingForLightBgSns extends LoadingBaseSns {
	private static final float DEFAULT_CENTER_RADIUS_DARK = 20f;
	private static final float DEFAULT_STROKE_WIDTH_DARK = 4.7f;

	private ViewHandler mHandler;

	public LoadingForLightBgSns(Context context) {
		this(context, null);
	}

	public LoadingForLightBgSns(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors chain here, so every creation path applies the default look and
	 * creates the handler.
	 */
	public LoadingForLightBgSns(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBase();
		initHandler();
	}

	private void initBase() {
		setRingRadius(DEFAULT_CENTER_RADIUS_DARK); // 设置默认圆环半径
		setStrokeWidth(DEFAULT_STROKE_WIDTH_DARK); // 设置默认圆环宽度
		setLoadingColor(
				getContext().getResources().getColor(R.color.default_long_ring_light), // 浅色模式下长圆环颜色
				getContext().getResources().getColor(R.color.default_long_ring_night), // 夜间模式下长圆环颜色
				getContext().getResources().getColor(R.color.default_short_ring_light), // 浅色模式下短圆环颜色
				getContext().getResources().getColor(R.color.default_short_ring_night)); // 夜间模式下短圆环颜色
	}

	/**
	 * 初始化handler，使用这个delegate类处理自己的延迟任务
	 */
	private void initHandler() {
		mHandler = new ViewHandler(this);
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

	/**
	 * A null token, as with an android Handler, matches every queued callback and message rather
	 * than one kind.
	 */
	public void removeAllMessages() {
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Runs after the base detach handling so nothing queued earlier fires for a view that is
		// no longer in a window.
		removeAllMessages();
	}

}
