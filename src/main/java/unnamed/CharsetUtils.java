/*
 * Converts between strings and byte arrays in a named charset. Null input returns null, and an
 * UnsupportedEncodingException is rethrown unchecked through newEncodingException, so callers need
 * no checked-exception handling. The UTF-8 helpers only fix the charset name.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public abstract class CharsetUtils {
    public static byte[] getBytes(String str, String charsetName) {
        if (str == null) {
            return null;
        }
        try {
            return str.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            throw newEncodingException(charsetName, e);
        }
    }

    public static byte[] getUtf8Bytes(String str) {
        return getBytes(str, "UTF-8");
    }

    /**
     * The message is the charset name, a colon and the exception's text; the exception is not
     * attached as the cause.
     */
    public static IllegalStateException newEncodingException(String charsetName, UnsupportedEncodingException e) {
        return new IllegalStateException(charsetName + ": " + e);
    }

    public static String newString(byte[] bytes, String charsetName) {
        if (bytes == null) {
            return null;
        }
        try {
            return new String(bytes, charsetName);
        } catch (UnsupportedEncodingException e) {
            throw newEncodingException(charsetName, e);
        }
    }

    public static String toUtf8String(byte[] bytes) {
        return newString(bytes, "UTF-8");
    }
}
