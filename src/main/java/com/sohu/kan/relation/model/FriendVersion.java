/*
 * Serializable record of the followers, follows, ats and mutualFollow values, with a row id and
 * the id of the user who pulled them. IFriendsDatabaseModelImpl stores this record and finds it by
 * pullUserId.
 */
package com.sohu.kan.relation.model;

import java.io.Serializable;

public class FriendVersion implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible class changes,
     * instead of relying on a computed one.
     */
    public static final long serialVersionUID = -1L;

    public Long id;

    public long followers;

    /* 关注 */
    public long follows;

    /* @我 */
    public long ats;

    /* 好友 */
    public long mutualFollow;

    /* 这个数据哪个用户拉去的 */
    public String pullUserId;

    /**
     * Sets every field. The empty constructor below leaves all fields at their defaults, with id
     * and pullUserId null.
     */
    public FriendVersion(Long id, long followers, long follows, long ats, long mutualFollow, String pullUserId) {
        this.id = id;
        this.followers = followers;
        this.follows = follows;
        this.ats = ats;
        this.mutualFollow = mutualFollow;
        this.pullUserId = pullUserId;
    }

    public FriendVersion() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getFollowers() {
        return followers;
    }

    public void setFollowers(long followers) {
        this.followers = followers;
    }

    public long getFollows() {
        return follows;
    }

    public void setFollows(long follows) {
        this.follows = follows;
    }

    public long getAts() {
        return ats;
    }

    public void setAts(long ats) {
        this.ats = ats;
    }

    public long getMutualFollow() {
        return mutualFollow;
    }

    public void setMutualFollow(long mutualFollow) {
        this.mutualFollow = mutualFollow;
    }

    public String getPullUserId() {
        return pullUserId;
    }

    public void setPullUserId(String pullUserId) {
        this.pullUserId = pullUserId;
    }
}
