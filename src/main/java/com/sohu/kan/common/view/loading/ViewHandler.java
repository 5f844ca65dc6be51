/*
 * Shows and hides one view through messages on the main thread, and holds the view only weakly so
 * that a pending message does not keep it alive. A dismiss hides the view and clears the whole
 * queue, which drops any show still waiting on its delay. For example, a show posted with the
 * 245ms default is removed if a dismiss arrives first.
 */
package com.sohu.kan.common.view.loading;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

public class ViewHandler extends Handler{

	private static final int WHAT_SHOW_LOADING_VIEW = 100;
	private static final int WHAT_DIMISS_LOADING_VIEW = 101;

	private WeakReference<View> mReference;

	public ViewHandler(View loadingView) {
		super(Looper.getMainLooper());
		mReference = new WeakReference<>(loadingView);
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive after the view has been collected are ignored.
		if (null != mReference && null != mReference.get()) {
			switch (msg.what) {
				case WHAT_SHOW_LOADING_VIEW:
					mReference.get().setVisibility(View.VISIBLE);
					break;
				case WHAT_DIMISS_LOADING_VIEW:
					mReference.get().setVisibility(View.GONE);
					removeCallbacksAndMessages(null);
					break;
			}
		}
	}

	public void showLoadingView() {
		showLoadingViewDelay(0);
	}

	public void showLoadingViewDelay() {
		showLoadingViewDelay(245);
	}

	/**
	 * 延迟展示loading，延迟期间收到dismiss则不再展示
	 * @param delay ms
	 */
	public void showLoadingViewDelay(int delay) {
		sendEmptyMessageDelayed(WHAT_SHOW_LOADING_VIEW, delay);
	}

	public void dismissLoadingView() {
		sendEmptyMessage(WHAT_DIMISS_LOADING_VIEW);
	}

	public void removeAllMessages() {
		removeCallbacksAndMessages(null);
	}
}
