package com.sohu.kan.views.user;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view for the gallery that can be zoomed and panned through its image matrix. Scale 1
 * shows the image at its own size; the scale rate is the one that fits it to the view.
 */
public class MyImageView extends ImageView {

    private final Matrix mMatrix = new Matrix();
    private final float[] mValues = new float[9];

    public MyImageView(Context context) {
        this(context, null);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public int getImageWidth() {
        Drawable d = getDrawable();
        return d == null ? 0 : d.getIntrinsicWidth();
    }

    public int getImageHeight() {
        Drawable d = getDrawable();
        return d == null ? 0 : d.getIntrinsicHeight();
    }

    public float getScale() {
        mMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    /**
     * @return the scale at which the whole image fits the view
     */
    public float getScaleRate() {
        if (getImageWidth() == 0 || getImageHeight() == 0) {
            return 1f;
        }
        return Math.min((float) getWidth() / getImageWidth(), (float) getHeight() / getImageHeight());
    }

    public void zoomTo(float scale, float centerX, float centerY) {
        float delta = scale / getScale();
        mMatrix.postScale(delta, delta, centerX, centerY);
        setImageMatrix(mMatrix);
    }

    public void zoomTo(final float scale, final float centerX, final float centerY, float durationMs) {
        ValueAnimator animator = ValueAnimator.ofFloat(getScale(), scale);
        animator.setDuration((long) durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                zoomTo((Float) animation.getAnimatedValue(), centerX, centerY);
            }
        });
        animator.start();
    }

    public void postTranslate(float dx, float dy) {
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    /**
     * Moves the image vertically by dy over durationMs.
     */
    public void postTranslateDur(final float dy, float durationMs) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, dy);
        animator.setDuration((long) durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private float mDone;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                postTranslate(0, value - mDone);
                mDone = value;
            }
        });
        animator.start();
    }

    /**
     * Centers the scaled image in the view along the axes asked for where it is smaller than the
     * view, and pulls its edges back to the view's edges where it is larger.
     */
    public void center(boolean horizontal, boolean vertical) {
        mMatrix.getValues(mValues);
        float width = getImageWidth() * getScale();
        float height = getImageHeight() * getScale();
        float dx = 0;
        float dy = 0;
        if (horizontal) {
            dx = offset(width, getWidth(), mValues[Matrix.MTRANS_X]);
        }
        if (vertical) {
            dy = offset(height, getHeight(), mValues[Matrix.MTRANS_Y]);
        }
        postTranslate(dx, dy);
    }

    private static float offset(float size, int viewSize, float start) {
        if (size < viewSize) {
            return (viewSize - size) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (start + size < viewSize) {
            return viewSize - start - size;
        }
        return 0;
    }
}
