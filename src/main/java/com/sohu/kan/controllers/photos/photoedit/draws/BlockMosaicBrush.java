/*
 * Strokes the recorded path with a block-mosaic bitmap shader at a fixed width, and places the
 * brush on the MOSAICS level rather than BRUSH.
 */
package com.sohu.kan.controllers.photos.photoedit.draws;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Description:BlockMosaicBrush
 */
public class BlockMosaicBrush extends BaseBrush {

    private BitmapShader mBlockMosaicsShader;
    private Paint mPaint;
    private float mStrokeWidth;

    public BlockMosaicBrush(Matrix matrix, BitmapShader shader, Paint paint, float strokeWidth) {
        // The literal 8 equals IBrush.TYPE_BLOCK_MOSAICS.
        super(8, Level.MOSAICS, matrix);
        mPaint = paint;
        mBlockMosaicsShader = shader;
        mStrokeWidth = strokeWidth;
    }

    @Override
    public void draw(Canvas canvas) {
        // The shader is set after the reset, because the reset would clear it.
        resetBasePaint(mPaint);
        mPaint.setShader(mBlockMosaicsShader);
        mPaint.setStrokeWidth(mStrokeWidth);
        canvas.drawPath(mPath, mPaint);
    }
}
