/*
 * Draws a round countdown control entirely in onDraw: a background ring, then a progress arc that
 * starts at the top and grows clockwise in proportion to progress over max. Centred text is either
 * a fixed label or the progress read as milliseconds and rounded up to whole seconds. Setters only
 * store values and ask for a redraw. Max and progress are synchronized and use postInvalidate, so
 * they may be set from a worker thread; the colour, size and text setters use invalidate and
 * belong on the UI thread.
 */
package com.sohu.news.ads.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The round skip button of the start-page ad: a ring that empties with the countdown and a text
 * in the middle ("skip", or the seconds left).
 */
public class RoundProgressBar extends View {
    /**
     * One paint serves ring, arc and text, so each drawing step sets style, width and colour
     * again.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * The background ring is transparent by default, so only the arc shows.
     */
    private int mCircleColor = Color.TRANSPARENT;
    private int mCircleProgressColor = Color.WHITE;
    private int mTextColor = Color.WHITE;
    private float mTextSize = 30;
    private float mRoundWidth = 4;
    private int mMax = 100;
    private int mProgress = 0;
    private String mDefaultText = "";
    private boolean mShowOnlyDefaultText = false;

    public RoundProgressBar(Context context) {
        super(context);
    }

    public void setCricleColor(int color) {
        mCircleColor = color;
        invalidate();
    }

    public void setCricleProgressColor(int color) {
        mCircleProgressColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        invalidate();
    }

    /** Text size in pixels. */
    public void setTextSize(float size) {
        mTextSize = size;
        invalidate();
    }

    /** Ring width in pixels. */
    public void setRoundWidth(float width) {
        mRoundWidth = width;
        invalidate();
    }

    public void setDefaultText(String text) {
        mDefaultText = text == null ? "" : text;
        invalidate();
    }

    /** True: always show the default text instead of the seconds left. */
    public void setShowOnlyefaultText(boolean only) {
        mShowOnlyDefaultText = only;
        invalidate();
    }

    public synchronized int getMax() {
        return mMax;
    }

    public synchronized void setMax(int max) {
        // A negative max is rejected; zero is allowed and draws no arc.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        mMax = max;
        postInvalidate();
    }

    public synchronized int getProgress() {
        return mProgress;
    }

    public synchronized void setProgress(int progress) {
        // Clamped to 0..max using the max current at this call; a later setMax does not clamp the
        // stored progress again.
        mProgress = Math.max(0, Math.min(progress, mMax));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the stroke width is taken off the radius so the ring stays inside the view; a view
        // too small for the stroke draws nothing at all.
        float radius = Math.min(cx, cy) - mRoundWidth / 2f;
        if (radius <= 0) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRoundWidth);
        mPaint.setColor(mCircleColor);
        canvas.drawCircle(cx, cy, radius, mPaint);

        mPaint.setColor(mCircleProgressColor);
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // With the start at -90 degrees (twelve o'clock), progress 2500 of max 5000 sweeps 180
        // degrees clockwise.
        float sweep = mMax == 0 ? 0 : 360f * mProgress / mMax;
        canvas.drawArc(mOval, -90, sweep, false, mPaint);

        // Progress is read as milliseconds: 2500 gives ceil(2.5) = 3, shown as "3s", and 0 shows
        // "0s".
        String text = mShowOnlyDefaultText ? mDefaultText
                : (int) Math.ceil(mProgress / 1000.0) + "s";
        if (text.length() > 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(0);
            mPaint.setColor(mTextColor);
            mPaint.setTextSize(mTextSize);
            mPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Moving the baseline by half of ascent plus descent centres the glyphs on cy; ascent
            // is negative, so the baseline moves down.
            canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2f, mPaint);
        }
    }
}
