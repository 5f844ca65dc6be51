/*
 * Plays a loading animation frame by frame: callers add DrawFrame objects, and a repeating
 * ValueAnimator counts from 0 to the frame count once per period. Each new count is stored in
 * index and triggers a redraw. onDraw then draws the frame at index with a shared paint whose
 * color is set again from the theme on every draw. shouldRun remembers that the timer was started,
 * and isRunning tracks whether the animator actually runs. When the view is not shown the animator
 * is cancelled, and continueStart, run from measure, layout, draw and restore, starts it again.
 */
package com.sohu.kan.common.view.loading;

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
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 颜色可以在init 的时候设置
 * 也可以调用setLoadingColor 之后再调用applyTheme() 设置
 */
public class LoadingBaseSnsOld extends View implements ValueAnimator.AnimatorUpdateListener {

    private static final String TAG = LoadingBaseSnsOld.class.getSimpleName();

    /**
     * The frames in play order; index chooses which one onDraw draws.
     */
    private LinkedList<DrawFrame> loopframes;

    private Paint paint = new Paint();
    /**
     * Time in ms for one pass over all frames; it must be set before the first startTimer, which
     * reads it once when it creates the animator.
     */
    private long period = 3000;
    protected ValueAnimator animator;
    private int mDefaultLightColor = 0;
    private int mDefaultNightColor = 0;
    private int mLightColor = 0;
    private int mNightColor = 0;
    private int paintColor;

    /**
     * -1 until the first update; onDraw treats any value of zero or less as the first frame.
     */
    protected AtomicInteger index = new AtomicInteger(-1);
    /**
     * shouldRun stays true after a cancel for not being shown, so continueStart can restart; only
     * stopTimer clears it.
     */
    protected boolean shouldRun = false;
    protected boolean isRunning = false;

    /**
     * Frames are drawn between canvas.save() and canvas.restore(), so transforms made inside a
     * frame do not reach the next draw.
     */
    public interface DrawFrame {
        /**
         * 注意
         * 不要在此方法中申请对象, 会导致频繁GC
         * 
         * @param paint
         *            要画Canvas使用的Paint
         */
        public void onDrawFrame(Canvas canvas, Paint paint);
    }

    public LoadingBaseSnsOld(Context context, int period) {
        super(context);
        initBase(period);
    }

    public LoadingBaseSnsOld(Context context, AttributeSet attrs, int period) {
        super(context, attrs);
        initBase(period);
    }

    public LoadingBaseSnsOld(Context context, AttributeSet attrs, int defStyle, int period) {
        super(context, attrs, defStyle);
        initBase(period);
    }

    protected boolean shouldTimer() {
        return false;
    }

    public boolean getIsSuspend() {
        return false;
    }

    /**
     * The defaults that applyTheme uses are replaced only when both colors are non-zero, so a zero
     * for either keeps the current pair.
     */
    public void setLoadingColor(int lightColor, int nightColor) {
        LogUtils.d(TAG, "---setLoadingColor---");
        LogUtils.d(TAG, "lightColor: " + lightColor);
        LogUtils.d(TAG, "nightColor: " + nightColor);
        mLightColor = lightColor;
        mNightColor = nightColor;
        if (mLightColor != 0 && mNightColor != 0) {
            mDefaultLightColor = mLightColor;
            mDefaultNightColor = mNightColor;
        }
    }

    /**
     * When SnsUtil.isThemeDefaultSimple() returns false the night color is used, otherwise the
     * light color.
     */
    public void applyTheme() {
        LogUtils.d(TAG, "---applyTheme---");
        LogUtils.d(TAG, "mLightColor: " + mLightColor);
        LogUtils.d(TAG, "mNightColor: " + mNightColor);
        LogUtils.d(TAG, "mDefaultLightColor: " + mDefaultLightColor);
        LogUtils.d(TAG, "mDefaultNightColor: " + mDefaultNightColor);
        if (!SnsUtil.isThemeDefaultSimple()) {
            paintColor = mDefaultNightColor;
        } else {
            paintColor = mDefaultLightColor;
        }
        LogUtils.d(TAG, "paintColor: " + paintColor);
        paint.setColor(paintColor);
    }

    /**
     * The theme color is applied before the paint style and anti-aliasing are set; frames are
     * added later through addFrame.
     */
    private void initBase(long period) {
        initData();
        applyTheme();
        setPeriod(period);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        loopframes = new LinkedList<DrawFrame>();
    }

    private void initData() {
        mDefaultLightColor = getContext().getResources().getColor(R.color.Red_1);
        mDefaultNightColor = getContext().getResources().getColor(R.color.Red_1_night);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        if (animator != null) {
            animator.cancel();
            isRunning = false;
        }
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        continueStart();
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        continueStart();
        // Nothing is drawn until at least one frame has been added.
        if (loopframes == null || loopframes.isEmpty()) {
            return;
        }
        // Reads the theme on every frame, so a theme change shows at the next draw.
        applyTheme();
        paint.setColor(paintColor);
        canvas.save();
        // The animator's end value equals the frame count, one past the last index, so that value
        // and anything above it draw the last frame. For example, with 4 frames a count of 4 draws
        // frame 3.
        if (index.get() >= loopframes.size()) {
            loopframes.get(loopframes.size() - 1).onDrawFrame(canvas, paint);
        } else if (index.get() <= 0) {
            loopframes.get(0).onDrawFrame(canvas, paint);
        } else {
            loopframes.get(index.get()).onDrawFrame(canvas, paint);
        }
        canvas.restore();
    }

    public Paint getPaint() {
        return paint;
    }

    /**
     * Frames should be added before the first startTimer, because the animator's range is fixed
     * from the frame count when it is created and later starts reuse it.
     */
    public void addFrame(DrawFrame frame) {
        loopframes.addLast(frame);
    }

    /**
     * The animator is created only once. After stopTimer it is kept, and this call adds the
     * listener again and restarts it.
     */
    public void startTimer() {
        LogUtils.d(TAG, "---startTimer---");
        if (animator == null && loopframes != null) {
            animator = ValueAnimator.ofInt(0, loopframes.size());
            animator.setDuration(period);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setInterpolator(new LinearInterpolator());
        }
        animator.addUpdateListener(this);
        animator.start();
        shouldRun = true;
        isRunning = true;
        Log.e("update", "start");
        LogUtils.d(TAG, "---start---");
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Cancels while the view is off screen but leaves shouldRun set, so the next measure,
        // layout or draw restarts the animator through continueStart.
        if (animator != null && !isShown()) {
            animator.cancel();
            isRunning = false;
            Log.e("update", "noShown cancle");
        } else {
            int newValue = (Integer) animation.getAnimatedValue();
            // Only a change of frame number causes a redraw, so repeated values from the animator
            // draw nothing new.
            if (index.get() != newValue) {
                index.set(newValue);
                postInvalidate();
            }
        }
    }

    /**
     * Clears shouldRun so continueStart will not restart, and removes this listener; startTimer
     * adds it back.
     */
    public void stopTimer() {
        if (animator != null) {
            animator.cancel();
            shouldRun = false;
            isRunning = false;
            animator.removeAllUpdateListeners();
            Log.e("update", "cancle");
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
        stopTimer();
        Log.e("update", "onDetachedFromWindow cancle");
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        continueStart();
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        continueStart();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Starts the animator again only when a timer was started and the animator is currently
     * cancelled.
     */
    private void continueStart() {
        if (animator != null && shouldRun && !isRunning) {
            isRunning = true;
            animator.start();
            Log.e("update", "continueStart");
        }
    }
}
