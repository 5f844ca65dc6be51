/*
 * Strokes the recorded path with a bitmap shader at a fixed width, so the shader's image shows
 * through along the stroke.
 */
package com.sohu.kan.controllers.photos.photoedit.draws;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Description: 位图画笔
 */
public class BitmapBrush extends BaseBrush {

    private BitmapShader mMosaicsShader;
    private Paint mPaint;
    private float mStrokeWidth;

    public BitmapBrush(Matrix matrix, BitmapShader shader, Paint paint, float strokeWidth) {
        super(TYPE_BITMAP_BRUSH, Level.BRUSH, matrix);
        mPaint = paint;
        mStrokeWidth = strokeWidth;
        mMosaicsShader = shader;
    }

    @Override
    public void draw(Canvas canvas) {
        // resetBasePaint clears the shader, so the shader must be set after it or the stroke would
        // draw without it.
        resetBasePaint(mPaint);
        mPaint.setShader(mMosaicsShader);
        mPaint.setStrokeWidth(mStrokeWidth);
        canvas.drawPath(mPath, mPaint);
    }
}
