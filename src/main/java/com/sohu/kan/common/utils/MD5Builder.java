package com.sohu.kan.common.utils;

import java.security.MessageDigest;

/**
 * md5 摘要
 */
public class MD5Builder {

    /** Lower-case hex md5 of the UTF-8 text, "" when it cannot be computed. */
    public static String getMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtils.e("MD5Builder", "getMD5: " + e);
            return "";
        }
    }
}
