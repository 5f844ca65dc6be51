/*
 * Wraps an inflated layout_loading view and shows one of four looks depending on Status: a play
 * button after reset, a spinning circle plus a round progress view while loading, a reload button
 * and text that fade in after a failure, or nothing at all on success. setStatus stores the new
 * status first and then sets child visibility and animations. setProgress passes values on to the
 * round progress view only while loading, or when the value is 100. applyTheme sets the light or
 * night images and colors.
 */
package com.sohu.kan.common.view.loading;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.view.RoundLoadingView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

public class VideoLoadingBar extends RelativeLayout
{
	public enum Status
	{
		RESET, 
		LOADING, 
		FAIL,
		SUCCESS
	}
	
	private RelativeLayout rootView;
	private ImageView mReloadButton, mPlayButton;
	private ObjectAnimator mLoadingAnim;
	private TextView mReloadText;
	private Status mCurStatus = Status.RESET;
	private ImageView mLoadingCircle;
	private RoundLoadingView mLoadingView;
	/**
	 * Last value given to setProgress, stored even when it is not passed on.
	 */
	private int progress;
	
	public VideoLoadingBar(Context context)
	{
		this(context, null);
	}

	public VideoLoadingBar(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public VideoLoadingBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context)
	{
		rootView = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.layout_loading, null);
		mReloadButton = (ImageView) rootView.findViewById(R.id.iv_source_video_reload_tip);
		mPlayButton = (ImageView) rootView.findViewById(R.id.video_play_btn);
		mLoadingView = (RoundLoadingView) rootView.findViewById(R.id.video_loading_view);
		mReloadText = (TextView) rootView.findViewById(R.id.tv_source_video_reload_tip);
		mLoadingCircle = (ImageView) rootView.findViewById(R.id.video_loading_circle);

		addView(rootView);
	}
	
	/**
	 * A value of 100 always reaches the round view; other values only reach it while LOADING.
	 * Because setStatus records the new status before calling setProgress(0), the zero for RESET,
	 * FAIL and SUCCESS only updates the field and does not reach the round view.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		if (progress == 100) {
			mLoadingView.setProcess(progress);
		} else if (mCurStatus == Status.LOADING) {
			mLoadingView.setProcess(progress);
		}
	}
	
	public void setStatus(Status status) {
		mCurStatus = status;
		switch(mCurStatus) {
			case RESET:
				setProgress(0);
				rootView.setVisibility(View.VISIBLE);
				mPlayButton.setVisibility(View.VISIBLE);
				mReloadButton.setVisibility(View.GONE);
				mReloadText.setVisibility(View.GONE);
				mLoadingView.setVisibility(View.GONE);
				stopLoadingAnim();
				rootView.clearAnimation();
				setVisibility(View.VISIBLE);
				break;
				
			// LOADING leaves the stored progress as it is and starts the rotating circle.
			case LOADING:
				rootView.setVisibility(View.VISIBLE);
				this.clearAnimation();
				mLoadingView.setVisibility(View.VISIBLE);
				startLoadingAnim();
				mPlayButton.setVisibility(View.GONE);
				mReloadButton.setVisibility(View.GONE);
				mReloadText.setVisibility(View.GONE);
				setVisibility(View.VISIBLE);
				break;
			// The reload controls appear through the 200ms fade-in on the whole layout.
			case FAIL:
				setProgress(0);
				rootView.setVisibility(View.VISIBLE);
				startAnim();
				mReloadButton.setVisibility(View.VISIBLE);
				mReloadText.setVisibility(View.VISIBLE);
				mPlayButton.setVisibility(View.GONE);
				mLoadingView.setVisibility(View.GONE);
				stopLoadingAnim();
				setVisibility(View.VISIBLE);
				break;
				
			// Stops the spinner as well as hiding the layout and the bar, so the animator does not
			// keep repeating while invisible.
			case SUCCESS:
				setProgress(0);
				mPlayButton.setVisibility(View.GONE);
				mReloadButton.setVisibility(View.GONE);
				mReloadText.setVisibility(View.GONE);
				mLoadingView.setVisibility(View.GONE);
				stopLoadingAnim();
				rootView.clearAnimation();
				rootView.setVisibility(View.GONE);
				setVisibility(View.GONE);
				break;
		}
	}
	
	public Status getStatus() {
		return mCurStatus;
	}
	
	private void startAnim() {
		AlphaAnimation animAlpha = new AlphaAnimation(0f, 1f);
		animAlpha.setDuration(200);
		animAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
		rootView.startAnimation(animAlpha);
	}
	
	/**
	 * The rotation animator is built once and reused; each start spins the circle one full turn
	 * per second, repeating until stopLoadingAnim ends it.
	 */
	private void startLoadingAnim() {
		if (mLoadingAnim == null) {
			mLoadingAnim = ObjectAnimator.ofFloat(mLoadingCircle, "rotation", 0f, 360f);
		}
		mLoadingAnim.setRepeatCount(ValueAnimator.INFINITE);
		mLoadingAnim.setRepeatMode(ValueAnimator.RESTART);
		mLoadingAnim.setDuration(1000);
		mLoadingAnim.start();
		mLoadingCircle.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Works even before loading has ever started, when no animator exists yet; the circle is
	 * hidden in both cases.
	 */
	private void stopLoadingAnim() {
		if (mLoadingAnim != null) {
			mLoadingAnim.end();
		}
		mLoadingCircle.setVisibility(View.GONE);
	}
	
	public ImageView getPlayBtn() {
		return mPlayButton;
	}
	
	public ImageView getReloadBtn() {
		return mReloadButton;
	}
	
	public void setReloadText(String text) {
		mReloadText.setText(text);
	}
	
	/**
	 * Picks light or night resources through ThemeUtility, then sets the round view's center and
	 * ring colors from the theme check.
	 */
	public void applyTheme() {
		ThemeUtility.setTextViewColor(mReloadText, R.color.white, R.color.Blk_11_night);
		ThemeUtility.setImageViewSrc(mPlayButton, R.drawable.sel_feed_video_play_btn_timeline_light,
				R.drawable.sel_feed_video_play_btn_timeline_night);
		ThemeUtility.setImageViewSrc(mLoadingCircle, R.drawable.ic_video_loading_circle,
				R.drawable.ic_video_loading_circle_night);
		
		if (SnsUtil.isThemeDefaultSimple()) {
			int color = getContext().getResources().getColor(R.color.white);
			int centerColor = getContext().getResources().getColor(R.color.Blk_11_alpha_50);
			mLoadingView.setRoundColor(centerColor);
			mLoadingView.setRoundStrokeColor(color);
		} else {
			int color = getContext().getResources().getColor(R.color.Blk_11_night);
			int centerColor = getContext().getResources().getColor(R.color.Blk_11_alpha_30);
			mLoadingView.setRoundColor(centerColor);
			mLoadingView.setRoundStrokeColor(color);
		}
	}
}
