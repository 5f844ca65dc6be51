/*
 * Two names for one role, both empty strings by default so that absent keys leave no null.
 */
package hy.sohu.com.app.chat.bean;

import com.google.gson.annotations.SerializedName;

public class RoleNamesBean {
    /**
     * 角色代称
     */
    @SerializedName("role_name")
    public String roleName = "" ;

    /**
     * 剧情中的真实名字
     */
    @SerializedName("real_name")
    public String realName = "";
}
