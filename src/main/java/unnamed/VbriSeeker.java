package unnamed;

import androidx.media3.common.util.Log;

/** VBRI header seeker. */
public final class VbriSeeker implements androidx.media3.extractor.mp3.a {

  public final long[] timesUs;
  public final long[] positions;
  public final long durationUs;
  public final long dataEnd;

  public final int frameCount;

  public VbriSeeker(
      long[] timesUs, long[] positions, long durationUs, long dataEnd, int frameCount) {
    this.timesUs = timesUs;
    this.positions = positions;
    this.durationUs = durationUs;
    this.dataEnd = dataEnd;
    this.frameCount = frameCount;
  }

  /**
   * Returns VbriSeeker for seeking in the stream with VBRI header. Returns null if the header
   * declares no frames or uses an unsupported table entry size.
   *
   * @param inputLength The input stream length in bytes, or -1 if unknown.
   * @param position Position of the first frame in the stream.
   * @param mpegAudioHeader MPEG audio header associated with the first frame.
   * @param vbriHeader VBRI header, in the MPEG audio frame payload.
   */
  public static VbriSeeker create(
      long inputLength, long position, MpegAudioHeaders.FrameHeader mpegAudioHeader, ParsableByteArray vbriHeader) {
    int frameCount;
    // Skips the ten header bytes before the frame count; the reads below depend on this exact
    // offset.
    vbriHeader.skipBytes(10);
    frameCount = vbriHeader.readUnsignedIntToInt();
    // A header declaring no frames yields no seeker.
    if (frameCount <= 0) {
      return null;
    }
    int sampleRate = mpegAudioHeader.sampleRate;
    // Duration is frames times samples per frame over the sample rate, with 1152 samples at 32 kHz
    // and above and 576 below; 1000 frames at 44100 Hz give about 26.12 s.
    long durationUs = MediaUtil.scaleLargeTimestamp(
        frameCount,
        1000000L * (sampleRate >= 32000 ? 1152 : 576),
        sampleRate);
    int scale = vbriHeader.readUnsignedShort();
    int entryCount = vbriHeader.readUnsignedShort();
    int entrySize = vbriHeader.readUnsignedShort();
    vbriHeader.skipBytes(2);
    long minPosition = position + mpegAudioHeader.frameSizeBytes;
    long[] timesUs = new long[entryCount];
    long[] positions = new long[entryCount];
    for (int index = 0; index < entryCount; index++) {
      // Table times are evenly spaced over the duration; with 100 entries and 26,122,448 us, entry
      // 1 sits at 261,224 us.
      timesUs[index] = (index * durationUs) / entryCount;
      // Positions start no earlier than the end of the first frame.
      positions[index] = Math.max(position, minPosition);
      int segmentSize;
      switch (entrySize) {
        case 1:
          segmentSize = vbriHeader.readUnsignedByte();
          break;
        case 2:
          segmentSize = vbriHeader.readUnsignedShort();
          break;
        case 3:
          segmentSize = vbriHeader.readUnsignedInt24();
          break;
        case 4:
          segmentSize = vbriHeader.readInt();
          break;
        default:
          // Any entry size other than 1 to 4 discards the whole table.
          return null;
      }
      // The cast widens before multiplying, so a large segment size times scale cannot overflow
      // int.
      position += (long) segmentSize * scale;
    }
    // A length mismatch is only logged; the seeker is still built and its data end is the summed
    // position.
    if (inputLength != -1L && inputLength != position) {
      Log.h(
          "VbriSeeker", "VBRI data size mismatch: " + inputLength + ", " + position);
    }
    // The stored frame count comes from the MPEG header, not from the VBRI count read above.
    return new VbriSeeker(timesUs, positions, durationUs, position, mpegAudioHeader.frameCount);
  }

  @Override
  public SeekPointMap.SeekPoints d(long timeUs) {
    // Returns one point when the floor entry is at or after the target or is the last entry,
    // otherwise the floor entry and the next one.
    int tableIndex =
        MediaUtil.binarySearchFloor(
            timesUs, timeUs, /* inclusive= */ true, /* stayInBounds= */ true);
    SeekPosition seekPoint = new SeekPosition(timesUs[tableIndex], positions[tableIndex]);
    if (seekPoint.timeUs >= timeUs || tableIndex == timesUs.length - 1) {
      return new SeekPointMap.SeekPoints(seekPoint);
    } else {
      SeekPosition nextSeekPoint = new SeekPosition(timesUs[tableIndex + 1], positions[tableIndex + 1]);
      return new SeekPointMap.SeekPoints(seekPoint, nextSeekPoint);
    }
  }

  @Override
  public long f() {
    return dataEnd;
  }

  @Override
  public boolean g() {
    return true;
  }

  @Override
  public long h(long position) {
    // Maps a byte position to the time of the last table entry at or before it.
    int index =
        MediaUtil.binarySearchFloor(
            positions, position, /* inclusive= */ true, /* stayInBounds= */ true);
    return timesUs[index];
  }

  @Override
  public int j() {
    return frameCount;
  }

  /** Returns the duration of the stream in us. */
  @Override
  public long k() {
    return durationUs;
  }
}
