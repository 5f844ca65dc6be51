/*
 * Container that, for each touch dispatched to it, asks the hosting BaseActivity whether touches
 * should be intercepted. If so and a listener is registered, it calls the listener and consumes
 * the touch instead of passing it to children.
 */
package com.sohu.kan.controllers.friends.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.BaseActivity;

public class FriendSearchContainerView extends RelativeLayout {
	private static final String TAG = FriendSearchContainerView.class
			.getSimpleName();
	private OnDismissSoftInputListener listener = null;

	public FriendSearchContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		LogUtils.d(TAG, "---dispatchTouchEvent---");
		// Assumes the view lives in a BaseActivity; any other context fails this cast.
		BaseActivity baseActivity = (BaseActivity) getContext();
		if (baseActivity.isInterceptTouchEvent()) {
			LogUtils.d(TAG, "input show ");
			if (listener != null) {
				listener.onClick();
				// Returning true consumes the event, so no child receives it.
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public void onDismissSoftInputListener(OnDismissSoftInputListener listener) {
		this.listener = listener;
	}

	public interface OnDismissSoftInputListener {
		void onClick();
	}
}
