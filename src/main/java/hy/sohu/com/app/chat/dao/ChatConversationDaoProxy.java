package hy.sohu.com.app.chat.dao;

import android.text.TextUtils;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.chat.bean.ChatDraft;
import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import hy.sohu.com.app.common.db.HyDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ChatMsgHelper;
import unnamed.ChatUserProvider;

/**
 * 会话表的读写入口：在写入前补全一对一会话的对方用户id
 */
public class ChatConversationDaoProxy {

    private static ChatConversationDao dao() {
        return HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao();
    }

    /**
     * One-to-one rows keep the other user's id, which the mutual and fans lists join on.
     */
    private static void fillOtherUser(ChatConversationBean bean, ChatUserProvider user) {
        if (bean.isGroup == 0 && bean.category != 3 && bean.conversationId.startsWith("conv_")) {
            String peer = bean.conversationId.substring("conv_".length());
            String me = user.getUserId();
            if (!TextUtils.isEmpty(me) && peer.startsWith(me + "_")) {
                bean.otherUserId = peer.substring(me.length() + 1);
            } else if (!TextUtils.isEmpty(me) && peer.endsWith("_" + me)) {
                bean.otherUserId = peer.substring(0, peer.length() - me.length() - 1);
            } else {
                bean.otherUserId = ChatMsgHelper.getPeerIdFromConversation(bean.conversationId);
            }
        }
    }

    public static void insert(ChatConversationBean bean, ChatUserProvider user) {
        if (bean == null || TextUtils.isEmpty(bean.conversationId)) {
            return;
        }
        fillOtherUser(bean, user);
        dao().insert(bean);
    }

    public static void update(ChatConversationBean bean, ChatUserProvider user) {
        if (bean == null || TextUtils.isEmpty(bean.conversationId)) {
            return;
        }
        fillOtherUser(bean, user);
        dao().update(bean);
    }

    /**
     * Existing rows are rewritten, new ones inserted.
     */
    public static void updateOrInsert(List<ChatConversationBean> conversations) {
        if (conversations == null) {
            return;
        }
        for (ChatConversationBean bean : conversations) {
            if (bean == null || TextUtils.isEmpty(bean.conversationId)) {
                continue;
            }
            if (dao().select(bean.conversationId) == null) {
                insert(bean, ChatUserProvider.getInstance());
            } else {
                update(bean, ChatUserProvider.getInstance());
            }
        }
    }

    /**
     * Inserts only the conversations not stored yet, so stored unread counts and drafts stay.
     */
    public static void insertAllConversation(List<ChatConversationBean> conversations, ChatUserProvider user) {
        if (conversations == null) {
            return;
        }
        for (ChatConversationBean bean : conversations) {
            if (bean != null && !TextUtils.isEmpty(bean.conversationId) && dao().select(bean.conversationId) == null) {
                insert(bean, user);
            }
        }
    }

    /**
     * updateTime below 0 reads the first page, otherwise the page of rows older than updateTime.
     */
    public static List<ChatConversationBean> selectConversationByPage(long updateTime, int limit) {
        List<ChatConversationBean> list = updateTime < 0 ? dao().selectFirstPage(limit) : dao().selectNextPage(updateTime, limit);
        return list == null ? new ArrayList<>() : list;
    }

    public static void clearDraft(String conversationId) {
        dao().updateConversationDraft(conversationId, null);
    }

    /**
     * users holds the members mentioned in the draft; a draft with mentions is marked as at.
     */
    public static void updateGroupDraft(String conversationId, String content, List<ChatGroupUserBean> users) {
        ChatDraft draft = new ChatDraft();
        draft.content = content;
        draft.users = users;
        draft.at = users != null && !users.isEmpty();
        dao().updateConversationDraft(conversationId, draft);
    }

    public static void updateGroupDisturb(String conversationId, int disturb) {
        ChatConversationBean bean = dao().select(conversationId);
        if (bean != null) {
            bean.groupDisturb = disturb;
            dao().update(bean);
        }
    }

    /**
     * Removes the conversation and its messages.
     */
    public static void deleteConversation(String conversationId) {
        dao().delete(conversationId);
        HyDatabase.getInstance(HyApp.getContext()).getChatMsgDao().deleteConversationMsg(conversationId);
    }

    /**
     * A type 130 message: the sender's group nickname was reset.
     */
    public static void resetGroupNickname(ChatMsgBean msg) {
        ChatConversationBean bean = dao().select(ChatMsgHelper.getConversationId(msg));
        if (bean != null && resetGroupNickname(bean, msg.fromUserId)) {
            dao().updateUsers(bean.conversationId, bean.users, bean.userCount);
        }
    }

    /**
     * Clears the member's group nickname in the bean only; returns whether the member was found.
     */
    public static boolean resetGroupNickname(ChatConversationBean bean, String userId) {
        if (bean.users == null || !bean.users.containsKey(userId)) {
            return false;
        }
        bean.users.get(userId).groupNickName = "";
        return true;
    }

    /**
     * A group made on this device under a local id got its server id: the row and its messages
     * move to the server id. validUsers, when given, replaces the members.
     */
    public static void updateLocalGroupConversation(String localId, String groupId, String avatarPath,
                                                    Map<String, ChatGroupUserBean> validUsers) {
        ChatConversationBean bean = dao().select(localId);
        if (bean == null) {
            return;
        }
        bean.conversationId = groupId;
        bean.avatarPath = avatarPath;
        if (validUsers != null) {
            bean.users = validUsers;
            bean.userCount = validUsers.size();
        }
        dao().delete(localId);
        dao().insert(bean);
        HyDatabase.getInstance(HyApp.getContext()).getChatMsgDao().updateMsgConversation(localId, groupId);
    }

    /**
     * Stores a group the user saved but that is hidden from the chat list (restrictShowing set by
     * the caller). An existing row only gets the new visibility.
     */
    public static void createRestrictGroup(ChatConversationBean group, ChatDraft draft, boolean kicked, boolean disturb) {
        if (group == null || TextUtils.isEmpty(group.conversationId)) {
            return;
        }
        if (dao().select(group.conversationId) != null) {
            dao().updateShowing(group.conversationId, group.restrictShowing);
            return;
        }
        group.isGroup = 1;
        group.draft = draft;
        group.kicked = kicked;
        group.groupDisturb = disturb ? 1 : 0;
        dao().insert(group);
    }
}
