/*
 * Encrypts and decrypts data as arrays of little-endian 32-bit words with a four-word key, using
 * XXTEA-style rounds. Byte encryption appends the original byte length as an extra word, and byte
 * decryption reads that last word back to drop the padding. The String forms pass through Base64
 * and swap '+', '/' and '=' for '-', '_' and '.', reversing the swap on the way in.
 */
package com.valsaro.player.util;

/**
 * XXTEA-Java implementation
 * 
 */
public class XXTEA {

    /**
     * Works in place on v and returns it; arrays under two words come back unchanged. Keys shorter
     * than four words are zero-padded, and only k[0] to k[3] are read. Starting sum at q times
     * delta, with int wraparound, and subtracting delta each round undoes the encrypt rounds in
     * reverse order.
     */
    public static int[] decrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) { return v; }
        if (k.length < 4) {
            int[] key = new int[4];
            System.arraycopy(k, 0, key, 0, k.length);
            k = key;
        }
        int z = v[n], y = v[0], delta = 0x9e3779b9, sum, e;
        int p;
        // Round count: 2 words give 6 + 52 / 2 = 32 rounds, 4 words give 6 + 13 = 19.
        int q = 6 + 52 / (n + 1);
        sum = q * delta;
        while (sum != 0) {
            e = (sum >>> 2) & 3;
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y =
                        v[p] -= (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[p & 3 ^ e] ^ z));
            }
            z = v[n];
            y = v[0] -= (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[p & 3 ^ e] ^ z));
            sum -= delta;
        }
        return v;
    }

    public static int[] encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) { return v; }
        if (k.length < 4) {
            int[] key = new int[4];
            System.arraycopy(k, 0, key, 0, k.length);
            k = key;
        }
        int z = v[n], y = v[0], delta = 0x9e3779b9, sum = 0, e;
        int p;
        // Same round count as decrypt, which relies on it to rebuild the final sum.
        int q = 6 + 52 / (n + 1);
        while (q-- > 0) {
            sum += delta;
            e = (sum >>> 2) & 3;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z =
                        v[p] += ((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4)) ^ (sum ^ y) + (z ^ k[p & 3 ^ e]);
            }
            y = v[0];
            z =
                    v[n] += ((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4)) ^ (sum ^ y) + (z ^ k[p & 3 ^ e]);
        }
        return v;
    }

    private static byte[] toByteArray(int[] v, boolean includeLength) {
        int length = v.length << 2;
        if (includeLength) {
            int m = v[v.length - 1];
            // A stored length that is negative or longer than the words can hold means a wrong key
            // or damaged data, so null is returned.
            if (m < 0 || m > length) {
                return null;
            } else {
                length = m;
            }
        }
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = (byte) ((v[i >>> 2] >>> ((i & 3) << 3)) & 0xff);
        }
        return data;
    }

    private static int[] toIntArray(byte[] data, boolean includeLength) {
        int n;
        // Rounds up to whole words: 5 bytes give 2 words, plus a third word holding 5 when
        // includeLength is set. Byte i lands in word i / 4 at bit shift 8 * (i % 4).
        if ((data.length & 3) == 0) {
            n = data.length >>> 2;
        } else {
            n = (data.length >>> 2) + 1;
        }
        int[] v;
        if (includeLength) {
            v = new int[n + 1];
            v[n] = data.length;
        } else {
            v = new int[n];
        }
        for (int i = 0, len = data.length; i < len; i++) {
            v[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
        }
        return v;
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        if (data.length == 0) {
            return data;
        }
        return toByteArray(decrypt(toIntArray(data, false), toIntArray(key, false)), true);
    }

    public static String decrypt(String data, byte[] key) {
        String s = data.replace('-', '+').replace('_', '/').replace('.', '=');
        byte[] bytes = Base64.decode(s);
        return new String(decrypt(bytes, key));
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        if (data.length == 0) {
            return data;
        }
        return toByteArray(encrypt(toIntArray(data, true), toIntArray(key, false)), false);
    }

    public static String encrypt(String data, byte[] key) {
        // getBytes here and the String constructor in decrypt use the platform default charset, so
        // both sides need the same one.
        byte[] bytes = data.getBytes();
        String s = new String(Base64.encode(encrypt(bytes, key)));
        return s.replace('+', '-').replace('/', '_').replace('=', '.');
    }

};
