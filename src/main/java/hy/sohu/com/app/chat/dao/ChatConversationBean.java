package hy.sohu.com.app.chat.dao;

import hy.sohu.com.app.chat.bean.ChatDraft;
import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import hy.sohu.com.app.chat.bean.RoomBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话，一行 chat_conversation 表数据（单聊、群聊与面具派对房间）
 */
public class ChatConversationBean implements Serializable {

    //会话id
    public String conversationId = "";

    //面具派对房间id
    public String roomId;

    //3 为面具派对房间
    public int category;

    //@我的消息：消息id -> 位置
    public Map<String, Integer> atMsg;

    public ChatDraft draft;

    public ChatMsgBean lastMsg;

    public String lastMsgContent;

    public int unreadCount;

    public int orderCount;

    //0：一对一，1：群聊
    public int isGroup;

    public String name;

    public String alias;

    // Search: the matched text with keyword markup, and which field matched ("userName" or "alias").
    public String highlightStyle = "";
    public String highlightField = "";

    //群公告
    public String groupStatement;

    public String groupActivity;

    //2 已被移出或群已解散，3 隐藏
    public int groupStatus;

    public int userCount;

    //免打扰
    public int groupDisturb;

    //保存到通讯录
    public int groupContact;

    public int inviteLevel;

    //排序与分页用
    public long updateTime;

    public List<String> pics;

    public Map<String, ChatGroupUserBean> users = new HashMap<>();

    public boolean kicked;

    /** Made for a message whose conversation was not stored yet (not a column). */
    public boolean created;

    public int isFollow;

    public String avatarPath;

    public int restrictShowing;

    public String otherUserId;

    public RoomBean roomBean;

    /** Member level of a group's creator; 1 is a manager. */
    public static final int GROUP_LEVEL_CREATOR = 2;
    public static final int GROUP_LEVEL_MANAGER = 1;

    /** A group made on this device that the server does not know yet. */
    public boolean isLocalGroup() {
        return unnamed.ChatMsgHelper.isLocalConversation(conversationId);
    }

    /**
     * The group's creator: the member at the creator level; for a local group, which only the
     * current user can have made, the current user; otherwise the first member. An empty member
     * when the group has none.
     */
    public ChatGroupUserBean getOwner() {
        if (users != null) {
            for (ChatGroupUserBean user : users.values()) {
                if (user != null && user.groupLevel == GROUP_LEVEL_CREATOR) {
                    return user;
                }
            }
            if (isLocalGroup()) {
                ChatGroupUserBean me = users.get(unnamed.UserManager2.getInstance().getUserIdOrAlternative());
                if (me != null) {
                    return me;
                }
            }
            for (ChatGroupUserBean user : users.values()) {
                if (user != null) {
                    return user;
                }
            }
        }
        return new ChatGroupUserBean();
    }

    /** The current user created this group. */
    public boolean isCreator() {
        String me = unnamed.UserManager2.getInstance().getUserIdOrAlternative();
        if (isLocalGroup()) {
            return true;
        }
        ChatGroupUserBean owner = getOwner();
        return owner.userId != null && owner.userId.equals(me) && owner.groupLevel == GROUP_LEVEL_CREATOR;
    }

    /** The current user may remove members: the creator or a manager. */
    public boolean canManageMembers() {
        if (isCreator()) {
            return true;
        }
        ChatGroupUserBean me = users == null ? null : users.get(unnamed.UserManager2.getInstance().getUserIdOrAlternative());
        return me != null && me.groupLevel == GROUP_LEVEL_MANAGER;
    }

    /** Button cells after the members in the group settings grid: add, and delete for those who may remove members. */
    public int getOperateBtnCount() {
        return canManageMembers() ? 2 : 1;
    }
}
