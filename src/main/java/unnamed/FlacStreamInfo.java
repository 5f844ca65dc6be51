/*
 * Parses and holds the fixed fields of a FLAC STREAMINFO block and derives playback values from
 * them. The byte-array constructor reads 144 bits in a fixed order starting at a byte offset. The
 * field constructor backs the with-methods, which copy every field into a new instance and change
 * only the seek table or the metadata. Both constructors derive the sample-rate and
 * bits-per-sample codes from the raw values. getFormat passes the stored metadata and the caller's
 * metadata through appendMetadata.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.media3.common.Format;
import androidx.media3.common.Metadata;

import java.util.Collections;
import java.util.List;

/**
 * Holds the values of a FLAC STREAMINFO metadata block.
 */
public final class FlacStreamInfo {
  public final int minBlockSize;
  public final int maxBlockSize;
  public final int minFrameSize;
  public final int maxFrameSize;
  public final int sampleRate;
  public final int sampleRateCode;
  public final int channels;
  public final int bitsPerSample;
  public final int bitsPerSampleCode;
  public final long totalSamples;

  @Nullable public final SeekTable seekTable;
  @Nullable public final Metadata metadata;

  /**
   * scratchPosition is a byte offset, multiplied by 8 because the reader is positioned in bits;
   * the fields take 16+16+24+24+20+3+5+36 = 144 bits, so 18 bytes must follow it.
   */
  public FlacStreamInfo(byte[] data, int scratchPosition) {
    BitReader scratch = new BitReader(data);
    scratch.setPosition(scratchPosition * 8);

    minBlockSize = scratch.readBits(16);
    maxBlockSize = scratch.readBits(16);
    minFrameSize = scratch.readBits(24);
    maxFrameSize = scratch.readBits(24);
    sampleRate = scratch.readBits(20);
    int CODE = sampleRateToCode(sampleRate);
    this.sampleRateCode = CODE;
    // Channel count and bits per sample are stored minus one: a 3-bit value of 1 gives 2 channels,
    // and a 5-bit value of 15 gives 16 bits.
    channels = scratch.readBits(3) + 1;
    bitsPerSample = scratch.readBits(5) + 1;
    int CODE2 = bitsPerSampleToCode(bitsPerSample);
    this.bitsPerSampleCode = CODE2;
    totalSamples = scratch.readBitsToLong(36);

    // Blocks parsed here carry no seek table or metadata; withSeekTable, withVorbisComments and
    // withPictures add them on new instances.
    seekTable = null;
    metadata = null;
  }

  /**
   * Only 8, 12, 16, 20 and 24 bits map to codes; any other depth, such as 32, yields -1.
   */
  public static int bitsPerSampleToCode(int bitsPerSample) {
    switch (bitsPerSample) {
      case 8:
        return 1;
      case 12:
        return 2;
      case 16:
        return 4;
      case 20:
        return 5;
      case 24:
        return 6;
      default:
        // Variable or unsupported.
        return -1;
    }
  }

  /**
   * Eleven fixed rates get codes 1 to 11; any other rate, such as 11025, yields -1.
   */
  public static int sampleRateToCode(int sampleRate) {
    switch (sampleRate) {
      case 88_200:
        return 1;
      case 176_400:
        return 2;
      case 192_000:
        return 3;
      case 8000:
        return 4;
      case 16_000:
        return 5;
      case 22_050:
        return 6;
      case 24_000:
        return 7;
      case 32_000:
        return 8;
      case 44_100:
        return 9;
      case 48_000:
        return 10;
      case 96_000:
        return 11;
      default:
        // Variable or unsupported.
        return -1;
    }
  }

  public FlacStreamInfo(
      int minBlockSize,
      int maxBlockSize,
      int minFrameSize,
      int maxFrameSize,
      int sampleRate,
      int channels,
      int bitsPerSample,
      long totalSamples,
      @Nullable SeekTable seekTable,
      @Nullable Metadata metadata) {
    this.minBlockSize = minBlockSize;
    this.maxBlockSize = maxBlockSize;
    this.minFrameSize = minFrameSize;
    this.maxFrameSize = maxFrameSize;
    this.sampleRate = sampleRate;
    this.sampleRateCode = sampleRateToCode(sampleRate);
    this.channels = channels;
    this.bitsPerSample = bitsPerSample;
    this.bitsPerSampleCode = bitsPerSampleToCode(bitsPerSample);
    this.totalSamples = totalSamples;
    this.seekTable = seekTable;
    this.metadata = metadata;
  }

  /**
   * The raw List is wrapped in a new Metadata and passed through appendMetadata; the seek table is
   * kept.
   */
  public FlacStreamInfo withVorbisComments(List vorbisComments) {
    return new FlacStreamInfo(
        minBlockSize,
        maxBlockSize,
        minFrameSize,
        maxFrameSize,
        sampleRate,
        channels,
        bitsPerSample,
        totalSamples,
        seekTable,
        appendMetadata(new Metadata(vorbisComments)));
  }

  public FlacStreamInfo withSeekTable(@Nullable SeekTable seekTable) {
    return new FlacStreamInfo(
        minBlockSize,
        maxBlockSize,
        minFrameSize,
        maxFrameSize,
        sampleRate,
        channels,
        bitsPerSample,
        totalSamples,
        seekTable,
        metadata);
  }

  public FlacStreamInfo withPictures(List pictureFrames) {
    return new FlacStreamInfo(
        minBlockSize,
        maxBlockSize,
        minFrameSize,
        maxFrameSize,
        sampleRate,
        channels,
        bitsPerSample,
        totalSamples,
        seekTable,
        appendMetadata(ada.d(pictureFrames)));
  }

  /**
   * With a known maximum frame size the estimate is the mean of min and max plus 1, e.g. (200 +
   * 1000) / 2 + 1 = 601. Otherwise it is the block size times channels times bytes per sample,
   * plus 64. The block size is the fixed one, or 4096 when the sizes differ or are zero, e.g. 4608
   * * 2 * 16 / 8 + 64 = 18496.
   */
  public long getApproxBytesPerFrame() {
    long approxBytesPerFrame;
    long extra;
    if (maxFrameSize > 0) {
      approxBytesPerFrame = ((long) maxFrameSize + minFrameSize) / 2;
      extra = 1;
    } else {
      long frameSize;
      if (minBlockSize == maxBlockSize && minBlockSize > 0) {
        frameSize = minBlockSize;
      } else {
        frameSize = 4096;
      }
      approxBytesPerFrame = frameSize * channels * bitsPerSample / 8;
      extra = 64;
    }
    return approxBytesPerFrame + extra;
  }

  /**
   * A zero sample count returns the constant -9223372036854775807; otherwise 441000 samples at
   * 44100 Hz give 10000000 microseconds.
   */
  public long getDurationUs() {
    return totalSamples == 0
        ? -9223372036854775807L
        : (totalSamples * 1000000L) / sampleRate;
  }

  /**
   * Truncating division turns time into a sample index, e.g. 500000 us at 48000 Hz gives 24000,
   * which is then passed with bounds 0 and totalSamples - 1 to AndroidVersion.constrainValue.
   */
  public long getSampleNumberForTimeUs(long timeUs) {
    long sampleNumber = (timeUs * sampleRate) / 1000000L;
    return AndroidVersion.constrainValue(sampleNumber, 0, totalSamples - 1);
  }

  /**
   * The caller's array is written in place, so the passed block is changed for the caller too.
   */
  public Format getFormat(byte[] streamMarkerAndInfoBlock, @Nullable Metadata metadata) {
    // Set the last-metadata-block flag, ignore the other blocks.
    streamMarkerAndInfoBlock[4] = -128;
    // A non-positive maximum frame size becomes -1; otherwise maxFrameSize is passed as the
    // bitrate value unchanged.
    int bitrate = maxFrameSize <= 0 ? -1 : maxFrameSize;
    metadata = appendMetadata(metadata);
    return new Format.b()
        .o0("audio/flac")
        .f0(bitrate)
        .N(channels)
        .p0(sampleRate)
        .i0(AndroidVersion.getPcmEncoding(bitsPerSample))
        .b0(Collections.singletonList(streamMarkerAndInfoBlock))
        .h0(metadata)
        .K();
  }

  /**
   * With no stored metadata the argument is returned as given, possibly null; otherwise the stored
   * metadata's b method is called with it.
   */
  public Metadata appendMetadata(@Nullable Metadata other) {
    if (metadata == null) {
      return other;
    }
    return metadata.b(other);
  }

  /** Holds a seek table. */
  public static class SeekTable {

    public final long[] sampleNumbers;
    public final long[] byteOffsets;

    /**
     * The given array references are stored directly, without copying.
     */
    public SeekTable(long[] sampleNumbers, long[] byteOffsets) {
      this.sampleNumbers = sampleNumbers;
      this.byteOffsets = byteOffsets;
    }
  }
}
