/*
 * Wraps an access-ordered LinkedHashMap behind synchronized methods, so every read, write and
 * eviction holds this cache's monitor.
 */
package com.sohu.kan.controllers.newchat.ui.sticker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按条数限制的最近最少使用缓存：超过maxSize条时丢掉最久未访问的一条。线程安全。
 */
public class LruCache<K, V> {

    private final LinkedHashMap<K, V> mMap;

    public LruCache(final int maxSize) {
        // Access order (the third argument, true) moves an entry to the tail on get, so the eldest
        // entry is the least recently used. With maxSize 2, put a, put b, get a, put c evicts b.
        // With maxSize 0 or less, each put removes the entry it just added. containsKey does not
        // change the order.
        mMap = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxSize;
            }
        };
    }

    public synchronized V get(K key) {
        return mMap.get(key);
    }

    public synchronized V put(K key, V value) {
        return mMap.put(key, value);
    }

    public synchronized boolean containsKey(K key) {
        return mMap.containsKey(key);
    }

    public synchronized void clear() {
        mMap.clear();
    }
}
