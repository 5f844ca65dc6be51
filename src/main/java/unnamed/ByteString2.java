/*
 * Wraps a byte array with byte-by-byte equality and a hash computed once and then cached; of and
 * copyFrom copy their input, while the constructor keeps the caller's array as given.
 */
package unnamed;

public final class ByteString2 {
  public static final ByteString2 EMPTY = new ByteString2(new byte[0]);

  public final byte[] data;

  /**
   * Zero means the hash is not yet computed; hashCode never stores zero.
   */
  public volatile int hash = 0;

  public ByteString2(byte[] data) {
    this.data = data;
  }

  public static ByteString2 of(byte[] buffer) {
    // Copies the whole buffer, so later writes to the caller's array do not reach this value.
    return copyFrom(buffer, 0, buffer.length);
  }

  public int size() {
    return data.length;
  }

  public byte[] toByteArray() {
    int size = data.length;
    byte[] result = new byte[size];
    System.arraycopy(data, 0, result, 0, size);
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ByteString2)) {
      return false;
    }
    ByteString2 other = (ByteString2) o;
    byte[] thisData = this.data;
    int size = thisData.length;
    byte[] otherData = other.data;
    if (size != otherData.length) {
      return false;
    }
    for (int i = 0; i < size; i++) {
      if (thisData[i] != otherData[i]) {
        return false;
      }
    }
    return true;
  }

  @Override
  public int hashCode() {
    int h = hash;
    if (h == 0) {
      byte[] thisData = this.data;
      int size = thisData.length;
      h = size;
      for (int i = 0; i < size; i++) {
        h = h * 31 + thisData[i];
      }
      // A computed hash of zero is stored as 1 so it is not recomputed on every call; EMPTY, for
      // example, starts at size 0, loops zero times and caches 1.
      if (h == 0) {
        h = 1;
      }
      hash = h;
    }
    return h;
  }

  public static ByteString2 copyFrom(byte[] bytes, int offset, int size) {
    byte[] copy = new byte[size];
    System.arraycopy(bytes, offset, copy, 0, size);
    return new ByteString2(copy);
  }

}
