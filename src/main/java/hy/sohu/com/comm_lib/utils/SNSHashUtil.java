/*
 * Builds a 64-bit string hash and returns it as hex. The high 32 bits come from String.hashCode,
 * and the low 32 bits come from an FNV-1a style hash followed by extra shift-and-add mixing.
 */
package hy.sohu.com.comm_lib.utils;

public class SNSHashUtil {
    private static int FNVHash1(String key) {
        final int p = 16777619;
        int hash = (int)2166136261L;
        for (int i = 0; i < key.length(); i++)
            hash = (hash ^ key.charAt(i)) * p;
        hash += hash << 13;
        hash ^= hash >> 7;
        hash += hash << 3;
        hash ^= hash >> 17;
        hash += hash << 5;
        return hash;
    }

    /**
     * 高32位为hashCode，与FNV哈希值按位或
     * @param str
     * @return
     */
    private static long mixHash(String str){
        int ho = str.hashCode();
        int hi = FNVHash1(str);
        // The mask stops a negative FNV value from sign-extending into the high half.
        // Long.toHexString drops leading zeros, so the result can be shorter than 16 characters.
        return ((long)ho)<<32 | (hi & 0xFFFFFFFFL);
    }

    public static String mixHashStr(String str){
        String s = Long.toHexString(mixHash(str));
        return s;
    }
}
