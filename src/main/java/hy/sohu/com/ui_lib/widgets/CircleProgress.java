package hy.sohu.com.ui_lib.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sohu.sohuhy.R;

import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * A ring showing progress out of a maximum: a full track ring, and over it an arc from the top,
 * clockwise, covering progress / max of the ring.
 */
public class CircleProgress extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private float maxValue = 100f;
    private float progress;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = DensityUtils.dp2pxFloat(context, 4f);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.Blk_8));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.Ylw_2));
    }

    /** The value a full ring stands for; zero or less draws no progress. */
    public void setProgressMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /** Clamped to between 0 and the maximum when drawn. */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = trackPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        ring.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(ring, 0f, 360f, false, trackPaint);
        if (maxValue > 0f) {
            float fraction = Math.max(0f, Math.min(progress, maxValue)) / maxValue;
            canvas.drawArc(ring, -90f, 360f * fraction, false, progressPaint);
        }
    }
}
