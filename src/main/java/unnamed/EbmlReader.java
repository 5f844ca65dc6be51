package unnamed;

import java.io.IOException;

/**
 * Scans for the EBML header using peek reads only, with position counting the bytes peeked.
 */
public final class EbmlReader {

  public final ParsableByteArray scratch;

  public int position;

  public EbmlReader() {
    scratch = new ParsableByteArray(8);
  }

  public boolean readHeader(ExtractorInput input) throws IOException {
    long inputLength = input.getLength();
    long inputLimit = 1024;
    // The scan is limited to 1024 bytes, or to the input length if it is known and smaller.
    if (inputLength != -1 && inputLength <= 1024) {
      inputLimit = inputLength;
    }
    int limit = (int) inputLimit;
    // Read the first four bytes of the header.
    input.peekFully(scratch.getData(), 0, 4);
    long varint = scratch.readUnsignedInt();
    position = 4;
    // Move forward one byte at a time until the EBML header ID is found.
    while (varint != 0x1A45DFA3) {
      if (++position == limit) {
        return false;
      }
      // Read the next byte.
      input.peekFully(scratch.getData(), 0, 1);
      varint =
          ((varint << 8) & 0xFFFFFF00L) | (long) (scratch.getData()[0] & 0xFF);
    }

    // Read unsigned integer defining its length.
    long headerSize = readVint(input);
    long headerStart = position;
    // The header must end before the input does.
    if (headerSize == Long.MIN_VALUE || (inputLength != -1
        && headerStart + headerSize >= inputLength)) {
      return false;
    }
    // Skip each element within the header.
    while (position  < headerStart + headerSize) {
      long id = readVint(input);
      if (id == Long.MIN_VALUE) {
        return false;
      }
      // Read the size.
      long size = readVint(input);
      // Element sizes outside the int range fail the check.
      if (size < 0 || size > Integer.MAX_VALUE) {
        return false;
      }

      if (size != 0) {
        // Skip the element.
        int sizeInt = (int) size;
        input.advancePeekPosition(sizeInt);
        position += sizeInt;
      }
    }

    // Passes only when the element sizes add up to exactly the header size.
    return position == headerStart + headerSize;
  }

  /**
   * Returns Long.MIN_VALUE for a zero first byte. Bytes 0x40 0x02 give length 1 and value 2.
   */
  public final long readVint(ExtractorInput input) throws IOException {
    // The number of leading zero bits in the first byte gives the number of bytes that follow.
    input.peekFully(scratch.getData(), 0, 1);
    int firstByte = scratch.getData()[0] & 0xFF;
    if (firstByte == 0) {
      return Long.MIN_VALUE;
    }
    int mask = 0x80;
    int length = 0;
    while ((firstByte & mask) == 0) {
      mask = mask >> 1;
      length++;
    }
    firstByte = firstByte & (~mask);
    input.peekFully(scratch.getData(), 1, length);
    for (int i = 0; i < length; i++) {
      firstByte = (firstByte << 8) + (scratch.getData()[i + 1] & 0xFF);
    }

    position += length + 1;
    return firstByte;
  }
}
