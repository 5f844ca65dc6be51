/*
 * Compares items by string key alone, ignoring position; an item whose key is null or empty is
 * equal to no other item.
 */
package unnamed;

import android.text.TextUtils;

public class KeyedItem {
    public int  position = 0;
    public String key = "";

    @Override
    public boolean equals(Object obj) {
        return obj != null
                && obj instanceof KeyedItem
                && !TextUtils.isEmpty(((KeyedItem) obj).key)
                && ((KeyedItem) obj).key.equals(key);
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }
}
