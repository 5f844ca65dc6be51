/*
 * A process-wide pair of id-keyed caches: one maps a long id to a text entry with an expiry time,
 * the other maps an id to an int. Id 0 is ignored when storing entries and reads as 0 for ints.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

final public class IdCache {
    public static final IdCache INSTANCE = new IdCache();
    /**
     * Keys are the id as a decimal string, unlike entryCache, which uses the boxed long.
     */
    public static final Map intCache = new LinkedHashMap();
    public static final Map entryCache = new LinkedHashMap();

    /**
     * Returns null when nothing is stored for the id; the expiry time is not checked here.
     */
    public final CacheEntry getEntry(long j) {
        return (CacheEntry)entryCache.get(j);
    }

    public final void putEntry(long j, String str, long j2) {
        if (j == (long)0) {
            return;
        }
        CacheEntry cacheEntry;
        cacheEntry = new IdCache.CacheEntry();
        cacheEntry.setExpireTime(j2);
        cacheEntry.setText(str);
        entryCache.put(j, cacheEntry);
    }

    public final int getIntValue(long j) {
        if(j==(long)0) return 0;
        // Ids never stored read as 0, same as id 0.
        Integer i = (Integer)(intCache.get(String.valueOf(j)));
        if (i!=null) return (int)(Integer)(i);
        return 0;
    }

    /**
     * No id-0 guard here, but getIntValue still returns 0 for id 0.
     */
    public final void putInt(long j, int i) {
        intCache.put(String.valueOf(j), i);
    }

    public static final class CacheEntry {
        public String text = "";
        public long expireTime;

        public final String getText() {
            return text;
        }

        public final void setText(String str) {
            text = str;
        }

        public final long getExpireTime() {
            return expireTime;
        }

        public final void setExpireTime(long j) {
            expireTime = j;
        }
    }
}
