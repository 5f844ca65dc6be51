/*
 * ByteArrayOutputStream that exposes its internal buffer and byte count without copying.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public class ExposedByteArrayStream extends ByteArrayOutputStream {
  public ExposedByteArrayStream(int initialCapacity) {
    super(initialCapacity);
  }

  public int getCount() {
    return count;
  }

  public byte[] getBuffer() {
    // Only the first getCount() bytes of this array hold written data.
    return buf;
  }
}
