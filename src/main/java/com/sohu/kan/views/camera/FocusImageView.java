/*
 * Shows a focus indicator image centered on the tapped point inside a RelativeLayout, plays its
 * show animation and hides it again with a shared Handler. startFocus schedules a 3.5 s fallback
 * hide, and onFocus replaces it with a 1 s hide once focusing completes.
 */
package com.sohu.kan.views.camera;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.LogUtils;

public class FocusImageView extends ImageView {

	public static final String TAG = "FocusImageView";

	private Animation mAnimation;

	private Handler mHandler;

	/**
	 * Unlike the other constructor, this one leaves visibility as set in the layout.
	 */
	public FocusImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.focusview_show);
		mHandler = new Handler();
	}

	public FocusImageView(Context context) {
		super(context);
		mAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.focusview_show);
		this.setVisibility(View.GONE);
		mHandler = new Handler();
	}

	public void startFocus(Point point) {
		// The cast requires a RelativeLayout parent; an 80 px view tapped at (500, 300) gets
		// margins left 460 and top 260.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
		layoutParams.topMargin = point.y - this.getHeight()/2;
		layoutParams.leftMargin = point.x - this.getWidth()/2;
		

		this.setLayoutParams(layoutParams);

		this.setVisibility(View.VISIBLE);
		this.startAnimation(mAnimation);

		// Cancels a hide left over from an earlier tap so it cannot hide this one early.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				FocusImageView.this.setVisibility(View.GONE);
			}
		}, 3500);
	}

	/**
	 * onFocus 对焦完成后的回调
	 */
	public void onFocus() {
		LogUtils.e("FocusCallBack", "onFocus");
		// Replaces the pending 3.5 s hide with a shorter one.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				FocusImageView.this.setVisibility(View.GONE);
				LogUtils.e("FocusCallBack", "Gone");
			}
		}, 1000);
	}

}
