/*
 * Event carrying two counters, fansCount and friendsCount, each reading 0 until set; both setters
 * return this so the two counts can be filled in one chained expression.
 */
package com.sohu.kan.controllers.newchat.bean.event;

public class UnReadRefreshEvent extends ChatBaseEvent {

    private int fansCount;
    private int friendsCount;

    public int getFansCount() {
        return fansCount;
    }

    public UnReadRefreshEvent setFansCount(int fansCount) {
        this.fansCount = fansCount;
        return this;
    }

    public int getFriendsCount() {
        return friendsCount;
    }

    public UnReadRefreshEvent setFriendsCount(int friendsCount) {
        this.friendsCount = friendsCount;
        return this;
    }
}
