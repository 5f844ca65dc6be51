/*
 * Keeps timed entries sorted by startTimeUs and answers time queries against them. containsPage
 * inserts an entry in order. getPageKeys returns the segments of the latest-started entry that is
 * still open at a time, and getPageSize and getPageIndex give the previous and next points where
 * that result can change. evictPage drops every entry that has already started. An endTimeUs of
 * Long.MIN_VALUE + 1 means the entry stays open until a later entry starts.
 */
package unnamed;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;

public final class TimedCueList implements PageCacheStore {
    /**
     * Kept ascending by startTimeUs by containsPage. Entries with equal starts stay in insertion
     * order, and every lookup depends on this order.
     */
    public final ArrayList<MediaSegmentList> cues = new ArrayList<>();

    @Override // unnamed.PageCacheStore
    public boolean containsPage(MediaSegmentList mediaSegmentList, long timeUs) {
        // The entry's start must not be the open-end sentinel value.
        Preconditions2.ensureTrue(mediaSegmentList.startTimeUs != -9223372036854775807L);
        boolean active = mediaSegmentList.startTimeUs <= timeUs && (mediaSegmentList.endTimeUs == -9223372036854775807L || timeUs < mediaSegmentList.endTimeUs);
        // Scans from the end to find the insertion point. While scanning, an existing entry that
        // starts after the new one but at or before timeUs makes the result false, because that
        // entry, not the new one, governs timeUs.
        for (int size = this.cues.size() - 1; size >= 0; size--) {
            if (mediaSegmentList.startTimeUs >= this.cues.get(size).startTimeUs) {
                this.cues.add(size + 1, mediaSegmentList);
                return active;
            }
            if (this.cues.get(size).startTimeUs <= timeUs) {
                active = false;
            }
        }
        this.cues.add(0, mediaSegmentList);
        return active;
    }

    @Override // unnamed.PageCacheStore
    public ImmutableList getPageKeys(long timeUs) {
        // The index of the first entry starting after timeUs, minus one, is the latest entry that
        // has started by timeUs.
        int findFirstCueIndexAfter = findFirstCueIndexAfter(timeUs);
        if (findFirstCueIndexAfter == 0) {
            return ImmutableList.of();
        }
        MediaSegmentList mediaSegmentList = this.cues.get(findFirstCueIndexAfter - 1);
        return (mediaSegmentList.endTimeUs == -9223372036854775807L || timeUs < mediaSegmentList.endTimeUs) ? mediaSegmentList.segments : ImmutableList.of();
    }

    @Override // unnamed.PageCacheStore
    public long getPageSize(long timeUs) {
        // Returns the latest change point at or before timeUs: an entry's start, or its end if it
        // has already ended. With entries [0,5) and [10,open), timeUs 7 gives 5, timeUs 3 gives 0
        // and timeUs 10 gives 10. Before the first entry, or with no entries, it returns the
        // sentinel.
        if (!this.cues.isEmpty() && timeUs >= this.cues.get(0).startTimeUs) {
            for (int i = 1; i < this.cues.size(); i++) {
                MediaSegmentList mediaSegmentList = this.cues.get(i);
                if (timeUs == mediaSegmentList.startTimeUs) {
                    return mediaSegmentList.startTimeUs;
                }
                if (timeUs < mediaSegmentList.startTimeUs) {
                    MediaSegmentList previous = this.cues.get(i - 1);
                    return (previous.endTimeUs == -9223372036854775807L || previous.endTimeUs > timeUs) ? previous.startTimeUs : previous.endTimeUs;
                }
            }
            // Reaching here means no entry starts after timeUs, so the answer comes from the entry
            // that ListUtil2.getLast returns.
            MediaSegmentList mediaSegmentList2 = (MediaSegmentList) ListUtil2.getLast(this.cues);
            return (mediaSegmentList2.endTimeUs == -9223372036854775807L || timeUs < mediaSegmentList2.endTimeUs) ? mediaSegmentList2.startTimeUs : mediaSegmentList2.endTimeUs;
        }
        return -9223372036854775807L;
    }

    @Override // unnamed.PageCacheStore
    public void clear() {
        this.cues.clear();
    }

    @Override // unnamed.PageCacheStore
    public long getPageIndex(long timeUs) {
        // Returns the next change point after timeUs, or Long.MIN_VALUE when there is none. With
        // [0,5) and [10,open), timeUs 3 gives 5, timeUs 7 gives 10 and timeUs 12 gives
        // Long.MIN_VALUE.
        if (this.cues.isEmpty()) {
            return Long.MIN_VALUE;
        }
        if (timeUs < this.cues.get(0).startTimeUs) {
            return this.cues.get(0).startTimeUs;
        }
        for (int i = 1; i < this.cues.size(); i++) {
            MediaSegmentList mediaSegmentList = this.cues.get(i);
            if (timeUs < mediaSegmentList.startTimeUs) {
                // The previous entry's end is used only when it falls strictly between timeUs and
                // the next entry's start. Otherwise the next start is the change point.
                return (this.cues.get(i - 1).endTimeUs == -9223372036854775807L || this.cues.get(i - 1).endTimeUs <= timeUs || this.cues.get(i - 1).endTimeUs >= mediaSegmentList.startTimeUs) ? mediaSegmentList.startTimeUs : this.cues.get(i - 1).endTimeUs;
            }
        }
        return (((MediaSegmentList) ListUtil2.getLast(this.cues)).endTimeUs == -9223372036854775807L || timeUs >= ((MediaSegmentList) ListUtil2.getLast(this.cues)).endTimeUs) ? Long.MIN_VALUE : ((MediaSegmentList) ListUtil2.getLast(this.cues)).endTimeUs;
    }

    @Override // unnamed.PageCacheStore
    public void evictPage(long timeUs) {
        // Removes every entry with startTimeUs at or before timeUs, including the one still active
        // at that time.
        int findFirstCueIndexAfter = findFirstCueIndexAfter(timeUs);
        if (findFirstCueIndexAfter > 0) {
            this.cues.subList(0, findFirstCueIndexAfter).clear();
        }
    }

    /**
     * Linear scan that returns the count of entries starting at or before timeUs. It returns size
     * when every entry has started, and it is correct only while cues stays sorted.
     */
    public final int findFirstCueIndexAfter(long timeUs) {
        for (int i = 0; i < this.cues.size(); i++) {
            if (timeUs < this.cues.get(i).startTimeUs) {
                return i;
            }
        }
        return this.cues.size();
    }
}
