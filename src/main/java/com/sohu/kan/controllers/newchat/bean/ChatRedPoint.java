/*
 * Serializable pair of badge counts for new follows and new fans. The constructor takes
 * friendsCount before fansCount.
 */
package com.sohu.kan.controllers.newchat.bean;

import java.io.Serializable;

/**
 * 新增关注or粉丝红点数
 */
public class ChatRedPoint implements Serializable {

    /**
     * 粉丝红点
     */
    public int fansCount;
    /**
     * 关注红点
     */
    public int friendsCount;

    public ChatRedPoint() {
    }

    public ChatRedPoint(int friendsCount, int fansCount) {
        this.fansCount = fansCount;
        this.friendsCount = friendsCount;
    }
}
