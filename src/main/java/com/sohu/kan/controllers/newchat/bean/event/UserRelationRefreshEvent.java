/*
 * Event describing an integer relation between two users, identified by the otherId and userId
 * strings; all three fields are set through setters that return this for chaining.
 */
package com.sohu.kan.controllers.newchat.bean.event;

public class UserRelationRefreshEvent extends ChatBaseEvent {

    /**
     * When a setter is not called, relation reads 0 and the ids read null.
     */
    private int relation;
    private String otherId;
    private String userId;

    public int getRelation() {
        return relation;
    }

    public UserRelationRefreshEvent setRelation(int relation) {
        this.relation = relation;
        return this;
    }

    public String getOtherId() {
        return otherId;
    }

    public UserRelationRefreshEvent setOtherId(String otherId) {
        this.otherId = otherId;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public UserRelationRefreshEvent setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
