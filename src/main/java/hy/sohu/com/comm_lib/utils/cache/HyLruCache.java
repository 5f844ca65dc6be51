package hy.sohu.com.comm_lib.utils.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps at most maxSize entries and drops the eldest one beyond that. Which operations
 * move an entry to the end of the order is chosen by the {@link HyLruCacheStrategy}. It is a plain
 * LinkedHashMap underneath, so Gson stores and restores it as a JSON object.
 */
public class HyLruCache<K, V> extends LinkedHashMap<K, V> {
    private final int maxSize;
    private final int strategy;

    /** For Gson: an unbounded cache with the full access order. */
    public HyLruCache() {
        this(Integer.MAX_VALUE, HyLruCacheStrategy.STRATEGY_ADD_UPDATE_READ_ORDER);
    }

    public HyLruCache(int maxSize, @HyLruCacheStrategy int strategy) {
        super(16, 0.75f, strategy == HyLruCacheStrategy.STRATEGY_ADD_UPDATE_READ_ORDER);
        this.maxSize = maxSize;
        this.strategy = strategy;
    }

    @Override
    public V put(K key, V value) {
        // With STRATEGY_ADD_UPDATE_ORDER an update moves the entry to the end like an add.
        if (strategy == HyLruCacheStrategy.STRATEGY_ADD_UPDATE_ORDER && containsKey(key)) {
            remove(key);
        }
        return super.put(key, value);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
