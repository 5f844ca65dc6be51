/*
 * Three avatar URLs for one role, each an empty string by default.
 */
package hy.sohu.com.app.chat.bean;

import com.google.gson.annotations.SerializedName;

public class RoleAvatarsBean{
    /**
     * 消息列表用户头像url
     */
    @SerializedName("msglist_avatar_url")
    public String msglistAvatarUrl = "";

    /**
     * 聊天界面用户头像url
     */
    @SerializedName("chat_avatar_url")
    public String chatAvatarUrl = "" ;

    /**
     * Like the other two, this stays an empty string when the key is missing, because Gson keeps
     * the defaults set at construction.
     */
    @SerializedName("real_avatar_url") public String
            realAvatarUrl = "" ;
}
