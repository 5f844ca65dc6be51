/*
 * Parses an AVC decoder configuration record from the reader into an immutable value. The value
 * holds the NAL length field size and the raw parameter-set units, and, when at least one sequence
 * parameter set exists, values taken from the first one. parse reads the length-field size, then
 * every sequence parameter set, then every picture parameter set, each through
 * readLengthPrefixedNalUnit on the same reader, so the order of these reads matters. Only
 * out-of-bounds array access is turned into a ParserException.
 */
package unnamed;

import androidx.media3.common.ParserException;

import java.util.ArrayList;
import java.util.List;

public final class AvcConfig {

  /**
   * Parses AVCDecoderConfigurationRecord.
   *
   * @param data A reader whose position is set to the start of the
   *     AVCDecoderConfigurationRecord to parse.
   * @return A parsed representation of the AVCDecoderConfigurationRecord.
   * @throws ParserException If the AVCDecoderConfigurationRecord is malformed.
   */
  public static AvcConfig parse(yf6 data) throws ParserException {
    try {
      data.V(4); // Start of the AVCC box (configurationVersion, AVCProfileIndication, etc.).
      // The low two bits plus one give a size from 1 to 4; a value whose low bits are binary 11
      // gives 4, and 01 gives 2.
      int nalUnitLengthFieldLength = (data.H() & 0x3) + 1;
      // A size of 3 throws IllegalStateException, which the catch below does not convert, so it
      // reaches the caller as is.
      if (nalUnitLengthFieldLength == 3) {
        throw new IllegalStateException();
      }
      List<byte[]> initializationData = new ArrayList<>();
      // Only the low five bits count, so at most 31 sequence parameter sets are read; a value of
      // 0xE1 gives 1.
      int numSequenceParameterSets = data.H() & 0x1F;
      for (int j = 0; j < numSequenceParameterSets; j++) {
        initializationData.add(readLengthPrefixedNalUnit(data));
      }
      // The picture parameter set count is used unmasked, and these units are appended after all
      // SPS entries in initializationData.
      int numPictureParameterSets = data.H();
      for (int j = 0; j < numPictureParameterSets; j++) {
        initializationData.add(readLengthPrefixedNalUnit(data));
      }
      // Minus one marks every field left unknown when no SPS is present, and the aspect ratio then
      // stays 1.
      int width = -1;
      int height = -1;
      int cropLeftOffset = -1;
      int cropRightOffset = -1;
      int cropTopOffset = -1;
      int cropBottomOffset = -1;
      float pixelWidthHeightRatioFloat = 1;
      int bitDepthLuma = -1;
      int bitDepthChroma = -1;
      String codecs;
      // Only the first SPS is parsed, with the length-field size and its full length; any further
      // SPS entries are kept only as raw bytes.
      if (numSequenceParameterSets > 0) {
        byte[] sps = initializationData.get(0);
        rx5.c_2 spsData =
            rx5.l(
                initializationData.get(0), nalUnitLengthFieldLength, sps.length);
        width = spsData.f;
        height = spsData.g;
        cropLeftOffset = spsData.i + 8;
        cropRightOffset = spsData.j + 8;
        cropTopOffset = spsData.q;
        cropBottomOffset = spsData.r;
        bitDepthLuma = spsData.s;
        bitDepthChroma = spsData.t;
        pixelWidthHeightRatioFloat = spsData.h;
        codecs = cq1.a(spsData.a, spsData.b, spsData.c);
      } else {
        codecs = null;
      }
      return new AvcConfig(
          initializationData,
          nalUnitLengthFieldLength,
          width,
          height,
          cropLeftOffset,
          cropRightOffset,
          cropTopOffset,
          cropBottomOffset,
          bitDepthLuma,
          bitDepthChroma,
          pixelWidthHeightRatioFloat,
          codecs);
    } catch (ArrayIndexOutOfBoundsException e) {
      // Other exception types are not caught here and propagate unchanged.
      throw ParserException.createForMalformedContainer("Error parsing AVC config", e);
    }
  }

  /**
   * The offset is taken before V(length) is called, so the range passed to cq1.d starts at the
   * position held right after the length value was read.
   */
  public static byte[] readLengthPrefixedNalUnit(yf6 parentData) {
    int length = parentData.N();
    int offset = parentData.f();
    parentData.V(length);
    return cq1.d(parentData.e(), offset, length);
  }

  /**
   * Parameter-set units in read order: all SPS entries first, then all PPS entries.
   */
  public final List<byte[]> initializationData;
  public final int nalUnitLengthFieldLength;

  public final int width;
  public final int height;
  /**
   * Left and right crop values are the parsed values plus 8, as set in parse; they are -1 when no
   * SPS was present.
   */
  public final int cropLeft;
  public final int cropRight;
  public final int cropTop;
  public final int cropBottom;
  public final int bitDepthLuma;
  public final int bitDepthChroma;
  public final float pixelAspectRatio;
  public final String codecs;


  /**
   * Keeps the given list reference as is, so later changes to that list show through
   * initializationData.
   */
  public AvcConfig(
      List<byte[]> initializationData,
      int nalUnitLengthFieldLength,
      int width,
      int height,
      int cropLeft,
      int cropRight,
      int cropTop,
      int cropBottom,
      int bitDepthLuma,
      int bitDepthChroma,
      float pixelAspectRatio,
      String codecs) {
    this.initializationData = initializationData;
    this.nalUnitLengthFieldLength = nalUnitLengthFieldLength;
    this.width = width;
    this.height = height;
    this.cropLeft = cropLeft;
    this.cropRight = cropRight;
    this.cropTop = cropTop;
    this.cropBottom = cropBottom;
    this.bitDepthLuma = bitDepthLuma;
    this.bitDepthChroma = bitDepthChroma;
    this.pixelAspectRatio = pixelAspectRatio;
    this.codecs = codecs;
  }
}
