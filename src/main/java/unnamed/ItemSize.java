/*
 * Declares an item's Size and int span for subclasses to supply.
 */
package unnamed;

import android.util.Size;

public abstract class ItemSize {
    public abstract Size getSize();

    public abstract int getSpan();
}
