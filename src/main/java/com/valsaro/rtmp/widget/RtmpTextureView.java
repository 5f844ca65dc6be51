/*
 * A TextureView that shrinks itself to the video's aspect ratio inside a layout area and centres
 * itself there. setLayoutSize, onSizeChanged and the player's onRtmpVideoSizeChanged callback each
 * call updateDisplayParams. Once both video dimensions are positive, updateDisplayParams computes
 * the fitted size into mMeasuredWidth/mMeasuredHeight and requests a layout. onMeasure then
 * reports that size and onLayout centres it; until a positive fitted size exists, both fall back
 * to TextureView's own behaviour.
 */
package com.valsaro.rtmp.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;

import com.valsaro.player.util.LogManager;
import com.valsaro.rtmp.player.RtmpSohuPlayer;

/**
 * This view can be used to combine RTMP live player. 
 */

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class RtmpTextureView extends TextureView implements RtmpSohuPlayer.OnRtmpVideoSizeChangedListener {
	private final static String TAG = "RtmpTextureView";

	private int mVideoWidth = 0;
	private int mVideoHeight = 0;
	private double mVideoAspectRatio = 0.0;
	private double screenAspectRatio;

	protected int mMeasuredWidth = 0;
	protected int mMeasuredHeight = 0;
	protected int mLayoutWidth = 0;
	protected int mLayoutHeight = 0;

	public RtmpTextureView(Context context) {
		super(context);
	}

	public RtmpTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RtmpTextureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if (0 < mMeasuredWidth && 0 < mMeasuredHeight) {

			setMeasuredDimension(mMeasuredWidth, mMeasuredHeight);
		} else {

			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

		// Centring happens only on a changed layout whose fitted size fits inside the layout area;
		// the offsets are measured from the parent's origin.
		if (changed && 0 < mLayoutWidth && 0 < mLayoutHeight && 0 < mMeasuredWidth
				&& 0 < mMeasuredHeight && mLayoutWidth >= mMeasuredWidth
				&& mLayoutHeight >= mMeasuredHeight) {
			// Example: a 1080x1920 layout with a fitted size of 1080x607 gives l=0 and t=656, so
			// the bounds are (0, 656, 1080, 1264).
			int l = (mLayoutWidth - mMeasuredWidth) / 2;
			int t = (mLayoutHeight - mMeasuredHeight) / 2;

			layout(l, t, mLayoutWidth - l, mLayoutHeight - t);
		} else {
			super.onLayout(changed, left, top, right, bottom);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		updateDisplayParams();
	}


	public final void setLayoutSize(int width, int height) {

		mLayoutWidth = width;
		mLayoutHeight = height;

		updateDisplayParams();
	}

	@Override
	public void onRtmpVideoSizeChanged(RtmpSohuPlayer mp, int width, int height) {
		LogManager.d(TAG, "onRtmpVideoSizeChanged, width:" + width + ", height:" + height);

		mVideoWidth = mp.getVideoWidth();
		mVideoHeight = mp.getVideoHeight();
		updateDisplayParams();
	}


	protected void updateDisplayParams() {
		if (0 < mVideoWidth && 0 < mVideoHeight) {
			// The video ratio must be set before updateLogicVideoSize runs, because that method
			// compares it with the layout ratio. Until a video size arrives, nothing is computed.
			mVideoAspectRatio = mVideoWidth * 1.0d / mVideoHeight;
			updateLogicVideoSize();
		}
	}


	private boolean updateLogicVideoSize() {
		LogManager.d(TAG, "updateLogicVideoSize mLayoutWidth: " + mLayoutWidth + ", mLayoutHeight: "
				+ mLayoutHeight + ",screenAspectRatio: " + screenAspectRatio);
		// With a zero layout width or height, this ratio becomes zero, infinite or NaN, and every
		// integer branch below yields a zero fitted size, so onMeasure goes back to the default
		// measurement.
		screenAspectRatio = (1.0d * mLayoutWidth / mLayoutHeight);
		int targetVideoWidth = mLayoutWidth, targetVideoHeight = mLayoutHeight;
		if (mVideoWidth * mLayoutHeight == mVideoHeight * mLayoutWidth) {
			targetVideoHeight = mVideoHeight * mLayoutWidth / mVideoWidth;
		} else if (screenAspectRatio > mVideoAspectRatio) {
			targetVideoWidth = mLayoutHeight * mVideoWidth / mVideoHeight;
		} else {
			// Otherwise the view takes the full width and scales the height. For example, a
			// 1080x1920 layout with a 640x360 video gives 1080*360/640 = 607 after integer
			// division.
			targetVideoHeight = mLayoutWidth * mVideoHeight / mVideoWidth;
		}

		boolean changed = false;
		boolean targetSizeChanged = (targetVideoWidth != mMeasuredWidth || targetVideoHeight != mMeasuredHeight);
		if (targetSizeChanged) {
			// When the two ratios differ by less than 0.03, the view fills the whole layout area
			// and accepts a slight stretch. For example, an 854x480 video in a 1920x1080 layout
			// differs by about 0.001.
			if (Math.abs(screenAspectRatio - mVideoAspectRatio) < 0.03) {
				LogManager.d(TAG, "abs < 0.03");
				mMeasuredWidth = mLayoutWidth;
				mMeasuredHeight = mLayoutHeight;
			} else {
				LogManager.d(TAG, "abs >= 0.03");
				mMeasuredWidth = targetVideoWidth;
				mMeasuredHeight = targetVideoHeight;
			}
			changed = true;
		}

		LogManager.d(TAG, "videoWidth:" + mVideoWidth + ", videoHeight:" + mVideoHeight
				+ ", mMeasuredWidth:" + mMeasuredWidth + ", mMeasuredHeight:" + mMeasuredHeight
				+ ", targetVideoWidth:" + targetVideoWidth + ", targetVideoHeight:"
				+ targetVideoHeight);

		requestLayout();

		return changed;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
