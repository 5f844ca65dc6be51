/*
 * Detects a repeated payload and sign key within about a minute. Each key is a digest of the data
 * plus the sign key, mapped in a shared static map to the elapsedRealtime of its first sighting.
 * Every lookup also evicts entries older than 60000 ms.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class RequestDedupCache {
    public static final Map cache = new HashMap();

    public static boolean markSeen(byte[] data, String signKey) {
        // Invalid input reports not-seen and records nothing.
        if (data == null || data.length <= 0 || TextUtils.isEmpty(signKey)) {
            return false;
        }
        String dataId = RandomUtils.digest(data);
        if (!TextUtils.isEmpty(dataId)) {
            return markSeen(dataId + signKey);
        } else {
            return false;
        }
    }

    private static boolean markSeen(String key) {
        Map cls = cache;
        synchronized (cls) {
            boolean isSeen = true;
            // A repeat does not refresh the stored time, so a key expires 60000 ms after its first
            // sighting.
            if ((Long) cls.get(key) == null) {
                isSeen = false;
                cls.put(key, Long.valueOf(SystemClock.elapsedRealtime()));
            }
            evictExpired();
            return isSeen;
        }
    }

    public static void evictExpired() {
        long now = SystemClock.elapsedRealtime();
        Map map = cache;
        List result = new ArrayList(map.size());
        for (Object element : map.entrySet()) {
            Map.Entry it = (Map.Entry) element;
            long value = (Long) it.getValue();
            if (now - value > 60000) {
                result.add(it.getKey());
            }
        }
        // Keys are collected first and removed afterwards, so the map is not changed while it is
        // being iterated.
        for (Object element : result) {
            String key = (String) element;

            cache.remove(key);
        }
    }
}
