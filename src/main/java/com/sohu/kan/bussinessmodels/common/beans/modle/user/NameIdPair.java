/*
 * Pairs a user id with a name, plus an optional avatar and repost count.
 */
package com.sohu.kan.bussinessmodels.common.beans.modle.user;

import java.io.Serializable;

/**
 * 记录名字和id的对应关系
 */

public class NameIdPair implements Serializable {
    private static final long serialVersionUID = 5468335797443850679L;
    public String userId;
    public String userName;
    public String avatar;
    public int repostCount;

    /**
     * The shorter constructors leave repostCount at 0 when it is not passed, and no constructor
     * sets avatar, so it stays null.
     */
    public NameIdPair(){}

    public NameIdPair(String userId, String userName){
        this.userId = userId;
        this.userName = userName;
    }

    public NameIdPair(String userId, String userName, int repostCount) {
        this.userId = userId;
        this.userName = userName;
        this.repostCount = repostCount;
    }
}
