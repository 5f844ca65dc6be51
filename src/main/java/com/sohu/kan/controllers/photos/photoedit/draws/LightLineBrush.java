/*
 * Draws one path twice with the same stroke width. The first pass uses the second colour through a
 * blur mask filter, which spreads it into a soft glow. The second pass uses the first colour, so a
 * sharp line sits in the middle of the glow.
 */
package com.sohu.kan.controllers.photos.photoedit.draws;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.ColorInt;

/**
 * Description: 荧光笔  a line of one colour inside a blurred glow of a second colour
 */
public class LightLineBrush extends BaseBrush {

    private final int mColor;
    private final int mColor2;
    private final Paint mPaint;
    private final Paint mOuterPaint;
    private final float mStrokeWidth;
    private final BlurMaskFilter mFilter;

    public LightLineBrush(Matrix matrix, @ColorInt int color, @ColorInt int color2, Paint paint, Paint outerPaint,
                          float strokeWidth, BlurMaskFilter filter) {
        super(TYPE_LIGHT_COLOR, Level.BRUSH, matrix);
        mColor = color;
        mColor2 = color2;
        mPaint = paint;
        mOuterPaint = outerPaint;
        mStrokeWidth = strokeWidth;
        mFilter = filter;
    }

    @Override
    public void draw(Canvas canvas) {
        // The glow goes first, so the line is drawn over it.
        resetBasePaint(mOuterPaint);
        mOuterPaint.setColor(mColor2);
        mOuterPaint.setStrokeWidth(mStrokeWidth);
        mOuterPaint.setMaskFilter(mFilter);
        canvas.drawPath(mPath, mOuterPaint);

        resetBasePaint(mPaint);
        mPaint.setColor(mColor);
        mPaint.setStrokeWidth(mStrokeWidth);
        // No mask filter is set on the inner paint here, unlike the outer one.
        canvas.drawPath(mPath, mPaint);
    }
}
