/*
 * Dims the children and sweeps a white band over them while an animation runs.
 * startShimmerAnimation builds an endless 0-to-1 ValueAnimator whose updates store mProgress and
 * redraw. dispatchDraw then draws the children into a layer at the base alpha and paints a
 * gradient band placed by that progress. Duration, dropoff, intensity and repeat mode are read
 * when drawing or when the animator is built, so duration and repeat mode take effect only at the
 * next start. Stopping, or leaving the window, drops the animator, and without one the children
 * are drawn plainly.
 */
package com.sohu.kan.common.view.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layout whose children (the loading placeholders) are swept by a light band while the
 * animation runs: the children are drawn at the base alpha and the band, of width dropoff of the
 * view and at intensity, moves across once per duration.
 */
public class ShimmerFrameLayout extends FrameLayout {

    private final Paint mBandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mBaseAlpha = 0.3f;
    private float mDropoff = 0.5f;
    private float mIntensity = 0f;
    private int mDuration = 1000;
    private int mRepeatMode = ValueAnimator.RESTART;
    private ValueAnimator mAnimator;
    private float mProgress;

    public ShimmerFrameLayout(Context context) {
        this(context, null);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public void setBaseAlpha(float alpha) {
        mBaseAlpha = alpha;
        invalidate();
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setDropoff(float dropoff) {
        mDropoff = dropoff;
    }

    public void setIntensity(float intensity) {
        mIntensity = intensity;
    }

    /** ValueAnimator.RESTART (1) or REVERSE (2). */
    public void setRepeatMode(int repeatMode) {
        mRepeatMode = repeatMode;
    }

    /** The app's standard sweep, as BaseActivity.initShimmer sets it by day. */
    public void useStyleSns() {
        setBaseAlpha(0.8f);
        setDuration(2000);
        setDropoff(0.2f);
        setIntensity(0.2f);
        setRepeatMode(ValueAnimator.RESTART);
    }

    public void startShimmerAnimation() {
        // A running animator is kept, so a repeated start does not reset the progress.
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(mDuration);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(mRepeatMode);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopShimmerAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mAnimator == null || getWidth() == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // With the app style's base alpha 0.8, the layer alpha is (int) (255 * 0.8) = 204.
        int layer = canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), (int) (255 * mBaseAlpha));
        super.dispatchDraw(canvas);
        canvas.restoreToCount(layer);
        // The band is at least 5% of the width: on a 400 px view with dropoff 0.2, it is 80 px
        // wide.
        float band = getWidth() * Math.max(mDropoff, 0.05f);
        // Progress 0 puts the band just off the left edge (left = -80) and progress 1 just past
        // the right edge (left = 400), so the band fully enters and leaves in each cycle.
        float left = -band + (getWidth() + band) * mProgress;
        // Peak alpha is 0.4 plus intensity, capped at 1: intensity 0.2 gives (int) (255 * 0.6) =
        // 153.
        int peak = (int) (255 * Math.min(1f, 0.4f + mIntensity));
        mBandPaint.setShader(new LinearGradient(left, 0, left + band, 0,
                new int[]{0x00FFFFFF, (peak << 24) | 0xFFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(left, 0, left + band, getHeight(), mBandPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopShimmerAnimation();
        super.onDetachedFromWindow();
    }
}
