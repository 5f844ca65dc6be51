/*
 * A ReplacementSpan that draws its text over a rounded rectangle of one color, using its own text
 * color.
 */
package com.sohu.kan.common.view.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.utils.view.ScreenUtils;

public class RadiusBackgroundSpan extends ReplacementSpan {
    /**
     * 属性
     * */
    private int mSize;

    private int textColor;

    /**
     * Corner radius in pixels; the two-argument constructor uses 4dp converted for the screen.
     */
    private int mRadius;

    private int mColor;

    private Paint mBackGroundPaint;

    public RadiusBackgroundSpan( int color, int radius,int textColor) {
        mColor = color;
        mRadius = radius;
        this.textColor = textColor;
        init();
    }
    
    public RadiusBackgroundSpan( int color, int textColor) {
        mColor = color;
        mRadius = ScreenUtils.dp2Px(SnsApplication.getInstance(), 4.0F);//默认半径为4dp的圆角
        this.textColor = textColor;
        init();
    }

    private void init() {
        mBackGroundPaint = new Paint();
        mBackGroundPaint.setAntiAlias(true);
        mBackGroundPaint.setColor(mColor);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // The width is cached for draw; fm is left unchanged, so the line height stays that of the
        // plain text.
        mSize = (int) ( paint.measureText(text, start, end));
        return mSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        // The rectangle runs from x to x plus the cached width, and from baseline plus ascent (a
        // negative value) to baseline plus descent, so it hugs the glyphs rather than the full
        // line.
        RectF oval = new RectF(x, y + paint.ascent(), mSize  + x, y + paint.descent());
        // 绘制背景颜色
        canvas.drawRoundRect(oval, mRadius, mRadius, mBackGroundPaint);
        // 绘制文字
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x, y, paint);
    }
}
