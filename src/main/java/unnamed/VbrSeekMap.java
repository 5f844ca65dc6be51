package unnamed;

import java.math.RoundingMode;

/**
 * Seek map built from time and byte offset pairs. Entry 0 is always time 0 at firstFramePosition,
 * and each later time is at least 100 ms past the previous one.
 */
public final class VbrSeekMap implements androidx.media3.extractor.mp3.a {

  public final LongList timesUs;
  /**
   * Parallel to timesUs: entry i holds the byte offset for time i.
   */
  public final LongList positionsUs;
  public final int bitrate;
  public final long dataEndPosition;
  public long durationUs;

  /**
   * @param durationUs The duration in microseconds.
   * @param firstFramePosition The position (byte offset) of the start of the media in the stream.
   * @param dataEndPosition The position (byte offset) of the end of the media in the stream.
   */
  public VbrSeekMap(long durationUs, long firstFramePosition, long dataEndPosition) {
    this.durationUs = durationUs;
    this.dataEndPosition = dataEndPosition;
    timesUs = new LongList();
    positionsUs = new LongList();
    timesUs.add(0L);
    positionsUs.add(firstFramePosition);
    // -9223372036854775807L marks an unknown duration, -2147483647 an unknown bitrate
    if (durationUs != -9223372036854775807L) {
      // Byte span times 8 and times 1000000, divided by durationUs and rounded half up. A result that is not
      // positive or does not fit an int becomes the unknown marker.
      long bitrateLong =
          AndroidVersion.scaleLargeValue(
              dataEndPosition - firstFramePosition,
              8L * 1000000L,
              durationUs,
              RoundingMode.HALF_UP);
      this.bitrate =
          bitrateLong <= 0 || bitrateLong > Integer.MAX_VALUE
              ? -2147483647
              : (int) bitrateLong;
    } else {
      this.bitrate = -2147483647;
    }
  }

  /**
   * Returns whether the new entry is close enough to the existing last entry to be disregarded.
   */
  public boolean isNearLastEntry(long timeUs) {
    // 100000 us is 100 ms. A time earlier than the last entry gives a negative gap and is dropped
    // too, which keeps timesUs sorted for the binary search.
    return timeUs - timesUs.get(timesUs.size() - 1) < 100000L;
  }

  /**
   * Adds a seek point.
   *
   * @param timeUs The time of the seek point, in microseconds.
   * @param position The corresponding position (byte offset) to seek to.
   */
  public void addEntry(long timeUs, long position) {
    if (isNearLastEntry(timeUs)) {
      return;
    }
    timesUs.add(timeUs);
    positionsUs.add(position);
  }

  /**
   * bitrate keeps the value computed from the constructor's duration.
   */
  public void setDurationUs(long durationUs) {
    this.durationUs = durationUs;
  }

  /** Returns the seek point at or before the given time, and the following one if the time lies between them. */
  @Override
  public c88.a d(long timeUs) {
    // With entries at 0, 200000 and 400000, time 250000 gives index 1 and the pair 200000 and
    // 400000. Exactly 200000, or anything past 400000, gives one point.
    int index =
        AndroidVersion.binarySearchFloor(timesUs, timeUs, true, true);
    e88 seekPoint = new e88(timesUs.get(index), positionsUs.get(index));
    if (seekPoint.a == timeUs || index == timesUs.size() - 1) {
      return new c88.a(seekPoint);
    } else {
      e88 nextSeekPoint =
          new e88(timesUs.get(index + 1), positionsUs.get(index + 1));
      return new c88.a(seekPoint, nextSeekPoint);
    }
  }

  /** Always seekable. */
  @Override
  public boolean g() {
    return true;
  }

  /** Returns the duration in microseconds. */
  @Override
  public long k() {
    return durationUs;
  }

  /** Returns the byte offset of the end of the media. */
  @Override
  public long f() {
    return dataEndPosition;
  }

  /** Returns the time of the entry at or before the given byte position. */
  @Override
  public long h(long position) {
    int index =
        AndroidVersion.binarySearchFloor(positionsUs, position, true, true);
    return timesUs.get(index);
  }

  /** Returns the bitrate computed in the constructor. */
  @Override
  public int j() {
    return bitrate;
  }


}
