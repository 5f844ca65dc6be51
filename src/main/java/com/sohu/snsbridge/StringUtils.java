/*
 * Null-tolerant string checks: every method here accepts null arguments without throwing, with
 * isEmpty and equals as the building blocks.
 */
package com.sohu.snsbridge;

/**
 * 字符串工具类
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean isNullOrEmpty(CharSequence str) {
        return isEmpty(str);
    }

    /**
     * null、空串或只含空白字符
     */
    public static boolean isBlank(CharSequence str) {
        if (isEmpty(str)) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isWhitespace does not count a non-breaking space, so a string of only
            // those is not blank.
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 任意一个为空即返回 true
     */
    public static boolean isAnyNullOrEmpty(String... strs) {
        // A null array returns true; an empty array has no element to test and returns false.
        if (strs == null) {
            return true;
        }
        for (String str : strs) {
            if (isEmpty(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 全部为空才返回 true
     */
    public static boolean isAllEmpty(String... strs) {
        // A null or empty array returns true, since no element is non-empty.
        if (strs != null) {
            for (String str : strs) {
                if (isNotEmpty(str)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 两个都为 null 时相等
     */
    public static boolean equals(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    public static boolean notEquals(String str1, String str2) {
        return !equals(str1, str2);
    }

    /**
     * 先把对象转成字符串再比较
     */
    public static boolean equalsAutoConvert(Object obj, String str) {
        // String.valueOf lets Integer 5 match "5"; a null obj matches only a null str.
        return equals(obj == null ? null : String.valueOf(obj), str);
    }

    /**
     * str 是否等于 strs 中的某一个
     */
    public static boolean in(String str, String... strs) {
        // A null str matches a null element of strs.
        if (strs != null) {
            for (String s : strs) {
                if (equals(str, s)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 长度是否超过 x 个字符
     */
    public static boolean isLargerThanX(String str, int x) {
        // Counts chars: ("abc", 3) is false, ("abcd", 3) is true.
        return str != null && str.length() > x;
    }

    /**
     * 非空且只含数字
     */
    public static boolean isAllNumber(String str) {
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isDigit also accepts non-ASCII digits such as full-width ones.
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * str 是否以 prefix 开头，不区分大小写
     */
    public static boolean startWithCaseIgnore(String prefix, String str) {
        if (prefix == null || str == null) {
            return false;
        }
        // regionMatches gives false when prefix is longer than str, and an empty prefix always
        // matches.
        return str.regionMatches(true, 0, prefix, 0, prefix.length());
    }
}
