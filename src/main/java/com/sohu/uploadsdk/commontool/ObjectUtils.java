/*
 * Null-safe equality, and boxing of primitive arrays into wrapper arrays.
 */
package com.sohu.uploadsdk.commontool;

public class ObjectUtils {

    public static boolean isEquals(Object a, Object b) {
        // Two nulls are equal and a null never equals a non-null; otherwise a's equals decides.
        return a == null ? b == null : a.equals(b);
    }

    public static Integer[] transformIntArray(int[] source) {
        // A null source throws NullPointerException here; an empty one gives an empty array.
        Integer[] result = new Integer[source.length];
        for (int i = 0; i < source.length; i++) {
            result[i] = source[i];
        }
        return result;
    }

    public static Long[] transformLongArray(long[] source) {
        Long[] result = new Long[source.length];
        for (int i = 0; i < source.length; i++) {
            result[i] = source[i];
        }
        return result;
    }
}
