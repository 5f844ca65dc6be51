/*
 * Tracks cached spans in a set ordered by version and keeps their total length under maxBytes.
 * Adding a span counts its length and then evicts. Removing a span uncounts it. A replacement is a
 * removal followed by an add. Eviction keeps passing the lowest-version span to the cache until
 * the total fits or no spans are left.
 */
package unnamed;

import androidx.media3.datasource.cache.Cache;

import java.util.TreeSet;

public final class LeastRecentlyUsedCacheEvictor implements androidx.media3.datasource.cache.a {

    public final long maxBytes;
    public final TreeSet<FileCacheEntry> spans;
    public long currentBytes;

    public LeastRecentlyUsedCacheEvictor(final long maxBytes) {
        this.maxBytes = maxBytes;
        this.spans = new TreeSet<>((cacheSpan, cacheSpan2) -> compare(cacheSpan, cacheSpan2));
    }

    // Orders entries by version; equal versions fall back to the entries' own ordering.
    public static int compare(FileCacheEntry cacheSpan, FileCacheEntry cacheSpan2) {
        long version = cacheSpan.version;
        long otherVersion = cacheSpan2.version;
        if (version - otherVersion == 0L) {
            return cacheSpan.compareToEntry(cacheSpan2);
        }
        if (version < otherVersion) {
            return -1;
        }
        return 1;
    }

    @Override
    public void c(Cache cache, FileCacheEntry cacheSpan, FileCacheEntry cacheSpan2) {
        e(cache, cacheSpan);
        a(cache, cacheSpan2);
    }

    @Override
    public boolean b() {
        return true;
    }

    @Override
    public void f() {
    }

    @Override
    public void a(Cache cache, FileCacheEntry cacheSpan) {
        this.spans.add(cacheSpan);
        this.currentBytes += cacheSpan.length;
        evictToFit(cache, 0L);
    }

    @Override
    public void e(Cache cache, FileCacheEntry cacheSpan) {
        this.spans.remove(cacheSpan);
        this.currentBytes -= cacheSpan.length;
    }

    /**
     * A length of -1 skips eviction. Otherwise room is made first: with max 100, current 90 and
     * length 20, 110 > 100, so spans are evicted.
     */
    @Override
    public void d(Cache cache, String str, long position, long length) {
        if (length != -1) {
            evictToFit(cache, length);
        }
    }

    public final void evictToFit(Cache cache, long requiredBytes) {
        // The loop ends only when currentBytes drops or spans empties, so the cache call must lead
        // back to e removing that span.
        while (this.currentBytes + requiredBytes > this.maxBytes && !this.spans.isEmpty()) {
            cache.e(this.spans.first());
        }
    }
}
