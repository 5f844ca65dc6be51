/*
 * Paints a mosaic stroke by placing stamps at even steps along each contour of the path, each
 * stamp coloured with the original pixel under its centre. The pixels are read from a row-major
 * array of mWidth by mHeight, so the path must be in the same pixel coordinates. With a brush
 * bitmap, each stamp is that bitmap tinted; without one, it is a square of DEFAULT_STAMP pixels.
 */
package com.sohu.kan.controllers.photos.photoedit.draws;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Description: 笔刷马赛克  stamps the brush shape along the stroke, each stamp in the colour the
 * original picture has under it.
 */
public class BrushMosaicsBrush extends BaseBrush {

    private static final float DEFAULT_STAMP = 40f;

    private final Paint mPaint;
    private final int[] mOriginPixels;
    private final Bitmap mBrushBitmap;
    private final int mWidth;
    private final int mHeight;

    public BrushMosaicsBrush(Matrix matrix, Paint paint, int[] originPixels, Bitmap brushBitmap, int width, int height) {
        super(TYPE_BRUSH_MOSAICS, Level.MOSAICS, matrix);
        mPaint = paint;
        mOriginPixels = originPixels;
        mBrushBitmap = brushBitmap;
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mPath == null) {
            return;
        }
        resetBasePaint(mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        float stamp = mBrushBitmap != null ? mBrushBitmap.getWidth() : DEFAULT_STAMP;
        // Stamps are half a stamp apart so neighbours overlap. A 40-pixel stamp on a 100-pixel
        // contour is placed at 0, 20, 40, 60, 80 and 100, six in all.
        float step = Math.max(1f, stamp / 2);
        PathMeasure measure = new PathMeasure(mPath, false);
        float[] pos = new float[2];
        do {
            for (float d = 0; d <= measure.getLength(); d += step) {
                measure.getPosTan(d, pos, null);
                int color = colorAt(pos[0], pos[1]);
                if (mBrushBitmap != null) {
                    // SRC_IN keeps the brush bitmap's alpha shape and fills it with the sampled
                    // colour.
                    mPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(mBrushBitmap, pos[0] - mBrushBitmap.getWidth() / 2f,
                            pos[1] - mBrushBitmap.getHeight() / 2f, mPaint);
                } else {
                    mPaint.setColor(color);
                    canvas.drawRect(pos[0] - stamp / 2, pos[1] - stamp / 2, pos[0] + stamp / 2, pos[1] + stamp / 2, mPaint);
                }
            }
        } while (measure.nextContour());
        // The tint is removed so the shared paint is left without it for later drawing.
        mPaint.setColorFilter(null);
    }

    private int colorAt(float x, float y) {
        // Points off the picture take the nearest edge pixel: x = -5 becomes 0 and x = mWidth + 3
        // becomes mWidth - 1.
        int px = Math.max(0, Math.min(mWidth - 1, (int) x));
        int py = Math.max(0, Math.min(mHeight - 1, (int) y));
        return mOriginPixels[py * mWidth + px];
    }
}
