/*
 * Draws five stars and turns touches into ratings. onMeasure sizes the view from its height, and
 * starSize fits the stars into the actual bounds. buildStar writes one star outline into a shared
 * Path, and onDraw paints each star grey, then clips a coloured copy to the filled fraction.
 * onTouchEvent maps the touch x to a half-star mark and offers it to the listener, remembering
 * offered and refused marks until the next down.
 */
package hy.sohu.com.ui_lib.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars showing a rating from 0 to 5 in half steps. With a star change listener set, a tap or
 * drag picks a rating; the listener decides whether it is taken, and a mark it refused is not
 * offered again in the same touch.
 */
public class HyRatingBar extends View {

    public interface OnStarChangeListener {
        /**
         * @return true to take the new rating
         */
        boolean onStarChange(HyRatingBar ratingBar, float mark);
    }

    private static final int STAR_COUNT = 5;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private final float starGap;
    private float rating;
    // The mark last offered to the listener during the current touch.
    private float offeredMark = -1;
    // Every mark the listener refused during the current touch, one bit per half star.
    private int refusedMarks;
    private OnStarChangeListener onStarChangeListener;

    public HyRatingBar(Context context) {
        this(context, null);
    }

    public HyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        starGap = 3 * getResources().getDisplayMetrics().density;
        fillPaint.setColor(Color.parseColor("#FFC200"));
        emptyPaint.setColor(Color.parseColor("#E6E6E6"));
    }

    public float getRating() {
        return rating;
    }

    /**
     * Kept within 0..5 and rounded to the nearest half star.
     */
    public void setRating(float rating) {
        // Example: 3.7 doubles to 7.4, rounds to 7 and halves to 3.5; 6 is cut to 5, and -1 is
        // raised to 0.
        this.rating = Math.round(Math.max(0f, Math.min(STAR_COUNT, rating)) * 2) / 2f;
        invalidate();
    }

    public void setmOnStarChangeListener(OnStarChangeListener listener) {
        onStarChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultStar = (int) (14 * getResources().getDisplayMetrics().density);
        // The height is resolved first and the star size taken from it; the width then fits five
        // stars and four gaps. At density 2 with no padding and a free spec this gives 28px stars,
        // 6px gaps and a width of 164.
        int height = resolveSize(defaultStar + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int star = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        int width = resolveSize((int) (star * STAR_COUNT + starGap * (STAR_COUNT - 1)) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private float starSize() {
        float byWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - starGap * (STAR_COUNT - 1)) / STAR_COUNT;
        // The smaller of the width share and the inner height, never negative, so stars stay
        // square and fit both ways.
        return Math.max(0, Math.min(byWidth, getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2;
        float cy = top + size / 2;
        float outer = size / 2;
        float inner = outer * 0.4f;
        // Ten points 36 degrees apart, starting at the top and alternating between the outer
        // radius and 0.4 of it, make a five-pointed star.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        float top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + starGap);
            buildStar(left, top, size);
            canvas.drawPath(starPath, emptyPaint);
            // Fraction of star i to fill: rating 3.5 fills stars 0 to 2 fully, star 3 by half and
            // star 4 not at all.
            float filled = Math.max(0f, Math.min(1f, rating - i));
            if (filled > 0) {
                canvas.save();
                // The clip keeps only the left part of the filled copy over the grey star.
                canvas.clipRect(left, top, left + size * filled, top + size);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onStarChangeListener == null || !isEnabled()) {
            // Without a listener, or when disabled, the bar behaves as a plain view.
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float size = starSize();
            float x = event.getX() - getPaddingLeft();
            // Each star plus its gap counts as two halves, rounded up and clamped to 0.5..5.
            // Example: with 40px stars and 3px gaps, x 50 gives 50 / 43 * 2 = 2.33, a ceiling of
            // 3, and mark 1.5.
            float mark = (float) Math.ceil(x / (size + starGap) * 2) / 2f;
            mark = Math.max(0.5f, Math.min(STAR_COUNT, mark));
            if (action == MotionEvent.ACTION_DOWN) {
                // A new touch forgets the previous touch's offers and refusals.
                offeredMark = -1;
                refusedMarks = 0;
            }
            // mark * 2 runs from 1 to 10, so each half-star mark has its own bit; 2.5 uses bit 5.
            int markBit = 1 << (int) (mark * 2);
            // Skips the current rating, the mark just offered and any refused mark, so dragging
            // within one half star asks the listener only once.
            if (mark != rating && mark != offeredMark && (refusedMarks & markBit) == 0) {
                offeredMark = mark;
                if (onStarChangeListener.onStarChange(this, mark)) {
                    setRating(mark);
                } else {
                    refusedMarks |= markBit;
                }
            }
            // Claims the down so the moves and the up arrive here; the up can still change the
            // rating.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
