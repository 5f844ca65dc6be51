/*
 * Converts between hexadecimal text and bytes. Decoding reads two digits per byte, high nibble
 * first, in either letter case, and encoding writes two upper-case digits per byte.
 */
package unnamed;

public abstract class HexCodec {
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static byte[] hexToBytes(char[] chars) {
        int len = chars.length;
        // On an odd length ArgumentChecks.fail is called and, if it returns, null is returned.
        if ((len & 1) != 0) {
            ArgumentChecks.fail("Odd number of characters.");
            return null;
        }
        byte[] out = new byte[len >> 1];
        int i = 0;

        for (int j = 0; j < len; ++j) {
            int f = Character.digit(chars[j], 16);
            if (f == -1) {
                ErrorReporter.report("Illegal hexadecimal character at index ", j);
                return null;
            }
            // Each pass consumes a digit pair; for 1F, 1 and 15 combine as 1<<4|15 = 31.
            ++j;
            int g = Character.digit(chars[j], 16);
            if (g == -1) {
                ErrorReporter.report("Illegal hexadecimal character at index ", j);
                return null;
            }
            f = f << 4 | g;
            out[i] = (byte) (f & 255);
            ++i;
        }

        return out;
    }

    public static byte[] hexStringToBytes(String hexString) {
        return hexToBytes(hexString.toCharArray());
    }

    public static String toHex(byte[] bytes) {
        StringBuilder str = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // The mask drops sign extension: byte 0xA5 (-91) >> 4 is -6, and & 0xf gives 10, so A
            // is written.
            str.append(HEX_DIGITS[(bytes[i] >> 4) & 0xf]);
            str.append(HEX_DIGITS[bytes[i] & 0xf]);

        }
        return str.toString();
    }

}
