/*
 * A SurfaceView for the RTMP player that keeps the video's aspect ratio inside the layout area.
 * RtmpVideoView supplies setLayoutSize, measuring and centring. This class supplies
 * updateDisplayParams, which is fed by the player's size callback and fills the inherited
 * mMeasuredWidth/mMeasuredHeight using the same fitting rules as RtmpTextureView.
 */
package com.valsaro.rtmp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.valsaro.player.util.LogManager;
import com.valsaro.rtmp.player.RtmpSohuPlayer;

/**
 * 搜狐URL播放video view.
 */
public final class RtmpValsaRoView extends RtmpVideoView implements
        RtmpSohuPlayer.OnRtmpVideoSizeChangedListener {
    private static final String TAG = RtmpValsaRoView.class.getSimpleName();

    private int mVideoWidth = 0; 
	private int mVideoHeight = 0;
	private double mVideoAspectRatio = 0.0;
	private double screenAspectRatio;
    
    public RtmpValsaRoView(Context context) {
        super(context);
        init(context);
    }

    public RtmpValsaRoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RtmpValsaRoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor runs init, which also stores the holder in the inherited mSurfaceHolder;
     * the base class never assigns that field itself.
     */
    private void init(Context context) {
    	mVideoWidth = 0;
    	mVideoHeight = 0;
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        mSurfaceHolder = getHolder();
    }

	@Override
	public void onRtmpVideoSizeChanged(RtmpSohuPlayer mp, int width, int height){
		LogManager.d(TAG, "onRtmpVideoSizeChanged, width:" + width + ", height:" + height);

		// The size is read back from the player's getters; the width and height arguments are only
		// logged.
		mVideoWidth = mp.getVideoWidth();
		mVideoHeight = mp.getVideoHeight();
		updateDisplayParams();
	}
	
	@Override
	protected void updateDisplayParams() {
		// Nothing is computed until both video dimensions are positive, so layout-size changes
		// before the first video size only store the layout values.
		if (0 < mVideoWidth && 0 < mVideoHeight) {
			mVideoAspectRatio = mVideoWidth * 1.0d / mVideoHeight;
			updateLogicVideoSize();
		}
	}


	private boolean updateLogicVideoSize() {
		LogManager.d(TAG, "updateLogicVideoSize mLayoutWidth: " + mLayoutWidth + ", mLayoutHeight: "
				+ mLayoutHeight + ",screenAspectRatio: " + screenAspectRatio);
		screenAspectRatio = (1.0d * mLayoutWidth / mLayoutHeight);
		int targetVideoWidth = mLayoutWidth, targetVideoHeight = mLayoutHeight;
		// Equal ratios are detected by cross-multiplying integers rather than comparing doubles,
		// and in that case the fitted size is the layout size itself.
		if (mVideoWidth * mLayoutHeight == mVideoHeight * mLayoutWidth) {
			targetVideoHeight = mVideoHeight * mLayoutWidth / mVideoWidth;
		} else if (screenAspectRatio > mVideoAspectRatio) {
			targetVideoWidth = mLayoutHeight * mVideoWidth / mVideoHeight;
		} else {
			targetVideoHeight = mLayoutWidth * mVideoHeight / mVideoWidth;
		}

		boolean changed = false;
		boolean targetSizeChanged = (targetVideoWidth != mMeasuredWidth || targetVideoHeight != mMeasuredHeight);
		if (targetSizeChanged) {
			// Below a 0.03 ratio difference, the whole layout area is used; otherwise the
			// letterboxed target is used. For example, a 1280x720 video in a 1080x1920 layout
			// gives 1080x607.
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


}
