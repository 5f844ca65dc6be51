/*
 * Draws a hot-topic label inside feed text. getSize measures the covered text at the span's own
 * textSize and stores it in textWidth, and draw reads that width, so draw relies on getSize having
 * run for the same text. The rounded box is filled first and outlined second, so the outline sits
 * on top of the fill.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Hot-topic label in feed text: the covered text in its own size on a filled, outlined rounded
 * box with inner padding.
 */
public class HotTopicBackgroundSpan extends BaseBackgroundSpan {
    public final int strokeColor;
    public final int textSize;
    public final int paddingLeft;
    public final int paddingRight;
    public final int paddingTop;
    public final int paddingBottom;
    public final int strokeWidth;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HotTopicBackgroundSpan(int backgroundColor, int cornerRadius, int strokeColor, int textSize,
                                  int paddingLeft, int paddingRight, int paddingTop, int paddingBottom, int strokeWidth) {
        super(backgroundColor, cornerRadius);
        this.strokeColor = strokeColor;
        this.textSize = textSize;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
        this.strokeWidth = strokeWidth;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The line's paint is switched to the label size only while measuring and then restored,
        // so the surrounding text keeps its size.
        float oldSize = paint.getTextSize();
        paint.setTextSize(textSize);
        textWidth = paint.measureText(text, start, end);
        paint.setTextSize(oldSize);
        // The whole stroke width is added because half of it lies outside the box on each side;
        // text 40.3 wide with paddings 6 and 6 and stroke 2 gives round(54.3) = 54.
        return Math.round(textWidth + paddingLeft + paddingRight + strokeWidth);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float oldSize = paint.getTextSize();
        paint.setTextSize(textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Starting half a stroke right of x keeps the outline's outer half inside the width
        // getSize reserved. Vertically the box runs from ascent to descent around baseline y,
        // widened by the top and bottom padding.
        float half = strokeWidth / 2f;
        RectF box = new RectF(x + half, y + metrics.ascent - paddingTop,
                x + half + paddingLeft + textWidth + paddingRight, y + metrics.descent + paddingBottom);
        canvas.drawRoundRect(box, cornerRadius, cornerRadius, backgroundPaint);
        canvas.drawRoundRect(box, cornerRadius, cornerRadius, strokePaint);
        canvas.drawText(text, start, end, x + half + paddingLeft, y, paint);
        paint.setTextSize(oldSize);
    }
}
