/*
 * Wraps an image proxy and reports a fixed width and height: the target resolution when one is
 * given, else the wrapped image's own size. It keeps an optional crop rectangle under a private
 * lock. T stores a copy clipped to the image bounds, and o0 returns a copy of it, or the full
 * frame when none is set. J0 returns the info passed at construction.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Size;

public final class CropImageProxy extends androidx.camera.core.h {
    public final Object lock = new Object();
    public final int height;
    public final ExifProvider imageInfo;
    public Rect cropRect;
    public final int width;

    public CropImageProxy(androidx.camera.core.k imageProxy, Size targetResolution, ExifProvider imageInfo) {
        super(imageProxy);
        if (targetResolution == null) {
            this.width = super.getWidth();
            this.height = super.getHeight();
        } else {
            this.width = targetResolution.getWidth();
            this.height = targetResolution.getHeight();
        }

        this.imageInfo = imageInfo;
    }

    public CropImageProxy(androidx.camera.core.k image, ExifProvider imageInfo) {
        this(image, (Size)null, imageInfo);
    }

    @Override
    public ExifProvider J0() {
        return this.imageInfo;
    }

    @Override
    public void T(Rect crop) {
        Rect cropCopy;
        if (crop != null) {
            cropCopy = new Rect(crop);
            // intersect clips cropCopy in place. With no overlap it returns false and leaves the
            // rectangle as it was, so it is emptied instead. On a 100x80 image, (-10,-10,50,50)
            // becomes (0,0,50,50) and (200,200,300,300) becomes empty.
            boolean intersects = cropCopy.intersect(new Rect(0, 0, this.width, this.height));
            if (!intersects) {
                cropCopy.setEmpty();
            }
        } else {
            cropCopy = null;
        }

        synchronized(this.lock) {
            this.cropRect = cropCopy;
        }
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public Rect o0() {
        synchronized(this.lock) {
            // Copies are returned, so callers cannot change the stored rectangle.
            return this.cropRect != null ? new Rect(this.cropRect) : new Rect(0, 0, this.getWidth(), this.getHeight());
        }
    }
}
