package unnamed;

import java.io.IOException;

/**
 * Provides data to be consumed by an extractor.
 *
 */
public interface ExtractorInput extends ByteReader {

  /**
   * Returns the current read position (byte offset) in the stream.
   *
   * @return The position.
   */
  long getPosition();

  /**
   * Returns the length of the input in bytes.
   */
  long getLength();

  /**
   * Returns the current peek position (byte offset) in the stream.
   *
   * @return The position.
   */
  long getPeekPosition();

  /** Sets the peek position at the current position (see {@link #getPosition()}). */
  void resetPeekPosition();

  /**
   * Reads up to {@code length} bytes from the input.
   *
   * @param target A target array into which data should be written.
   * @param offset The offset into the target array at which to write.
   * @param length The maximum number of bytes to read from the input.
   * @return The number of bytes read.
   * @throws IOException If an error occurs reading from the input.
   */
  @Override
  int read(byte[] target, int offset, int length) throws IOException;

  /**
   * Reads the requested bytes fully.
   *
   * @param target A target array into which data should be written.
   * @param offset The offset into the target array at which to write.
   * @param length The number of bytes to read from the input.
   * @param allowEndOfInput Whether reaching the end of the input is allowed.
   * @return Whether the bytes were read.
   * @throws IOException If an error occurs reading from the input.
   */
  boolean readFullyOrEnd(byte[] target, int offset, int length, boolean allowEndOfInput)
      throws IOException;

  /**
   * Reads the requested bytes fully.
   *
   * @param target A target array into which data should be written.
   * @param offset The offset into the target array at which to write.
   * @param length The number of bytes to read from the input.
   * @throws IOException If an error occurs reading from the input.
   */
  void readFully(byte[] target, int offset, int length) throws IOException;

  /**
   * Like {@link #readFullyOrEnd(byte[], int, int, boolean)} but reads from the peek position.
   *
   * @param target A target array into which data should be written.
   * @param offset The offset into the target array at which to write.
   * @param length The number of bytes to read from the input.
   * @param allowEndOfInput Whether reaching the end of the input is allowed.
   * @return Whether the bytes were read.
   * @throws IOException If an error occurs reading from the input.
   */
  boolean peekFullyOrEnd(byte[] target, int offset, int length, boolean allowEndOfInput)
      throws IOException;

  /**
   * Like {@link #readFully(byte[], int, int)} but reads from the peek position.
   *
   * @param target A target array into which data should be written.
   * @param offset The offset into the target array at which to write.
   * @param length The number of bytes to read from the input.
   * @throws IOException If an error occurs reading from the input.
   */
  void peekFully(byte[] target, int offset, int length) throws IOException;

  /**
   * Advances the peek position.
   *
   * @param bytes The number of bytes to advance.
   * @throws IOException If an error occurs reading from the input.
   */
  void advancePeekPosition(int bytes) throws IOException;

  /**
   * Reads up to {@code length} bytes from the input's peek position into {@code target}.
   *
   * @param target A target array into which data should be written.
   * @param offset The offset into {@code target} to start the write.
   * @param length The maximum number of bytes to read.
   * @return The number of bytes read.
   * @throws IOException If an error occurs reading from the input.
   */
  int peekBytes(byte[] target, int offset, int length) throws IOException;

  /**
   * Skips {@code length} bytes.
   *
   * @param length The number of bytes to skip.
   * @throws IOException If an error occurs skipping data.
   */
  void skipFully(int length) throws IOException;

  /**
   * Skips {@code length} bytes.
   *
   * @param length The number of bytes to skip.
   * @param allowEndOfInput Whether reaching the end of the input is allowed.
   * @return Whether the bytes were skipped.
   * @throws IOException If an error occurs reading from the input.
   */
  boolean skipFullyOrEnd(int length, boolean allowEndOfInput) throws IOException;

  /**
   * Skips up to {@code length} bytes.
   *
   * @param length The number of bytes to skip.
   * @throws IOException If an error occurs reading from the input.
   */
  int skip(int length) throws IOException;

}
