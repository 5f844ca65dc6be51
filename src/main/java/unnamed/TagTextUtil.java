/*
 * Measures and decorates text that may hold bracketed emoticon tags such as "[name]". Widths are
 * counted in units where chars below 128 are 1 and all others 2. truncateToWidth cuts text to such
 * a width, and getWidthIgnoringTags scores each tag that EmoticonTable knows as 4.
 * applyTagSpansInRange scans text the same way and changes the passed builder in place, covering
 * each known tag with a BracketSpan built from the context, the resource id and the given size.
 */
package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.util.regex.Pattern;

public abstract class TagTextUtil {

    /**
     * Captures the shortest run of non-whitespace chars between brackets, so "[a][b]" yields "a"
     * and "b" separately, while "[a b]" does not match.
     */
    public static final Pattern BRACKET_PATTERN = Pattern.compile("\\[(\\S+?)\\]");

    public static int getCharWidth(char charAt) {
        return charAt < 128 ? 1 : 2;
    }

    public static int getStringWidth(String text) {
        int width = 0;
        if (text == null || text.length() == 0) {
            return 0;
        }
        int length = text.length();
        for (int i = 0; i < length; i++) {
            width += getCharWidth(text.charAt(i));
        }
        return width;
    }

    public static String truncateToWidth(String text, int maxWidth) {
        if (text == null || text.length() == 0) {
            return "";
        }
        int length = text.length();
        int width = 0;
        SpannableStringBuilder truncated = new SpannableStringBuilder();
        for (int i = 0; i < length; i++) {
            // A char that would push the width past maxWidth is dropped and the result ends there,
            // while one that reaches maxWidth exactly is kept. With "ab中", maxWidth 3 gives "ab"
            // and 4 gives "ab中". A maxWidth of 0 or less gives "".
            char ch = text.charAt(i);
            width += getCharWidth(ch);
            if (width > maxWidth) {
                return truncated.toString();
            }
            if (width == maxWidth) {
                truncated.append(ch);
                return truncated.toString();
            }
            truncated.append(ch);
        }
        // Reached only when the whole text fits, so the original string is returned.
        return text;
    }

    // A recognised emoticon tag counts as a fixed width of 4.
    public static int getWidthIgnoringTags(CharSequence csq) {
        int width = 0;
        int start = -1;
        String prevChars = "";
        int length = csq.length();
        for (int i = 0; i < length; i++) {
            char c = csq.charAt(i);
            width += getCharWidth(c);
            // prevChars holds the candidate tag from its '[' onward, and a later '[' restarts the
            // candidate at that position.
            if (c == '[' && prevChars.length() == 0) {
                start = i;
                prevChars = prevChars + '[';
            } else if (prevChars.length() > 0) {
                if (c == '[') {
                    start = i;
                    prevChars = "" + c;
                } else if (c == ']') {
                    String tag = prevChars + c;
                    prevChars = tag;
                    // A known tag's chars were already added one by one, so their width is taken
                    // back and 4 added, turning "[xyz1]" from 6 into 4. An unknown tag keeps
                    // prevChars, so a later ']' tests the longer text.
                    if (EmoticonTable.getEmoticonId(tag) > 0 && start < i) {
                        width = (width - getStringWidth(tag)) + 4;
                        start = -1;
                        prevChars = "";
                    }
                } else {
                    prevChars = prevChars + c;
                }
            }
        }
        return width;
    }

    public static SpannableStringBuilder applyTagSpans(Context context, SpannableStringBuilder builder, int width, int height) {
        // Scans the whole builder; a null builder is returned as null.
        return builder == null ? builder : applyTagSpansInRange(context, builder, width, height, 0, builder.length());
    }

    public static SpannableStringBuilder applyTagSpansInRange(Context context, SpannableStringBuilder builder, int width, int height, int start, int end) {
        char c;
        if (builder == null) {
            return builder;
        }
        // end is clamped to the builder's length but start is not checked. A start past the text
        // skips the loop, and a negative start throws.
        int n = Math.min(end, builder.length());
        int bracketIndex = -1;
        String tag = "";
        for (int i = start; i < n; i++) {
            c = builder.charAt(i);
            if (c == '[' && tag.length() == 0) {
                bracketIndex = i;
                tag = tag + '[';
            } else {
                if (tag.length() > 0) {
                    if (c == '[') {
                        bracketIndex = i;
                        tag = "" + c;
                    } else if (c == ']') {
                        String emoticon = tag + c;
                        int resId = EmoticonTable.getEmoticonId(emoticon);
                        if (resId > 0) {
                            if (bracketIndex < i) {
                                // The span covers the '[' through the ']', which is why i + 1 is
                                // its exclusive end. EXCLUSIVE_EXCLUSIVE keeps text later inserted
                                // at either edge outside the span.
                                builder.setSpan(new BracketSpan(context, resId, width, height), bracketIndex, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        // Unlike getWidthIgnoringTags, every ']' here ends the candidate whether
                        // or not it is known, so the two methods can read text such as "[x]y]"
                        // differently.
                        bracketIndex = -1;
                        tag = "";
                    } else {
                        tag += c;
                    }
                }
            }
        }
        return builder;
    }

}
