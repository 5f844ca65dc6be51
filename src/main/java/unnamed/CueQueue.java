/*
 * Keeps MediaSegmentList entries sorted by start time and answers time queries against them: which
 * entries cover a position, the nearest boundary at or before it and strictly after it, and which
 * entries ended before it. Each query and the eviction stop at the first entry starting after the
 * position, which relies on the order that insertion keeps.
 */
package unnamed;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Ordering;

import java.util.ArrayList;
import java.util.List;

public final class CueQueue implements PageCacheStore {
   /**
    * Sorts by start time ascending and, for equal starts, puts the longer duration first.
    */
   public static final Ordering ORDERING = Ordering.natural().onResultOf(obj -> Long.valueOf(((MediaSegmentList) obj).startTimeUs))
         .compound(Ordering.natural().reverse().onResultOf(obj -> Long.valueOf(((MediaSegmentList) obj).durationUs)));
   public final List entries = new ArrayList();

   // -9223372036854775807L marks an unset time
   @Override
   public boolean containsPage(MediaSegmentList segmentList, long positionUs) {
      Preconditions.ensureTrue(segmentList.startTimeUs != -9223372036854775807L);
      Preconditions.ensureTrue(segmentList.durationUs != -9223372036854775807L);
      boolean containsPosition = segmentList.startTimeUs <= positionUs && positionUs < segmentList.endTimeUs;
      // Scans from the end and inserts after the last entry whose start is not later, so equal
      // starts keep arrival order; with starts 0, 5, 10 a new entry at 5 lands at index 2.
      for (int i = this.entries.size() - 1; i >= 0; i--) {
         if (segmentList.startTimeUs >= ((MediaSegmentList) this.entries.get(i)).startTimeUs) {
            this.entries.add(i + 1, segmentList);
            return containsPosition;
         }
      }
      this.entries.add(0, segmentList);
      return containsPosition;
   }

   @Override
   public com.google.common.collect.ImmutableList getPageKeys(long positionUs) {
      if (this.entries.isEmpty() || positionUs < ((MediaSegmentList) this.entries.get(0)).startTimeUs) {
         return com.google.common.collect.ImmutableList.of();
      }
      ArrayList arrayList = new ArrayList();
      for (int i = 0; i < this.entries.size(); i++) {
         MediaSegmentList mediaSegmentList = (MediaSegmentList) this.entries.get(i);
         if (positionUs >= mediaSegmentList.startTimeUs && positionUs < mediaSegmentList.endTimeUs) {
            arrayList.add(mediaSegmentList);
         }
         // Entries are sorted by start, so once one starts after the position no later entry can
         // cover it.
         if (positionUs < mediaSegmentList.startTimeUs) {
            break;
         }
      }
      com.google.common.collect.ImmutableList sortedCopyOf = com.google.common.collect.ImmutableList.sortedCopyOf(ORDERING, arrayList);
      com.google.common.collect.ImmutableList.Builder builder = com.google.common.collect.ImmutableList.builder();
      for (int i = 0; i < sortedCopyOf.size(); i++) {
         // Segments reach the builder in ORDERING order: earliest start first, and the longest
         // first among equal starts.
         builder.k(((MediaSegmentList) sortedCopyOf.get(i)).segments);
      }
      return builder.build();
   }

   @Override
   public long getPageSize(long positionUs) {
      if (this.entries.isEmpty() || positionUs < ((MediaSegmentList) this.entries.get(0)).startTimeUs) {
         return -9223372036854775807L;
      }
      // For entries 0–10 and 5–20 at position 12, the first entry ends at 10, so the result
      // becomes 10; the second entry has started at 5, which leaves 10 as the latest boundary.
      long result = ((MediaSegmentList) this.entries.get(0)).startTimeUs;
      int i = 0;
      while (i < this.entries.size()) {
         long startTimeUs = ((MediaSegmentList) this.entries.get(i)).startTimeUs;
         long endTimeUs = ((MediaSegmentList) this.entries.get(i)).endTimeUs;
         if (endTimeUs <= positionUs) {
            result = Math.max(result, endTimeUs);
         } else if (startTimeUs > positionUs) {
            return result;
         } else {
            result = Math.max(result, startTimeUs);
         }
         i++;
      }
      return result;
   }

   @Override
   public long getPageIndex(long positionUs) {
      long nextTimeUs = -9223372036854775807L;
      int i = 0;
      while (true) {
         if (i >= this.entries.size()) {
            break;
         }
         long startTimeUs = ((MediaSegmentList) this.entries.get(i)).startTimeUs;
         long endTimeUs = ((MediaSegmentList) this.entries.get(i)).endTimeUs;
         if (positionUs < startTimeUs) {
            // Later entries start later still, so the first start after the position ends the
            // scan; with entries 0–10, 5–20 and 15–30 at position 12, the result is min(20, 15) =
            // 15.
            nextTimeUs = nextTimeUs == -9223372036854775807L ? startTimeUs : Math.min(nextTimeUs, startTimeUs);
            break;
         } else if (positionUs < endTimeUs) {
            nextTimeUs = nextTimeUs == -9223372036854775807L ? endTimeUs : Math.min(nextTimeUs, endTimeUs);
            i++;
         } else {
            i++;
         }
      }
      // When there is no boundary after the position, Long.MIN_VALUE is returned instead of the
      // unset marker.
      return nextTimeUs != -9223372036854775807L ? nextTimeUs : Long.MIN_VALUE;
   }

   @Override
   public void evictPage(long positionUs) {
      for (int i = 0; i < this.entries.size(); i++) {
         long startTimeUs = ((MediaSegmentList) this.entries.get(i)).startTimeUs;
         // Both comparisons are strict, so an entry ending exactly at positionUs is kept; i is
         // decremented to revisit the index that the removal shifted into.
         if (positionUs > startTimeUs && positionUs > ((MediaSegmentList) this.entries.get(i)).endTimeUs) {
            this.entries.remove(i);
            i--;
         } else if (positionUs < startTimeUs) {
            return;
         }
      }
   }

   @Override
   public void clear() {
      this.entries.clear();
   }
}
