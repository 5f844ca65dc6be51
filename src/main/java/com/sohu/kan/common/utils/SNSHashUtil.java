package com.sohu.kan.common.utils;

/**
 * Stable file names from text.
 */
public class SNSHashUtil {

    /** The md5 of text followed by its length, so the same text always gives the same name. */
    public static String mixHashStr(String text) {
        return MD5Builder.getMD5(text) + (text == null ? 0 : text.length());
    }
}
