/*
 * A drawable layer that paints the bitmap from its BitmapCache through the inherited transform
 * matrix, clipping to clipRect when hasClip is set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

public class BitmapLayer extends ClipTransformBase {
    public BitmapCache bitmapSource;
    public DrawManager layerInfo;

    public BitmapLayer(ItemContext itemContext, Matrix matrix, DrawManager drawManager, BitmapCache bitmapCache) {
        super(itemContext, 106, matrix);
        this.layerInfo = drawManager;
        this.bitmapSource = bitmapCache;
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = this.bitmapSource.getBitmap();
        // Nothing is drawn while the cache has no bitmap.
        if (bitmap == null) {
            return;
        }
        if (this.hasClip) {
            canvas.save();
            canvas.concat(this.transform);
            // The clip is applied after concat, so clipRect is in the bitmap's own coordinates;
            // restore undoes both the matrix and the clip.
            canvas.clipRect(this.clipRect);
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            canvas.restore();
            return;
        }
        canvas.drawBitmap(bitmap, this.transform, null);
    }

    @Override
    public void enable() {
        setEnabled(true);
        setSelected(false);
    }

    @Override
    public void reset(ClipTransformBase clipTransformBase) {
        // The passed layer is ignored, so reset has the same effect as enable.
        setEnabled(true);
        setSelected(false);
    }
}
