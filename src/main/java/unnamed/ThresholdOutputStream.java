package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Class responsible for triggering an event after writing a threshold number of bytes to the
 * OutputStream.
 */
public class ThresholdOutputStream extends OutputStream {

  /**
   * Ignores its argument and always returns the shared NullOutputStream.
   */
  public static final Mapper DEFAULT_FACTORY = given -> ThresholdOutputStream.createDefaultStream((ThresholdOutputStream) given);

  /**
   * Counts bytes handed to the delegate. A write that throws is not counted.
   */
  public long count;

  /** flag so we only notify once */
  public boolean thresholdExceeded;

  public final int threshold;
  public final EmptyConsumer onThreshold;
  public final Mapper factory;

  /**
   * Constructor.
   *
   * <p>A null factory falls back to one that returns the shared NullOutputStream.
   *
   * @param threshold - threshold size in bytes.
   * @param thresholdTriggered - EmptyConsumer trigger
   * @param factory - Mapper implementation to call when we need to instantiate delegate
   * OutputStream.
   */
  public ThresholdOutputStream(int threshold, EmptyConsumer thresholdTriggered, Mapper factory) {

    // A negative threshold becomes 0, so the first non-empty write fires the event.
    this.threshold = threshold < 0 ? 0 : threshold;
    this.onThreshold = thresholdTriggered == null ? EmptyConsumer.getEmpty() : thresholdTriggered;
    this.factory = factory == null ? DEFAULT_FACTORY : factory;
  }

  /**
   * Returns the shared NullOutputStream instance.
   *
   * @return NullOutputStream
   */
  public static OutputStream createDefaultStream(ThresholdOutputStream ths) {
    return NullOutputStream.INSTANCE;
  }

  /**
   * Flush and close the underlying OutputStream. Flush errors are ignored, close errors are
   * rethrown.
   */
  @Override
  public void close() {
    // A flush IOException is swallowed so the delegate still gets closed. A close failure is
    // rethrown unchecked through sneakyThrow.
    try {
      try {
        this.flush();
      } catch (IOException ignore) {
      }
      this.getDelegate().close();
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Check the size of the proposed operation + the existing count to see if we reached the
   * threshold.
   *
   * @param sizeOfWrite - size of current write operation.
   */
  public void checkThreshold(int sizeOfWrite) {
    // The comparison is strictly greater. With threshold 10, a total of exactly 10 bytes does not
    // fire, and the 11th byte does. It fires only once, before the crossing bytes are written.
    if (!thresholdExceeded && ((count + sizeOfWrite) > threshold)) {
      thresholdExceeded = true;
      onThresholdReached();
    }
  }

  /**
   * Flush the underlying OutputStream.
   *
   * @throws IOException in case of error.
   */
  @Override
  public void flush() throws IOException {
    this.getDelegate().flush();
  }

  /**
   * Get implementation of OutputStream to call methods on.
   *
   * @return OutputStream
   */
  public OutputStream createDelegate() {
    // The factory runs on every call, so flush, write and close each get whatever it returns at
    // that moment.
    return (OutputStream) factory.apply(this);
  }

  public OutputStream getDelegate() {
    return createDelegate();
  }

  /** Invoke the EmptyConsumer for when we reach a Threshold. */
  public void onThresholdReached() {
    // Runs on the writing thread before the crossing bytes reach the delegate. An exception here
    // aborts that write.
    onThreshold.accept(this);
  }

  /**
   * Write a byte array.
   *
   * @param bytes - array to write.
   * @throws IOException in case of error.
   */
  @Override
  public void write(byte[] bytes) throws IOException {
    this.checkThreshold(bytes.length);
    this.getDelegate().write(bytes);
    count += bytes.length;
  }

  /**
   * Write a sub-portion of a byte array.
   *
   * @param bytes - array to write.
   * @param off - starting offset for writing.
   * @param len - length to write.
   * @throws IOException in case of error.
   */
  @Override
  public void write(byte[] bytes, int off, int len) throws IOException {
    this.checkThreshold(len);
    this.getDelegate().write(bytes, off, len);
    count += len;
  }

  /**
   * Write a single byte.
   *
   * @param b - byte to write.
   * @throws IOException in case of error.
   */
  @Override
  public void write(int b) throws IOException {
    this.checkThreshold(1);
    this.getDelegate().write(b);
    count++;
  }

  /** Rethrows any throwable, checked or not, without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased, so the original throwable propagates unchanged. The declared return type
    // only lets callers write "throw".
    throw (T) thrown;
  }
}
