/*
 * Turns a file name or URL into a storage name: the lowercase MD5 hex digest of the whole string,
 * a dot, then its extension. The extension comes from ResourceUtils.getFileExtensionFromUrl,
 * falling back to the text after the last dot.
 */
package com.sohu.scadsdk.material.utils;

import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * 资源工具类
 *
 */

public class ResourceEnv {

    public static final String TAG = "ResourceEnv";

    /** 将文件名转为存储名的规则 **/
    public static String valueOfFileName(String file) {
        return !TextUtils.isEmpty(file) ? MD5(file) + "." + getSuffix(file) : file;
    }

    /**
     * 计算MD5，失败时返回原字符串
     */
    public static String MD5(String s) {
        try {
            // getBytes uses the platform default charset; if digest throws, s keeps its original
            // value and is returned as is.
            byte[] bytes = MessageDigest.getInstance("MD5").digest(s.getBytes());
            s = convertToHex(bytes);
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Each byte becomes two lowercase hex characters, high nibble first, so a 16-byte MD5 digest
     * yields 32 characters.
     */
    private static String convertToHex(byte[] data) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : data) {
            int halfByte = (b >>> 4) & 0x0F;
            int twoHalf = 0;
            // The loop runs exactly twice (twoHalf 0, then 1), so byte 0xAF gives high nibble 10
            // as 'a', then low nibble 15 as 'f'.
            do {
                if (halfByte >= 0 && halfByte <= 9) {
                    stringBuilder.append((char) ('0' + halfByte));
                } else {
                    stringBuilder.append((char) ('a' + (halfByte - 10)));
                }
                halfByte = b & 0x0F;
            } while (twoHalf++ < 1);
        }
        return stringBuilder.toString();
    }

    public static String getSuffix(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                String suffix = ResourceUtils.getFileExtensionFromUrl(url);
                // An empty extension, as for a URL ending in "/", falls back to the text after the
                // last dot; with no dot lastIndexOf gives -1, so the whole url is returned. Null
                // or empty input gives null, and any exception gives "".
                return TextUtils.isEmpty(suffix) ? url.substring(url.lastIndexOf(".") + 1) : suffix;
            }
            return null;
        } catch (Exception e) {
            return "";
        }
    }

}
