/*
 * Extracts a motion photo, a JPEG-structured file followed by MP4 data. c sniffs the file start,
 * then b runs a state machine that reads markers and segment lengths. It scans APP1 segments for
 * XMP motion photo metadata, which gives the video's start offset. At the start-of-scan marker it
 * seeks to that offset and emits an image track carrying the metadata. It then hands the rest to
 * an Mp4Extractor through input and output wrappers that shift offsets. l must supply the output
 * before b runs.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.Metadata;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.metadata.mp4.MotionPhotoMetadata;
import androidx.media3.extractor.mp4.Mp4Extractor;

import java.io.IOException;

public final class MotionPhotoExtractor implements Extractor {

  /**
   * States used by b; any other value reaches the failing default branch.
   */
  private static final int STATE_READING_MARKER = 0;
  private static final int STATE_READING_SEGMENT_LENGTH = 1;
  private static final int STATE_PROCESSING_APP1_SEGMENT = 2;
  private static final int STATE_SKIPPING_SEGMENT = 4;
  private static final int STATE_READING_VIDEO = 5;
  private static final int STATE_FINISHED_WITHOUT_VIDEO = 6;

  public final ParsableByteArray scratch;

  public int state;

  public ExtractorOutputCallbacks output;

  public ExtractorInput inputStream;

  /**
   * Stays -1 until metadata supplies an offset; readMarker treats -1 as "no video".
   */
  public long videoStartPosition;

  public Mp4Extractor mp4Extractor;
  public OffsetExtractorInput inputWrapper;

  public MotionPhotoMetadata motionPhotoMetadata;
  public int marker;
  public int segmentLength;

  public MotionPhotoExtractor() {
    scratch = new ParsableByteArray(6);
    videoStartPosition = -1L;
  }

  @Override
  public boolean c(ExtractorInput input) throws IOException {
    // Every check here peeks, so the read position does not move. The file must open with 0xFFD8.
    // An optional 0xFFE0 segment is skipped by its length, and then the next marker must be
    // 0xFFE1.
    if (readUnsignedShort(input) != 0xFFD8) {
      return false;
    }
    marker = readUnsignedShort(input);
    if (marker == 0xFFE0) {
      skipApp1Segment(input);
      marker = readUnsignedShort(input);
    }
    if (marker != 0xFFE1) {
      return false;
    }
    // Skips the APP1 length field so the six peeked bytes are the first bytes of the segment
    // payload.
    input.advancePeekPosition(2);
    scratch.reset(6);
    input.peekFully(scratch.getData(), 0, 6);
    // "Exif" identifier followed by two zero bytes
    return scratch.readUnsignedInt() == 0x45786966L && scratch.readUnsignedShort() == 0;
  }

  @Override
  public void l(ExtractorOutputCallbacks output) {
    this.output = output;
  }

  @Override
  public void a(long position, long timeUs) {
    // Seeking to 0 restarts marker parsing and drops the Mp4Extractor, so extractVideo builds a
    // new one. Other seeks matter only while video is being read.
    if (position == 0) {
      state = STATE_READING_MARKER;
      mp4Extractor = null;
    } else if (state == STATE_READING_VIDEO) {
      NullChecks.requireObject(mp4Extractor).a(position, timeUs);
    }
  }

  @Override
  public int b(ExtractorInput input, PositionHolder seekPosition) throws IOException {
    switch (state) {
      case STATE_READING_MARKER:
        readMarker(input);
        return RESULT_CONTINUE;
      case STATE_READING_SEGMENT_LENGTH:
        readSegmentLength(input);
        return RESULT_CONTINUE;
      case STATE_PROCESSING_APP1_SEGMENT:
        parseApp1Segment(input);
        return RESULT_CONTINUE;
      case STATE_SKIPPING_SEGMENT:
        return skipSegment(input, seekPosition);
      case STATE_FINISHED_WITHOUT_VIDEO:
        return RESULT_END_OF_INPUT;
      case STATE_READING_VIDEO:
        return readVideo(input, seekPosition);
      default:
        AudioErrors.fail();
        return RESULT_CONTINUE;
    }
  }

  @Override
  public void release() {
    if (mp4Extractor != null) {
      mp4Extractor.release();
    }
  }

  public final void readMarker(ExtractorInput input) throws IOException {
    scratch.reset(2);
    input.readFully(scratch.getData(), 0, 2);
    marker = scratch.readUnsignedShort();

    // Start of scan
    if (marker == 0xFFDA) {
      if (videoStartPosition != -1L) {
        state = STATE_SKIPPING_SEGMENT;
      } else {
        finishWithoutVideo();
      }
    } else if ((marker < 0xFFD0 || marker > 0xFFD9) && marker != 0xFF01) {
      state = STATE_READING_SEGMENT_LENGTH;
    }
  }

  public final void readSegmentLength(ExtractorInput input) throws IOException {
    scratch.reset(2);
    input.readFully(scratch.getData(), 0, 2);
    // The stored length counts its own two bytes; a value of 16 leaves 14 payload bytes to read or
    // skip.
    segmentLength = scratch.readUnsignedShort() - 2;
    state = STATE_PROCESSING_APP1_SEGMENT;
  }

  private void parseApp1Segment(ExtractorInput input) throws IOException {
    if (marker == 0xFFE1) {
      ParsableByteArray app1Segment = new ParsableByteArray(segmentLength);
      input.readFully(app1Segment.getData(), 0, segmentLength);
      // Only the first matching XMP block is parsed. The identifier and the XMP text are read as
      // two consecutive null-terminated strings.
      if (motionPhotoMetadata == null
          && "http://ns.adobe.com/xap/1.0/".equals(app1Segment.readNullTerminatedString())) {
        String xmpContent = app1Segment.readNullTerminatedString();
        if (xmpContent != null) {
          motionPhotoMetadata = parseMotionPhotoMetadata(xmpContent, input.getLength());
          if (motionPhotoMetadata != null) {
            videoStartPosition = motionPhotoMetadata.g;
          }
        }
      }
    } else {
      input.skipFully(segmentLength);
    }

    state = STATE_READING_MARKER;
  }

  public final void skipApp1Segment(ExtractorInput input) throws IOException {
    scratch.reset(2);
    input.peekFully(scratch.getData(), 0, 2);
    // The length includes the two bytes just peeked, so the peek ends at the next marker.
    input.advancePeekPosition(scratch.readUnsignedShort() - 2);
  }

  private int skipSegment(ExtractorInput input, PositionHolder seekPosition) throws IOException {
    long inputPosition = input.getPosition();
    // Once the seek completes, b runs this again and the positions match.
    if (inputPosition != videoStartPosition) {
      // Skipping maker segment data, and not reached video data yet.
      seekPosition.position = videoStartPosition;
      return RESULT_SEEK;
    }
    extractVideo(input);
    return RESULT_CONTINUE;
  }

  private int readVideo(ExtractorInput input, PositionHolder seekPosition) throws IOException {
    if (inputWrapper == null || input != inputStream) {
      inputStream = input;
      // Rewrapped whenever the framework passes a different input, so positions stay relative to
      // the video start.
      inputWrapper = new OffsetExtractorInput(input, videoStartPosition);
    }
    int result = NullChecks.requireObject(mp4Extractor).b(inputWrapper, seekPosition);

    if (result == RESULT_SEEK) {
      // Seek targets from the MP4 parser are relative to the video. Example: a start of 50000 and
      // a target of 1200 become 51200.
      seekPosition.position += videoStartPosition;
    }

    return result;
  }

  public final void extractVideo(ExtractorInput input) throws IOException {
    // Peeks one byte with end of input allowed; false means nothing follows the offset.
    if (!input.peekFullyOrEnd(scratch.getData(), 0, 1, true)) {
      // No video data
      finishWithoutVideo();
      return;
    }
    // Undoes that peek so the MP4 sniff begins exactly at the video start.
    input.resetPeekPosition();

    if (mp4Extractor == null) {
      mp4Extractor = new Mp4Extractor(SubtitleParser.Factory.UNSUPPORTED, 8);
    }

    inputWrapper = new OffsetExtractorInput(input, videoStartPosition);
    if (mp4Extractor.c(inputWrapper)) {
      mp4Extractor.l(
          new OffsetExtractorOutput(videoStartPosition, NullChecks.requireObject(output)));
      startVideoExtraction();
    } else {
      // reached wrong video offset
      finishWithoutVideo();
    }
  }

  public static MotionPhotoMetadata parseMotionPhotoMetadata(
      String motionPhotoDescription, long inputLength) throws IOException {
    if (inputLength == -1L) {
      // Metadata is specified while the total input length is unset. Return without Metadata.
      return null;
    }

    MotionPhotoDescriptor motionPhotoDescriptor = MotionPhotoXmpParser.parse(motionPhotoDescription);
    if (motionPhotoDescriptor == null) {
      return null;
    }
    return motionPhotoDescriptor.toMotionPhotoMetadata(inputLength);
  }

  public final int readUnsignedShort(ExtractorInput input) throws IOException {
    scratch.reset(2);
    input.peekFully(scratch.getData(), 0, 2);
    return scratch.readUnsignedShort();
  }

  public final void finishWithoutVideo() {
    NullChecks.requireObject(output).endTracks();
    output.setSeekMap(new SeekMap.UnseekableSeekMap(-9223372036854775807L));
    state = STATE_FINISHED_WITHOUT_VIDEO;
  }

  public final void startVideoExtraction() {
    // Reached only after the metadata set videoStartPosition, so the metadata is present here.
    outputImageTrack(NullChecks.requireObject(motionPhotoMetadata));
    state = STATE_READING_VIDEO;
  }

  public final void outputImageTrack(MotionPhotoMetadata metadata) {
    // Image track with id 1024 and track type 4
    NullChecks.requireObject(output).track(1024, 4).format(
        new Format.b()
            .Q("image/jpeg")
            .h0(new Metadata(new Metadata.Entry[]{metadata}))
            .K());
  }
}
