/*
 * Maps the integer follow-relation codes 0 to 5 to named constants and back.
 */
package com.sohu.kan.bussinessmodels.common;

/**
 * 关注关系(自己关注的人、互相关注、我的粉丝、无关注关系、自己)
 */
public enum RelationEnum {

    /**
     * 无关注关系
     */
    Clean(0),
    /**
     * 我关注的人(好友)
     */
    I_AM_FOLLOWER(1),
    /**
     * 相互关注
     */
    FRIENDS(2),
    /**
     * 我的粉丝
     */
    HE_IS_FOLLOWER(3),
    /**
     * 自己
     */
    ME(4),

    /***
     * 无法获取
     */
    UNCARE(5);

    private int code;

    RelationEnum(int code) {
        this.code = code;
    }

    public int toInt() {
        return code;
    }

    /**
     * Linear search over all values; an unknown code such as 9 falls back to Clean rather than
     * null.
     */
    public static RelationEnum getRelation(int code) {
        for (RelationEnum res : RelationEnum.values()) {
            if (res.code == code) {
                return res;
            }
        }
        return RelationEnum.Clean;
    }

    /**
     * Returns the constant's declared name, e.g. "FRIENDS", not its numeric code.
     */
    public String toStr() {
        return name();
    }
}
