package com.sohu.kan.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bar under the selected tab of a tab row: it is drawn between a left and a right x and slides
 * to the tab that gets selected.
 */
public class SliderView extends View {

    /** moveViewToPosition mode: slide there. */
    public static final int MOVE_ANIMATED = 0;
    private static final long SLIDE_DURATION = 200;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLeft;
    private float mRight;
    private ValueAnimator mAnimator;

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xffe84e3e);
    }

    /** @param colorRes a color resource id */
    public void setPaintColor(int colorRes) {
        mPaint.setColor(getResources().getColor(colorRes));
        invalidate();
    }

    /** Slides under a tab: its left and right edges, in this view's parent coordinates. */
    public void moveToDestin(View target) {
        moveViewToPosition(target.getLeft(), target.getRight(), MOVE_ANIMATED);
    }

    /**
     * @param mode MOVE_ANIMATED slides there, any other value jumps there at once
     */
    public void moveViewToPosition(final int left, final int right, int mode) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mode != MOVE_ANIMATED) {
            mLeft = left;
            mRight = right;
            invalidate();
            return;
        }
        final float fromLeft = mLeft;
        final float fromRight = mRight;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(SLIDE_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                mLeft = fromLeft + (left - fromLeft) * f;
                mRight = fromRight + (right - fromRight) * f;
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRight > mLeft) {
            canvas.drawRect(mLeft, 0, mRight, getHeight(), mPaint);
        }
    }
}
