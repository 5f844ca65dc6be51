package unnamed;

import androidx.media3.common.C;
import androidx.media3.extractor.mp4.Track;

/** A sample table for an MP4 track. */
public final class Mp4SampleTable {

  public final Track track;
  /** Number of samples in the table. Equal to {@link #offsets}.length. */
  public final int sampleCount;
  /** Sample offsets in bytes. */
  public final long[] offsets;
  /** Sample sizes in bytes. */
  public final int[] sizes;
  /** Maximum size of a sample in the table. */
  public final int maxSampleSize;
  /** Sample timestamps in microseconds. */
  public final long[] timestamps;
  /** Sample flags. */
  public final int[] flags;
  /** Media duration in microseconds. */
  public final long durationUs;

  /**
   * Create a new sample table.
   *
   * @param track the track this table corresponds to.
   * @param offsets Sample offsets in bytes.
   * @param sizes Sample sizes in bytes.
   * @param maximumSize Maximum sample size.
   * @param timestamps Sample timestamps in microseconds.
   * @param flags Sample flags.
   * @param durationUs Media duration in microseconds.
   */
  public Mp4SampleTable(
      Track track,
      long[] offsets,
      int[] sizes,
      int maximumSize,
      long[] timestamps,
      int[] flags,
      long durationUs) {
    // The four per-sample arrays must all have the same length, one entry per sample.
    Checks.checkArgument(sizes.length == timestamps.length);
    Checks.checkArgument(offsets.length == timestamps.length);
    Checks.checkArgument(flags.length == timestamps.length);
    this.track = track;
    // The arrays are stored as passed in, not copied.
    this.offsets = offsets;
    this.sizes = sizes;
    this.maxSampleSize = maximumSize;
    this.timestamps = timestamps;
    this.flags = flags;
    this.durationUs = durationUs;
    this.sampleCount = offsets.length;

    // The last-sample flag is set in the caller's own flags array. An empty table gets no flag.
    if (flags.length > 0) {
      flags[flags.length - 1] |= C.BUFFER_FLAG_LAST_SAMPLE;
    }
  }

  /**
   * Returns the index of the synchronization sample before or at {@code timeUs}, or -1 if no
   * synchronization sample before or at {@code timeUs} exists.
   *
   * @param timeUs A time.
   * @return The index of the synchronization sample before or at the specified time.
   */
  public int findSyncSampleBefore(long timeUs) {
    // Walks back from the floor index to the nearest key frame. A negative start index skips the
    // loop and gives -1.
    int sampleIndex = AndroidVersion.searchFloor(timestamps, timeUs, true, false);
    for (int i = sampleIndex; i >= 0; i--) {
      if ((flags[i] & C.BUFFER_FLAG_KEY_FRAME) != 0) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Returns the index of the synchronization sample after or at {@code timeUs}, or -1 if no
   * synchronization sample after or at {@code timeUs} exists.
   *
   * @param timeUs A time.
   * @return The index of the synchronization sample after or at the specified time.
   */
  public int findSyncSampleAfter(long timeUs) {
    // Walks forward to the nearest key frame. A start index at or past the end gives -1.
    int sampleIndex = AndroidVersion.searchCeil(timestamps, timeUs, true, false);
    for (int i = sampleIndex; i < timestamps.length; i++) {
      if ((flags[i] & C.BUFFER_FLAG_KEY_FRAME) != 0) {
        return i;
      }
    }
    return -1;
  }
}
