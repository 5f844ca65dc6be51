/*
 * Draws a bitmap taken from a BitmapCache through the item's transform matrix, clipped when
 * hasClip is set. Construction, reset and enable all leave it visible and unlocked.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

public class BitmapItem extends ClipTransformBase {

    public BitmapCache bitmapSource;

    public BitmapItem(ItemContext w, Matrix m, BitmapCache source) {
        super(w, 103, m);
        this.bitmapSource = source;
        setVisible(true);
        setLocked(false);
    }

    @Override
    public void drawContent(Canvas canvas) {
        Bitmap bitmap = bitmapSource.getBitmap();
        // Draws nothing while either the matrix or the cached bitmap is missing.
        if (transform == null || bitmap == null) {
            return;
        }

        if (hasClip) {
            canvas.save();
            // The transform is applied before clipping, so clipRect is in the bitmap's own
            // coordinates. Save and restore keep the matrix and clip from reaching later drawing.
            canvas.concat(transform);
            canvas.clipRect(clipRect);
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.restore();
        } else {
            canvas.drawBitmap(bitmap, transform, null);
        }
    }

    @Override
    public void reset(ClipTransformBase reference) {
        setVisible(true);
        setLocked(false);
    }

    @Override
    public void enable() {
        setVisible(true);
        setLocked(false);
    }

}
