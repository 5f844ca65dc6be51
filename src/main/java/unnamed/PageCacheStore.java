package unnamed;

import com.google.common.collect.ImmutableList;

/**
 * Contract for a store mapping long positions to page indexes and key lists, with page sizes,
 * single-page eviction and full clearing.
 */
public interface PageCacheStore {
    long getPageIndex(long position);

    ImmutableList getPageKeys(long position);

    long getPageSize(long index);

    void evictPage(long index);

    void clear();

    boolean containsPage(MediaSegmentList segments, long currentTimeMs);
}
