/*
 * Serializable record of another user's brief profile. clone() gives a shallow copy through
 * Object.clone, sharing the String fields, and toString prints only the id, passport id, name and
 * avatar.
 */
package com.sohu.kan.bussinessmodels.common.beans;

import java.io.Serializable;

public class UserBriefing implements Serializable, Cloneable {

    private static final long serialVersionUID = -3579609697265519153L;
    public String userId;
    public String passportId;
    public String userName;
    public String avatar;
    public String avatar_hd;
    public String description;
    public String recoid;
    public String score;
    public String more_datail_type;
    public String createTime;
    /**
     * 是否是双向关注
     */
    public int bilateral;
    public String reason;

    /**
     * The covariant return spares callers a cast, and Cloneable on the class is what keeps
     * Object.clone from throwing.
     */
    @Override
    public UserBriefing clone() throws CloneNotSupportedException {
        return (UserBriefing) super.clone();
    }

    @Override
    public String toString() {
        return "userId: " + userId + " passportId: " + passportId + " userName: " + userName + " avatar: " + avatar;
    }
}
