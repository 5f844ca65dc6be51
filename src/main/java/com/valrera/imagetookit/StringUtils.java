/*
 * Null-safe checks: null or whitespace-only counts as blank, and contains is false when either
 * argument is null.
 */
package com.valrera.imagetookit;

class StringUtils {

    static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    static boolean contains(String s, String part) {
        return s != null && part != null && s.contains(part);
    }
}
