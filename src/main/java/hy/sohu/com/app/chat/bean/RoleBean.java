/*
 * A role: its id, nested avatar and name beans, a flat avatar URL, a suid and a numeric gender.
 */
package hy.sohu.com.app.chat.bean;

import com.google.gson.annotations.SerializedName;

public class RoleBean {

    @SerializedName("role_id")
    public String roleId;

    @SerializedName("role_avatar")
    public RoleAvatarsBean roleAvatar;

    @SerializedName("role_name")
    public RoleNamesBean roleName;

    /**
     * Only this string has a default value. The nested beans stay null when their keys are absent.
     */
    @SerializedName("role_avatar_url")
    public String roleAvatarUrl = "";

    public String suid;

    public int gender;
}
