/*
 * An element whose content is a bitmap looked up in the cache by its source key each time it is
 * needed. So its size, drawing and placement follow whatever bitmap the key maps to at that
 * moment. setImagePath swaps the key and keeps the element centred.
 */
package hy.sohu.com.photoedit.draws;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import unnamed.BitmapCache;
import unnamed.ImageMatrix;

/**
 * An element showing a bitmap of the cache, found by its key (source).
 */
public class ImageDraw extends DrawElement {
    public final BitmapCache cache;
    public String source;

    public ImageDraw(int drawType, BitmapCache cache, Matrix transform, Matrix saved, String source, float x, float y, ImageMatrix imageMatrix) {
        super(drawType);
        this.cache = cache;
        this.source = source;
        // The content size is read during placement, so the bitmap for source should be in the
        // cache by now. If it is missing, the size is 0 and the element is only a point at (x, y).
        place(saved, x, y, imageMatrix);
    }

    public Bitmap getBitmap() {
        return cache == null || source == null ? null : cache.get(source);
    }

    public void setImagePath(String source) {
        float oldW = getContentWidth();
        float oldH = getContentHeight();
        this.source = source;
        // keeps the centre where it was when the new bitmap has another size
        drawMatrix.preTranslate((oldW - getContentWidth()) / 2f, (oldH - getContentHeight()) / 2f);
        updatePoints();
    }

    @Override
    public float getContentWidth() {
        Bitmap b = getBitmap();
        // A missing bitmap gives size 0, which also makes contains hit only the placement point.
        return b == null ? 0 : b.getWidth();
    }

    @Override
    public float getContentHeight() {
        Bitmap b = getBitmap();
        return b == null ? 0 : b.getHeight();
    }

    @Override
    public void drawContent(Canvas canvas) {
        Bitmap b = getBitmap();
        if (b != null && !b.isRecycled()) {
            canvas.drawBitmap(b, 0, 0, paint);
        }
    }
}
