/*
 * Serializable usage record for one emoji: its code string, code point, type, use count and
 * last-use time. increaseFrequence raises the count, and updateLastUseTime stamps the time as
 * epoch milliseconds in string form. getEmojiCodePoint returns -1 instead of an invalid code
 * point.
 */
package com.sohu.kan.bussinessmodels.common.beans;

import java.io.Serializable;

public class EmojiHistory implements Serializable {

    private static final long serialVersionUID = 4052312324880828620L;

    /**
     * Values for type. The four-argument constructor leaves type at 0, which matches neither
     * constant until setType is called.
     */
    public static final int EMOJI_TYPE_SYSTEM = 1;
    public static final int EMOJI_TYPE_SOHU = 2;

    private String emojiCode;
    private int emojiCodePoint;
    private int type;
    private int frequence;
    /**
     * Kept as a string; updateLastUseTime writes System.currentTimeMillis as decimal text.
     */
    private String lastUseTime;

    public EmojiHistory() {
        super();
    }

    public EmojiHistory(String emojiCode, int emojiCodePoint, int frequence, String lastUseTime) {
        super();
        this.emojiCode = emojiCode;
        this.emojiCodePoint = emojiCodePoint;
        this.frequence = frequence;
        this.lastUseTime = lastUseTime;
    }

    public String getEmojiCode() {
        return emojiCode;
    }

    public void setEmojiCode(String emojiCode) {
        this.emojiCode = emojiCode;
    }

    public int getFrequence() {
        return frequence;
    }

    public void setFrequence(int frequence) {
        this.frequence = frequence;
    }

    public String getLastUseTime() {
        return lastUseTime;
    }

    public void setLastUseTime(String lastUseTime) {
        this.lastUseTime = lastUseTime;
    }

    /**
     * Only changes the count; recording a use also needs updateLastUseTime, which doesn't call
     * this.
     */
    public void increaseFrequence() {
        frequence++;
    }

    public void updateLastUseTime() {
        this.setLastUseTime(System.currentTimeMillis() + "");
    }

    /**
     * Character.isValidCodePoint accepts 0 through 0x10FFFF, so a stored -5 or 0x110000 returns
     * -1.
     */
    public int getEmojiCodePoint() {
        if(Character.isValidCodePoint(emojiCodePoint)) {
            return emojiCodePoint;
        } else {
            return -1;
        }
    }

    public void setEmojiCodePoint(int emojiCodePoint) {
        this.emojiCodePoint = emojiCodePoint;
    }
    /** 
     * @title getType 
     * @description  当前的类型，表示是否是系统自定义表情
     * @return
     */ 
    public int getType() {
        return type;
    }
    /** 
     * @title setType 
     * @description 设置类型
     * @param type
     */ 
    public void setType(int type) {
        this.type = type;
    }

    /**
     * type is left out of the output.
     */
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
