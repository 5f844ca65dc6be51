/*
 * String tests that treat null as empty or blank, a decimal-number check, and whitespace removal,
 * built on patterns compiled once.
 */
package com.sohu.uploadsdk.commontool;

import java.util.regex.Pattern;

public class StringUtils {
    /**
     * \s* matches any run of whitespace, and replaceAll replaces it with nothing, so every space,
     * tab and line break is removed.
     */
    private static final Pattern BLANK = Pattern.compile("\\s*|\t|\r|\n");
    /**
     * Needs at least one digit on each side of a dot, so "1." and ".5" fail, and exponents are not
     * accepted.
     */
    private static final Pattern NUMBER = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        // trim strips every character up to U+0020, so a string of only spaces and control
        // characters counts as blank.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    /**
     * True for an optionally signed decimal number such as "12", "-3" or "1.5".
     */
    public static boolean isNumber(String s) {
        return s != null && NUMBER.matcher(s).matches();
    }

    /**
     * Removes spaces, tabs and line breaks; null gives "".
     */
    public static String replaceBlank(String s) {
        return s == null ? "" : BLANK.matcher(s).replaceAll("");
    }
}
