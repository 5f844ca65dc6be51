package com.valsaro.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;

import com.valsaro.player.base.DeviceConstants;
import com.valsaro.player.util.LogManager;

public class SohuTextureView extends TextureView implements SohuDisPlayView {

    private static final String TAG = "SohuTextureView";

    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    private double mVideoAspectRatio = 0;
    private double mScreenAspectRatio = 0;

    protected int mMeasuredWidth = 0;
    protected int mMeasuredHeight = 0;

    protected int mLayoutWidth = 0;
    protected int mLayoutHeight = 0;

    private boolean mNeedClip = false;
    private int mAdapterType = 1;

    public SohuTextureView(Context context) {
        super(context);
    }

    public SohuTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SohuTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 是否是播放横屏的时候，横屏播放
     */
    private boolean isFullScreen() {
        if (mLayoutWidth > 0 && mLayoutHeight > 0) {
            DeviceConstants dc = DeviceConstants.getInstance();
            int screenWidth = dc.mScreenWidth;
            int screenHeight = dc.mScreenHeight;

            LogManager.v(TAG, "isFullScreen(), mLayoutWidth=" + mLayoutWidth + ", mLayoutHeight=" + mLayoutHeight
                    + ", screenWidth=" + screenWidth + ", screenHeight=" + screenHeight);

            if (screenWidth > screenHeight) {
                if (mLayoutWidth >= screenWidth * 0.9 && mLayoutHeight >= screenHeight * 0.9) {
                    return true;
                }
            } else {
                if (mLayoutHeight >= screenWidth * 0.9 && mLayoutWidth >= screenHeight * 0.9) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isSNSFullScreen() {
        if (mLayoutWidth > 0 && mLayoutHeight > 0) {
            DeviceConstants dc = DeviceConstants.getInstance();
            int screenWidth = dc.mScreenWidth;
            int screenHeight = dc.mScreenHeight;

            if (mLayoutWidth >= screenWidth || mLayoutHeight >= screenHeight) {
                return true;
            }
        }
        return false;
    }

    private void updateLogicVideoSize() {
        mScreenAspectRatio = mLayoutWidth * 1.0 / mLayoutHeight;
        mVideoAspectRatio = mVideoWidth * 1.0 / mVideoHeight;

        LogManager.d(TAG, "mScreenAspectRatio=" + mScreenAspectRatio + ", mVideoAspectRatio=" + mVideoAspectRatio);

        int targetVideoWidth = mLayoutWidth;
        int targetVideoHeight = mLayoutHeight;

        boolean invalid = false;
        if (mNeedClip && !isSNSFullScreen()) {
            // 狐友timeline 小屏播放，且视频宽高比例，不等于布局 宽高比
            if (Math.abs(mScreenAspectRatio - mVideoAspectRatio) > 0.03) {
                targetVideoHeight = (int) (mLayoutWidth * 1.0 / mVideoAspectRatio);
                LogManager.v(TAG, "updateLogicVideoSize(), 狐友timeline小屏播放，且视频宽高比例，不等于布局 宽高比");
            }
            invalid = true;
        }

        // 2: clip mode
        if (!invalid && mAdapterType == 2 && isFullScreen()) {

            if (Math.abs(mScreenAspectRatio - mVideoAspectRatio) < 0.03) {
                // 正常视频，宽高比 小于 0.03
                LogManager.v(TAG, "ADAPTER_TYPE_CLIP, 正常视频，宽高比 小于 0.03");

            } else {
                if (mScreenAspectRatio > mVideoAspectRatio) {
                    // 上下裁切
                    targetVideoHeight = (int) (mLayoutWidth * 1.0 / mVideoAspectRatio);

                } else if (mScreenAspectRatio < mVideoAspectRatio) {
                    // 左右裁切
                    targetVideoWidth = (int) (mLayoutHeight * mVideoAspectRatio);
                }

            }

            invalid = true;
        }

        // 3 in full screen keeps the layout size; everything else is fitted
        if (!invalid && !(mAdapterType == 3 && isFullScreen())) {

            if (Math.abs(mScreenAspectRatio - mVideoAspectRatio) < 0.03) {
                // 正常适配，宽高比 小于 0.03
                LogManager.v(TAG, "updateLogicVideoSize(), 正常适配，宽高比 小于 0.03");

            } else {
                if (mScreenAspectRatio > mVideoAspectRatio) {
                    // 布局较宽，左右留黑边
                    targetVideoWidth = (int) (mLayoutHeight * mVideoAspectRatio);
                    LogManager.v(TAG, "updateLogicVideoSize(), 正常适配，布局较宽，左右留黑边");

                } else if (mScreenAspectRatio < mVideoAspectRatio) {
                    // 视频较宽，上下留黑边
                    targetVideoHeight = (int) (mLayoutWidth * 1.0 / mVideoAspectRatio);
                    LogManager.v(TAG, "updateLogicVideoSize(), 正常适配，视频较宽，上下留黑边");
                }
            }
        }

        LogManager.v(TAG, "updateLogicVideoSize(), 狐友timeline小屏播放，且视频宽高比例，不等于布局 宽高比");

        if (mMeasuredWidth != targetVideoWidth || mMeasuredHeight != targetVideoHeight) {
            mMeasuredWidth = targetVideoWidth;
            mMeasuredHeight = targetVideoHeight;

            requestLayout();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        LogManager.d(TAG, "onLayout, changed:" + changed + ", left:" + left + ", top:" + top
                + ", right:" + right + ", bottom:" + bottom);

        // 居中显示
        if (changed && mLayoutWidth > 0 && mLayoutHeight > 0 && mMeasuredWidth > 0 && mMeasuredHeight > 0
                && mLayoutWidth >= mMeasuredWidth && mLayoutHeight >= mMeasuredHeight) {
            int leftHorizontalOffset = (mLayoutWidth - mMeasuredWidth) / 2;
            int leftVerticalOffset = (mLayoutHeight - mMeasuredHeight) / 2;
            int newLeft = leftHorizontalOffset;
            int newTop = leftVerticalOffset;
            int newRight = mLayoutWidth - leftHorizontalOffset;
            int newBottom = mLayoutHeight - leftVerticalOffset;
            layout(newLeft, newTop, newRight, newBottom);
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogManager.d(TAG, "onMeasure, widthMeasureSpec:" + widthMeasureSpec + ", heightMeasureSpec:" + heightMeasureSpec);
        LogManager.d(TAG, "onMeasure, mMeasuredWidth:" + mMeasuredWidth + ", mMeasuredHeight:" + mMeasuredHeight);
        if (mMeasuredWidth > 0 && mMeasuredHeight > 0) {
            setMeasuredDimension(mMeasuredWidth, mMeasuredHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        LogManager.d(TAG, "onSizeChanged, w:" + w + ", h:" + h + ", oldw:" + oldw + ", oldh:" + oldh);
        super.onSizeChanged(w, h, oldw, oldh);

        updateDisplayParams();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        LogManager.d(TAG, "onVideoSizeChanged, width:" + width + ", height:" + height);

        mVideoWidth = width;
        mVideoHeight = height;
        LogManager.d(TAG, "onVideoSizeChanged, mVideoWidth:" + mVideoWidth + ", mVideoHeight:" + mVideoHeight);

        updateDisplayParams();
    }

    @Override
    public void setLayoutSize(int width, int height, boolean needClip, int adapterType) {
        LogManager.d(TAG, "setLayoutSize, width:" + width + ", height:" + height + ", needClip:" + needClip +
                ", adapterType:" + adapterType);
        mLayoutWidth = width;
        mLayoutHeight = height;

        if (mMeasuredWidth != mLayoutWidth || mMeasuredHeight != mLayoutHeight) {
            mMeasuredWidth = mLayoutWidth;
            mMeasuredHeight = mLayoutHeight;
            requestLayout();
        }

        mNeedClip = needClip;
        mAdapterType = adapterType;
        updateDisplayParams();
    }

    public void updateDisplayParams() {
        LogManager.d(TAG, "updateDisplayParams");
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            updateLogicVideoSize();
        }
    }

}
