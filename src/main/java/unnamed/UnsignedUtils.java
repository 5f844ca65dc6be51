/*
 * Reads an int's 32 bits as unsigned: -1 becomes 4294967295.
 */
package unnamed;

public abstract class UnsignedUtils {
    public static long toUnsignedLong(int value) {
        return value & 0xFFFFFFFFL;
    }
}
