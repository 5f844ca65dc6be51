package com.sohu.kan.common.view.slider;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bar under a row of equal tabs: init sets how many tabs share the width, and the bar, as
 * wide as setSliderWidth says, slides to the middle of the chosen tab.
 */
public class IndicatorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCount = 1;
    private int mSliderWidth;
    /** Where the bar stands, in tabs: 1.5 is halfway between the second and the third tab. */
    private float mPosition;
    private ValueAnimator mAnimator;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xffe84e3e);
    }

    public void init(int count) {
        mCount = Math.max(1, count);
        mPosition = Math.min(mPosition, mCount - 1);
        invalidate();
    }

    public void setSliderWidth(int width) {
        mSliderWidth = width;
        invalidate();
    }

    /**
     * @param duration in milliseconds; 1 or less moves the bar at once
     */
    public void smoothSlideTo(int index, int duration) {
        final float from = mPosition;
        final float to = Math.max(0, Math.min(index, mCount - 1));
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (duration <= 1) {
            mPosition = to;
            invalidate();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(from, to);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPosition = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = (float) getWidth() / mCount;
        float width = mSliderWidth > 0 ? Math.min(mSliderWidth, slot) : slot;
        float left = slot * mPosition + (slot - width) / 2;
        canvas.drawRect(left, 0, left + width, getHeight(), mPaint);
    }
}
