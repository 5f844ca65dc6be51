/*
 * Holds a byte and an int together, both final and set by the constructor.
 */
package unnamed;

public final class ByteIntPair {
  public final byte first;
  public final int second;

  public ByteIntPair(byte first, int second) {
    this.first = first;
    this.second = second;
  }
}
