package unnamed;

/**
 * Input buffers come from getInputBuffer and return through queueBuffer. Frame timestamps are
 * given in microseconds.
 */
public interface BufferCodec {

  /** Returns the next input buffer. */
  Object getInputBuffer();

  /** Submits {@code inputBuffer}. */
  void queueBuffer( Object inputBuffer);

  /** Returns the next output buffer. */
  
  Object getOutputBuffer();

  /** Flushes pending data. */
  void flush();

  /**
   * Sets the time stamp of the current input frame.
   *
   * @param presentationTimeUs The time stamp for the frame, in microseconds.
   */
  void setTimestamp(long presentationTimeUs);

  /** Releases the codec and its resources. */
  void release();
}
