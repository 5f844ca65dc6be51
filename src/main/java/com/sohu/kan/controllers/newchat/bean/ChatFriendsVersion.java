/*
 * Serializable holder for the latest follower, following, mention and mutual-follow counts, filled
 * field by field or through the four-argument constructor.
 */
package com.sohu.kan.controllers.newchat.bean;

import java.io.Serializable;

/**
 * 最新的关注、粉丝和at人数
 */
public class ChatFriendsVersion implements Serializable {
    public long followers;
    public long follows;
    public long ats;
    /**
     * 互相关注人数
     */
    public long mutualFollow;

    public ChatFriendsVersion() {
    }

    public ChatFriendsVersion(long followers, long follows, long ats, long mutualFollow) {
        this.followers = followers;
        this.follows = follows;
        this.ats = ats;
        this.mutualFollow = mutualFollow;
    }
}
