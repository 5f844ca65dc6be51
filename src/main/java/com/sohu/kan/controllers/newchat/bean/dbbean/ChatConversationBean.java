package com.sohu.kan.controllers.newchat.bean.dbbean;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.util.TimeFormatUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Row of the conversation table plus cached display values. The show* getters compute these values
 * only when they are read, and only while mCacheIsDirty is set.
 */
public class ChatConversationBean extends ChatDbBaseBean implements Serializable {
    public long id = -1;//主键
    public String cId;//服务端生产的cId
    public int type;//0:单聊; 1:群聊;
    public int status;//0:关闭状态; 1:正常状态; 2:服务端删除状态
    public String joinIds;//话题的发起者ID或者创建群的创建者ID
    public long lastSendTime;//发送最后一条消息的时间戳,用于排序
    public String lastMsg;//发送的最后一条消息(可能缺失)
    public String draft;//草稿
    public int noread;//对各个会话计未读数(群暂时没用)
    public int relation;//关系(群不用)
    public String pullUserId;//拉取userId(群没有)
    public int top;//类型(群没有)
    public long createTime;//创建时间
    public long updateTime;//更新时间
    public String groupId;//群id
    public int groupSize;//群人数
    public String groupName;//群名
    public String groupNameKey;//未设置群名时用于查找展示群名的成员key
    public String groupNickname;//群昵称
    public int notifyType;//0:每条消息都提示；1:每天第一条新消息提示
    public int saveType;//存储类型(为1时使用groupSize作为群人数)
    public int invitePermission = INVITE_PERMISSION_TRUE;//是否允许邀请
    public String createUserId;//群创建者Id
    public ArrayList<String> groupUserIds = new ArrayList<String>();
    public Map<String, String> groupUserNicknames = new HashMap<String, String>();
    public int atCount = 0;
    public Map<String, ChatJoinBean> groupUsers = new HashMap<String, ChatJoinBean>();
    public static final int INVITE_PERMISSION_TRUE = 20; //允许邀请
    public static final int INVITE_PERMISSION_FALSE = 21; //禁止邀请

    public String groupNotice;//公告
    public String noticeCreateTime;//群公告创建时间
    public static final String NEED_SHOW_NOTICE = "10"; //需要显示公告
    public static final String DONT_NEED_SHOW_NOTICE = "11"; //不需要显示公告
    public String needShowNoticeDialog = DONT_NEED_SHOW_NOTICE; //是否需要显示公告
    public String activeName;

    public ChatMessageBean lastDbMsg;

    public ChatConversationBean() {
    }

    public static ChatConversationBean newInstance() {
        return new ChatConversationBean();
    }

    public String getNickname(String id) {
        return groupUsers.get(id) != null ? groupUsers.get(id).nickname : null;
    }

    @Override
    public Long getSignKey() {
        return id;
    }

    private String showTime;
    private String showMsg = "";
    private boolean showRed;
    private boolean showFail;
    private int showMsgStatus;
    private long orderByTime;

    public int getShowMsgStatus() {
        this.refreshCache();
        return showMsgStatus;
    }

    public String getShowTime() {
        this.refreshCache();
        return showTime;
    }

    public String getShowMsg() {
        this.refreshCache();
        return showMsg;
    }

    public boolean isShowRed() {
        this.refreshCache();
        return showRed;
    }

    public boolean isShowFail() {
        this.refreshCache();
        return showFail;
    }

    public long getOrderByTime() {
        this.refreshCache();
        return orderByTime;
    }

    @Override
    protected void refreshCache() {
        // Derived fields are rebuilt only while the cache is dirty. load and cloneBy call
        // clearCache after they overwrite fields.
        if (!mCacheIsDirty) {
            return;
        }
        // Reset on every rebuild because only the voice branch below sets these flags again.
        showRed = false;
        showFail = false;
        if (lastDbMsg != null) {
            showTime = TimeFormatUtil.formatTimeStrToNewChat(lastDbMsg.getTime());
            showMsgStatus = lastDbMsg.status;
            ChatUserBean showUser = null;
            // If the user cache lookup fails, the error is only logged and showUser stays null.
            // The group name then falls back to the default name in the code.
            try {
                showUser = ChatUserDataManager.getInstance(SnsApplication.getInstance()).
                        getUserDataFromCache(lastDbMsg.fromId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A serverStatus other than 0 or 4 shows status text. If that text is empty, the raw
            // content is shown instead.
            if (lastDbMsg.serverStatus != 0 && lastDbMsg.serverStatus != 4) { //服务端状态提示
                if (isGroupConversation() && !TextUtils.isEmpty(groupUserNicknames.get(lastDbMsg.fromId))) {
                    showMsg = lastDbMsg.getStatusShow(showUser == null ? null : groupUserNicknames.get(lastDbMsg.fromId));
                } else {
                    showMsg = lastDbMsg.getStatusShow(showUser == null ? null : showUser.userName);
                }
                if (TextUtils.isEmpty(showMsg)) {
                    showMsg = lastDbMsg.content;
                }
            } else if (lastDbMsg.isUnknownMsg() || lastDbMsg.isOldUnknownMsg(SnsApplication.getInstance())) { //未知类型
                showMsg = lastDbMsg.getUnknownType().isString() ? lastDbMsg.getUnknownType().content : lastDbMsg.getUnknownType().title;
            } else {
                // This changes lastDbMsg.content itself. The endsWith check stops repeated
                // rebuilds from wrapping the same text in brackets again.
                if (lastDbMsg.type == 9 && !lastDbMsg.content.endsWith("]")) {
                    lastDbMsg.content = "[" + lastDbMsg.content + "]";
                }
                if (!isGroupConversation() || lastDbMsg.isSelfSend() || lastDbMsg.isSystemMsg()) {
                    if (lastDbMsg.type == 9 && lastDbMsg.content.startsWith("[")) {
                        // Inserts code point 0xFEFF after every '[' in the shown text only. The
                        // stored content is not changed.
                        showMsg = lastDbMsg.content.replace("[", "[" + Character.toString((char) 0xFEFF));
                    } else {
                        showMsg = lastDbMsg.isDeleteHalf() ? lastDbMsg.feedBean.h5Title : lastDbMsg.content;
                    }
                } else if (!TextUtils.isEmpty(groupUserNicknames.get(lastDbMsg.fromId))) {
                    if (lastDbMsg.type == 9 && lastDbMsg.content.endsWith("]")) {
                        // Inserts char 173 between every pair of characters in the shown text
                        // only; the stored content is not changed. For "ab]" the result is "a"+c+"b"+c+"]".
                        String content = lastDbMsg.content;
                        for (int i = content.length() - 1; i > 0; i--) {
                            content = content.substring(0, i) + (char) 173 + content.substring(i, content.length());
                        }
                        showMsg = "<font color=#" + (SnsUtil.isThemeDefaultSimple() ? "929292" : "606060") + ">" + (showUser == null ? "搜狐网友" : groupUserNicknames.get(lastDbMsg.fromId).replace("[", "[" + Character.toString((char) 173))) + "：" + (lastDbMsg.isDeleteHalf() ? lastDbMsg.feedBean.h5Title : content) + "</font>";
                    } else {
                        showMsg = "<font color=#" + (SnsUtil.isThemeDefaultSimple() ? "929292" : "606060") + ">" + (showUser == null ? "搜狐网友" : groupUserNicknames.get(lastDbMsg.fromId).replace("[", "[" + Character.toString((char) 173))) + "：" + (lastDbMsg.isDeleteHalf() ? lastDbMsg.feedBean.h5Title : lastDbMsg.content) + "</font>";
                    }
                }
                // Both flags apply only to messages from others of type 2 that carry a voiceBean.
                showRed = !lastDbMsg.isSelfSend() && lastDbMsg.type == 2 && lastDbMsg.voiceBean != null && lastDbMsg.voiceBean.isUnread;
                showFail = !lastDbMsg.isSelfSend() && lastDbMsg.type == 2 && lastDbMsg.voiceBean != null && lastDbMsg.voiceBean.getAudioStatus(SnsApplication.getInstance()) == 0;
            }
            // Without a later @ or draft override, the list is sorted by the last message time.
            orderByTime = lastDbMsg.getTime();
        } else {
            showTime = TimeFormatUtil.formatTimeStrToNewChat(updateTime);
            // With no last message, the row uses updateTime and status 7 and shows no text.
            showMsgStatus = 7;
            showMsg = "";
            orderByTime = updateTime;
        }
        //展示@消息
        if (atCount != 0 && lastDbMsg != null) {
            if (!lastDbMsg.isSelfSend()) {
                if (!TextUtils.isEmpty(groupUserNicknames.get(lastDbMsg.fromId))) {
                    showMsg = "<font color=#" + (SnsUtil.isThemeDefaultSimple() ? "929292" : "606060") + ">" + (groupUserNicknames.get(lastDbMsg.fromId).replace("[", "[" + Character.toString((char) 173))) + "：" + (lastDbMsg.isDeleteHalf() ? lastDbMsg.feedBean.h5Title : lastDbMsg.content) + "</font>";
                } else {
                    ChatUserBean showUserTmp = ChatUserDataManager.getInstance(SnsApplication.getInstance()).
                            getUserDataFromCache(lastDbMsg.fromId);
                    showMsg = "<font color=#" + (SnsUtil.isThemeDefaultSimple() ? "929292" : "606060") + ">" + (showUserTmp == null ? "搜狐网友" : TextUtils.isEmpty(showUserTmp.userName) ? showUserTmp.userName : showUserTmp.userName.replace("[", "[" + Character.toString((char) 173))) + "：" + (lastDbMsg.isDeleteHalf() ? lastDbMsg.feedBean.h5Title : lastDbMsg.content) + "</font>";
                }
            } else {
                showMsg = lastDbMsg.isDeleteHalf() ? lastDbMsg.feedBean.h5Title : lastDbMsg.content;
            }
            showTime = TimeFormatUtil.formatTimeStrToNewChat(updateTime);
            showMsgStatus = 10;
            orderByTime = updateTime;
        } else {
            if (!TextUtils.isEmpty(draft)) {
                if (draft.contains("=#-")) {
                    // Only the text before the first "=#-" is shown. For "hi=#-x" that is "hi".
                    String showdraft = draft.split("=#-")[0];
                    showMsg = showdraft;
                } else {
                    showMsg = draft;
                }
                showTime = TimeFormatUtil.formatTimeStrToNewChat(updateTime);
                showMsgStatus = 0;
                orderByTime = updateTime;
            }
        }
        // The group name key is derived only when no group name is set. getGroupName reads it
        // right after refreshCache.
        if (isGroupConversation() && TextUtils.isEmpty(groupName) && groupUserIds != null) {
            groupNameKey = getShowGroupUsers(false);
        }
        super.refreshCache();
    }

    @Deprecated
    @Override
    public ChatConversationBean save(SQLiteDatabase db) throws SQLException {
        return this;
    }

    @Override
    public ChatConversationBean load(Cursor cursor) throws SQLException {
        // Every column read here must be in the cursor. groupUserIds, groupUsers, atCount and
        // lastDbMsg are not loaded and keep their earlier values.
        id = cursor.getLong(cursor.getColumnIndex("_ID"));
        cId = cursor.getString(cursor.getColumnIndex("C_CONVERSATION_ID"));
        type = cursor.getInt(cursor.getColumnIndex("C_TYPE"));
        status = cursor.getInt(cursor.getColumnIndex("C_STATUS"));
        lastSendTime = cursor.getLong(cursor.getColumnIndex("C_LAST_SEND_TIME"));
        lastMsg = cursor.getString(cursor.getColumnIndex("C_LAST_MSG"));
        draft = cursor.getString(cursor.getColumnIndex("C_DRAFT"));
        noread = cursor.getInt(cursor.getColumnIndex("C_UNREAD"));
        relation = cursor.getInt(cursor.getColumnIndex("C_USER_RELATION"));
        pullUserId = cursor.getString(cursor.getColumnIndex("C_PULL_USER"));
        top = cursor.getInt(cursor.getColumnIndex("C_TOP"));
        joinIds = cursor.getString(cursor.getColumnIndex("C_JOIN_IDS"));
        createTime = cursor.getLong(cursor.getColumnIndex("C_CREATE_TIME"));
        updateTime = cursor.getLong(cursor.getColumnIndex("C_UPDATE_TIME"));
        groupId = cursor.getString(cursor.getColumnIndex("C_GROUP_ID"));
        groupSize = cursor.getInt(cursor.getColumnIndex("C_GROUP_SIZE"));
        groupName = cursor.getString(cursor.getColumnIndex("C_GROUP_NAME"));
        notifyType = cursor.getInt(cursor.getColumnIndex("C_NOTIFY_TYPE"));
        saveType = cursor.getInt(cursor.getColumnIndex("C_SAVE_TYPE"));
        createUserId = cursor.getString(cursor.getColumnIndex("C_CREATE_USER_ID"));
        noticeCreateTime = cursor.getString(cursor.getColumnIndex("C_GROUP_CREATE_TIME"));
        groupNotice = cursor.getString(cursor.getColumnIndex("C_GROUP_NOTICE"));
        needShowNoticeDialog = cursor.getString(cursor.getColumnIndex("C_GROUP_NOTICE_HAS_SHOW"));
        groupNickname = cursor.getString(cursor.getColumnIndex("C_GROUP_NICKNAME"));
        clearCache();
        return this;
    }

    @Override
    public ChatConversationBean cloneBy(ChatDbBaseBean sourceBean) {
        // A null source or another bean type leaves this object unchanged.
        if (sourceBean != null && sourceBean instanceof ChatConversationBean) {
            ChatConversationBean cloneBean = (ChatConversationBean) sourceBean;
            this.id = cloneBean.id;
            this.cId = cloneBean.cId;
            this.type = cloneBean.type;
            this.status = cloneBean.status;
            this.joinIds = cloneBean.joinIds;
            this.lastSendTime = cloneBean.lastSendTime;
            this.lastMsg = cloneBean.lastMsg;
            this.draft = cloneBean.draft;
            this.noread = cloneBean.noread;
            this.relation = cloneBean.relation;
            this.pullUserId = cloneBean.pullUserId;
            this.top = cloneBean.top;
            this.createTime = cloneBean.createTime;
            this.updateTime = cloneBean.updateTime;
            this.groupId = cloneBean.groupId;
            this.groupSize = cloneBean.groupSize;
            this.groupName = cloneBean.groupName;
            this.groupNickname = cloneBean.groupNickname;
            this.notifyType = cloneBean.notifyType;
            this.saveType = cloneBean.saveType;
            this.invitePermission = cloneBean.invitePermission;
            this.createUserId = cloneBean.createUserId;
            // The lists and maps are shared with the source, not copied, so changes through either
            // bean show in both.
            this.groupUserIds = cloneBean.groupUserIds;
            this.groupUserNicknames = cloneBean.groupUserNicknames;
            this.atCount = cloneBean.atCount;
            this.groupNotice = cloneBean.groupNotice;
            this.needShowNoticeDialog = cloneBean.needShowNoticeDialog;
            this.noticeCreateTime = cloneBean.noticeCreateTime;
            this.groupUsers = cloneBean.groupUsers;
            this.activeName = cloneBean.activeName;
            // An existing lastDbMsg is updated in place, so other holders of it see the new
            // values. Otherwise the source's instance is shared.
            if (this.lastDbMsg != null) {
                this.lastDbMsg = this.lastDbMsg.cloneBy(cloneBean.lastDbMsg);
            } else {
                this.lastDbMsg = cloneBean.lastDbMsg;
            }
            clearCache();
        }
        return this;
    }

    public boolean isNativeConversation() {
        // Single chats test cId and groups test groupId for the "Native_" prefix. Any other type,
        // or an empty id, gives false.
        switch (this.type) {
            case 0:
                if (!TextUtils.isEmpty(cId)) {
                    return cId.startsWith("Native_");
                }
                break;
            case 1:
                if (!TextUtils.isEmpty(groupId)) {
                    return groupId.startsWith("Native_");
                }
            default:
                break;
        }
        return false;
    }

    public boolean isSelf() {
        return Global.getUserId().equals(this.joinIds);
    }

    public String getGroupName() {
        if (!TextUtils.isEmpty(groupName)) {
            return groupName;
        } else {
            refreshCache();
            String showGroupTitle = ChatUserDataManager.getInstance(SnsApplication.getInstance()).
                    getGroupFromCache(groupNameKey);
            if (TextUtils.isEmpty(showGroupTitle)) {
                showGroupTitle = SnsApplication.getInstance().getString(R.string.newchat_default_groupname);
            }
            return showGroupTitle;
        }
    }

    public String getGroupNickname() {
        refreshCache();
        return TextUtils.isEmpty(groupNickname) ? Global.getUserDetail().userName : groupNickname;
    }

    public int getGroupUsersCount() {
        if (isGroupConversation()) {
            // The stored groupSize is used only when saveType is 1 and status is 1. Otherwise the
            // count is the member list size, or 0 if the list is null.
            return saveType == 1 &&
                    status == 1 ?
                    groupSize : groupUserIds == null ? 0 : groupUserIds.size();
        }
        // A conversation that is not a group always counts as two people.
        return 2;
    }

    public boolean isGroupConversation() {
        return type == 1;
    }

    public String getConversationSignKey() {
        // For single chats the two ids are joined larger first, so the pair gives one key either
        // way round. Both "b","a" and "a","b" give "ba".
        return isGroupConversation() ? groupId : joinIds.compareTo(pullUserId) > 0 ? joinIds + pullUserId : pullUserId + joinIds;
    }

    public ArrayList<String> filterUser(String userids) {
        ArrayList<String> retAL = new ArrayList<>();
        for (String user : groupUserIds) {
            // This is a substring test on userids, so "12" also matches inside "123".
            if (userids.contains(user)) {
                retAL.add(user);
            }
        }
        return retAL;
    }

    //处理群信息展示
    public String getShowGroupUsers(boolean showBang) {
        String groupNameShow = "";
        if (groupUserIds != null) {
            // Looks at the first five members at most and skips the current user. For
            // ["me","a","b"] the result is "a,b". If showBang is true, or no id is collected, the
            // result is null.
            for (int i = 0; i < groupUserIds.size() && i < 5; i++) {
                String join = groupUserIds.get(i);
                if (!showBang && !join.equals(Global.getUserId())) {
                    groupNameShow += ("," + join);
                }
            }
        }
        return groupNameShow.length() > 0 ? groupNameShow.substring(1) : null;
    }

    public boolean isGroupHasUser(String userId) {
        return isGroupConversation() && groupUserIds != null && groupUserIds.contains(userId);
    }

    public boolean isShowCount() {
        return this.notifyType == 1;
    }

    public boolean isGroupCreator() {
        return this.createUserId.equals(Global.getUserId());
    }

    public boolean isGroupManager() {
        ChatJoinBean bean = this.groupUsers.get(Global.getUserId());
        // Manager means a loaded member entry for the current user with userLevel 1.
        return bean != null && bean.userLevel == 1;
    }

    //===== build
    public ChatConversationBean setPullUserId(String pullUserId) {
        this.pullUserId = pullUserId;
        return this;
    }

    public ChatConversationBean setRelation(int relation) {
        this.relation = relation;
        return this;
    }

    public ChatConversationBean setDraft(String draft) {
        this.draft = draft;
        return this;
    }

    public ChatConversationBean setStatus(int status) {
        this.status = status;
        return this;
    }

    public ChatConversationBean setType(int type) {
        this.type = type;
        return this;
    }

    public ChatConversationBean setConversationId(String cId) {
        this.cId = cId;
        return this;
    }

    public ChatConversationBean setJoinIds(String joinIds) {
        this.joinIds = joinIds;
        return this;
    }
}
