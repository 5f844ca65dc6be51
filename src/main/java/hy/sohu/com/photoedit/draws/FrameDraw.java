/*
 * The photo frame as one edit. It holds the frame bitmap and a rectangle of the photo's size, and
 * it is placed on the photo-frame layer, between strokes and elements. draw stretches the whole
 * bitmap over that rectangle. A null or recycled bitmap draws nothing.
 */
package hy.sohu.com.photoedit.draws;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import hy.sohu.com.photoedit.utils.IPhotoEditType;

/**
 * The photo frame, stretched over the whole photo on its own layer.
 */
public class FrameDraw extends Stroke {
    public final Bitmap frame;
    public final RectF bounds;

    public FrameDraw(Bitmap frame, int width, int height) {
        // The draw type is fixed for every frame. The paint only filters the bitmap while it is
        // stretched.
        super(6, new Paint(Paint.FILTER_BITMAP_FLAG));
        this.frame = frame;
        this.bounds = new RectF(0, 0, width, height);
        order = IPhotoEditType.Order.PHOTO_FRAME.getOrder();
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame != null && !frame.isRecycled()) {
            // The source rectangle is the whole frame bitmap, so the frame is scaled to the
            // photo's size and may change its aspect ratio.
            canvas.drawBitmap(frame, new Rect(0, 0, frame.getWidth(), frame.getHeight()), bounds, paint);
        }
    }
}
