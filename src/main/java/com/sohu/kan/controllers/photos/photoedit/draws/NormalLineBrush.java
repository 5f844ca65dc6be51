/*
 * Strokes the recorded path as a solid line in one color, at a fixed width.
 */
package com.sohu.kan.controllers.photos.photoedit.draws;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.ColorInt;

/**
 * Description: 彩笔  颜色画笔
 */
public class NormalLineBrush extends BaseBrush {

    private int mColor;
    private Paint mPaint;
    private float mStrokeWidth;

    public NormalLineBrush(Matrix matrix, @ColorInt int color, float strokeWidth,
                           Paint paint) {
        // The literal 4 equals IBrush.TYPE_NORMAL_COLOR.
        super(4, Level.BRUSH, matrix);
        mPaint = paint;
        mColor = color;
        mStrokeWidth = strokeWidth;
    }

    @Override
    public void draw(Canvas canvas) {
        // The color and width are set after the reset, so they override the reset paint.
        resetBasePaint(mPaint);
        mPaint.setColor(mColor);
        mPaint.setStrokeWidth(mStrokeWidth);
        canvas.drawPath(mPath, mPaint);
    }
}
