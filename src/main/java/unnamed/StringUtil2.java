/*
 * Static text helpers for the UI. They cover null and blank checks in which the literal text
 * "null" counts as blank, and width counts that score ASCII as 1 and other characters as 2.
 * Further helpers compute lengths that weigh CJK and punctuation differently, format numbers and
 * distances, join lists, look up parameters and JSON values, and check URLs, names and file names.
 * getString, getStringRes and isCurrentPage read HyApp state, isLocalAvailable checks the file
 * system, and the text-measuring methods build a fresh Paint on each call.
 */
package unnamed;

import hy.sohu.com.app.HyApp;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.regex.Pattern;

public abstract class StringUtil2 {
    public static String prependHash(String paramString) {
        // Null becomes an empty string rather than "#". "#tag" stays as it is and "tag" becomes
        // "#tag".
        return (paramString == null) ? "" : (paramString.startsWith("#") ? paramString : ("#".concat(paramString)));
    }

    public static String formatDistance(double paramDouble) {
        String str;
        // Values below 10, including negatives, give the fixed "<10m". Values from 10 up to 1000
        // are truncated to whole meters, so 999.9 gives "999m". From 1000 up, the distance is
        // shown in kilometers to one decimal, so 1234 gives "1.2km".
        if (paramDouble < 10.0D) {
            str = "<10m";
        } else if (paramDouble < 1000.0D) {
            str = String.valueOf(new Double(paramDouble).intValue()) + "m";
        } else {
            // String.format uses the default locale, so the decimal separator follows that locale.
            str = String.format("%.1f", Double.valueOf(paramDouble / 1000.0D)) + "km";
        }
        return str;
    }

    /**
     * Each char below U+0080 scores 1 and every other char scores 2, and paramInt is then added:
     * "ab中" with 1 gives 5. A null sequence returns 0 without adding paramInt.
     */
    public static int getDisplayWidth(CharSequence paramCharSequence, int paramInt) {
        if (paramCharSequence == null)
            return 0;
        int i = paramCharSequence.length();
        int width = 0;
        for (int j = 0; ; j++) {
            if (j >= i)
                return width + paramInt;
            width += paramCharSequence.charAt(j) < '\u0080' ? 1 : 2;
        }
    }

    public static int countLeadingSpaces(String paramString) {
        // Appending "A" keeps trim() from touching the end, so it strips only leading chars up to
        // U+0020. Dropping the "A" again and comparing lengths gives the leading count: "  ab"
        // becomes "abA", then "ab", and 4 - 2 = 2. An all-blank "   " gives 3.
        return paramString.length() - (paramString + "A").trim().substring(0, -1 + (paramString + "A").trim().length()).length();
    }

    public static int countTrailingSpaces(String paramString) {
        // Prefixing "A" keeps trim() from touching the start, so it strips only trailing chars.
        // The substring removes one char to offset the added "A", so "ab  " gives "Aab" and 4 - 2
        // = 2.
        String str = ("A" + paramString).trim();
        System.out.println();
        return paramString.length() - str.substring(0, str.length() - 1).length();
    }

    public static String getString(int paramInt) {
        // HyApp.context must already be set, or this throws.
        return HyApp.context.getString(paramInt);
    }

    public static int getVisualLength(String paramString) {
        int i = 0;
        int j = 0;
        for (int k = 0; ; k++) {
            // CJK ideographs and punctuation count 1 each. Other chars are tallied in j and add
            // half, rounded down at the end, so "中abc" gives 1 + 3/2 = 2. A null string throws
            // here, while getCharCount guards against it.
            if (k >= paramString.length())
                return i + j / 2;
            char c = paramString.charAt(k);
            if (isCjk(c) || isPunctuation(c)) {
                i++;
                continue;
            }
            j++;
        }
    }

    public static int getTextHeight(int paramInt, String paramString) {
        // The text size is in pixels. getTextBounds gives the tight bounds of the drawn glyphs
        // rather than a line height, so the result depends on which glyphs the text holds.
        Paint localPaint = new Paint();
        localPaint.setTextSize(paramInt);
        Rect localRect = new Rect();
        localPaint.getTextBounds(paramString, 0, paramString.length(), localRect);
        return localRect.height();
    }

    public static int getTextWidth(int paramInt, String paramString) {
        // This is the glyph bounding-box width, which can differ from the advance width that
        // Paint.measureText returns.
        Paint localPaint = new Paint();
        localPaint.setTextSize(paramInt);
        Rect localRect = new Rect();
        localPaint.getTextBounds(paramString, 0, paramString.length(), localRect);
        return localRect.width();
    }

    public static boolean hasBlank(String... paramArrayOfString) {
        // The scan stops at the first element that isBlankText accepts. An empty array gives false
        // and a null array throws.
        int i = 0;
        while (true) {
            if (i >= paramArrayOfString.length) {
                return false;
            }
            if (!isBlankText(paramArrayOfString[i])) {
                i++;
                continue;
            }
            return true;
        }
    }

    public static boolean hasBlankOrNullArray(String... paramArrayOfString) {
        // Same scan as hasBlank, except that a null array counts as blank and gives true.
        boolean bool1 = true;
        if (paramArrayOfString == null)
            return bool1;
        int i = 0;
        while (true) {
            if (i >= paramArrayOfString.length) {
                bool1 = false;
                break;
            }
            if (!isBlankText(paramArrayOfString[i])) {
                i++;
                continue;
            }
            return bool1;
        }
        return bool1;
    }

    public static boolean isBlankText(String paramString) {
        // The text is trimmed before each test, so " null " and "   " both count as blank. Only
        // lowercase "null" matches.
        return ((paramString == null) || ("".equals(paramString.trim())) || (paramString.trim().length() == 0) || ("null".equals(paramString.trim())));
    }

    public static boolean isCjk(char paramChar) {
        Character.UnicodeBlock localUnicodeBlock = Character.UnicodeBlock.of(paramChar);
        // Only these three ideograph blocks count, so kana, Hangul and the CJK symbols and
        // punctuation block return false. A single char cannot hold a supplementary code point, so
        // the later extension blocks never match.
        return (localUnicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) || (localUnicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS) || (localUnicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A);
    }

    public static boolean isHttpUrl(String paramString) {
        return (!TextUtils.isEmpty(paramString)) && (paramString.startsWith("http://") || paramString.startsWith("https://"));
    }

    public static boolean isNotBlank(String paramString) {
        return !isBlankText(paramString);
    }

    public static boolean isNullOrBlankText(String paramString) {
        // Unlike isBlankText, whitespace-only text such as "   " is neither empty nor "null" after
        // trimming, so it gives false here. " null " still gives true.
        return (TextUtils.isEmpty(paramString)) || ("null".equals(paramString.trim()));
    }

    public static boolean isPunctuation(char paramChar) {
        // These are Character.getType's punctuation categories: dash 20, start 21, end 22,
        // connector 23, other 24, initial quote 29 and final quote 30.
        return ((Character.getType(paramChar) == 23) || (Character.getType(paramChar) == 20) || (Character.getType(paramChar) == 22) || (Character.getType(paramChar) == 30) || (Character.getType(paramChar) == 29) || (Character.getType(paramChar) == 24) || (Character.getType(paramChar) == 21));
    }

    public static boolean isValidName(String paramString) {
        // Null or empty text passes. Otherwise every char must be an ASCII letter, an ASCII digit
        // or a char from U+4E00 to U+9FA5, so "ab 1" fails because of the space.
        return (TextUtils.isEmpty(paramString)) || (Pattern.matches("^([a-zA-Z0-9\\u4e00-\\u9fa5])+$", paramString));
    }

    public static String joinWithSeparator(String paramString1, String paramString2, String paramString3, List paramList) {
        // Builds the prefix, then each element's toString() with the separator only between
        // elements, then the suffix. "[", "]" and ";" with [1, 2] give "[1;2]", and an empty list
        // gives "[]". A null element throws.
        StringBuilder localStringBuilder = new StringBuilder(paramString1);
        for (int i = 0; ; i++) {
            if (i >= paramList.size()) {
                localStringBuilder.append(paramString2);
                return localStringBuilder.toString();
            }
            localStringBuilder.append(paramList.get(i).toString());
            if (i < paramList.size() - 1)
                localStringBuilder.append(paramString3);
        }
    }

    public static String joinWithComma(String paramString1, String paramString2, List paramList) {
        return joinWithSeparator(paramString1, paramString2, ",", paramList);
    }

    public static String formatCount(int paramInt) {
        String str;
        // The tiers are tested from the top down. 123456789 gives "1.2亿", 12345678 gives "1千万",
        // 1234567 gives "123万" and 12345 gives "1.2万". Values below 10000, including negatives,
        // are plain digits. Rounding can carry into the next unit, so 99999 gives "10.0万" and
        // 9999999 gives "1000万". BigDecimal(double) rounds the exact binary value of the quotient.
        if (paramInt >= 100000000) {
            str = new BigDecimal(paramInt / 100000000.0d).setScale(1, RoundingMode.HALF_UP).doubleValue() + "亿";
        } else if (paramInt >= 10000000) {
            str = new BigDecimal(paramInt / 10000000.0d).setScale(0, RoundingMode.HALF_UP).intValue() + "千万";
        } else if (paramInt >= 1000000) {
            str = new BigDecimal(paramInt / 10000.0d).setScale(0, RoundingMode.HALF_UP).intValue() + "万";
        } else if (paramInt >= 10000) {
            str = new BigDecimal(paramInt / 10000.0d).setScale(1, RoundingMode.HALF_UP).doubleValue() + "万";
        } else {
            str = "" + paramInt;
        }
        return str;
    }

    public static String getParamValue(String paramString1, String paramString2) {
        String str1 = "";
        String[] arrayOfString1;
        try {
            // Entries are expected to be separated by "<br>" plus a newline, each in the form
            // key=value. Entries with no "=", more than one "=" or an empty value split into a
            // length other than 2 and are skipped. The key is trimmed but the value is returned as
            // it stands, so "a=1<br>\nb = 2" with key "b" gives " 2". No match or a null text
            // gives "".
            arrayOfString1 = paramString1.split("<br>\n");
            for (String str4 : arrayOfString1) {
                String[] arrayOfString2 = str4.split("=");
                if (arrayOfString2.length == 2) {
                    String str5 = arrayOfString2[0];
                    String str6 = arrayOfString2[1];
                    if (str5.trim().equals(paramString2)) {
                        return str6;
                    }
                }
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return str1;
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

    public static boolean isBlank(String text) {
        return isBlankText(text);
    }

    /** Counts like {@link #getVisualLength(String)}: a CJK char is one, other chars half. */
    public static int getCharCount(String text) {
        // Unlike getVisualLength, a null text gives 0 here.
        return text == null ? 0 : getVisualLength(text);
    }

    /** The value of a top-level key of a JSON object text, or null. */
    public static String getJsonValue(String json, String key) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            org.json.JSONObject object = new org.json.JSONObject(json);
            // A missing key and a JSON null both give null, and text that does not parse gives
            // null through the catch.
            return object.has(key) && !object.isNull(key) ? object.getString(key) : null;
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    /** Whether a local copy exists at the given file path. */
    public static boolean isLocalAvailable(String path) {
        // File.exists() is also true when a directory is at that path.
        return !TextUtils.isEmpty(path) && new java.io.File(path).exists();
    }
    /** A color text with the leading '#' that Color.parseColor needs. */
    public static String formatColor(String color) {
        if (TextUtils.isEmpty(color)) {
            // Null or empty input yields an eight-digit #AARRGGBB value with zero alpha, which is
            // fully transparent.
            return "#00000000";
        }
        // Only a missing "#" is added; the digits themselves are not checked.
        return color.startsWith("#") ? color : "#" + color;
    }

    /** A user shown without a name: no user id. */
    public static boolean isAnonymous(String userName, String userId) {
        // A user id of exactly "0" also counts as anonymous.
        return TextUtils.isEmpty(userId) || "0".equals(userId);
    }

    /** Whether the page id names the page on top (pages are keyed by their hash code). */
    public static boolean isCurrentPage(String pageId) {
        android.app.Activity top = HyApp.getTopActivity();
        // The page id must be the decimal text of the top activity's hashCode, such as "12345". A
        // null top activity or a null id gives false.
        return top != null && pageId != null && pageId.equals(String.valueOf(top.hashCode()));
    }

    /** A file name made only of letters, digits, '.', '_' and '-'. */
    public static boolean isLegalName(String fileName) {
        // Unlike isValidName, this rejects null or empty text. matches() needs the whole name to
        // fit the pattern, so "a b.txt" fails.
        return !TextUtils.isEmpty(fileName) && fileName.matches("[A-Za-z0-9._-]+");
    }

    public static boolean isRemoteUrl(String url) {
        // Same case-sensitive prefix test as isHttpUrl, but it checks only for null rather than
        // using TextUtils.isEmpty. Both reject "".
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
