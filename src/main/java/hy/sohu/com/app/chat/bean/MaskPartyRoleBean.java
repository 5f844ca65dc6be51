/*
 * Gson model of a role with its id, name, avatar and user_id, each mapped from a snake_case key.
 */
package hy.sohu.com.app.chat.bean;

import com.google.gson.annotations.SerializedName;

public class MaskPartyRoleBean {
    @SerializedName("role_id")
    public String roleId;
    @SerializedName("role_name")
    public String roleName;
    @SerializedName("role_avatar")
    public String roleAvatar;
    @SerializedName("user_id")
    public String userId;
    public MaskPartyRoleBean(){}
}
