/*
 * Holds one emoji's usage record for a recently-used list: its code string, its code point, how
 * often it was used, and when it was last used. The last-use time is stored as a decimal string of
 * epoch milliseconds. Callers bump usage with increaseFrequence and updateLastUseTime, and the
 * class is Serializable so records can be stored as objects.
 */
package hy.sohu.com.ui_lib.emoji;

import java.io.Serializable;

public class EmojiHistory implements Serializable{
    /** 系统emoji */
    public static final int EMOJI_TYPE_SYSTEM = 1;
    /** 应用特有的emoji */
    public static final int EMOJI_TYPE_SOHU = 2;

    /**
     * Kept fixed so serialized records stay readable after compatible changes to the class;
     * changing it makes earlier stored records fail to deserialize.
     */
    private static final long serialVersionUID = 4052312324880828620L;

    private String emojiCode;

    private int emojiCodePoint;

    /** 使用频率 */
    private int frequence;
    /** 最近一次使用的时间（毫秒级） */
    private String lastUseTime;

    /** emoji的类型 */
    private int type;

    public String getEmojiCode() {
        return emojiCode;
    }

    /**
     * Yields -1 for any stored value that is not a Unicode code point (below 0 or above 0x10FFFF);
     * an unset field stays 0, which is valid and is returned as is.
     */
    public int getEmojiCodePoint() {
        if (Character.isValidCodePoint(emojiCodePoint)) {
            return emojiCodePoint;
        }
        return -1;
    }

    public int getFrequence() {
        return frequence;
    }

    public String getLastUseTime() {
        return lastUseTime;
    }

    public int getType(){
        return type;
    }

    public void increaseFrequence() {
        this.frequence += 1;
    }

    /**
     * 无参构造
     */
    public EmojiHistory() {
    }

    /**
     * 构造函数
     *
     * @param emojiCode emoji 码
     * @param frequence 使用频率
     */
    public EmojiHistory(String emojiCode, int emojiCodePoint, int frequence, String lastUseTime) {
        // The type field is not set here and stays 0, which matches neither type constant until
        // setType is called.
        this.emojiCode = emojiCode;
        this.emojiCodePoint = emojiCodePoint;
        this.frequence = frequence;
        this.lastUseTime = lastUseTime;
    }

    public void setEmojiCode(String emojiCode) {
        this.emojiCode = emojiCode;
    }

    public void setEmojiCodePoint(int emojiCodePoint) {
        this.emojiCodePoint = emojiCodePoint;
    }

    public void setFrequence(int frequence) {
        this.frequence = frequence;
    }

    public void setLastUseTime(String lastUseTime) {
        this.lastUseTime = lastUseTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 更新最近一次使用时间
     */
    public void updateLastUseTime() {
        setLastUseTime(System.currentTimeMillis() + "");
    }

    @Override
    public String toString() {
        return "EmojiHistory{" +
                "emojiCode='" + emojiCode + '\'' +
                ", emojiCodePoint=" + emojiCodePoint +
                ", frequence=" + frequence +
                ", lastUseTime='" + lastUseTime + '\'' +
                '}';
    }
}
