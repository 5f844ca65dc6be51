/*
 * Draws a segmented recording progress bar: a fill from 0 to mProgress / mMax of the width, with a
 * 2px divider at every boundary stored in mProgressList. Deleting works in two steps:
 * removeSegment or setDelStatus(true) marks the last segment, which the next draw paints in the
 * back colour, and ensureRemoveSegment pops the last boundary and rolls progress back to it. After
 * that a self-reposting runnable blinks a grey block just past the progress end every 500 ms until
 * dismissBreathSeg removes it.
 */
package com.sohu.kan.controllers.videorecoder.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SegmentProgressBar extends View {

    private static final String TAG = "SegmentProgressBar";

    private static final int DEFAULT_PROGRESS = 0;
    private static final int DEFAULT_MAX = 100;
    private static final int DEFAULT_PROGRESS_COLOR = Color.parseColor("#76B034");
    private static final int DEFAULT_PROGRESS_BACK_COLOR = Color.parseColor("#EFEFEF");
    /**
     * Fallback splash block width in raw pixels when the attribute is absent.
     */
    private static int DEFAULT_SPLASH_WIDTH = 24;
    private static final int DEFAULT_PROGRESS_SPLASH_COLOR = 0xB3B7B7B7;
    private static final int DEFAULT_WIDTH = 450;
    private static final int DEFAULT_HEIGTH = 40;
    /**
     * Progress values, in mMax units, at which segments ended, in the order they were added; the
     * last one is where the current segment began.
     */
    private List<Integer> mProgressList;
    private Paint mPaint;
    private float mStartX;
    private float mStartY;
    private int mProgress = DEFAULT_PROGRESS;
    private int mMax = DEFAULT_MAX;
    private int mWidth = DEFAULT_WIDTH;
    private int mHeight = DEFAULT_HEIGTH;
    private int mProgressColor = DEFAULT_PROGRESS_COLOR;
    private int mProgressBackColor = DEFAULT_PROGRESS_BACK_COLOR;
    private int mProgressSpaceColor = mProgressColor;
    private int mSplashSegColor = DEFAULT_PROGRESS_SPLASH_COLOR;
    private float mSplashWidth;
    /**
     * One-shot: onDraw clears it after painting the highlight, so a later redraw shows no
     * highlight unless it is set again.
     */
    private boolean mNeedBack = false;
    private boolean mIsDelStatus = false;

    /**
     * Set by the blink runnable; while true, onDraw draws a divider at the current progress end.
     */
    private boolean mDrawSplashRectOnly = false;
    private boolean mShowSplashRect = false;
    /**
     * Each run flips mShowSplashRect, so the grey block is shown for 500 ms and hidden for 500 ms.
     */
    private Runnable mDrawSplashRectRunnable = new Runnable() {
        @Override
        public void run() {
            mDrawSplashRectOnly = true;
            mShowSplashRect = !mShowSplashRect;
            dismissDelSeg();
            invalidate();
            // Reposting itself keeps the loop alive until removeCallbacks stops it.
            postDelayed(mDrawSplashRectRunnable, 500);
        }
    };

    public SegmentProgressBar(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public SegmentProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public SegmentProgressBar(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * 初始化View
     *
     * @param context
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray attr = context.obtainStyledAttributes(attrs,
                R.styleable.SegmentProgressBar, defStyleAttr, 0);
        mMax = attr.getInteger(R.styleable.SegmentProgressBar_max, DEFAULT_MAX);
        mProgressColor = attr.getColor(R.styleable.SegmentProgressBar_progressColor, DEFAULT_PROGRESS_COLOR);
        mProgressBackColor = attr.getColor(R.styleable.SegmentProgressBar_progressBackColor
                , DEFAULT_PROGRESS_BACK_COLOR);
        mProgressSpaceColor = attr.getColor(R.styleable.SegmentProgressBar_progressSplashColor,
                DEFAULT_PROGRESS_COLOR);
        mSplashWidth = attr.getDimensionPixelSize(R.styleable.SegmentProgressBar_splashSegWidth
                , DEFAULT_SPLASH_WIDTH);
        mSplashSegColor = attr.getColor(R.styleable.SegmentProgressBar_splashSegColor,
                DEFAULT_PROGRESS_SPLASH_COLOR );
        mPaint = new Paint();
        mProgressList = new ArrayList<>();
        mPaint.setAntiAlias(true);
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // The 10 lasts only until the first onDraw sets 2 for the dividers; the filled rectangles
        // do not use stroke width.
        mPaint.setStrokeWidth(10);
        mPaint.setStyle(Paint.Style.FILL);
        // Recycled only after every attribute has been read.
        attr.recycle();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 指定宽度
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        // Example: wrap_content in a 300px parent measures 300 wide, in a 600px parent the 450
        // default.
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            mWidth = widthSpecSize;
        } else {
            mWidth = DEFAULT_WIDTH;
            if (widthSpecMode == MeasureSpec.AT_MOST) {
                mWidth = Math.min(mWidth, widthSpecSize);
            }
        }

        // 指定高度
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            mHeight = heightSpecSize;
        } else {
            mHeight = DEFAULT_HEIGTH;
            if (heightSpecMode == MeasureSpec.AT_MOST) {
                mHeight = Math.min(mHeight, heightSpecSize);
            }
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mStartX = 0;
        mStartY = 0;


        mPaint.setColor(mProgressColor);
        canvas.drawRect(mStartX, mStartY
                , (float) mProgress / (float) mMax * mWidth, mHeight, mPaint);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(mProgressSpaceColor);
        if (mProgressList.size() > 0) {
            for (int i = 0; i < mProgressList.size(); ++i) {
                // The bottom y expression reduces to mHeight, so each divider spans the full
                // height.
                canvas.drawLine((float) mProgressList.get(i) / (float) mMax * mWidth, mStartY
                        , (float) mProgressList.get(i) / (float) mMax * mWidth
                        , mHeight - mStartY + mStartY, mPaint);
            }
        }

        // Repaints the last segment, from its start boundary to the progress end, in the back
        // colour over the fill; with an empty list nothing is painted and the flag stays set.
        if (mNeedBack) {
            mPaint.setColor(mProgressBackColor);
            int size = mProgressList.size();
            if (size > 0) {
                int backProgress = mProgressList.get(size - 1);
                canvas.drawRect((float) backProgress / (float) mMax * mWidth
                        , mStartY, (float) mProgress / (float) mMax * mWidth
                        , mHeight, mPaint);
                mNeedBack = false;
            }
        }

        if (mDrawSplashRectOnly) {
            mPaint.setStrokeWidth(2);
            mPaint.setColor(mProgressSpaceColor);
            canvas.drawLine((float) mProgress / (float) mMax * mWidth, mStartY
                    , (float) mProgress / (float) mMax * mWidth
                    , mHeight - mStartY + mStartY, mPaint);
        }


        if (mShowSplashRect) {
            mPaint.setColor(mSplashSegColor);
            // The block starts 2px right of the progress end so it does not cover the divider, and
            // is mSplashWidth wide.
            canvas.drawRect((float) mProgress / (float) mMax * mWidth + 2, mStartY
                    , (float) mProgress / (float) mMax * mWidth + 2 + mSplashWidth, mHeight, mPaint);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the blink loop so it does not keep reposting after detach.
        removeCallbacks(mDrawSplashRectRunnable);
    }

    /**
     * Does not redraw; the new value shows on the next invalidate.
     */
    public void setMax(int max) {
        mMax = max;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Any new progress clears the delete highlight and, if blinking has started, stops it; a value
     * above mMax is ignored and the old progress kept.
     */
    public void setProgress(int progress) {
        dismissDelSeg();
        if (mDrawSplashRectOnly) {
            dismissBreathSeg();
        }
        if (progress <= mMax) {
            mProgress = progress;
            invalidate();
        }
    }

    /**
     * Records the current progress as a boundary; calling it twice without progress stores the
     * same value twice.
     */
    public void addSegment() {
        dismissDelSeg();
        mProgressList.add(mProgress);
        invalidate();
    }

    private void dismissDelSeg() {
        mNeedBack = false;
    }

    public void reset() {
        mProgressList.clear();
        mNeedBack = false;
        mIsDelStatus = false;
        mDrawSplashRectOnly = false;
        mShowSplashRect = false;
        mProgress = 0;
        invalidate();
    }

    /**
     * Only marks the last segment for deletion; the list and progress are unchanged until
     * ensureRemoveSegment.
     */
    public void removeSegment() {
        mNeedBack = true;
        mIsDelStatus = true;
        dismissBreathSeg();
        invalidate();
    }

    public boolean isOnDelStatus() {
        return mIsDelStatus;
    }

    /**
     * True marks the last segment again, false drops the mark.
     */
    public void setDelStatus(boolean isDelStatus) {
        mNeedBack = isDelStatus;
        mIsDelStatus = isDelStatus;
        invalidate();
    }

    /**
     * Example: boundaries [20, 45] with progress 70 become [20] with progress 45. With an empty
     * list only the highlight is cleared and blinking starts.
     */
    public void ensureRemoveSegment() {
        int size = mProgressList.size();
        if (size > 0) {
            int backProgress = mProgressList.get(size - 1);
            mProgressList.remove(size - 1);
            mProgress = backProgress;
            mIsDelStatus = false;
        }
        dismissDelSeg();
        showBreathSeg();
        invalidate();
    }

    public void showBreathSeg() {
        LogUtils.d(TAG, "showBreathSeg");
        dismissDelSeg();
        // The first blink toggle comes 500 ms after this call.
        postDelayed(mDrawSplashRectRunnable, 500);

    }

    /**
     * removeCallbacks drops every pending post of the runnable, and both flags are cleared so the
     * next draw shows neither divider nor block.
     */
    public void dismissBreathSeg() {
        removeCallbacks(mDrawSplashRectRunnable);
        mDrawSplashRectOnly = false;
        mShowSplashRect = false;
    }

}
