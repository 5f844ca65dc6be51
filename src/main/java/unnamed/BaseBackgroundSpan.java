package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import hy.sohu.com.app.HyApp;

/**
 * Draws its text on a rounded background, e.g. a circle's name in a feed. The span is as wide as
 * its text; subclasses change the shape of the background (see createRoundPath).
 */
public class BaseBackgroundSpan extends ReplacementSpan {
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int backgroundColor;
    public int cornerRadius;
    /** Colour resource of the text; 0 keeps the paint's colour. */
    public int textColorRes;
    /** Width of the covered text, measured in getSize. */
    public float textWidth;

    public BaseBackgroundSpan(int backgroundColor, int cornerRadius) {
        this(backgroundColor, cornerRadius, 0);
    }

    public BaseBackgroundSpan(int backgroundColor, int cornerRadius, int textColorRes) {
        this.backgroundColor = backgroundColor;
        this.cornerRadius = cornerRadius;
        this.textColorRes = textColorRes;
        this.backgroundPaint.setColor(backgroundColor);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        textWidth = paint.measureText(text, start, end);
        return Math.round(textWidth);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.drawRoundRect(new RectF(x, top, x + textWidth, bottom), cornerRadius, cornerRadius, backgroundPaint);
        if (textColorRes != 0) {
            paint.setColor(HyApp.getContext().getResources().getColor(textColorRes));
        }
        canvas.drawText(text, start, end, x, y, paint);
    }

    /**
     * A rectangle whose corners are rounded (rx, ry) only where asked: top-left, top-right,
     * bottom-right, bottom-left.
     */
    public static Path createRoundPath(float left, float top, float right, float bottom, float rx, float ry,
                                       boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        float[] radii = new float[]{
                topLeft ? rx : 0, topLeft ? ry : 0,
                topRight ? rx : 0, topRight ? ry : 0,
                bottomRight ? rx : 0, bottomRight ? ry : 0,
                bottomLeft ? rx : 0, bottomLeft ? ry : 0};
        Path path = new Path();
        path.addRoundRect(new RectF(left, top, right, bottom), radii, Path.Direction.CW);
        return path;
    }
}
