/*
 * Serializable group member read by Gson, with suid and name mapped to userId and groupNickName.
 * Equality and hashing use only userId, so beans for one user match in sets and lists whatever
 * their names.
 */
package hy.sohu.com.app.chat.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import hy.sohu.com.app.timeline.bean.OfficialMark;

import java.io.Serializable;

/**
 * Description : 群成员类
 */
public class ChatGroupUserBean implements Serializable {
    @SerializedName("suid")
    public String userId;
    @SerializedName("name")
    public String groupNickName;
    public String userName;
    public String avatar;
    public String specialLocalData; // 特殊情况记录
    public String alias = "";
    public int groupLevel;
    public OfficialMark officialMark;

    @Override
    public boolean equals(Object o) {
        return this.userId.equals(((ChatGroupUserBean) o).userId);
    }

    @Override
    public int hashCode() {
        int result = 17;
        // With userId "a" (hash 97) the result is 31 × 17 + 97 = 624.
        result = 31 * result + this.userId.hashCode();
        return result;
    }

    public String getGroupUserName() {
        // Prefers the group nickname, then the user name, and otherwise returns an empty string,
        // so the result is never null.
        if (!TextUtils.isEmpty(groupNickName)) {
            return groupNickName;
        } else if (!TextUtils.isEmpty(userName)) {
            return userName;
        } else {
            return "";
        }
    }
}
