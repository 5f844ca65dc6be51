/*
 * Final ByteChunk subclass that only forwards its three constructor arguments to the superclass.
 */
package unnamed;

public final class SizedByteBlob extends ByteChunk {

  public SizedByteBlob(
      int originalOffset,
      int skipLength,
      byte[] intermediateChunk
  ) {
    super(originalOffset, skipLength, intermediateChunk);
  }

}
