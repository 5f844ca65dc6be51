/*
 * Declares the conversation table's reads and writes, all abstract except dismissGroup, which
 * joins a row delete to a message delete on the message dao. ChatConversationDaoProxy wraps insert
 * and update to fill otherUserId first, and uses select to choose between them. List reads page by
 * updateTime: a first page takes only a limit, later pages take the updateTime of the last row
 * shown.
 */
package hy.sohu.com.app.chat.dao;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.chat.bean.ChatDraft;
import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import hy.sohu.com.app.chat.bean.RoomBean;
import hy.sohu.com.app.common.db.HyDatabase;

import java.util.List;
import java.util.Map;

/**
 * chat_conversation 表的读写，实现见 ChatConversationDao_Impl
 */
public abstract class ChatConversationDao {
    /**
     * The proxy inserts only after select found no row with this conversationId; a bean written
     * here directly keeps whatever otherUserId it already holds.
     */
    public abstract void insert(ChatConversationBean conversationBean);

    /**
     * Removes only the conversation row, so dismissGroup and the proxy's deleteConversation follow
     * it with deleteConversationMsg.
     */
    public abstract void delete(String conversationId);

    /**
     * The proxy's updateGroupDisturb selects the row, changes one field and writes the whole bean
     * back here.
     */
    public abstract void update(ChatConversationBean conversationBean);

    public abstract void updateUnread(int unreadCount, String conversationId);

    public abstract void updateAllFansUnread();

    public abstract void updateAllRelationUnread();

    public abstract void updateGroupName(String conversationId, String name);

    public abstract void updateAvatar(String avatarPath, String conversationId);

    public abstract void updateGroupStatus(int status, String conversationId);

    public abstract void updateGroupContact(int contact, String conversationId);

    /**
     * Takes the whole member map with its count; the proxy's resetGroupNickname edits a selected
     * bean's map and passes it back entire.
     */
    public abstract void updateUsers(String conversationId, Map<String, ChatGroupUserBean> users, int userCount);

    public abstract void updateRelation(int isFollow, String conversationId);

    public abstract void updateLastMsgStatus(ChatMsgBean msg, String conversationId);

    public abstract void clearUnreadCount(String conversationId);

    public abstract void clearAt(String conversationId);

    public abstract void updateRoom(String conversationId, RoomBean room);

    public abstract void updateBaseGroupInfo(String conversationId, Map<String, ChatGroupUserBean> users, String groupName, String groupStatement, int userCount);

    /**
     * 群已解散：删除这个会话和它的消息
     */
    public void dismissGroup(String conversationId) {
        // Two writes on two daos, the row first and then every message stored under the same id.
        delete(conversationId);
        HyDatabase.getInstance(HyApp.getAppContext()).getChatMsgDao().deleteConversationMsg(conversationId);
    }

    public abstract void updateAvatarAndUsers(String avatarPath, String conversationId, Map<String, ChatGroupUserBean> users, int userCount);

    public abstract void updateShowing(String conversationId, int restrictShowing);

    /**
     * The proxy's clearDraft passes a null draft here.
     */
    public abstract void updateConversationDraft(String conversationId, ChatDraft draft);

    public abstract void updateConversationReceiver(String conversationId, ChatMsgBean msg, String msgContent, int unreadCount, int isRestrict, int type, int isDisturb, long updateTime, boolean isKicked, int isShowing, Map<String, Integer> at, int isGroupStatus);

    public abstract void updateUnreadAndUpdateTime(int unreadCount, long updateTime, String conversationId);

    /**
     * The proxy treats a null result as no stored row with this id and then inserts instead of
     * updating.
     */
    public abstract ChatConversationBean select(String conversationId);

    public abstract ChatConversationBean selectList(String conversationId);

    /**
     * The proxy's selectConversationByPage calls this for updateTime 0 or more, and
     * selectFirstPage for values below 0, so -1 reads the first limit rows.
     */
    public abstract List<ChatConversationBean> selectNextPage(long updateTime, int limit);

    public abstract List<ChatConversationBean> selectNextPageMutual(long updateTime, int limit);

    public abstract List<ChatConversationBean> selectNextPageFans(long updateTime, int limit);

    public abstract List<ChatConversationBean> selectNextPageByRelationMutual(long updateTime, int limit);

    public abstract List<ChatConversationBean> selectNextPageByRelationFans(long updateTime, int limit);

    public abstract List<ChatConversationBean> selectFirstPage(int limit);

    public abstract List<ChatConversationBean> selectFirstPageFans(int limit);

    public abstract List<ChatConversationBean> selectFirstPageMutual(int limit);

    public abstract List<ChatConversationBean> selectFirstPageByRelationMutual(int limit);

    public abstract List<ChatConversationBean> selectFirstPageByRelationFans(int limit);

    public abstract List<ChatConversationBean> selectAll();

    public abstract List<ChatConversationBean> selectAllRelation();

    public abstract List<ChatConversationBean> selectAllFans();

    public abstract List<ChatConversationBean> selectAllRelationAndUnRead();

    public abstract List<ChatConversationBean> selectAllFansAndUnRead();

    public abstract List<ChatConversationBean> selectRoom(int limit);

    public abstract List<ChatConversationBean> selectRooms();

    public abstract List<ChatConversationBean> selectRoomUnread();

    /** Groups saved to the contacts (groupContact 1). */
    public abstract List<ChatConversationBean> getSavedGroups();

    public abstract void deleteAll();
}
