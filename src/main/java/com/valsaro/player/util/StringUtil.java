/*
 * Null-safe string checks, lenient integer parsing and MD5 hashing; isEmpty counts only
 * zero-length text as empty, while isBlank also counts text made only of whitespace.
 */
package com.valsaro.player.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        // trim strips characters up to U+0020 at both ends, so " \t" counts as blank while "a "
        // does not.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static String toString(long value) {
        return String.valueOf(value);
    }

    /**
     * The number in the text, or 0 when it isn't one.
     */
    public static int string2Int(String s) {
        try {
            // Surrounding whitespace is trimmed first, so " 42 " gives 42, while "4.2" or a number
            // beyond the int range gives 0.
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Lower-case hex MD5 of the text's UTF-8 bytes; "" for null.
     */
    public static String toMD5(String s) {
        if (s == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return FileUtil.bytesToHexString(digest);
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return "";
        }
    }
}
