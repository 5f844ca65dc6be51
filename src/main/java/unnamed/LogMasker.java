/*
 * Prepares strings for Android logging, with optional masking. maskString changes only characters
 * the pattern accepts, and formatForLog wraps it. logError and logInfo write unmasked text and
 * skip empty messages entirely.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

public abstract  class LogMasker {

    /**
     * It is matched against one character at a time, so it accepts a single ASCII digit, an ASCII
     * letter or a character in the CJK ideograph range. Punctuation and spaces do not match.
     */
    public static final Pattern charPattern = Pattern.compile("[0-9]*[a-zA-Z]*[一-龥]*");

    // Replaces every second matching character with '*'
    public static String maskString(String input) {
        if (TextUtils.isEmpty(input)) {
            return input;
        } else {
            int maskCount = input.length();
            if (1 == maskCount) {
                // A one-character input always becomes "*", even when that character would not
                // match the pattern.
                return String.valueOf('*');
            } else {
                StringBuilder formattedInput = new StringBuilder(maskCount);
                // Only matching characters are counted. For "ab-12", the b and the 2 become '*',
                // while the '-' is kept and not counted, giving "a*-1*".
                int charCounter = 1;

                for(int i = 0; i < maskCount; ++i) {
                    char charValue = input.charAt(i);
                    if (charPattern.matcher(String.valueOf(charValue)).matches()) {
                        if (charCounter % 2 == 0) {
                            charValue = '*';
                        }

                        ++charCounter;
                    }

                    formattedInput.append(charValue);
                }

                return formattedInput.toString();
            }
        }
    }


    public static String formatForLog(String message, boolean mask) {
        StringBuilder builder = new StringBuilder(512);
        if (!TextUtils.isEmpty(message)) {
            if (mask) {
                builder.append(maskString(message));
            } else {
                builder.append(message);
            }
        }

        return builder.toString();
    }


    public static void logError(String tag, String message) {
        if (!TextUtils.isEmpty(message)) {
            Log.e(tag, formatForLog(message, false));
        }

    }

    public static void logInfo(String tag, String message) {
        if (!TextUtils.isEmpty(message)) {
            Log.i(tag, formatForLog(message, false));
        }

    }
}
