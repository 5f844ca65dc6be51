/*
 * Keeps decoded bitmaps in memory under string keys, bounded by their total size in kilobytes.
 * Each bitmap dropped for space is reported to the single listener, which is read at the moment of
 * eviction, so a later setListener takes effect.
 */
package com.sohu.kan.common.utils.cache.memcache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Process-wide memory cache of bitmaps, sized to an eighth of the heap; the least recently used
 * bitmap goes first and is handed to the listener as it leaves.
 */
public class LruBitmapMemoryCache {

    public interface Listener {
        void onBitmapOut(String key, Bitmap bitmap);
    }

    private static LruBitmapMemoryCache instance;

    private final LruCache<String, Bitmap> mCache;
    private Listener mListener;

    public static synchronized LruBitmapMemoryCache getInstance() {
        if (instance == null) {
            // The budget is in kilobytes: a 256 MB heap gives 262144 / 8 = 32768 KB.
            instance = new LruBitmapMemoryCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
        }
        return instance;
    }

    private LruBitmapMemoryCache(int maxKiloBytes) {
        mCache = new LruCache<String, Bitmap>(maxKiloBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Uses the same unit as the budget, and is at least 1 so that even tiny bitmaps
                // count against it.
                return Math.max(1, value.getByteCount() / 1024);
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                // Only size evictions reach the listener, not the replacement of a value by put
                // under the same key.
                if (evicted && mListener != null) {
                    mListener.onBitmapOut(key, oldValue);
                }
            }
        };
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public Bitmap get(String key) {
        return key == null ? null : mCache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            mCache.put(key, bitmap);
        }
    }
}
