/*
 * Signals a follow, unfollow or contact update. The user id and briefing are optional and depend
 * on which constructor is used.
 */
package com.sohu.kan.events;

import com.sohu.kan.bussinessmodels.common.beans.UserBriefing;

/**
 * 关注、取关事件
 */

public class UserRelationEvent {

    public static final int ACTION_CARED = 1;
    public static final int ACTION_CONTACT_UPDATED = 2;
    public static final int ACTION_UNCARED = 3;

    public int type;
    public String userId;
    public UserBriefing userBriefing;


    /**
     * The type-only form leaves userId and userBriefing null.
     */
    public UserRelationEvent(int type) {
        this.type = type;
    }

    /**
     * 事件
     *
     * @param type
     * @param userId
     */
    public UserRelationEvent(int type, String userId) {
        this.type = type;
        this.userId = userId;
    }

    /**
     * The full form stores userId on its own; it is not taken from the briefing.
     */
    public UserRelationEvent(int type, String userId, UserBriefing user){
        this.type = type;
        this.userId = userId;
        this.userBriefing = user;
    }
}
