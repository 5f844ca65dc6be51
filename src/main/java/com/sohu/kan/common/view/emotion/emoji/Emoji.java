package com.sohu.kan.common.view.emotion.emoji;

import com.sohu.kan.bussinessmodels.common.beans.EmojiHistory;

import java.io.Serializable;

/**
 * One entry of the emoji picker: a system emoji made from a code point, or text such as a
 * bracketed face tag (an empty text is a blank cell).
 */
public class Emoji implements Serializable {
    private static final long serialVersionUID = 1L;

    private int codePoint;
    private String emoji;

    private Emoji() {
    }

    public static Emoji fromCode(int codePoint) {
        Emoji emoji = new Emoji();
        emoji.codePoint = codePoint;
        emoji.emoji = new String(Character.toChars(codePoint));
        return emoji;
    }

    public static Emoji fromChars(String chars) {
        Emoji emoji = new Emoji();
        emoji.emoji = chars;
        return emoji;
    }

    /** The code point, or 0 for an entry made from text. */
    public int getCodePoint() {
        return codePoint;
    }

    /** EmojiHistory.EMOJI_TYPE_SYSTEM for a code-point emoji, EMOJI_TYPE_SOHU for a face tag. */
    public int getType() {
        return codePoint != 0 ? EmojiHistory.EMOJI_TYPE_SYSTEM : EmojiHistory.EMOJI_TYPE_SOHU;
    }

    /** The text the entry inserts. */
    public String getEmoji() {
        return emoji;
    }
}
