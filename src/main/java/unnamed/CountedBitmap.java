/*
 * Wraps a bitmap with a usage counter and a one-way taken flag, and guards both with the object's
 * own monitor. The bitmap can be taken out only while no user holds it. Taking it sets the flag,
 * and isAvailable reports that flag. Every beginUsingDrawable call must be matched by exactly one
 * endUsingDrawable call.
 */
package unnamed;

import android.graphics.Bitmap;

public class CountedBitmap extends BaseBitmapDrawable {

    public boolean taken = false;
    public int usageCount = 0;

    public CountedBitmap(Bitmap bitmap) {
        super(bitmap);
    }

    public Bitmap takeBitmap() {
        synchronized (this) {
            // Returns null while any begin is still unmatched. Once the bitmap is handed out,
            // taken stays true, because nothing shown here resets it.
            if (this.usageCount != 0) {
                return null;
            } else {
                this.taken = true;
                return this.getBitmap();
            }
        }
    }

    public boolean isAvailable() {
        synchronized (this) {
            return !this.taken;
        }
    }

    public void beginUsingDrawable() {
        synchronized (this) {
            ++this.usageCount;
        }
    }

    public void endUsingDrawable() {
        synchronized (this) {
            --this.usageCount;
            // The count is decremented before the check, so an unbalanced call leaves it at -1
            // when the exception is thrown.
            if (this.usageCount < 0) {
                throw new IllegalStateException("Unbalanced endUsingDrawable() called.");
            }
        }
    }
}
