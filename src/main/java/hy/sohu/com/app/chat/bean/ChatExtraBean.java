/*
 * Serializable extra data attached to a group chat message, read by Gson through the serialized
 * names. It holds the users involved in a group event, such as new members, the owner, inviter,
 * invitee, operator and the user who quit. It also holds the group name, prompt text fields, a
 * target user id and tracking info.
 */
package hy.sohu.com.app.chat.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Description :　群聊的扩展字段
 */
public class ChatExtraBean implements Serializable {
    @SerializedName("g_user_info")
    public List<ChatGroupUserBean> gUserInfo; //新加入用户
    @SerializedName("g_creator_info")
    public ChatGroupUserBean gCreatorInfo; //群owner
    @SerializedName("inviter_info")
    public ChatGroupUserBean inviterInfo; //邀请好友者
    @SerializedName("invitee_info")
    public ChatGroupUserBean inviteeInfo; //被邀请者
    @SerializedName("operator_info")
    public ChatGroupUserBean operatorInfo;
    @SerializedName("group_name")
    public String groupName;
    @SerializedName("quit_info")
    public ChatGroupUserBean quitInfo; //退群
    /**
     * Added and removed users arrive wrapped in an object with a users list, not as a bare list.
     */
    @SerializedName("added_info")
    public Special addedInfo;
    @SerializedName("removed_info")
    public Special removedInfo;
    @SerializedName("modify_user_info")
    public ChatGroupUserBean modifyUserInfo;

    public int code;
    public String content;
    public List<String> options;
    public String title;
    public String bindToLocalMsgId;
    public List<ChatGroupUserBean> localRemovedUsers;
    public List<ChatGroupUserBean> users;
    @SerializedName("target_suid")
    public String targetUid;
    @SerializedName("tracking")
    public Tracking tracking;

    public static class Special implements Serializable {
        public List<ChatGroupUserBean> users;
    }

    /**
     * Tracking is a non-static inner class, unlike Special, so each instance is tied to an
     * enclosing ChatExtraBean.
     */
    public class Tracking implements Serializable {
        public String activityId;
    }
}
