/*
 * A bitmap sticker tagged with the text type whose starting transform is the supplied matrix.
 */
package com.sohu.kan.controllers.photos.photoedit.sticker;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class TextSticker extends BaseSticker {

    public TextSticker(Bitmap bitmap,Matrix bitmapMatrix) {
        super(TYPE_TEXT, bitmap);
        setMatrix(bitmapMatrix);
    }
}
