/*
 * Seek map over chunks held as parallel arrays indexed by chunk: byte size, byte offset, duration
 * and start time in microseconds. A seek searches the start times for a chunk and offers the
 * following chunk as a second candidate when the target lies past that chunk's start.
 */
package unnamed;

import java.util.Arrays;

public final class ChunkIndex implements SeekMap {
    public final int[] sizes;
    public final long[] offsets;
    public final long[] durationsUs;
    public final long[] timesUs;
    public final int count;
    public final long totalDurationUs;

    public ChunkIndex(int[] sizes, long[] offsets, long[] durationsUs, long[] timesUs) {
        this.sizes = sizes;
        this.offsets = offsets;
        this.durationsUs = durationsUs;
        this.timesUs = timesUs;
        // The other arrays are read with the same indices, so each must be at least this long.
        count = sizes.length;
        if (count > 0) {
            // Derived from the last chunk only; e.g. a last start of 9,000,000 and a duration of
            // 1,000,000 give 10,000,000 µs.
            totalDurationUs = durationsUs[count - 1] + timesUs[count - 1];
        } else {
            totalDurationUs = 0L;
        }
    }

    public int findChunkIndex(long timeUs) {
        return MediaUtils.binarySearchFloor(timesUs, timeUs, true, true);
    }

    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        int chunkIndex = this.findChunkIndex(timeUs);
        SeekPosition seekPoint = new SeekPosition(timesUs[chunkIndex], offsets[chunkIndex]);
        // With starts 0, 2s and 4s, if the search returns index 1 for a 3s target, points at 2s
        // and 4s are returned; an exact start match or a target in the last chunk yields one
        // point.
        if (seekPoint.timeUs < timeUs && chunkIndex != count - 1) {
            int nextIndex = chunkIndex + 1;
            SeekPosition nextSeekPoint = new SeekPosition(timesUs[nextIndex], offsets[nextIndex]);
            return new SeekPoints(seekPoint, nextSeekPoint);
        } else {
            return new SeekPoints(seekPoint);
        }
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public long getDurationUs() {
        return totalDurationUs;
    }

    @Override
    public String toString() {
        return "ChunkIndex(length=" + count + ", sizes=" + Arrays.toString(sizes) + ", offsets=" + Arrays.toString(offsets) + ", timeUs=" + Arrays.toString(timesUs) + ", durationsUs=" + Arrays.toString(durationsUs) + ")";
    }
}
