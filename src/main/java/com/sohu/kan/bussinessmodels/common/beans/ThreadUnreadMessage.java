/*
 * Records an unread count and a relation for a conversation with another user. newInstance sets
 * the count and the user id, and setRelation returns this so the calls can be chained.
 */
package com.sohu.kan.bussinessmodels.common.beans;

import java.io.Serializable;

/**
 * 未读消息Bean
 */
public class ThreadUnreadMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    public int unreadCount;
    public String otherUserId;

    public int relation;


    public static ThreadUnreadMessage newInstance(String id, int count) {
        ThreadUnreadMessage message = new ThreadUnreadMessage();
        message.unreadCount = count;
        message.otherUserId = id;
        return message;
    }

    public ThreadUnreadMessage setRelation(int r) {
        this.relation = r;
        return this;
    }
}
