/*
 * Provides byte-to-hex digit lookup tables, equality helpers for primitives and nullable objects,
 * and a copy of a ByteBuffer's written prefix.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class HexUtils {
    /**
     * Indexed by unsigned byte value 0–255 and gives the ASCII digit of the high nibble, so index
     * 0xA7 yields 'A'.
     */
    public static final byte[] HEX_HIGH;
    /**
     * Low-nibble digit for the same index, so 0xA7 yields '7'.
     */
    public static final byte[] HEX_LOW;

    static {
        // uppercase hex digits '0'-'9', 'A'-'F'
        byte[] digits = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67, 68, 69, 70};
        byte[] high = new byte[256];
        byte[] low = new byte[256];
        for (int i = 0; i < 256; i++) {
            high[i] = digits[i >>> 4];
            low[i] = digits[i & 0xf];
        }
        HEX_HIGH = high;
        HEX_LOW = low;
    }

    public static boolean booleansEqual(boolean first, boolean second) {
        return first == second;
    }

    public static boolean bytesEqual(byte first, byte second) {
        return first == second;
    }

    public static boolean doublesEqual(double first, double second) {
        // Uses ==, so NaN never equals itself and 0.0 equals -0.0.
        return first == second;
    }

    public static boolean floatsEqual(float first, float second) {
        return first == second;
    }

    public static boolean intsEqual(int first, int second) {
        return first == second;
    }

    public static boolean longsEqual(long first, long second) {
        return first == second;
    }

    public static boolean objectsEqual(Object first, Object second) {
        // Null equals only null; otherwise the first object's equals decides.
        return first == null ? first == second : first.equals(second);
    }

    public static boolean shortsEqual(short first, short second) {
        return first == second;
    }

    public static byte[] toByteArray(ByteBuffer buffer) {
        int position = buffer.position();
        // The result length is the current position, so a buffer after writing 5 bytes yields
        // those 5; nothing past position is copied.
        byte[] bytes = new byte[position];
        System.arraycopy(buffer.array(), 0, bytes, 0, position);
        return bytes;
    }
}
