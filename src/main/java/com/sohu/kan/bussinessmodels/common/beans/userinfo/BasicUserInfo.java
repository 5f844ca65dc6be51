/*
 * Serializable holder for a user's session and identity strings plus a login type.
 * copyBasicUserInfo overwrites three of those fields from another instance, and toString joins the
 * string fields into one line for logging.
 */
package com.sohu.kan.bussinessmodels.common.beans.userinfo;

import java.io.Serializable;

public class BasicUserInfo implements Serializable {

    private static final long serialVersionUID = 5468335797443850679L;

    public String cid;
    public String token;
    public String pid;
    public String push_token;
    public String api_version;
    public String user_id;
    public String user_name;
    public String avatar;
    public String mobile_number;
    public String autoPlay;
    public int loginType;

    /**
     * Copies only token, user_id and mobile_number; every other field keeps its current value, and
     * a null argument throws NullPointerException.
     */
    public void copyBasicUserInfo(BasicUserInfo mBasicUserInfo) {
        this.token = mBasicUserInfo.token;
        this.user_id = mBasicUserInfo.user_id;
        this.mobile_number = mBasicUserInfo.mobile_number;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        // loginType is the one field left out of this text.
        buffer.append("cid: ").append(cid)
                .append(" token: ").append(token)
                .append(" pid: ").append(pid)
                .append(" push_token: ").append(push_token)
                .append(" api_version: ").append(api_version)
                .append(" user_id: ").append(user_id)
                .append(" user_name: ").append(user_name)
                .append(" avatar: ").append(avatar)
                .append(" mobile_number: ").append(mobile_number)
                .append(" autoPlay: ").append(autoPlay);
        return buffer.toString();
    }
}
