package com.valsaro.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.valsaro.player.util.LogManager;

public final class SystemVideoView extends VideoView {

    private static final String TAG = "SystemVideoView";

    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    private double screenAspectRatio;
    private double mVideoAspectRatio = 0.0;

    
    public SystemVideoView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mVideoWidth = 0;
        mVideoHeight = 0;
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceHolder = getHolder();
    }

    public SurfaceHolder getSurfaceHolder() {
        return mSurfaceHolder;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        LogManager.d(TAG, "onVideoSizeChanged, width:" + width + ", height:" + height);
        mVideoWidth = width;
        mVideoHeight = height;
        
        updateDisplayParams();
    }

    @Override
    public void updateDisplayParams() {
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            mVideoAspectRatio = mVideoWidth * 1.0 / mVideoHeight;
            updateLogicVideoSize();
        }
    }

    /**
     * 按视频宽高比适配布局尺寸，返回测量尺寸是否发生变化
     */
    public boolean updateLogicVideoSize() {
        LogManager.d(TAG, "updateLogicVideoSize mLayoutWidth: " + mLayoutWidth + ", mLayoutHeight: " + mLayoutHeight + 
                ",screenAspectRatio: " + screenAspectRatio);
        boolean changed = false;
        
        int targetVideoWidth = mLayoutWidth;
        int targetVideoHeight = mLayoutHeight;
        
        screenAspectRatio = mLayoutWidth * 1.0 / mLayoutHeight;
        if (mVideoWidth * targetVideoHeight == mVideoHeight * targetVideoWidth) {
            targetVideoHeight = mVideoHeight * targetVideoWidth / mVideoWidth;
        } else if (screenAspectRatio > mVideoAspectRatio) {
            targetVideoWidth = mVideoWidth * targetVideoHeight / mVideoHeight;
        } else {
            targetVideoHeight = mVideoHeight * targetVideoWidth / mVideoWidth;
        }
        
        if (targetVideoWidth != mMeasuredWidth || targetVideoHeight != mMeasuredHeight) {
            changed = true;
            
            if (Math.abs(screenAspectRatio - mVideoAspectRatio) < 0.03) {
                LogManager.d(TAG, "abs < 0.03");
                mMeasuredWidth = mLayoutWidth;
                mMeasuredHeight = mLayoutHeight;
            } else {
                LogManager.d(TAG, "abs >= 0.03");
                mMeasuredWidth = targetVideoWidth;
                mMeasuredHeight = targetVideoHeight;
                
            }
        } else {
            changed = false;
        }
        LogManager.d(TAG, "videoWidth:" + mVideoWidth + ", videoHeight:" + mVideoHeight
                + ", mMeasuredWidth:" + mMeasuredWidth + ", mMeasuredHeight:" + mMeasuredHeight
                + ", targetVideoWidth:" + targetVideoWidth + ", targetVideoHeight:" + targetVideoHeight);

        requestLayout();

        return changed;
    }


    public SystemVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SystemVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
}
