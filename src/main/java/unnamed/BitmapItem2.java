/*
 * Abstract ResettableTask subtype that carries a public Bitmap thumbnail.
 */
package unnamed;

import android.graphics.Bitmap;

public abstract class BitmapItem2 extends
        ResettableTask
{
    public Bitmap thumbnail;
}
