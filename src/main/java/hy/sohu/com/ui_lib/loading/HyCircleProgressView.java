/*
 * Draws a circular progress indicator that fills the view's padded bounds. The constructor gives
 * two stroke paints the same width, and the setters store max and progress and then call
 * invalidate. onDraw recomputes the oval on every frame and draws the full track first, then the
 * progress arc on top of it.
 */
package hy.sohu.com.ui_lib.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress indicator: a faint ring with an arc that grows clockwise from the top in
 * proportion to progress / max.
 */
public class HyCircleProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int max = 100;
    private int progress = 0;

    public HyCircleProgressView(Context context) {
        this(context, null);
    }

    public HyCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 3 dp, so 6 px at density 2; both paints share this width so the arc lies
        // exactly over the track.
        float strokeWidth = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        // ARGB color: white at alpha 0x4D (77 of 255, about 30%).
        trackPaint.setColor(0x4DFFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Floored at 1 so the division by max in onDraw never divides by zero; a max of 0 or below
        // becomes 1.
        this.max = Math.max(1, max);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Values are kept within 0..max.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centered on the oval's outline, so insetting by half its width keeps it
        // inside the padding; a 6 px stroke gives a 3 px inset.
        float inset = trackPaint.getStrokeWidth() / 2;
        arcBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(arcBounds, trackPaint);
        // An angle of -90 is the 12 o'clock position. The sweep is progress/max of 360 degrees,
        // computed in float, so progress 25 of max 100 gives 90 degrees, a quarter turn clockwise.
        canvas.drawArc(arcBounds, -90, 360f * progress / max, false, progressPaint);
    }
}
