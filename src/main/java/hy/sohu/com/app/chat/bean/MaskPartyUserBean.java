/*
 * Gson model of a user with id, avatar and name; user_id maps to userId.
 */
package hy.sohu.com.app.chat.bean;

import com.google.gson.annotations.SerializedName;

public class MaskPartyUserBean {
    @SerializedName("user_id")
    public String userId;
    public String avatar;
    public String name;
    public MaskPartyUserBean(){}
}
