/*
 * Replaces a text range with the same text drawn in textColor inside a rounded outline of bgColor.
 * The framework measures a span with getSize before it draws it. draw depends on that order,
 * because the outline's right edge comes from the mSize that getSize stores.
 */
package hy.sohu.com.app.search.circle_content.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import hy.sohu.com.app.HyApp;

import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * Description: Span-圆角背景色
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {
    private int bgColor;
    private int textColor;
    private int mSize;
    private int mRadius;

    public RoundBackgroundColorSpan(int bgColor, int textColor, int radius) {
        super();
        this.bgColor = bgColor;
        this.textColor = textColor;
        mRadius = radius;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        paint.getStrokeWidth();
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);
        // Spans the font's ascent to descent around baseline y, inset 2 px top and bottom and 2.5
        // px on the left, so the 3 px stroke sits inside the span.
        RectF oval = new RectF(x + 2.5f, y + paint.ascent() + 2, x + mSize, y + paint.descent() - 2);
        canvas.drawRoundRect(oval, mRadius, mRadius, paint);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(DensityUtils.dp2px(HyApp.n(),11.5f));
        // Text is drawn at a fixed 11.5 dp size, 8 dp in from the span start and 1.5 dp above the
        // baseline, whatever the paint's original text size was.
        canvas.drawText(text, start, end, x + DensityUtils.dp2px(HyApp.n(),8), y-DensityUtils.dp2px(HyApp.n(),1.5f), paint);
        paint.setColor(color);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Measured text width plus half the radius: 40 px of text with radius 10 gives mSize 45,
        // and 50 is reported, leaving 5 px after the outline.
        mSize = (int) (paint.measureText(text, start, end) + (float) mRadius / 2);

        return mSize + 5;
    }
}
