/*
 * Helpers that read string resources through the application context returned by
 * HyApp.getContext(), test text for emptiness, compare values without failing on null, and cut or
 * join strings. Each method is static and keeps no state. The three string comparisons all accept
 * null; take and dropLast do not.
 */
package hy.sohu.com.comm_lib.utils;

import android.text.TextUtils;

import java.util.List;

import hy.sohu.com.app.HyApp;

/**
 * String helpers: resource text through the application context, and null-safe comparisons.
 */
public final class StringUtils2 {
    private StringUtils2() {
    }

    /**
     * Reads through the application context rather than an activity, so it can be called from code
     * that holds no context. It needs HyApp's context to be set already.
     */
    public static String getString(int resId) {
        return HyApp.getContext().getString(resId);
    }

    /**
     * The format arguments are applied to the resource text with the same formatting rules as
     * String.format.
     */
    public static String getString(int resId, Object... formatArgs) {
        return HyApp.getContext().getString(resId, formatArgs);
    }

    public static String getStringRes(int resId) {
        return getString(resId);
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /** Not empty and not the literal "null" or "0" that the server sends for "no id". */
    public static boolean isValid(String text) {
        // A value that is only whitespace still counts as valid, because TextUtils.isEmpty tests
        // only for null or zero length.
        return !TextUtils.isEmpty(text) && !"null".equals(text) && !"0".equals(text);
    }

    public static boolean areEqual(Object first, Object second) {
        // Two nulls are equal. A null against a non-null is unequal. Otherwise the first value's
        // own equals method decides.
        return first == null ? second == null : first.equals(second);
    }

    public static boolean isEqual(Object first, Object second) {
        return areEqual(first, second);
    }

    public static boolean isSame(String first, String second) {
        return areEqual(first, second);
    }

    public static boolean stringEquals(String first, String second, boolean ignoreCase) {
        // When either side is null the result is true only if both are null, whatever ignoreCase
        // says.
        if (first == null || second == null) {
            return first == second;
        }
        return ignoreCase ? first.equalsIgnoreCase(second) : first.equals(second);
    }

    public static boolean contains(String text, String part, boolean ignoreCase) {
        // A null text or a null part never matches. A non-null empty part matches any non-null
        // text, since every string contains the empty string.
        if (text == null || part == null) {
            return false;
        }
        return ignoreCase ? text.toLowerCase().contains(part.toLowerCase()) : text.contains(part);
    }

    public static String take(String text, int count) {
        // text must not be null. A count at or above the length returns the same string unchanged.
        // For example, take("abcdef", 3) gives "abc".
        return text.length() <= count ? text : text.substring(0, count);
    }

    public static String dropLast(String text, int count) {
        // The end index is clamped at 0, so a count at or above the length gives "". For example,
        // dropLast("abc", 5) ends at max(0, -2) = 0.
        return text.substring(0, Math.max(0, text.length() - count));
    }

    /** Joins the items with commas between prefix and postfix. */
    public static String listToArrayString(String prefix, String postfix, List<?> items) {
        // An empty list gives just prefix plus postfix. Each item is appended through its
        // toString, and a null item is written as "null". For example, "[" and "]" around [1, 2]
        // give "[1,2]".
        StringBuilder builder = new StringBuilder(prefix);
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(items.get(i));
        }
        return builder.append(postfix).toString();
    }
}
