/*
 * Holds a serializable, cloneable summary of a user whose identity is userId alone. equals and
 * hashCode both read only userId, so two briefings with the same id match in sets and maps
 * whatever their other fields hold.
 */
package hy.sohu.com.ui_lib.dialog.commondialog;

import android.text.TextUtils;

import java.io.Serializable;

public class UserBriefing implements Serializable, Cloneable {

    /**
     * A fixed serialVersionUID keeps serialized data readable after class changes that leave this
     * value unchanged.
     */
    private static final long serialVersionUID = -3579609697265519153L;
    public String userId = "";
    public String userName = "";
    private String alias = "";  /** 别名，用来自己添加*/
    public String avatar = "";
    public String description = "";
    public int bilateral;   /** 是否是双向关注*/
    public String createTime = "";
    public String reason = "";
    public String recoid = "";
    public String more_datail_type = "";   /** 推荐类型*/
    public String score = "";

    @Override
    public UserBriefing clone() throws CloneNotSupportedException {
        // Object.clone copies the fields shallowly; the copy shares the same String instances.
        return (UserBriefing) super.clone();
    }

    @Override
    public boolean equals(Object oj) {
        // Expects a non-null UserBriefing argument. Its result depends only on userId.
        return userId.equals(((UserBriefing) oj).userId);
    }

    /** 获取带别名的用户名，如果有别名，名字返回格式为username(alias)*/
    public String getUserNameWithAlias() {
        String name = userName;
        // For example, userName "name" with alias "nick" gives "name(nick)"; a null or empty alias
        // returns userName unchanged.
        if (!TextUtils.isEmpty(alias)) {
            name += "(" + alias + ")";
        }

        return name;
    }

    @Override
    public int hashCode() {
        // The constant offset does not change which objects collide, so this stays consistent with
        // equals.
        return 17 * 31 + userId.hashCode();
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public String toString() {
        // alias and the other fields are left out of this text.
        return "userId: " + userId + " userName: " + userName + " avatar: " + avatar;
    }
}
