/*
 * Narrows a long to a byte only when it lies in 0–255, and widens a byte back to 0–255.
 */
package unnamed;

public abstract class ByteUtils {

    public static byte toByte(long value) {
        Preconditions.checkArgument(value >> 8 == 0L, "out of range: %s", value);
        return (byte)((int)value);
    }

    public static int toUnsignedInt(byte value) {
        return value & 255;
    }
}
