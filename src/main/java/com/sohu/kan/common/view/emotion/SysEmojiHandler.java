package com.sohu.kan.common.view.emotion;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;

import com.sohu.kan.common.view.emotion.emoji.SpanEmoji;

/**
 * Draws system emoji (Unicode code points) in a text with the app's own emoji pictures
 * (drawable emoji_&lt;hex code&gt;), unless the view asks to keep the system's rendering. Code points
 * the app has no picture for stay as they are.
 */
public class SysEmojiHandler {

    /**
     * For a text view: the part from textStart on, textLength characters long (-1 for the rest).
     */
    public static void addEmojis(Context context, Spannable text, int emojiSize, int textStart, int textLength,
                                 boolean useSystemDefault, int lineSpace) {
        int end = textLength < 0 ? text.length() : Math.min(text.length(), textStart + textLength);
        addEmojis(context, text, emojiSize, useSystemDefault, lineSpace, textStart, end);
    }

    /**
     * For an edit text after a change: lengthAfter characters were put at start in place of
     * lengthBefore.
     */
    public static void addEmojis(Context context, Spannable text, int emojiSize, boolean useSystemDefault,
                                 int lineSpace, int start, int lengthBefore, int lengthAfter) {
        addEmojis(context, text, emojiSize, useSystemDefault, lineSpace, start,
                Math.min(text.length(), start + lengthAfter));
    }

    /**
     * For the diary editor, as for an edit text.
     */
    public static void addEmojisForDiary(Context context, Spannable text, int emojiSize, boolean useSystemDefault,
                                         int lineSpace, int start, int lengthBefore, int lengthAfter) {
        addEmojis(context, text, emojiSize, useSystemDefault, lineSpace, start, lengthBefore, lengthAfter);
    }

    private static void addEmojis(Context context, Spannable text, int emojiSize, boolean useSystemDefault,
                                  int lineSpace, int start, int end) {
        if (useSystemDefault || start < 0 || start >= end) {
            return;
        }
        int i = start;
        while (i < end) {
            int codePoint = Character.codePointAt(text, i);
            int length = Character.charCount(codePoint);
            if (codePoint > 0xFF) {
                int drawable = context.getResources().getIdentifier(
                        "emoji_" + Integer.toHexString(codePoint), "drawable", context.getPackageName());
                if (drawable != 0 && text.getSpans(i, i + length, SpanEmoji.class).length == 0) {
                    text.setSpan(new SpanEmoji(context, drawable, emojiSize, lineSpace), i, i + length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            i += length;
        }
    }
}
