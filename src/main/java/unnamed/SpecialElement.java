package unnamed;

import android.graphics.Matrix;

import hy.sohu.com.photoedit.draws.ImageDraw;

/**
 * A sticker placed on the photo; the edit list caps their number.
 */
public class SpecialElement extends ImageDraw {
    public SpecialElement(BitmapCache cache, Matrix transform, String key, float x, float y, ImageMatrix imageMatrix) {
        super(102, cache, transform, null, key, x, y, imageMatrix);
    }
}
