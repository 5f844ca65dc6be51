package unnamed;

import androidx.media3.common.Metadata;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

/** Reads metadata from ID3 tagged data. */
public final class Id3MetadataReader {
  public final ParsableByteArray headerBuffer = new ParsableByteArray(10);

  /**
   * Reads back-to-back ID3 tags at the peek position and decodes only the first one. Afterwards
   * the peek position sits just past every tag. Returns null when there is no tag.
   */
  public Metadata readId3Metadata(ExtractorInput input, Id3Decoder.FrameFactory frameFactory) throws IOException {
    int totalHeaderSize = 0;
    Metadata metadata = null;
    while (true) {
      try {
        input.peekFully(headerBuffer.getData(), /* offset= */ 0, 10);
      } catch (EOFException e) {
        // The input isn't long enough for there to be another ID3 tag.
        break;
      }
      headerBuffer.setPosition(0);
      int id = headerBuffer.readUnsignedInt24();
      // 4801587 is "ID3" read as a 24-bit integer.
      if (id != 4801587) {
        // There isn't another ID3 tag.
        break;
      }

      // Skip major version, revision version, and flags
      headerBuffer.skipBytes(3);
      int framesSize = headerBuffer.readSynchSafeInt();
      // The header size excludes the 10-byte header, so framesSize 100 gives tagSize 110.
      int tagSize = 10 + framesSize;
      if (metadata == null) {
        byte[] id3Data = peekId3Data(input, headerBuffer.getData(), tagSize);
        metadata = new Id3Decoder(frameFactory).decode(id3Data, tagSize);
      } else {
        // The 10 header bytes are already peeked, so only the frames are skipped.
        input.advancePeekPosition(framesSize);
      }
      totalHeaderSize += tagSize;
    }
    // Rewinding and then advancing by the total leaves the peek position just after the last tag.
    input.resetPeekPosition();
    input.advancePeekPosition(totalHeaderSize);
    return metadata;
  }

  /**
   * Peeks a whole tag, growing the buffer only as far as the input actually provides data.
   */
  private static byte[] peekId3Data(ExtractorInput input, byte[] header, int tagSize)
      throws IOException {
    // The buffer starts at no more than 4106 bytes and doubles up to tagSize. For example, tagSize
    // 20000 grows through 4106, 8212 and 16424 to 20000. Input that ends early stops peekFully
    // before the full declared size is allocated.
    byte[] data = new byte[Math.min(tagSize, 10 + 4096)];
    System.arraycopy(header, 0, data, 0, 10);
    int filled = 10;
    while (filled < tagSize) {
      if (filled == data.length) {
        // The 2L keeps the doubling in long, so it cannot overflow int before it is capped at
        // tagSize.
        data = Arrays.copyOf(data, (int) Math.min(tagSize, 2L * data.length));
      }
      int chunk = data.length - filled;
      input.peekFully(data, filled, chunk);
      filled += chunk;
    }
    return data;
  }
}
