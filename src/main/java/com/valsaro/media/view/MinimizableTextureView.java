/*
 * Sizes a texture view so that video frames keep an aspect ratio chosen by a clip flag and an
 * adapter type. The video size comes in through onVideoSizeChanged, the layout area through
 * setLayoutSize and the rotation through applyTextureViewRotation. All three lead to
 * updateLogicVideoSize, which computes a target size into mMeasuredWidth and mMeasuredHeight and
 * posts a layout-params update. onMeasure then reports that target, and onLayout centres it inside
 * the layout area. The posted runnables read the shared size fields when they run, not when they
 * are posted, so they apply the latest computed values.
 */
package com.valsaro.media.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valsaro.player.base.DeviceConstants;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.widget.SohuDisPlayView;

public class MinimizableTextureView extends TextureView implements SohuDisPlayView {

    private static final String TAG = MinimizableTextureView.class.getSimpleName();

    /**
     * Tolerance for treating two aspect ratios as equal. For example, 16:9 is 1.778, and against a
     * 1.75 layout the difference is 0.028, so the video simply takes the whole layout.
     */
    private static final double RATE_DIFF_SMALL = 0.03;
    private boolean isMinimized = false;

    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    /**
     * Width divided by height, recomputed on each updateLogicVideoSize pass; the video ratio is
     * inverted for 90 and 270 degree rotations.
     */
    private double mVideoAspectRatio = 0;
    private double mScreenAspectRatio = 0;

    /**
     * Target size that onMeasure reports; while either value is 0, measuring falls back to the
     * TextureView default.
     */
    protected int mMeasuredWidth = 0;
    protected int mMeasuredHeight = 0;

    /**
     * Area the video is fitted into. setLayoutSize sets it, and updateLogicVideoSize or onLayout
     * fill it from the view or parent size while it is not positive.
     */
    protected int mLayoutWidth = 0;
    protected int mLayoutHeight = 0;

    private boolean mNeedClip = false;
    /**
     * Scaling mode: 2 fills a full-screen layout with overflow, 3 stretches over a full screen,
     * and any other value fits inside; the default 1 fits.
     */
    private int mAdapterType = 1;

    public MinimizableTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LogManager.d(TAG, "MinimizableTextureView(Context context, AttributeSet attrs, int defStyle) this ? " + this);
    }

    public MinimizableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LogManager.d(TAG, "MinimizableTextureView(Context context, AttributeSet attrs) this ? " + this);
    }

    public MinimizableTextureView(Context context) {
        super(context);
        LogManager.d(TAG, "MinimizableTextureView(Context context) this ? " + this);
    }

    /**
     * True when the layout covers at least 90% of the screen in both directions. In landscape, on
     * a 1920x1080 screen, a 1728x972 layout passes. In portrait the layout height is compared with
     * the screen width and the layout width with the screen height.
     */
    private boolean isFullScreen() {
        if (mLayoutWidth <= 0 || mLayoutHeight <= 0) {
            return false;
        }

        int screenWidth = DeviceConstants.getInstance().mScreenWidth;
        int screenHeight = DeviceConstants.getInstance().mScreenHeight;
        LogManager.v(TAG, "isFullScreen(), mLayoutWidth=" + mLayoutWidth
            + ", mLayoutHeight=" + mLayoutHeight + ", screenWidth=" + screenWidth
            + ", screenHeight=" + screenHeight);
        if (screenWidth > screenHeight) {
            if ((mLayoutWidth >= screenWidth * 0.9) && (mLayoutHeight >= screenHeight * 0.9)) {
                return true;
            }
        } else {
            if ((mLayoutHeight >= screenWidth * 0.9) && (mLayoutWidth >= screenHeight * 0.9)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike isFullScreen, one dimension reaching the full screen size is enough, with no 90%
     * margin.
     */
    private boolean isSNSFullScreen() {
        if (mLayoutWidth <= 0 || mLayoutHeight <= 0) {
            return false;
        }

        int screenWidth = DeviceConstants.getInstance().mScreenWidth;
        int screenHeight = DeviceConstants.getInstance().mScreenHeight;

        if ((mLayoutWidth >= screenWidth) || (mLayoutHeight >= screenHeight)) {
            return true;
        }
        return false;
    }

    /**
     * Reuses the current params so the parent's layout rules are kept. Only when none exist are
     * MATCH_PARENT params centred in a RelativeLayout created. The width and height then overwrite
     * them, and setLayoutParams starts a new layout pass.
     */
    private void resetLayoutParams(int width, int height) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        layoutParams.width = width;
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    /**
     * Degrees most recently passed to applyTextureViewRotation; only 90 and 270 change the ratio
     * maths.
     */
    private int mCurrentViewRotation = 0;

    private void updateLogicVideoSize() {
        LogManager.d(TAG, "updateLogicVideoSize mCurrentViewRotation ? " + mCurrentViewRotation);
        LogManager.d(TAG, "updateLogicVideoSize mLayoutWidth ? " + mLayoutWidth);
        LogManager.d(TAG, "updateLogicVideoSize mLayoutHeight ? " + mLayoutHeight);

        // The layout size is looked up in order: own size, own measured size, parent size, parent
        // measured size. A positive value is kept until setLayoutSize replaces it.
        if (mLayoutWidth <= 0) {
            mLayoutWidth = getWidth();
        }
        if (mLayoutHeight <= 0) {
            mLayoutHeight = getHeight();
        }

        LogManager.d(TAG, "updateLogicVideoSize mLayoutWidth ? " + mLayoutWidth);
        LogManager.d(TAG, "updateLogicVideoSize mLayoutHeight ? " + mLayoutHeight);

        if (mLayoutWidth <= 0) {
            mLayoutWidth = getMeasuredWidth();
        }
        if (mLayoutHeight <= 0) {
            mLayoutHeight = getMeasuredHeight();
        }

        LogManager.d(TAG, "updateLogicVideoSize mLayoutWidth ? " + mLayoutWidth);
        LogManager.d(TAG, "updateLogicVideoSize mLayoutHeight ? " + mLayoutHeight);

        if (mLayoutWidth <= 0 || mLayoutHeight <= 0) {
            if (getParent() != null && getParent() instanceof View) {
                mLayoutWidth = ((View) getParent()).getWidth();
                mLayoutHeight = ((View) getParent()).getHeight();

                LogManager.d(TAG, "updateLogicVideoSize mLayoutWidth ? " + mLayoutWidth);
                LogManager.d(TAG, "updateLogicVideoSize mLayoutHeight ? " + mLayoutHeight);

                if (mLayoutWidth <= 0 || mLayoutHeight <= 0) {
                    mLayoutWidth = ((View) getParent()).getMeasuredWidth();
                    mLayoutHeight = ((View) getParent()).getMeasuredHeight();

                    LogManager.d(TAG, "updateLogicVideoSize mLayoutWidth ? " + mLayoutWidth);
                    LogManager.d(TAG,
                        "updateLogicVideoSize mLayoutHeight ? " + mLayoutHeight);
                }
            }
        }

        LogManager.d(TAG, "updateLogicVideoSize mLayoutWidth ? " + mLayoutWidth);
        LogManager.d(TAG, "updateLogicVideoSize mLayoutHeight ? " + mLayoutHeight);

        // Leaves the previous target untouched while any size is still unknown, so no division by
        // zero can happen below.
        if (mLayoutWidth <= 0 || mLayoutHeight <= 0 || mVideoWidth <= 0 || mVideoHeight <= 0) {
            return;
        }

        mScreenAspectRatio = 1.0 * mLayoutWidth / mLayoutHeight;
        // A rotated 1920x1080 video is treated as 1080/1920 = 0.5625, matching the portrait
        // picture it shows.
        if (mCurrentViewRotation == 90 || mCurrentViewRotation == 270) {
            mVideoAspectRatio = 1.0 * mVideoHeight / mVideoWidth;
        } else {
            mVideoAspectRatio = 1.0 * mVideoWidth / mVideoHeight;
        }

        LogManager.d(TAG, "mScreenAspectRatio=" + mScreenAspectRatio + ", mVideoAspectRatio="
            + mVideoAspectRatio);

        boolean bMatched = false;
        int tempVideoWidth = mLayoutWidth;
        int tempVideoHeight = mLayoutHeight;

        // Clip mode keeps the layout width and derives the height from it. With a 1080x600 layout
        // and 16:9 video the height becomes 607. Setting bMatched skips both adapter branches,
        // even when the ratios already match.
        if (mNeedClip && !isSNSFullScreen()) {
            if (Math.abs(mScreenAspectRatio - mVideoAspectRatio) > RATE_DIFF_SMALL) {
                tempVideoHeight = (int) (mLayoutWidth / mVideoAspectRatio);
                LogManager.v(TAG, "updateLogicVideoSize(),");
            }
            bMatched = true;
        }

        // adapter type 2: fill a full-screen layout, clipping the overflow
        if (!bMatched && (mAdapterType == 2) && isFullScreen())
        {
            // Cover rather than fit: for a 1920x1080 layout (1.778) and a 4:3 video (1.333) the
            // height grows to 1440. Because that overflows the layout, onLayout does not centre
            // it.
            if (Math.abs(mScreenAspectRatio - mVideoAspectRatio) < RATE_DIFF_SMALL) {
                LogManager.v(TAG, "ADAPTER_TYPE_CLIP, rate xiaoyu dengyu " + RATE_DIFF_SMALL);
            } else if (mScreenAspectRatio > mVideoAspectRatio) {
                tempVideoHeight = (int) (mLayoutWidth / mVideoAspectRatio);
            } else if (mScreenAspectRatio < mVideoAspectRatio) {
                tempVideoWidth = (int) (mLayoutHeight * mVideoAspectRatio);
            }
            bMatched = true;
        }

        // fit inside the layout, except adapter type 3 which stretches over a full screen
        if (!bMatched && !((mAdapterType == 3) && isFullScreen()))
        {
            // Fit inside the layout: the same 1920x1080 layout and 4:3 video give a width of 1440,
            // and centring leaves 240 pixels on each side. Adapter type 3 on a full screen skips
            // this, so the target stays the full layout size and the picture stretches.
            if (Math.abs(mScreenAspectRatio - mVideoAspectRatio) < RATE_DIFF_SMALL) {
                LogManager.v(TAG, "updateLogicVideoSize(), rate xiaoyudengyu " + RATE_DIFF_SMALL);
            } else if (mScreenAspectRatio > mVideoAspectRatio) {
                tempVideoWidth = (int) (mLayoutHeight * mVideoAspectRatio);
                LogManager.v(TAG, "updateLogicVideoSize(), screen too width left and right black");
            } else if (mScreenAspectRatio < mVideoAspectRatio) {
                tempVideoHeight = (int) (mLayoutWidth / mVideoAspectRatio);
                LogManager.v(TAG, "updateLogicVideoSize(), screen too height top and bottom black");
            }
        }

        LogManager.v(TAG, "updateLogicVideoSize(),mMeasuredWidth \uff1f" + mMeasuredWidth);
        LogManager.v(TAG, "updateLogicVideoSize(),mMeasuredHeight \uff1f" + mMeasuredHeight);
        LogManager.v(TAG, "updateLogicVideoSize(),tempVideoWidth \uff1f" + tempVideoWidth);
        LogManager.v(TAG, "updateLogicVideoSize(),tempVideoHeight \uff1f" + tempVideoHeight);

        // Resizes only when the target changed, so repeated size callbacks do not keep requesting
        // layouts. The fields are updated now, so the next onMeasure already sees them.
        if (mMeasuredWidth != tempVideoWidth || mMeasuredHeight != tempVideoHeight) {
            mMeasuredWidth = tempVideoWidth;
            mMeasuredHeight = tempVideoHeight;
            LogManager.v(TAG, "requestLayout()");
            // Posting defers the params change to the UI thread's queue, outside the measure or
            // size callback that may have called this.
            post(new Runnable() {
            @Override
            public void run() {
                resetLayoutParams(mMeasuredWidth, mMeasuredHeight);
            }
            });
        }

        LogManager.v(TAG, "updateLogicVideoSize(),final mMeasuredWidth \uff1f" + mMeasuredWidth);
        LogManager.v(TAG, "updateLogicVideoSize(),final mMeasuredHeight \uff1f" + mMeasuredHeight);
    }
    
    /**
     * Recomputes at once; without a known video size the pass returns early and the rotation is
     * used on the next update.
     */
    public void applyTextureViewRotation(int textureViewRotation) {
        LogManager.d(TAG, "applyTextureViewRotation textureViewRotation ? " + textureViewRotation);
        mCurrentViewRotation = textureViewRotation;
        updateLogicVideoSize();
    }
    
    @Override
    public void onAttachedToWindow() {
        LogManager.d(TAG, "onAttachedToWindow this ? " + this);
        super.onAttachedToWindow();
    }
    
    @Override
    public void onDetachedFromWindow() {
        LogManager.d(TAG, "onDetachedFromWindow this ? " + this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        LogManager.d(TAG, "onLayout mLayoutWidth ? " + mLayoutWidth);
        LogManager.d(TAG, "onLayout mLayoutHeight ? " + mLayoutHeight);

        // Ensures onLayout has a layout size before centring, even if setLayoutSize was never
        // called.
        if (mLayoutWidth <= 0) {
            mLayoutWidth = getWidth();
        }
        if (mLayoutHeight <= 0) {
            mLayoutHeight = getHeight();
        }

        LogManager.d(TAG, "onLayout mLayoutWidth ? " + mLayoutWidth);
        LogManager.d(TAG, "onLayout mLayoutHeight ? " + mLayoutHeight);

        LogManager.d(TAG, "onLayout, changed:" + changed + ", left:" + left + ", top:" + top
            + ", right:" + right + ", bottom:" + bottom);

        // Centers the view only when it fits inside the layout. For example, (1920 - 607) / 2 =
        // 656 gives layout(656, 0, 1263, 1080). An overflowing clip size falls back to the default
        // layout.
        if (changed && mLayoutWidth > 0 && mLayoutHeight > 0 && mMeasuredWidth > 0
            && mMeasuredHeight > 0 && mLayoutWidth >= mMeasuredWidth
            && mLayoutHeight >= mMeasuredHeight) {
            int deltaX = (mLayoutWidth - mMeasuredWidth) / 2;
            int deltaY = (mLayoutHeight - mMeasuredHeight) / 2;
            layout(deltaX, deltaY, (deltaX + mMeasuredWidth), (deltaY + mMeasuredHeight));
        } else {
            // Covers the first layout and an overflowing target, where the parent's assigned
            // bounds are used as given.
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogManager.d(TAG, "onMeasure, widthMeasureSpec:" + widthMeasureSpec
            + ", heightMeasureSpec:" + heightMeasureSpec);
        LogManager.d(TAG, "onMeasure, mMeasuredWidth:" + mMeasuredWidth + ", mMeasuredHeight:"
            + mMeasuredHeight);

        // Ignores the parent's measure specs and reports the computed target exactly.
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

        // A new view size can change the fallback layout size, so the video size is refitted.
        updateDisplayParams();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        LogManager.d(TAG, "onVideoSizeChanged, width:" + width + ", height:" + height);
        // A 0 value in either dimension leaves the view unfitted, because updateDisplayParams
        // skips the recompute.
        mVideoWidth = width;
        mVideoHeight = height;
        LogManager.d(TAG, "onVideoSizeChanged, mVideoWidth:" + mVideoWidth + ", mVideoHeight:"
            + mVideoHeight);

        updateDisplayParams();
    }
    
    /**
     * Clears the rotation and the texture transform matrix but does not recompute the size; the
     * next update uses the unrotated ratio.
     */
    public void reset() {
        LogManager.d(TAG, "reset()");
        mCurrentViewRotation = 0;
        setTransform(null);
    }

    @Override
    public void setLayoutSize(int width, int height, boolean needClip, int adapterType) {
        LogManager.d(TAG, "setLayoutSize width ? " + width);
        LogManager.d(TAG, "setLayoutSize height ? " + height);

        mLayoutWidth = width;
        mLayoutHeight = height;

        if (mMeasuredWidth != width || mMeasuredHeight != height) {
            mMeasuredWidth = width;
            mMeasuredHeight = height;
            post(new Runnable() {
                @Override
                public void run() {
                    resetLayoutParams(mMeasuredWidth, mMeasuredHeight);
                }
            });
        }
        mNeedClip = needClip;
        mAdapterType = adapterType;

        updateDisplayParams();
    }

    public void setMinimized(boolean minimized) {
        isMinimized = minimized;
    }

    /**
     * Public entry that recomputes only once a positive video size is known.
     */
    public void updateDisplayParams() {
        LogManager.d(TAG, "updateDisplayParams");
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            updateLogicVideoSize();
        }
    }
}
