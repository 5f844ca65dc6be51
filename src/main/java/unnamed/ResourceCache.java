/*
 * Keyed cache of shared objects plus a set of closeables, all closed together by clear. Each
 * collection is guarded by its own lock. The volatile closed flag makes values stored after
 * clearing get closed at once.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public abstract class ResourceCache {

    public final Set<Closeable> closeables = new LinkedHashSet();
    public final Map<String, Object> cache = new HashMap();
    public volatile boolean closed = false;

    /**
     * Values that are not Closeable are ignored; an IOException is logged, not thrown.
     */
    public static void closeQuietly(Object object) {
        if (object instanceof Closeable) {
            try {
                ((Closeable)object).close();
            } catch (IOException e) {
                ExceptionLogger.log(e);
            }
        }
    }

    public final void clear() {
        // Set before closing, so a concurrent cacheIfAbsent that finishes later closes its own
        // result.
        closed = true;
        if (cache != null) {
            synchronized(cache) {
                for (Object value : cache.values()) {
                    closeQuietly(value);
                }
            }
        }

        if (closeables != null) {
            synchronized(closeables) {
                for (Closeable closeable : closeables) {
                    closeQuietly(closeable);
                }
            }
        }

        this.onCleared();
    }

    public Object getCached(String key) {
        if (cache == null) {
            return null;
        } else {
            synchronized(cache) {
                return cache.get(key);
            }
        }
    }

    /**
     * Hook run after everything is closed; it is empty by default.
     */
    public void onCleared() {
    }

    public Object cacheIfAbsent(String key, Object value) {
        Object mapValue;
        synchronized(cache) {
            mapValue = cache.get(key);
            if (mapValue == null) {
                cache.put(key, value);
            }
        }

        // The first stored value wins: if the key already had a value, that value is returned and
        // the passed one is not stored.
        Object result = mapValue != null ? mapValue : value;
        if (closed) {
            closeQuietly(result);
        }

        return result;
    }
}
