/*
 * Keeps ResourceCache objects under string keys. put calls onCleared on the object it displaces.
 * clearAll calls close2 on every stored object and then empties the map. keys() returns a copied
 * set, so callers can iterate it while the map changes.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class NamedCache {
    public final HashMap entries = new HashMap<>();

    public final void clearAll() {
        Iterator it = this.entries.values().iterator();
        while (it.hasNext()) {
            ResourceCache cache = (ResourceCache) it.next();
            cache.close2();
        }
        this.entries.clear();
    }

    public final ResourceCache get(String str) {
        return (ResourceCache) this.entries.get(str);
    }

    public Set keys() {
        return new HashSet(this.entries.keySet());
    }

    public final void put(String str, ResourceCache closeable) {
        // Putting the same object again under its own key still calls onCleared on it, because the
        // displaced value is that object.
        ResourceCache closeable2 = (ResourceCache) this.entries.put(str, closeable);
        if (closeable2 != null) {
            closeable2.onCleared();
        }
    }
}
