/*
 * Plays a looped frame animation on a View. Subclasses register DrawFrame callbacks with addFrame,
 * and onDraw draws the one chosen by index. startTimer runs a linear, endlessly repeating
 * ValueAnimator from 0 to the frame count over period milliseconds. onAnimationUpdate copies each
 * new value into index and requests a redraw, and cancels the animator as soon as the view is no
 * longer shown. The fill color comes from applyTheme, and each theme's color is read once and
 * shared by all instances.
 */
package com.sohu.kan.common.view.pullrefreshview.skin;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.SnsUtil;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

public class SkinLoadingBase extends View implements
        ValueAnimator.AnimatorUpdateListener {

    /**
     * One step of the animation; it draws with the shared paint on a canvas that onDraw saves and
     * restores around the call.
     */
    public interface DrawFrame {
        public void onDrawFrame(Canvas canvas, Paint paint);
    }

    /**
     * Color values shared by every instance and filled on first use by applyTheme.
     */
    private static int color = -1;
    private static int nightColor = -1;

    private int paintColor;
    private Paint paint = new Paint();
    private ValueAnimator animator;
    private long period = 3000;
    /**
     * Current frame; it is -1 before the first update, which onDraw draws as frame 0.
     */
    private AtomicInteger index = new AtomicInteger(-1);
    private boolean shouldRun = false;
    private boolean isRunning = false;
    private LinkedList<DrawFrame> loopframes;
    private LinkedList<DrawFrame> scaleLoopframes;

    public SkinLoadingBase(Context context, int period) {
        super(context);
        initBase(period);
    }

    public SkinLoadingBase(Context context, AttributeSet attrs, int period) {
        super(context, attrs);
        initBase(period);
    }

    public SkinLoadingBase(Context context, AttributeSet attrs, int defStyle, int period) {
        super(context, attrs, defStyle);
        initBase(period);
    }

    public boolean getIsSuspend() {
        return false;
    }

    /**
     * Reads each theme's color resource only on first use; onDraw applies paintColor on every
     * draw, so calling this after a theme change recolors the next frame.
     */
    public void applyTheme() {
        if (!SnsUtil.isThemeDefaultSimple()) {
            if (nightColor == -1) {
                nightColor = getContext().getResources().getColor(R.color.Red_1_night);
            }

            paintColor = nightColor;
        } else {
            if (color == -1) {
                color = getContext().getResources().getColor(R.color.Red_1);
            }

            paintColor = color;
        }
        paint.setColor(paintColor);
    }

    private void initBase(long period) {
        applyTheme();
        setPeriod(period);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        loopframes = new LinkedList<DrawFrame>();
        scaleLoopframes = new LinkedList<DrawFrame>();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // A running animator is cancelled so it stops driving the view while its state is saved.
        if (animator != null) {
            animator.cancel();
            isRunning = false;
        }
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (loopframes != null && !loopframes.isEmpty()) {
            paint.setColor(paintColor);
            canvas.save();
            // The animator's end value equals the frame count, one past the last index, so that
            // value and anything above draw the last frame, and -1 and 0 draw the first; with 78
            // frames, value 78 shows frame 77.
            if (index.get() >= loopframes.size()) {
                loopframes.get(loopframes.size() - 1).onDrawFrame(canvas, paint);
            } else if (index.get() <= 0) {
                loopframes.get(0).onDrawFrame(canvas, paint);
            } else {
                loopframes.get(index.get()).onDrawFrame(canvas, paint);
            }
            canvas.restore();
        }
    }

    public Paint getPaint() {
        return paint;
    }

    public void addFrame(DrawFrame frame) {
        loopframes.addLast(frame);
    }

    public void addScaleFrame(DrawFrame frame) {
        scaleLoopframes.addLast(frame);
    }

    public void startTimer() {
        // The animator is built on the first call and reused afterwards; its range is fixed from
        // the frame count at that moment, so frames must be added before the first start.
        if (animator == null && loopframes != null) {
            animator = ValueAnimator.ofInt(0, loopframes.size());
            animator.setDuration(period);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            // Linear timing gives every frame an equal share of the period, for example about 26
            // ms each for 2000 ms over 78 frames.
            animator.setInterpolator(new LinearInterpolator());
        }
        // stopTimer removes this listener again with removeAllUpdateListeners.
        animator.addUpdateListener(this);
        animator.start();
        shouldRun = true;
        isRunning = true;
    }

    public void stopTimer() {
        if (animator != null) {
            animator.cancel();
            shouldRun = false;
            isRunning = false;
            animator.removeAllUpdateListeners();
        }
    }

    public long getPeriod() {
        return period;
    }

    public void setPeriod(long period) {
        this.period = period;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so it no longer posts redraws for a view that has left the window.
        stopTimer();
        Log.e("update", "onDetachedFromWindow cancle");
        super.onDetachedFromWindow();
    }

    protected boolean shouldTimer() {
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void continueStart() {
        if (animator != null && shouldRun && !isRunning) {
            isRunning = true;
            animator.start();
            Log.e("update", "continueStart");
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Once this view or an ancestor is hidden, the animator cancels itself instead of updating
        // the frame.
        if (animator != null && !isShown()) {
            animator.cancel();
            isRunning = false;
        } else {
            int newValue = (Integer) animation.getAnimatedValue();
            // Redraws only when the frame index changes, not on every animation tick.
            if (index.get() != newValue) {
                index.set(newValue);
                postInvalidate();
            }
        }
    }
}
