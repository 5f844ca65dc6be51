package hy.sohu.com.ui_lib.emoji;

import java.io.Serializable;

/**
 * One emoji of the face panel: either a system emoji given by its code point, or an app emoji
 * given by its bracketed code such as "[色]", which has code point 0. Two emojis are equal when
 * their text is equal.
 */
public class Emoji implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String emoji;
    private final int codePoint;
    private final int type;

    private Emoji(String emoji, int codePoint, int type) {
        this.emoji = emoji;
        this.codePoint = codePoint;
        this.type = type;
    }

    /** An app emoji, by its bracketed code. */
    public static Emoji fromChars(String chars) {
        return new Emoji(chars, 0, EmojiHistory.EMOJI_TYPE_SOHU);
    }

    /** A system emoji, by its code point. */
    public static Emoji fromCode(int codePoint) {
        return new Emoji(new String(Character.toChars(codePoint)), codePoint, EmojiHistory.EMOJI_TYPE_SYSTEM);
    }

    public String getEmoji() {
        return emoji;
    }

    public int getCodePoint() {
        return codePoint;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof Emoji && emoji != null && emoji.equals(((Emoji) o).emoji);
    }

    @Override
    public int hashCode() {
        return emoji == null ? 0 : emoji.hashCode();
    }

    @Override
    public String toString() {
        return emoji;
    }
}
