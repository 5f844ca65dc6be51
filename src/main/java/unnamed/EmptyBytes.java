/*
 * Holds one shared zero-length byte array that callers can use as an empty value.
 */
package unnamed;

public abstract class EmptyBytes {
    public static final byte[] EMPTY = new byte[0];
}
