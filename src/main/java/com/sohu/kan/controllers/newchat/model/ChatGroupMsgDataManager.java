/*
 * Singleton that ties group chat work together across the local database, the chat HTTP API and UI
 * refresh events. Local changes, such as creating a group on the device, adding or removing
 * members or renaming, are queued on ChatThreadManager and written through ChatGroupDbUtil or
 * ChatDbUtil. They are then announced by posting events through EventHelper. An outgoing message
 * is first stored locally and posted so it shows at once. If its conversation exists only on the
 * device, a server group is created synchronously and its ids are copied into the conversation
 * before the real send. saveSuccessMsg or saveFailMsg then records the result, and GROUP_STATE is
 * shared by these send paths while a server group is being created.
 */
package com.sohu.kan.controllers.newchat.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.images.gifdecoder.GifImageDecoder;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMediaBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.bean.event.ChatBaseEvent;
import com.sohu.kan.controllers.newchat.bean.event.ConversationItemRefreshEvent;
import com.sohu.kan.controllers.newchat.bean.event.ConversationListRefreshEvent;
import com.sohu.kan.controllers.newchat.bean.event.MessageItemRefreshEvent;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatApiBeans;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatBaseData;
import com.sohu.kan.controllers.newchat.common.ChatNetConfig;
import com.sohu.kan.controllers.newchat.core.ChatBaseCallBackListener;
import com.sohu.kan.controllers.newchat.database.ChatDbUtil;
import com.sohu.kan.controllers.newchat.database.ChatGroupDbUtil;
import com.sohu.kan.controllers.newchat.ui.groupui.selectonegroup.GroupSelectOneActivity;
import com.sohu.kan.controllers.newchat.ui.sticker.bean.StickerBean;
import com.sohu.kan.controllers.newchat.util.ChatSpUtil;
import com.sohu.kan.controllers.newchat.util.FileUtil;
import com.sohu.kan.controllers.newchat.util.GroupDataUtil;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.http.ChatThreadManager;
import com.sohu.kan.controllers.newchat.util.threadhelper.ThreadCallBack;
import com.sohu.kan.controllers.newchat.util.threadhelper.ThreadHelper;
import com.sohu.kan.events.ShareFromSdkEvent;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.sns.lib.bolts.Task;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Most methods take the current user id as nowUserId or userId. updateGroupManagerInfo and
 * createNetConversationAndUpdateByGroupSync read Global.getUserId() instead, so they use whichever
 * account Global holds at the moment they run.
 */
public class ChatGroupMsgDataManager {

    /**
     * Written once inside the synchronized block and read without a lock. The volatile modifier
     * makes the fully built instance visible to other threads that pass the first null check in
     * getInstance.
     */
    private static volatile ChatGroupMsgDataManager defaultInstance;

    /**
     * Double-checked locking. The outer null test avoids taking the lock once the instance exists,
     * and the inner test stops two threads that both saw null from each building a manager. Only
     * the context from the first caller is used; contexts passed by later callers are ignored.
     */
    public static ChatGroupMsgDataManager getInstance(Context context) {
        if (defaultInstance == null) {
            synchronized (ChatGroupMsgDataManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new ChatGroupMsgDataManager(context);
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Keeps the application context rather than the caller's context, so this long-lived singleton
     * does not hold on to an Activity. Each helper singleton is fetched once here with that
     * context and shared by every method.
     */
    private ChatGroupMsgDataManager(Context context) {
        this.mContext = context.getApplicationContext();
        this.mChatSpUtil = ChatSpUtil.getInstance(mContext);
        this.mThreadHelper = ThreadHelper.getInstance();
        this.mEventHelper = EventHelper.getInstance();
        this.mUserDataManager = ChatUserDataManager.getInstance(mContext);
        this.mThreadManager = ChatThreadManager.getInstance();
    }

    private Context mContext;
    private ChatSpUtil mChatSpUtil;
    private ThreadHelper mThreadHelper;
    private EventHelper mEventHelper;
    private ChatUserDataManager mUserDataManager;

    /**
     * NET_GROUP and ACTIVITING are the two values GROUP_STATE takes.
     * createNetConversationByGroupSync sets ACTIVITING while its blocking create request runs and
     * restores NET_GROUP before invoking its callback, on both the success path and the exception
     * path.
     */
    private final int NET_GROUP = 0;
    private final int ACTIVITING = 1;
    /**
     * Read by sendTextMsgAt, sendPicMsgSync, sendStickerMsg and sendPicGifMsgSync together with
     * isNativeConversation. When a server group create is in progress they mark the new message
     * failed instead of starting a second create for the same device-only conversation.
     */
    private int GROUP_STATE = NET_GROUP;
    private ChatThreadManager mThreadManager;


    /**
     * Reads the user's group conversations on thread-manager key 10 and posts the list on the main
     * thread under event code 5005, with type -1. Nothing is returned to the caller, so screens
     * receive the list only through that event.
     */
    public void loadGroupConversations(final String nowUserId) {
        mThreadManager.submitNoSwitch(10, new Runnable() {
            @Override
            public void run() {
                ArrayList<ChatConversationBean> array = ChatGroupDbUtil.getGroupConversations(mContext, nowUserId);
                mEventHelper.postEventMainThread(5005, new ConversationListRefreshEvent().setData(array).setType(-1));
            }
        });
    }

    /**
     * Same flow as loadGroupConversations, but it reads through getGroupConversationsSave and
     * posts under 5006. refreshSavedGroup also posts under 5006 after it stores a page from the
     * server.
     */
    public void loadGroupConversationsSave(final String nowUserId) {
        mThreadManager.submitNoSwitch(10, new Runnable() {
            @Override
            public void run() {
                ArrayList<ChatConversationBean> array = ChatGroupDbUtil.getGroupConversationsSave(mContext, nowUserId);
                mEventHelper.postEventMainThread(5006, new ConversationListRefreshEvent().setData(array).setType(-1));
            }
        });
    }

    /**
     * Writes the new level for each given user id into the database. It then rereads the
     * conversation for the user in Global.getUserId() and posts it under 2002, keyed by the group
     * id, so an open conversation item can redraw.
     */
    public void updateGroupManagerInfo(final String groupId, final int userLevel, final String... userids) {
        mThreadManager.submitNoSwitch(11, new Runnable() {
            @Override
            public void run() {
                ChatGroupDbUtil.updateGroupManagerInfo(mContext, groupId, userLevel, userids);
                ChatConversationBean conversationNew = ChatGroupDbUtil.getConversationByGroup(mContext, Global.getUserId(), groupId);
                mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(groupId).setData(conversationNew));
            }
        });
    }


    /**
     * Public entry for creating a group that exists only on the device. Each selected friend is
     * first saved as a ChatUserBean so later lookups by id find a name and avatar. The joined
     * names then serve both as the group name and as the quoted text of the system message, and
     * exceptions from the loop reach the callback on the main thread.
     */
    public void createNativeConversationByGroup(final String nowUserId, final ChatBaseCallBackListener<ChatConversationBean> callback, final ArrayList<ChatFriendBean> toUsers) {
        mThreadManager.submitNoSwitch(11, new Runnable() {
            @Override
            public void run() {
                try {
                    String str = "";
                    String[] toUserIds = new String[toUsers.size()];
                    for (int i = 0; i < toUsers.size(); i++) {
                        ChatFriendBean user = toUsers.get(i);
                        // Names are joined with "、" and the trailing separator is cut below. For
                        // friends Ann and Bo the group name becomes "Ann、Bo" and the system
                        // message argument becomes "\"Ann、Bo\"".
                        str += user.userName;
                        str += "、";
                        toUserIds[i] = user.userId;

                        ChatUserBean bean = new ChatUserBean();
                        bean.uId = user.userId;
                        bean.avatar = user.avatar;
                        bean.userName = user.userName;
                        ChatDbUtil.saveUser(mContext, bean);
                    }
                    // An empty friend list adds no separator, so the default group name string
                    // resource is used instead of the substring, which would be called with an end
                    // index of -1.
                    if (str.length() > 0) {
                        str = str.substring(0, str.length() - 1);
                    } else {
                        str = str + mContext.getString(R.string.newchat_default_groupname);
                    }
                    // Hands off to the private overload, which submits its own key 11 task instead
                    // of running inline.
                    createNativeConversationByGroup(nowUserId, str, "\"" + str + "\"", callback, toUserIds);
                } catch (final Exception e) {
                    if (callback != null) {
                        mThreadHelper.doInMainThread(new ThreadCallBack() {
                            @Override
                            public void onWork() {
                                callback.onErrorResponse(e);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Creates the local group row and gets its id, loads the conversation for that id, and writes
     * a type 100 system message from the add-members format string. The message is attached as
     * lastDbMsg so the returned conversation carries it as its latest message. The callback
     * receives the conversation on the main thread when both the conversation and the callback are
     * non-null.
     */
    private void createNativeConversationByGroup(final String nowUserId, final String groupName, final String sysMsg, final ChatBaseCallBackListener<ChatConversationBean> callback, final String... toUserIds) {
        mThreadManager.submitNoSwitch(11, new Runnable() {
            @Override
            public void run() {
                final String groupId = ChatGroupDbUtil.createNativeGroup(mContext, nowUserId, groupName, toUserIds);
                final ChatConversationBean conversation = ChatGroupDbUtil.getConversationByGroup(mContext, nowUserId, groupId);
                // Null is passed as the message's user field, and the quoted member names are the
                // format argument of newchat_system_message_msg_add.
                ChatMessageBean tipMessage = ChatGroupDbUtil.createSystemMsg(mContext, nowUserId, conversation, null, 100, String.format(mContext.getString(R.string.newchat_system_message_msg_add), sysMsg));
                if (conversation != null && callback != null) {
                    conversation.lastDbMsg = tipMessage;
                    mThreadHelper.doInMainThread(new ThreadCallBack() {
                        @Override
                        public void onWork() {
                            callback.onResponse(conversation);
                        }
                    });
                }
            }
        });
    }


    /**
     * Blocking create used by createNetConversationByGroup. It builds the member list and calls
     * the synchronous create API. On an accepted response with data, it moves the local group to
     * the server group_id and thread_id, stores the name and the saveGroup and notifyType
     * settings, and posts a 2002 refresh. Exceptions from the request propagate to the caller,
     * which reports them to its callback.
     */
    private ChatApiBeans.ChatGroupCreateResult createNetConversationAndUpdateByGroupSync(String nowUserId, String
            groupId, String groupName, final int notifyType, int saveGroup, String... toUserIds) throws Exception {
        LogUtils.d("Chat_HTTP ===>", "createNetConversationByGroupSync start   saveGroup=" + saveGroup);
        String str = "";
        // The user in Global.getUserId() is left out of the comma list. For ids 7, 9 and 3 with
        // current user 9, the request receives "7,3".
        for (int i = 0; i < toUserIds.length; i++) {
            if (!(toUserIds[i].equals(Global.getUserId()))) {
                str += toUserIds[i];
                str += ",";
            }
        }
        if (str.length() > 0) {
            str = str.substring(0, str.length() - 1);
        }
        // notifyType and saveGroup are sent as their decimal strings; for example notifyType 1
        // becomes "1".
        ChatApiBeans.ChatGroupCreateResult response = ApiRequest.newChatCreateGroupSync(str, String.valueOf(notifyType), String.valueOf(saveGroup), groupName);
        LogUtils.d("Chat_HTTP ===>", "createNetConversationByGroupSync onResponse " + response.status);
        // Every API reply in this class is handed to authLogin before its status is checked, here
        // and in each listener below.
        ChatDataManager.getInstance(mContext).authLogin(response);
        if (response.isOkForOtherTeamCode() && response.data != null) {
            ChatGroupDbUtil.updateNativeGroupToNet(mContext, groupId, response.data.group_id, response.data.thread_id);
            // The name is written against the new server group id, so this write must follow
            // updateNativeGroupToNet, which has just moved the local row to that id.
            if (!TextUtils.isEmpty(groupName)) {
                ChatGroupDbUtil.updateGroupName(mContext, response.data.group_id, groupName);
            }

            // The settings are stored as strings built by concatenation, and an empty string is
            // passed for the nickname slot.
            ChatGroupDbUtil.updateGroupConf(mContext, nowUserId, response.data.group_id, "" + saveGroup, "" + notifyType, "");
            ChatConversationBean conversationNew = ChatGroupDbUtil.getConversationByGroup(mContext, nowUserId, response.data.group_id);
            mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(groupId).setData(conversationNew));

        }

        return response;
    }

    /**
     * Synchronous create used inside the send paths, which already run inside thread-manager
     * tasks. The callback is invoked directly on that same worker thread, not posted to the main
     * thread. After an accepted create, a nickname already stored on the local conversation is
     * pushed to the server with changeGroupNickname for the new group id.
     */
    private void createNetConversationByGroupSync(final String nowUserId, final String groupId, final ChatBaseCallBackListener<ChatApiBeans.ChatGroupCreateResult> callback,
                                                  String groupName, final int notifyType, int saveGroup, String... toUserIds) {
        LogUtils.d("Chat_HTTP ===>", "createNetConversationByGroupSync start");
        // Raised before the blocking request and lowered in both the try branch and the catch
        // branch below. Either way it is reset before the callback runs, so a send started from
        // inside the callback does not see ACTIVITING.
        GROUP_STATE = ACTIVITING;
        StringBuilder sb = new StringBuilder();
        // Leaves out nowUserId here rather than Global.getUserId() and deletes the last comma from
        // the builder. Ids 4 and 5 with nowUserId 5 give "4".
        for (String id : toUserIds) {
            if (!id.equals(nowUserId))
                sb.append(id).append(",");
        }
        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);
        try {
            // Blocks the current thread until the create returns. Every caller in this class runs
            // it inside a thread-manager task.
            ChatApiBeans.ChatGroupCreateResult response = ApiRequest.newChatCreateGroupSync(sb.toString(), String.valueOf(notifyType), String.valueOf(saveGroup), groupName);
            LogUtils.d("Chat_HTTP ===>", "createNetConversationByGroupSync onResponse " + response.status);
            ChatDataManager.getInstance(mContext).authLogin(response);
            if (response.isOkForOtherTeamCode() && response.data != null) {
                ChatGroupDbUtil.updateNativeGroupToNet(mContext, groupId, response.data.group_id, response.data.thread_id);
                ChatConversationBean conversation = ChatGroupDbUtil.getConversationByGroup(mContext, nowUserId, response.data.group_id);
                // The conversation is read by the new server group id. That lookup depends on
                // updateNativeGroupToNet having just moved the local row to that id.
                String nickname = conversation.groupNickname;
                if (!TextUtils.isEmpty(nickname)) {
                    changeGroupNickname(nowUserId, response.data.group_id, nickname, null);
                }
            }
            GROUP_STATE = NET_GROUP;
            if (callback != null) {
                callback.onResponse(response);
            }
        } catch (Exception e) {
            LogUtils.d("Chat_HTTP ===>", "createNetConversationByGroupSync onFailure " + e);
            GROUP_STATE = NET_GROUP;
            if (callback != null) {
                callback.onErrorResponse(e);
            }
        }
    }


    /**
     * Asynchronous wrapper queued on key 4, so the blocking
     * createNetConversationAndUpdateByGroupSync runs on a worker thread. The result or the thrown
     * exception is delivered to the callback on the main thread, and the callback is the only
     * place a failure is reported.
     */
    public void createNetConversationByGroup(final String nowUserId, final String groupId, final String groupName,
                                             final ChatBaseCallBackListener<ChatApiBeans.ChatGroupCreateResult> callback,
                                             final int notifyType, final int saveGroup, final String... toUserIds) {
        LogUtils.d("Chat_HTTP ===>", "createNetConversationByGroup start");
        mThreadManager.submitNoSwitch(4, new Runnable() {
            @Override
            public void run() {
                try {
                    final ChatApiBeans.ChatGroupCreateResult result = createNetConversationAndUpdateByGroupSync(nowUserId, groupId, groupName, notifyType, saveGroup, toUserIds);
                    LogUtils.d("Chat_HTTP ===>", "createNetConversationByGroup onResponse  " + result.status);
                    if (callback != null) {
                        mThreadHelper.doInMainThread(new ThreadCallBack() {
                            @Override
                            public void onWork() {
                                callback.onResponse(result);
                                // After the callback runs, an entry GroupDataUtil holds for the
                                // old local group id is replaced by the server group_id, so later
                                // checks against the new id match.
                                if (result.data != null && GroupDataUtil.isInThisGroup(groupId)) {
                                    GroupDataUtil.removeGroup(groupId);
                                    GroupDataUtil.addGroup(result.data.group_id);
                                }
                            }
                        });
                    }
                } catch (final Exception e) {
                    LogUtils.d("Chat_HTTP ===>", "createNetConversationByGroup onFailure " + e);
                    if (callback != null) {
                        mThreadHelper.doInMainThread(new ThreadCallBack() {
                            @Override
                            public void onWork() {
                                callback.onErrorResponse(e);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Adds friends to a group in the local database only. A null or empty list returns at once
     * without queuing any work. Each friend is saved as a ChatUserBean, then the names and ids are
     * joined and passed to the private overload, which changes the database and posts the events.
     */
    public void addUserToNativeGroup(final String nowUserId, final String groupId,
                                     final ArrayList<ChatFriendBean> toUsers) {
        if (toUsers == null || toUsers.size() == 0) {
            return;
        }
        mThreadManager.submitNoSwitch(11, new Runnable() {
            @Override
            public void run() {
                String str = "";
                String strIds = "";
                String[] toUserIds = new String[toUsers.size()];
                for (int i = 0; i < toUsers.size(); i++) {
                    ChatFriendBean user = toUsers.get(i);
                    str += user.userName;
                    str += "、";
                    // Builds two parallel strings: display names joined by "、" for the system
                    // message text, and ids joined by "," for the message's user field. Friends
                    // (7, Ann) and (9, Bo) give "Ann、Bo" and "7,9".
                    strIds += user.userId;
                    strIds += ",";
                    toUserIds[i] = user.userId;

                    ChatUserBean bean = new ChatUserBean();
                    bean.uId = user.userId;
                    bean.avatar = user.avatar;
                    bean.userName = user.userName;
                    ChatDbUtil.saveUser(mContext, bean);
                }
                if (str.length() > 0) {
                    str = str.substring(0, str.length() - 1);
                } else {
                    str = "";
                }
                if (strIds.length() > 0) {
                    strIds = strIds.substring(0, strIds.length() - 1);
                }
                // The names are wrapped in double quotes before formatting, the same way group
                // creation does it.
                addUserToNativeGroup(nowUserId, groupId, strIds, "\"" + str + "\"", toUserIds);
            }
        });
    }


    /**
     * ChatGroupDbUtil.addUserToGroup reports whether the rows were added, and only then are a
     * system message and events produced, so a failed insert posts nothing. The message event
     * under 2008 is posted before the conversation event under 2002.
     */
    private void addUserToNativeGroup(final String nowUserId, final String groupId, final String userIds, final String sysMsg, final String... toUserIds) {
        mThreadManager.submitNoSwitch(11, new Runnable() {
            @Override
            public void run() {
                boolean success = ChatGroupDbUtil.addUserToGroup(mContext, nowUserId, groupId, toUserIds);
                if (success) {
                    ChatConversationBean conversationNew = ChatGroupDbUtil.getConversationByGroup(mContext, nowUserId, groupId);
                    // Type 103 is used here while the other system messages in this class use 100.
                    // The comma-joined id string is stored as the message's user field.
                    ChatMessageBean message = ChatGroupDbUtil.createSystemMsg(mContext, nowUserId, conversationNew, userIds, 103, String.format(mContext.getString(R.string.newchat_system_message_msg_add), sysMsg));
                    if (message != null) {
                        conversationNew.lastDbMsg = message;
                        mEventHelper.postEventMainThread(2008, new MessageItemRefreshEvent(message.getConversationSignKey()).setData(message));
                    }
                    mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(conversationNew.getConversationSignKey()).setData(conversationNew));
                }
            }
        });
    }


    /**
     * Invites friends through the server instead of adding them directly. On key 4 it builds a
     * quoted id list, collects up to five avatar urls of the current members and calls the invite
     * API. On an accepted reply it stores the returned card messages, refreshes users that need
     * pulling and posts a bare ChatBaseEvent under 3001. The response and any error both reach the
     * callback on the main thread.
     */
    public void addUserToGroupByInvite(final String nowUserId, final String groupId,
                                       final ChatBaseCallBackListener<ChatApiBeans.ChatGroupInviteeResult> callback,
                                       final ArrayList<ChatFriendBean> toUsers) {
        mThreadManager.submitNoSwitch(4, new Runnable() {
            @Override
            public void run() {
                String str = "";
                for (int i = 0; i < toUsers.size(); i++) {
                    ChatFriendBean user = toUsers.get(i);
                    // Ids are wrapped in single quotes for the local ChatDbUtil lookups. For ids 7
                    // and 9 addIds is "'7','9'", and the request later removes the quotes and
                    // sends "7,9".
                    str += "'" + user.userId + "'";
                    str += ",";
                }
                if (str.length() > 0) {
                    str = str.substring(0, str.length() - 1);
                }
                final String addIds = str;
                // The current members come from the conversation's groupUserIds, each quoted and
                // followed by a comma before it is passed to getUserList.
                ChatConversationBean conversationBean = ChatGroupDbUtil.getConversationByGroup(mContext, nowUserId, groupId);
                String userIds = "";
                for (int i = 0; i < conversationBean.groupUserIds.size(); i++) {
                    userIds += "'" + conversationBean.groupUserIds.get(i) + "',";
                }
                ArrayList<ChatUserBean> users = ChatDbUtil.getUserList(mContext, userIds);
                // The array is capped at five entries. With eight members it holds the first five
                // avatars; with three members it holds three.
                String[] urls = new String[users.size() > 5 ? 5 : users.size()];
                for (int i = 0; i < users.size() && i < 5; i++) {
                    urls[i] = users.get(i).avatar;
                }
                LogUtils.d("Chat_HTTP ===>", "addUserToGroupByInvite start urlsize=" + urls.length);
                ApiRequest.newChatGroupInviteUsers(new RequestCallBackListener<ChatApiBeans.ChatGroupInviteeResult>() {
                    @Override
                    public void onResponse(final ChatApiBeans.ChatGroupInviteeResult response, String text) {
                        LogUtils.d("Chat_HTTP ===>", "addUserToGroupByInvite onResponse " + text);
                        LogUtils.d("Chat_HTTP ===>", "addUserToGroupByInvite onResponse " + response.status);
                        ChatDataManager.getInstance(mContext).authLogin(response);
                        if (response.isOkForOtherTeamCode()) {
                            ChatGroupDbUtil.saveCardMsgs(mContext, nowUserId, response.data);
                            // getPullUser receives the quoted new ids and returns the ids to
                            // refresh. An empty result skips refreshUserAndRelation.
                            String updateUserIds = ChatDbUtil.getPullUser(mContext, addIds);
                            if (!TextUtils.isEmpty(updateUserIds)) {
                                ChatDataManager.getInstance(mContext).refreshUserAndRelation(nowUserId, updateUserIds);
                            }
                            // Event 3001 carries an empty ChatBaseEvent, so listeners learn only
                            // that something changed.
                            mEventHelper.postEventMainThread(3001, new ChatBaseEvent());
                        }
                        if (callback != null) {
                            mThreadHelper.doInMainThread(new ThreadCallBack() {
                                @Override
                                public void onWork() {
                                    callback.onResponse(response);
                                }
                            });
                        }
                    }

                    @Override
                    public void onErrorResponse(final Exception e) {
                        LogUtils.d("Chat_HTTP ===>", "addUserToGroupByInvite failure " + (e == null ? "" : e.toString()));
                        if (callback != null) {
                            mThreadHelper.doInMainThread(new ThreadCallBack() {
                                @Override
                                public void onWork() {
                                    callback.onErrorResponse(e);
                                }
                            });
                        }
                    }
                }, groupId, addIds.replace("'", ""), urls);
            }
        });
    }

    /**
     * Removes one member locally on key 11. It deletes the membership row, writes a type 100
     * system message naming the removed user, and reloads member ids, nicknames and user beans
     * into the conversation. It then posts the conversation under 2002 so the member list matches
     * the database.
     */
    public void removeUserFromNativeGroup(final String nowUserId, final String groupId, final String toUserId) {
        mThreadManager.submitNoSwitch(11, new Runnable() {
            @Override
            public void run() {
                // The delete runs first so that the later reloads of members, nicknames and user
                // beans no longer include the removed id.
                ChatGroupDbUtil.deleteUserFromGroup(mContext, groupId, toUserId);
                final ChatConversationBean conversationNew = ChatGroupDbUtil.getConversationByGroup(mContext, nowUserId, groupId);
                ChatUserBean chatUserBean = ChatDbUtil.getUser(mContext, toUserId);
                // Uses the default user name string when no ChatUserBean is saved for the removed
                // id, so the system message still has a name to show.
                String sysMsg = "\"" + (chatUserBean == null ? mContext.getString(R.string.newchat_default_username) : chatUserBean.userName) + "\"";
                ChatMessageBean message = ChatGroupDbUtil.createSystemMsg(mContext, nowUserId, conversationNew, toUserId, 100, String.format(mContext.getString(R.string.newchat_system_message_msg_delete), sysMsg));
                if (message != null) {
                    conversationNew.lastDbMsg = message;
                    mEventHelper.postEventMainThread(2008, new MessageItemRefreshEvent(message.getConversationSignKey()).setData(message));
                }

                conversationNew.groupUserIds = ChatGroupDbUtil.getGroupUsers(mContext, groupId);
                conversationNew.groupUserNicknames = ChatGroupDbUtil.getGroupNicknames(mContext, conversationNew.groupId);
                conversationNew.groupUsers = ChatGroupDbUtil.getGroupUserBean(mContext, groupId);
                mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(conversationNew.getConversationSignKey()).setData(conversationNew));


            }
        });
    }

    /**
     * Batch form of removeUserFromNativeGroup. The conversation is loaded once before the loop,
     * and each id gets its own delete and system message, with lastDbMsg ending on the message for
     * the last id. Member data is reloaded once after the loop, so one 2002 event covers the batch
     * while a 2008 event is posted for each created message.
     */
    public void removeUserFromNativeGroupBatch(final String nowUserId, final String groupId, final String... toUserIds) {
        mThreadManager.submitNoSwitch(11, new Runnable() {
            @Override
            public void run() {
                ChatConversationBean conversationNew = ChatGroupDbUtil.getConversationByGroup(mContext, nowUserId, groupId);
                for (int i = 0; i < toUserIds.length; i++) {
                    // Within each pass the delete for that user happens before the user's system
                    // message is written.
                    ChatGroupDbUtil.deleteUserFromGroup(mContext, groupId, toUserIds[i]);
                    ChatUserBean chatUserBean = ChatDbUtil.getUser(mContext, toUserIds[i]);
                    String sysMsg = "\"" + (chatUserBean == null ? mContext.getString(R.string.newchat_default_username) : chatUserBean.userName) + "\"";
                    ChatMessageBean message = ChatGroupDbUtil.createSystemMsg(mContext, nowUserId, conversationNew, toUserIds[i], 100, String.format(mContext.getString(R.string.newchat_system_message_msg_delete), sysMsg));
                    if (message != null) {
                        conversationNew.lastDbMsg = message;
                        mEventHelper.postEventMainThread(2008, new MessageItemRefreshEvent(message.getConversationSignKey()).setData(message));
                    }
                }

                conversationNew.groupUserIds = ChatGroupDbUtil.getGroupUsers(mContext, groupId);
                conversationNew.groupUserNicknames = ChatGroupDbUtil.getGroupNicknames(mContext, conversationNew.groupId);
                conversationNew.groupUsers = ChatGroupDbUtil.getGroupUserBean(mContext, groupId);
                mEventHelper.postEventMainThread(2002,
                        new ConversationItemRefreshEvent(conversationNew.getConversationSignKey()).setData(conversationNew));

            }
        });
    }


    /**
     * Removes members on the server. The ids are joined with commas, so ids 3 and 8 give "3,8",
     * and isGroupManager picks which delete endpoint receives the shared listener. On an accepted
     * reply the same ids are removed locally through removeUserFromNativeGroupBatch before the
     * callback is posted to the main thread.
     */
    public void removeUserFromGroup(final String nowUserId, final String groupId, boolean isGroupManager,
                                    final ChatBaseCallBackListener<ChatBaseData> callback, final String... toUserIds) {
        String str = "";
        for (int i = 0; i < toUserIds.length; i++) {
            str += toUserIds[i];
            str += ",";
        }
        if (str.length() > 0) {
            str = str.substring(0, str.length() - 1);
        }

        final RequestCallBackListener<ChatBaseData> privateCallback = new RequestCallBackListener<ChatBaseData>() {
            @Override
            public void onResponse(final ChatBaseData response, String text) {
                Log.d("delete", " onResponse========data======= " + response.status);
                LogUtils.d("Chat_HTTP ===>", "removeUserFromGroup onResponse " + text);
                LogUtils.d("Chat_HTTP ===>", "removeUserFromGroup onResponse " + response.status);
                ChatDataManager.getInstance(mContext).authLogin(response);
                Log.d("delete", " onResponse========data====2=== " + response.status);

                if (response.isOkForOtherTeamCode()) {
                    // Local removal runs only for accepted replies, while the callback below is
                    // posted whatever the status.
                    removeUserFromNativeGroupBatch(nowUserId, groupId, toUserIds);
                }
                Log.d("delete", " onResponse========data===3==== " + response.status);

                if (callback != null) {

                    mThreadHelper.doInMainThread(new ThreadCallBack() {

                        @Override
                        public void onWork() {
                            Log.d("delete", " onResponse========data==call===== " + response.status);
                            callback.onResponse(response);
                        }
                    });
                }
            }

            @Override
            public void onErrorResponse(final Exception e) {
                LogUtils.d("Chat_HTTP ===>", "removeUserFromGroup failure " + (e == null ? "" : e.toString()));
                Log.d("delete", " onResponse========error======= ");

                if (callback != null) {
                    mThreadHelper.doInMainThread(new ThreadCallBack() {
                        @Override
                        public void onWork() {
                            Log.d("delete", " onResponse========error===call==== ");
                            callback.onErrorResponse(e);
                        }
                    });
                }
            }
        };

        // The manager endpoint and the plain endpoint receive the same listener and the same comma
        // list.
        if (isGroupManager)
            ApiRequest.newChatGroupDeleteUsersByManager(privateCallback, groupId, str);
        else
            ApiRequest.newChatGroupDeleteUsers(privateCallback, groupId, str);
    }

    /**
     * Renames on the server first, and only an accepted reply triggers updateGroupNameNative. The
     * callback is called directly from the listener, with no switch to the main thread.
     */
    public void updateGroupName(final String nowUserId, final String groupId, final ChatBaseCallBackListener<ChatBaseData> callback, final String groupName) {
        ApiRequest.newChatUpdateGroupName(new RequestCallBackListener<ChatBaseData>() {
            @Override
            public void onResponse(final ChatBaseData response, String text) {
                LogUtils.d("Chat_HTTP ===>", "updateGroupName onResponse " + response.status);
                ChatDataManager.getInstance(mContext).authLogin(response);
                if (response.isOkForOtherTeamCode()) {
                    updateGroupNameNative(nowUserId, groupId, groupName);
                }
                if (callback != null) {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onErrorResponse(final Exception e) {
                LogUtils.d("Chat_HTTP ===>", "updateGroupName onFail e=" + (e == null ? "" : e.getMessage()));
                if (callback != null) {
                    callback.onErrorResponse(e);
                }
            }
        }, groupId, groupName);
    }

    /**
     * Local rename on key 4. It writes the name, creates a type 100 system message with nowUserId
     * as its user field and the quoted new name as the rename format argument, then posts the
     * message under 2008 and the conversation under 2002.
     */
    public void updateGroupNameNative(final String nowUserId, final String groupId, final String groupName) {
        mThreadManager.submitNoSwitch(4, new Runnable() {
            @Override
            public void run() {
                ChatGroupDbUtil.updateGroupName(mContext, groupId, groupName);
                final ChatConversationBean conversationNew = ChatGroupDbUtil.getConversationByGroup(mContext, nowUserId, groupId);
                ChatMessageBean message = ChatGroupDbUtil.createSystemMsg(mContext, nowUserId, conversationNew, nowUserId, 100, String.format(mContext.getString(R.string.newchat_system_message_msg_name), "\"" + groupName + "\""));
                if (message != null) {
                    conversationNew.lastDbMsg = message;
                    mEventHelper.postEventMainThread(2008, new MessageItemRefreshEvent(message.getConversationSignKey()).setData(message));
                }

                mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(conversationNew.getConversationSignKey()).setData(conversationNew));


            }
        });
    }

    /**
     * The nickname is written to two places, the conversation table and the member join row for
     * nowUserId. Both writes must finish before the conversation is reread, so the posted 2002
     * event carries the new value.
     */
    public void updategroupNicknameNative(final String nowUserId, final String groupId, final String groupNickname) {
        mThreadManager.submitNoSwitch(4, new Runnable() {
            @Override
            public void run() {
                ChatGroupDbUtil.updateGroupNicknameConversationTable(mContext, groupId, groupNickname);
                ChatGroupDbUtil.updateGroupNicknameJoinTable(mContext, groupId, groupNickname, nowUserId);
                final ChatConversationBean conversationNew = ChatGroupDbUtil.getConversationByGroup(mContext, nowUserId, groupId);

                mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(conversationNew.getConversationSignKey()).setData(conversationNew));

            }
        });
    }

    /**
     * Adds members on the server. The reply's valid_users list decides which of the requested
     * friends are added locally; asking for ids 7, 8 and 9 with valid_users 7 and 9 sends only 7
     * and 9 to addUserToNativeGroup. If none are valid, addUserToNativeGroup returns immediately
     * on the empty list. The callback runs directly from the listener.
     */
    public void addUserToGroup(final String nowUserId, final String groupId, final ChatBaseCallBackListener<ChatApiBeans.ChatGroupUserAddResult> callback,
                               final ArrayList<ChatFriendBean> toUsers) {
        String str = "";
        for (int i = 0; i < toUsers.size(); i++) {
            ChatFriendBean user = toUsers.get(i);
            str += user.userId;
            str += ",";
        }
        if (str.length() > 0) {
            str = str.substring(0, str.length() - 1);
        }
        ApiRequest.newChatGroupAddUsers(new RequestCallBackListener<ChatApiBeans.ChatGroupUserAddResult>() {
            @Override
            public void onResponse(final ChatApiBeans.ChatGroupUserAddResult response, String text) {
                LogUtils.d("Chat_HTTP ===>", "addUserToGroup onResponse " + response.status);
                ChatDataManager.getInstance(mContext).authLogin(response);
                if (response.isOkForOtherTeamCode()) {
                    ArrayList<ChatFriendBean> toUsersReal = new ArrayList<>();
                    for (ChatFriendBean user : toUsers) {
                        if (response.data.valid_users.contains(user.userId)) {
                            toUsersReal.add(user);
                        }
                    }
                    addUserToNativeGroup(nowUserId, groupId, toUsersReal);
                }
                if (callback != null) {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onErrorResponse(final Exception e) {
                LogUtils.d("Chat_HTTP ===>", "addUserToGroup onFail e=" + (e == null ? "" : e.getMessage()));
                if (callback != null) {
                    callback.onErrorResponse(e);
                }
            }
        }, groupId, str);
    }

    /**
     * Starts a separate refreshGroupDetail request for each group id that
     * ChatGroupDbUtil.getDefaultGroup returns for the user. The loop itself runs on key 4.
     */
    public void refreshGroupDetailDefault(final String userId) {
        mThreadManager.submitNoSwitch(4, new Runnable() {
            @Override
            public void run() {
                ArrayList<String> groupIds = ChatGroupDbUtil.getDefaultGroup(mContext, userId);
                for (String groupId : groupIds) {
                    refreshGroupDetail(userId, groupId);
                }
            }
        });
    }

    /**
     * Writes the flag on a ThreadHelper background thread. No event is posted, so screens see the
     * change only the next time they read the group.
     */
    public void updateGroupNeedShowDialog(final String groupId, final String need) {
        ThreadHelper.getInstance().doInBackGround(new ThreadCallBack() {
            @Override
            public void onWork() {
                ChatGroupDbUtil.updateGroupNeedShowNoticeDialog(mContext, groupId, need);
            }
        });
    }

    /**
     * Fetches one group's detail from the server. An accepted reply with data is merged by
     * updateGroupDetail on a background thread, and the returned conversation is posted under both
     * 2002 and 8009. A group-user error instead removes the given user from the group locally and
     * posts 2002 when the conversation still exists. Request failures are only logged.
     */
    public void refreshGroupDetail(final String userId, final String groupId) {
        LogUtils.d("Chat_HTTP ===>", "refreshGroupDetail start");
        ApiRequest.newChatGetGroupDetail(new RequestCallBackListener<ChatApiBeans.ChatGroupDetailResult>() {
            @Override
            public void onResponse(final ChatApiBeans.ChatGroupDetailResult response, String text) {
                LogUtils.d("Chat_HTTP ===>", "refreshGroupDetail onResponse " + text);
                LogUtils.d("Chat_HTTP ===>", "refreshGroupDetail onResponse " + response.status);
                ChatDataManager.getInstance(mContext).authLogin(response);
                if (response.isOkForOtherTeamCode()) {
                    // An accepted reply without data leaves the database unchanged.
                    if (response.data != null) {
                        ThreadHelper.getInstance().doInBackGround(new ThreadCallBack() {
                            @Override
                            public void onWork() {
                                ChatConversationBean conversationNew = ChatGroupDbUtil.updateGroupDetail(mContext, userId, groupId, response.data);
                                if (conversationNew != null) {
                                    // activeName is copied from the reply's activity onto the
                                    // conversation returned by the database merge, so it must be
                                    // set after updateGroupDetail.
                                    conversationNew.activeName = response.data.activity.name;
                                    mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(conversationNew.getConversationSignKey()).setData(conversationNew));
                                    mEventHelper.postEventMainThread(8009, new ConversationItemRefreshEvent(conversationNew.getConversationSignKey()).setData(conversationNew));
                                }
                            }
                        });
                    }
                } else if (response.isGroupUserError()) {
                    ThreadHelper.getInstance().doInBackGround(new ThreadCallBack() {
                        @Override
                        public void onWork() {
                            ChatGroupDbUtil.deleteUserFromGroup(mContext, groupId, userId);
                            ChatConversationBean conversationNew = ChatGroupDbUtil.getConversationByGroup(mContext, userId, groupId);
                            if (conversationNew != null) {
                                mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(conversationNew.getConversationSignKey()).setData(conversationNew));
                            }
                        }
                    });
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d("Chat_HTTP ===>", "refreshGroupDetail onFail e=" + (e == null ? "" : e.getMessage()));
            }
        }, groupId);
    }

    /**
     * Pulls the user's group settings. On an accepted reply with data, it writes them on a
     * background thread; nothing is posted, and failures are only logged.
     */
    public void refreshGroupConf(final String userId) {
        LogUtils.d("Chat_HTTP ===>", "refreshGroupConf start");
        ApiRequest.newChatGetGroupConf(new RequestCallBackListener<ChatApiBeans.ChatGroupConfResult>() {
            @Override
            public void onResponse(final ChatApiBeans.ChatGroupConfResult response, String text) {
                LogUtils.d("Chat_HTTP ===>", "refreshGroupConf onResponse " + response.status);
                ChatDataManager.getInstance(mContext).authLogin(response);
                if (response.isOkForOtherTeamCode() && response.data != null) {
                    ThreadHelper.getInstance().doInBackGround(new ThreadCallBack() {
                        @Override
                        public void onWork() {
                            ChatGroupDbUtil.updateGroupConf(mContext, userId, response.data);
                        }
                    });
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d("Chat_HTTP ===>", "refreshGroupConf onFail e=" + (e == null ? "" : e.getMessage()));
            }
        });
    }


    /**
     * Changes one group setting through the shared conf endpoint, whose three slots are save type,
     * notify type and nickname. Only the first slot is filled here; the other two are null. The
     * local write uses the same slot order, then the reread conversation is posted under 2002. The
     * callback runs directly from the listener.
     */
    public void changeSaveType(final String userId, final String groupId, final int saveType, final ChatBaseCallBackListener<ChatBaseData> callback) {
        LogUtils.d("Chat_HTTP ===>", "changeSaveType start");
        ApiRequest.newChatChangeGroupConf(new RequestCallBackListener<ChatBaseData>() {
            @Override
            public void onResponse(final ChatBaseData response, String text) {
                LogUtils.d("Chat_HTTP ===>", "changeSaveType onResponse " + response.status);
                ChatDataManager.getInstance(mContext).authLogin(response);
                if (response.isOkForOtherTeamCode()) {
                    ThreadHelper.getInstance().doInBackGround(new ThreadCallBack() {
                        @Override
                        public void onWork() {
                            // The save type is stored as its decimal string, with null in the
                            // notify type and nickname slots.
                            ChatGroupDbUtil.updateGroupConf(mContext, userId, groupId, "" + saveType, null, null);
                            ChatConversationBean conversationNew = ChatGroupDbUtil.getConversationByGroup(mContext, userId, groupId);
                            if (conversationNew != null) {
                                mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(conversationNew.getConversationSignKey()).setData(conversationNew));
                            }
                        }
                    });
                }
                if (callback != null) {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d("Chat_HTTP ===>", "changeSaveType onFail e=" + (e == null ? "" : e.getMessage()));
                if (callback != null) {
                    callback.onErrorResponse(e);
                }
            }
        }, groupId, "" + saveType, null, null);
    }

    /**
     * Uses the same conf endpoint as changeSaveType, with only the nickname slot filled. On
     * success the nickname goes into the group conf and into the member join row for userId, then
     * 2002 is posted. createNetConversationByGroupSync calls this method with a null callback,
     * which the null checks allow.
     */
    public void changeGroupNickname(final String userId, final String groupId, final String nickName, final ChatBaseCallBackListener<ChatBaseData> callback) {
        LogUtils.d("Chat_HTTP ===>", "changeNickname start");
        ApiRequest.newChatChangeGroupConf(new RequestCallBackListener<ChatBaseData>() {
            @Override
            public void onResponse(final ChatBaseData response, String text) {
                LogUtils.d("Chat_HTTP ===>", "changeNickname onResponse " + response.status);
                ChatDataManager.getInstance(mContext).authLogin(response);
                if (response.isOkForOtherTeamCode()) {
                    ThreadHelper.getInstance().doInBackGround(new ThreadCallBack() {
                        @Override
                        public void onWork() {
                            // Both writes, the conf slot and then the join row for userId, come
                            // before the reread so the posted conversation carries the new
                            // nickname.
                            ChatGroupDbUtil.updateGroupConf(mContext, userId, groupId, null, null, nickName);
                            ChatGroupDbUtil.updateGroupNicknameJoinTable(mContext, groupId, nickName, userId);
                            ChatConversationBean conversationNew = ChatGroupDbUtil.getConversationByGroup(mContext, userId, groupId);
                            if (conversationNew != null) {
                                mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(conversationNew.getConversationSignKey()).setData(conversationNew));
                            }
                        }
                    });
                }
                if (callback != null) {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d("Chat_HTTP ===>", "changeSaveType onFail e=" + (e == null ? "" : e.getMessage()));
                if (callback != null) {
                    callback.onErrorResponse(e);
                }
            }
        }, groupId, null, null, nickName);
    }


    /**
     * Asks ChatUserDataManager for each id's cached user data on the Task background executor. The
     * returned true is not read here, and nothing is posted.
     */
    public void refreshGroupUserBean(final ArrayList<String> groupUserIds) {
        Task.call(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String id : groupUserIds) {
                    ChatUserDataManager.getInstance(mContext).getUserDataFromCache(id);
                }
                return true;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Same pattern as changeSaveType, with only the notify type slot filled in both the request
     * and the local conf write.
     */
    public void changeNotifyType(final String userId, final String groupId, final int notifyType, final ChatBaseCallBackListener<ChatBaseData> callback) {
        LogUtils.d("Chat_HTTP ===>", "changeSaveType start");
        ApiRequest.newChatChangeGroupConf(new RequestCallBackListener<ChatBaseData>() {
            @Override
            public void onResponse(final ChatBaseData response, String text) {
                LogUtils.d("Chat_HTTP ===>", "changeSaveType onResponse " + response.status);
                ChatDataManager.getInstance(mContext).authLogin(response);
                if (response.isOkForOtherTeamCode()) {
                    ThreadHelper.getInstance().doInBackGround(new ThreadCallBack() {
                        @Override
                        public void onWork() {
                            ChatGroupDbUtil.updateGroupConf(mContext, userId, groupId, null, "" + notifyType, null);
                            ChatConversationBean conversationNew = ChatGroupDbUtil.getConversationByGroup(mContext, userId, groupId);
                            if (conversationNew != null) {
                                mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(conversationNew.getConversationSignKey()).setData(conversationNew));
                            }
                        }
                    });
                }
                if (callback != null) {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d("Chat_HTTP ===>", "changeSaveType onFail e=" + (e == null ? "" : e.getMessage()));
                if (callback != null) {
                    callback.onErrorResponse(e);
                }
            }
        }, groupId, null, "" + notifyType, null);
    }

    /**
     * Quits the group on the server and, on an accepted reply, removes it locally through
     * quitGroupNative. The callback is called directly from the listener in either case.
     */
    public void quitGroup(final String nowUserId, final String groupId, final ChatBaseCallBackListener<ChatBaseData> callback) {
        ApiRequest.newChatQuitGroup(new RequestCallBackListener<ChatBaseData>() {
            @Override
            public void onResponse(final ChatBaseData response, String text) {
                LogUtils.d("Chat_HTTP ===>", "quitGroup onResponse " + response.status);
                ChatDataManager.getInstance(mContext).authLogin(response);
                if (response.isOkForOtherTeamCode()) {
                    quitGroupNative(nowUserId, groupId);
                }
                if (callback != null) {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d("Chat_HTTP ===>", "quitGroup onFail e=" + (e == null ? "" : e.getMessage()));
                if (callback != null) {
                    callback.onErrorResponse(e);
                }
            }
        }, groupId);
    }

    /**
     * Local quit only, run on thread-manager key 14; no event is posted here.
     */
    public void quitGroupNative(final String nowUserId, final String groupId) {
        mThreadManager.submitNoSwitch(14, new Runnable() {
            @Override
            public void run() {
                ChatGroupDbUtil.quitGroup(mContext, nowUserId, groupId);
            }
        });
    }

    /**
     * Pages through saved groups 20 at a time, starting at offset. Each accepted page is stored,
     * the saved list is reread and posted under 5006, and the listener is notified after every
     * page. A page of 20 or more items triggers the next request at offset + 20.
     */
    public void refreshSavedGroup(final String userId, final int offset, final GroupSelectOneActivity.OnRefreshFinishListener listener) {
        LogUtils.d("Chat_HTTP ===>", "refreshSavedGroup start");
        ApiRequest.newChatLoadSavedGroup(new RequestCallBackListener<ChatApiBeans.ChatGroupSavedResult>() {
            @Override
            public void onResponse(final ChatApiBeans.ChatGroupSavedResult response, String text) {
                LogUtils.d("Chat_HTTP ===>", "refreshSavedGroup onResponse " + response.status);
                ChatDataManager.getInstance(mContext).authLogin(response);
                if (response.isOkForOtherTeamCode() && response.data != null) {
                    ThreadHelper.getInstance().doInBackGround(new ThreadCallBack() {
                        @Override
                        public void onWork() {
                            ChatGroupDbUtil.updateGroupSaved(mContext, userId, response.data);
                            // The saved list is reread after updateGroupSaved so the posted list
                            // includes the page just stored.
                            ArrayList<ChatConversationBean> array = ChatGroupDbUtil.getGroupConversationsSave(mContext, userId);
                            if (listener != null) {
                                listener.OnRefreshFinished();
                            }
                            mEventHelper.postEventMainThread(5006, new ConversationListRefreshEvent().setData(array).setType(-1));
                            // Example: offset 0 returns 20 items, so offset 20 is requested next;
                            // if that page holds 7 items, paging stops there.
                            if (response.data.size() >= 20) {
                                refreshSavedGroup(userId, offset + 20, listener);
                            }
                        }
                    });

                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d("Chat_HTTP ===>", "refreshSavedGroup onFail e=" + (e == null ? "" : e.getMessage()));
            }
        }, 20, offset);
    }

    /**
     * Passes the card detail reply straight to the callback after authLogin; no local state is
     * changed.
     */
    public void getCardDetail(final ChatBaseCallBackListener<ChatApiBeans.ChatGroupInviteCardResult> callback, final String cardId, final String groupId, final String inviterId, final String inviteeId) {
        LogUtils.d("Chat_HTTP ===>", "getCardDetail start");
        ApiRequest.newChatGetGroupCardDetail(new RequestCallBackListener<ChatApiBeans.ChatGroupInviteCardResult>() {
            @Override
            public void onResponse(final ChatApiBeans.ChatGroupInviteCardResult response, String text) {
                LogUtils.d("Chat_HTTP ===>", "getCardDetail onResponse " + response.status);
                ChatDataManager.getInstance(mContext).authLogin(response);
                if (callback != null) {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d("Chat_HTTP ===>", "getCardDetail onFail e=" + (e == null ? "" : e.getMessage()));
                if (callback != null) {
                    callback.onErrorResponse(e);
                }
            }
        }, cardId, groupId, inviterId, inviteeId);
    }


    /**
     * After authLogin the response is passed to the callback unchanged; this method writes no
     * local data.
     */
    public void joinGroupByCard(final String nowUserId, final ChatBaseCallBackListener<ChatBaseData> callback, final String cardId, final String groupId, final String inviterId, final String inviteeId) {
        LogUtils.d("Chat_HTTP ===>", "joinGroupByCard start");
        ApiRequest.newChatJoinGroupByCard(new RequestCallBackListener<ChatBaseData>() {
            @Override
            public void onResponse(final ChatBaseData response, String text) {
                LogUtils.d("Chat_HTTP ===>", "joinGroupByCard onResponse " + response.status);
                ChatDataManager.getInstance(mContext).authLogin(response);
                if (response.isOkForOtherTeamCode()) {

                }
                if (callback != null) {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d("Chat_HTTP ===>", "joinGroupByCard onFail e=" + (e == null ? "" : e.getMessage()));
                if (callback != null) {
                    callback.onErrorResponse(e);
                }
            }
        }, cardId, groupId, inviterId, inviteeId);
    }

    /**
     * Returns a local conversation for a server group, creating the record when none is stored. An
     * existing conversation is marked shown instead. The callback is called on the key 11 worker
     * thread: a null conversation becomes an Exception with the message "GROUP IS NULL", and
     * otherwise the conversation friends are reloaded before onResponse.
     */
    public void getChatConversationBeanByNet(final String nowUserId, final ChatBaseCallBackListener<ChatConversationBean> callback, final String threadId, final String groupId, final ArrayList<String> userIds) {
        LogUtils.d("Chat_HTTP ===>", "getChatConversationBeanByNet start");
        mThreadManager.submitNoSwitch(11, new Runnable() {
            @Override
            public void run() {
                // Looks up by group id first; createNetGroup runs only when nothing is stored for
                // that id.
                ChatConversationBean conversationBean = ChatGroupDbUtil.getConversationByGroup(mContext, nowUserId, groupId);
                if (conversationBean == null) {
                    conversationBean = ChatGroupDbUtil.createNetGroup(mContext, nowUserId, threadId, groupId, userIds);
                } else {
                    // Updated by threadId, with the current time in milliseconds passed along.
                    ChatDbUtil.updateConversationToShow(mContext, nowUserId, threadId, System.currentTimeMillis());
                }
                if (callback != null) {
                    if (conversationBean == null) {
                        callback.onErrorResponse(new Exception("GROUP IS NULL"));
                    } else {
                        ChatConversationDataManager.getInstance(mContext).loadConversationFriends();
                        callback.onResponse(conversationBean);
                    }
                }
            }
        });
    }


    /**
     * Resends a stored group message by deleting its old row and creating a fresh message through
     * the send method for its type; conversations that are not group conversations are ignored.
     * Type 0 is text, with @ mentions when groupAtIds is set. Types 1, 2, 3, 4, 8, 9 and 10 go to
     * the picture, voice, feed, H5 card, GIF, sticker and red packet senders, and other types fall
     * to the empty default.
     */
    public void reSendMsg(final String nowUserId, final ChatConversationBean conversation, @NonNull final ChatMessageBean message) {
        LogUtils.d("Chat_HTTP ===>", "sendTextMsg start ");
        if (conversation.isGroupConversation()) {
            mThreadManager.submit(11, new Runnable() {
                @Override
                public void run() {
                    // The old row is removed first; the send method below then creates a new row
                    // with a new id. The second argument is -1L.
                    ChatDbUtil.deleteMsgBeforeResend(mContext, message.id, -1L);
                    switch (message.type) {
                        case 0:
                            if (conversation.isGroupConversation() && !TextUtils.isEmpty(message.groupAtIds)) {
                                // Mention ids are stored as one string joined by "-#="; "12-#=34"
                                // splits into the list 12, 34 for sendTextMsgAt.
                                String[] strIds = message.groupAtIds.split("-#=");
                                ArrayList<String> arrIds = new ArrayList<String>();
                                for (int i = 0; i < strIds.length; i++) {
                                    arrIds.add(strIds[i]);
                                }
                                sendTextMsgAt(nowUserId, conversation, message.content, false, arrIds);
                            } else {
                                sendTextMsg(nowUserId, conversation, message.content, false);
                            }

                            break;
                        case 1:
                            // The original-quality flag is true when the media bean has a
                            // non-empty originalUrl.
                            sendPicMsg(nowUserId, conversation, (!TextUtils.isEmpty(message.mediaBean.originalUrl)), false, message.mediaBean.nativeUrl);
                            break;
                        case 2:
                            sendVoiceMsg(nowUserId, conversation, message, message.voiceBean.audioSecond);
                            break;
                        case 3:
                            sendFeedMsg(nowUserId, conversation.groupId, message.feedBean.h5Url, message.feedBean.h5Title, message.feedBean.h5Content, message.feedBean.h5ImgUrl, message.feedBean.feedType, false);
                            break;
                        case 4:
                            sendH5Msg(nowUserId, conversation, message.cardBean.h5Url, message.cardBean.h5Title, message.cardBean.h5Content, message.cardBean.h5ImgUrl, false);
                            break;
                        case 8:
                            sendGifPicMsg(nowUserId, conversation, (!TextUtils.isEmpty(message.mediaBean.originalUrl)), false, message.mediaBean.nativeUrl);
                            break;
                        case 9:
                            // A StickerBean is rebuilt from the sticker fields saved on the
                            // message's media bean, because sendStickerMsg takes a bean rather
                            // than a message.
                            StickerBean mStickerBean = StickerBean.newInstance();
                            mStickerBean.name = message.mediaBean.stickerName;
                            mStickerBean.id = message.mediaBean.stickerPackageId;
                            mStickerBean.stickerId = message.mediaBean.stickerNum;
                            mStickerBean.version = message.mediaBean.stickerVersion;
                            mStickerBean.image = message.mediaBean.stickerImgUrl;
                            mStickerBean.preview_img = message.mediaBean.stickerGifUrl;
                            mStickerBean.type = message.mediaBean.stickerType;
                            sendStickerMsg(nowUserId, conversation, mStickerBean);
                            break;
                        case 10:
                            sendRedPacketMsg(nowUserId, conversation.groupId, message.mediaBean);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }


    public void forwardMsgToGroup(final String nowUserId, final ChatConversationBean conversation, final ChatMessageBean messageForward) {
        forwardMsgToGroup(nowUserId, conversation, messageForward, true);
    }

    /**
     * Forwards a message into a group on key 11. A message that exists only locally is sent again
     * as new content through the send method for its type (0, 1, 3 and 8 are handled), with
     * showTip passed as the isForward flag. Any other message is forwarded by its server id
     * through forwardMsgNet.
     */
    public void forwardMsgToGroup(final String nowUserId, final ChatConversationBean conversation, final ChatMessageBean messageForward, final boolean showTip) {
        mThreadManager.submit(11, new Runnable() {
            @Override
            public void run() {
                if (messageForward.isNativeMsg()) {
                    switch (messageForward.type) {
                        case 0:
                            sendTextMsg(nowUserId, conversation, messageForward.content, showTip);
                            break;
                        case 1:
                            sendPicMsg(nowUserId, conversation, (TextUtils.isEmpty(messageForward.mediaBean.originalUrl)), showTip, messageForward.mediaBean.nativeUrl);
                            break;
                        case 3:
                            sendFeedMsg(nowUserId, conversation.groupId, messageForward.feedBean.h5Url, messageForward.feedBean.h5Title, messageForward.feedBean.h5Content, messageForward.feedBean.h5ImgUrl, messageForward.feedBean.feedType, showTip);
                            break;
                        case 8:
                            sendGifPicMsg(nowUserId, conversation, (TextUtils.isEmpty(messageForward.mediaBean.originalUrl)), showTip, messageForward.mediaBean.nativeUrl);
                            break;
                        default:
                            break;
                    }
                } else {
                    forwardMsgNet(nowUserId, conversation, messageForward);
                }
            }
        });
    }

    /**
     * Creates the local copy of the forwarded message and then starts the server forward. Messages
     * the user sent are rebuilt with createSendMsg by type, and types other than 0, 1, 3 and 8
     * give null and stop here. Messages from other users are copied with createSendMsgByOther. The
     * copy is posted under 2008, and a device-only conversation gets a server group before
     * forwardMsgNetReal runs.
     */
    private void forwardMsgNet(final String nowUserId, final ChatConversationBean conversation, final ChatMessageBean messageForward) {
        LogUtils.d("Chat_HTTP ===>", "forwardMsgToGroup start");
        final ChatMessageBean message;
        // isSelfSend decides whether the copy is rebuilt from the message content or copied as
        // another user's message.
        if (messageForward.isSelfSend()) {
            switch (messageForward.type) {
                case 0:
                    message = ChatDbUtil.createSendMsg(mContext, nowUserId, conversation, messageForward.type, false, 0, messageForward.content);
                    break;
                case 1:
                    message = ChatDbUtil.createSendMsg(mContext, nowUserId, conversation, messageForward.type, (!TextUtils.isEmpty(messageForward.mediaBean.originalUrl)), 0, messageForward.mediaBean.nativeUrl);
                    break;
                case 3:
                    message = ChatDbUtil.createSendMsg(mContext, nowUserId, conversation, 3, false, 0, messageForward.feedBean.h5Title, messageForward.feedBean.h5Url, messageForward.feedBean.h5Title, messageForward.feedBean.h5ImgUrl, messageForward.feedBean.h5Content, messageForward.feedBean.feedType);
                    break;
                case 8:
                    message = ChatDbUtil.createSendMsg(mContext, nowUserId, conversation, messageForward.type, (!TextUtils.isEmpty(messageForward.mediaBean.originalUrl)), 0, messageForward.mediaBean.nativeUrl);
                    break;
                default:
                    message = null;
                    break;
            }
        } else {
            message = ChatDbUtil.createSendMsgByOther(mContext, nowUserId, conversation, messageForward);
        }
        if (message != null) {
            mEventHelper.postEventMainThread(2008, new MessageItemRefreshEvent(message.getConversationSignKey()).setData(message));
            if (conversation.isNativeConversation()) {
                // Sized to the member count so that toArray below fills this array instead of
                // allocating a new one. The same idiom appears in each send path.
                String[] userIds = new String[conversation.groupUserIds.size()];
                // Creates the server group with notifyType 1 and saveGroup 0. On an accepted reply
                // the conversation's groupId and cId are replaced by the server ids, and
                // clearCache is called before posting and forwarding, so later reads use the new
                // ids.
                createNetConversationByGroupSync(nowUserId, conversation.groupId, new ChatBaseCallBackListener<ChatApiBeans.ChatGroupCreateResult>() {
                            @Override
                            public void onResponse(final ChatApiBeans.ChatGroupCreateResult response) {
                                ChatDataManager.getInstance(mContext).authLogin(response);
                                if (response.isOkForOtherTeamCode()) {
                                    conversation.groupId = response.data.group_id;
                                    conversation.cId = response.data.thread_id;
                                    conversation.clearCache();
                                    mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(conversation.getConversationSignKey()).setData(conversation));
                                    // message.id identifies the local copy whose status is
                                    // updated, while messageForward supplies the server msgId that
                                    // the forward request names.
                                    forwardMsgNetReal(nowUserId, conversation.groupId, message.id, messageForward);
                                } else {
                                    saveFailMsg(nowUserId, message.id, null);
                                    ToastModel.showRed(mContext, response.msg);
                                }
                            }

                            @Override
                            public void onErrorResponse(Exception e) {
                                saveFailMsg(nowUserId, message.id, null);
                                try {
                                    ToastModel.showRed(mContext, R.string.newchat_toast_error_send);
                                } catch (Exception ee) {
                                }
                            }
                        }, conversation.groupName, 1, 0
                        , conversation.groupUserIds.toArray(userIds));
            } else {
                forwardMsgNetReal(nowUserId, conversation.groupId, message.id, messageForward);
            }
        }
    }

    /**
     * Asks the server to forward an existing message into the group by its server msgId. Success
     * stores the reply on the local copy and shows a green toast. A refused reply marks the copy
     * failed and shows the server text, and a request error marks it failed with the generic
     * send-error toast.
     */
    private void forwardMsgNetReal(final String nowUserId, final String groupId, final long messageId, final ChatMessageBean messageForward) {
        LogUtils.d("Chat_HTTP ===>", "forwardMsgToGroup start");
        ApiRequest.newChatGroupForward(new RequestCallBackListener<ChatApiBeans.ChatMessageResultData>() {
            @Override
            public void onResponse(final ChatApiBeans.ChatMessageResultData response, String text) {
                LogUtils.d("Chat_HTTP ===>", "forwardMsgToGroup onResponse " + response.status);
                ChatDataManager.getInstance(mContext).authLogin(response);
                if (response.isOkForOtherTeamCode()) {
                    saveSuccessMsg(nowUserId, messageId, response.data);
                    ToastModel.showGreen(mContext, R.string.newchat_toast_success_send);
                } else {
                    saveFailMsg(nowUserId, messageId, null);
                    ToastModel.showRed(mContext, response.msg);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d("Chat_HTTP ===>", "forwardMsgToGroup Fail e=" + (e == null ? "" : e.getMessage()));
                saveFailMsg(nowUserId, messageId, null);
                try {
                    ToastModel.showRed(mContext, R.string.newchat_toast_error_send);
                } catch (Exception ee) {
                }
            }
        }, groupId, messageForward.msgId);
    }

    /**
     * Stores the text message locally and posts it under 2008 before any network work, so it
     * appears at once. A device-only conversation is first turned into a server group with
     * notifyType 1 and saveGroup 0, and the server ids are copied into the conversation.
     * sendTextMsgReal then performs the send. Failures mark the message failed, and when isForward
     * is set they also show a toast.
     */
    public void sendTextMsg(final String nowUserId, final ChatConversationBean conversation, final String content, final boolean isForward) {
        mThreadManager.submit(11, new Runnable() {
            @Override
            public void run() {
                final ChatMessageBean message = ChatDbUtil.createSendMsg(mContext, nowUserId, conversation, 0, false, 0, content);
                if (message != null) {
                    mEventHelper.postEventMainThread(2008, new MessageItemRefreshEvent(message.getConversationSignKey()).setData(message));
                    if (conversation.isNativeConversation()) {
                        String[] userIds = new String[conversation.groupUserIds.size()];
                        createNetConversationByGroupSync(nowUserId, conversation.groupId, new ChatBaseCallBackListener<ChatApiBeans.ChatGroupCreateResult>() {
                                    @Override
                                    public void onResponse(final ChatApiBeans.ChatGroupCreateResult response) {
                                        ChatDataManager.getInstance(mContext).authLogin(response);
                                        if (conversation.isNativeConversation() && GROUP_STATE == ACTIVITING) {
                                            saveFailMsg(nowUserId, message.id, null);
                                        } else if (response.isOkForOtherTeamCode()) {
                                            // The server ids replace the local ones before
                                            // sendTextMsgReal reads conversation.cId and groupId
                                            // for its request.
                                            conversation.groupId = response.data.group_id;
                                            conversation.cId = response.data.thread_id;
                                            conversation.clearCache();
                                            sendTextMsgReal(nowUserId, conversation, message, content, false);
                                        } else {
                                            saveFailMsg(nowUserId, message.id, null);
                                            if (isForward) {
                                                ToastModel.showRed(mContext, response.msg);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onErrorResponse(Exception e) {
                                        saveFailMsg(nowUserId, message.id, null);
                                        try {
                                            if (isForward) {
                                                ToastModel.showRed(mContext, R.string.newchat_toast_error_send);
                                            } else if (!NetworkUtils.isConnect(mContext)) {
                                                ToastModel.showNetworkError(mContext);
                                            }
                                        } catch (Exception ee) {
                                        }

                                    }
                                }, conversation.groupName, 1, 0
                                , conversation.groupUserIds.toArray(userIds));
                    } else {
                        sendTextMsgReal(nowUserId, conversation, message, content, isForward);
                    }
                }
            }
        });
    }


    /**
     * Sends the text to the group's server thread, identified by cId and groupId. An accepted
     * reply stores the server result on the local message, and any other reply or a request error
     * marks it failed. isForward adds a green or red toast.
     */
    private void sendTextMsgReal(final String nowUserId, final ChatConversationBean conversation, final ChatMessageBean message, final String content, final boolean isForward) {
        ApiRequest.newChatGroupSendMessageText(new RequestCallBackListener<ChatApiBeans.ChatMessageResultData>() {
            @Override
            public void onResponse(final ChatApiBeans.ChatMessageResultData response, String text) {
                LogUtils.d("Chat_HTTP ===>", "sendGroupTextMsg onResponse " + response.status);
                ChatDataManager.getInstance(mContext).authLogin(response);
                if (response.isOkForOtherTeamCode()) {
                    saveSuccessMsg(nowUserId, message.id, response.data);
                    if (isForward) {
                        ToastModel.showGreen(mContext, R.string.newchat_toast_success_send);
                    }
                } else {
                    saveFailMsg(nowUserId, message.id, null);
                    if (isForward) {
                        ToastModel.showRed(mContext, response.msg);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d("Chat_HTTP ===>", "sendGroupTextMsg Fail e=" + (e == null ? "" : e.getMessage()));
                saveFailMsg(nowUserId, message.id, null);
                try {
                    if (isForward) {
                        ToastModel.showRed(mContext, R.string.newchat_toast_error_send);
                    } else if (!NetworkUtils.isConnect(mContext)) {
                        ToastModel.showNetworkError(mContext);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, conversation.cId, conversation.groupId, content);
    }

    /**
     * @-mention form of sendTextMsgReal that also sends the mentioned user ids. Its failure paths
     * use saveFailMsgAt, which passes those ids on to updateAtMsgStatus.
     */
    private void sendTextMsgRealAt(final String nowUserId, final ChatConversationBean conversation, final ChatMessageBean message, final String content, final boolean isForward, final ArrayList<String> userIds) {
        ApiRequest.newChatGroupSendMessageTextAtMembers(new RequestCallBackListener<ChatApiBeans.ChatMessageResultData>() {
            @Override
            public void onResponse(final ChatApiBeans.ChatMessageResultData response, String text) {
                LogUtils.d("Chat_HTTP ===>", "sendGroupTextMsg onResponse " + response.status);
                ChatDataManager.getInstance(mContext).authLogin(response);
                if (response.isOkForOtherTeamCode()) {
                    saveSuccessMsg(nowUserId, message.id, response.data);
                    if (isForward) {
                        ToastModel.showGreen(mContext, R.string.newchat_toast_success_send);
                    }
                } else {
                    saveFailMsgAt(nowUserId, message.id, null, null, userIds);
                    if (isForward) {
                        ToastModel.showRed(mContext, response.msg);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d("Chat_HTTP ===>", "sendGroupTextMsg Fail e=" + (e == null ? "" : e.getMessage()));
                saveFailMsgAt(nowUserId, message.id, null, null, userIds);
                try {
                    if (isForward) {
                        ToastModel.showRed(mContext, R.string.newchat_toast_error_send);
                    } else if (!NetworkUtils.isConnect(mContext)) {
                        ToastModel.showNetworkError(mContext);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, conversation.cId, conversation.groupId, content, userIds);
    }

    /**
     * Text with @ mentions. Unlike sendTextMsg, it checks GROUP_STATE before creating the server
     * group: if a create is in progress for a device-only conversation, the new message is marked
     * failed right away.
     */
    public void sendTextMsgAt(final String nowUserId, final ChatConversationBean conversation, final String content, final boolean isForward, final ArrayList<String> userIds) {
        mThreadManager.submit(11, new Runnable() {
            @Override
            public void run() {
                final ChatMessageBean message = ChatDbUtil.createSendMsg(mContext, nowUserId, conversation, 0, false, 0, content);

                if (message != null) {
                    mEventHelper.postEventMainThread(2008, new MessageItemRefreshEvent(message.getConversationSignKey()).setData(message));
                    if (conversation.isNativeConversation() && GROUP_STATE == ACTIVITING) {
                        saveFailMsg(nowUserId, message.id, null);
                    } else if (conversation.isNativeConversation()) {
                        String[] userIdsStr = new String[conversation.groupUserIds.size()];
                        createNetConversationByGroupSync(nowUserId, conversation.groupId, new ChatBaseCallBackListener<ChatApiBeans.ChatGroupCreateResult>() {
                                    @Override
                                    public void onResponse(final ChatApiBeans.ChatGroupCreateResult response) {
                                        ChatDataManager.getInstance(mContext).authLogin(response);
                                        if (response.isOkForOtherTeamCode()) {
                                            conversation.groupId = response.data.group_id;
                                            conversation.cId = response.data.thread_id;
                                            conversation.clearCache();
                                            sendTextMsgRealAt(nowUserId, conversation, message, content, isForward, userIds);
                                        } else {
                                            saveFailMsg(nowUserId, message.id, null);
                                            if (isForward) {
                                                ToastModel.showRed(mContext, response.msg);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onErrorResponse(Exception e) {
                                        saveFailMsg(nowUserId, message.id, null);
                                        try {
                                            if (isForward) {
                                                ToastModel.showRed(mContext, R.string.newchat_toast_error_send);
                                            } else if (!NetworkUtils.isConnect(mContext)) {
                                                ToastModel.showNetworkError(mContext);
                                            }
                                        } catch (Exception ee) {
                                        }
                                    }
                                }, conversation.groupName, 1, 0
                                , conversation.groupUserIds.toArray(userIdsStr));
                    } else {
                        sendTextMsgRealAt(nowUserId, conversation, message, content, isForward, userIds);

                    }
                }
            }
        });
    }

    /**
     * Queued on key 11. It sets the message row to status 3 with the optional mark text, rereads
     * the row, posts it under 2007, and updates the conversation's time from the message's
     * createTime. The failure branches of the send and upload paths call this method or
     * saveFailMsgAt.
     */
    private void saveFailMsg(final String nowUserId, final long id, final String mark) {
        mThreadManager.submitNoSwitch(11, new Runnable() {
            @Override
            public void run() {
                ChatDbUtil.updateMsgStatus(mContext, id, 3, mark);
                ChatMessageBean messageSave = ChatDbUtil.getMessage(mContext, id);
                refreshChatListItem(messageSave);
                ChatDbUtil.updateConversation(mContext, nowUserId, messageSave.cId, messageSave.createTime);
            }
        });
    }

    /**
     * Success counterpart of saveFailMsg. saveSendMsg merges the server result into the local row
     * by id, followed by the same reread, 2007 post and conversation time update.
     */
    private void saveSuccessMsg(final String nowUserId, final long id, final ChatApiBeans.ChatMessageData.MessageItemResult res) {
        mThreadManager.submitNoSwitch(11, new Runnable() {
            @Override
            public void run() {
                ChatDbUtil.saveSendMsg(mContext, nowUserId, id, res);
                ChatMessageBean messageSave = ChatDbUtil.getMessage(mContext, id);
                refreshChatListItem(messageSave);
                ChatDbUtil.updateConversation(mContext, nowUserId, messageSave.cId, messageSave.createTime);
            }
        });
    }

    /**
     * Posts a single message refresh under 2007, keyed by the message's conversation. The message
     * must be non-null because its key is read here.
     */
    private void refreshChatListItem(ChatMessageBean messageSave) {
        mEventHelper.postEventMainThread(2007, new MessageItemRefreshEvent(messageSave.getConversationSignKey()).setData(messageSave));
    }

    /**
     * Same steps as saveFailMsg, except updateAtMsgStatus also receives the mention ids.
     */
    private void saveFailMsgAt(final String nowUserId, final long id, final String mark, final String errorMsg, final ArrayList<String> userIds) {
        mThreadManager.submitNoSwitch(11, new Runnable() {
            @Override
            public void run() {
                ChatDbUtil.updateAtMsgStatus(mContext, id, 3, mark, userIds);
                ChatMessageBean messageSave = ChatDbUtil.getMessage(mContext, id);
                refreshChatListItem(messageSave);
                ChatDbUtil.updateConversation(mContext, nowUserId, messageSave.cId, messageSave.createTime);
            }
        });
    }


    /**
     * Recalls a sent message by its server id. An accepted reply sets the local service status to
     * 1 and refreshes both the message (2007) and the conversation (2002). The first successful
     * recall for a user also posts the use_recall_first text under 2010 and saves a true flag
     * under "recall_pop_status" plus the user id, so later recalls skip that post. A refused reply
     * posts the server text under 2010 unless isAnotherDeviceOnline.
     */
    public void recallMsg(final String nowUserId, final long msgId, final String msgServiceId, final ChatConversationBean mConversationData) {
        LogUtils.d("Chat_HTTP ===>", "recallMsgGroup start");
        ApiRequest.newChatGroupRecall(new RequestCallBackListener<ChatBaseData>() {
            @Override
            public void onResponse(final ChatBaseData response, String text) {
                LogUtils.d("Chat_HTTP ===>", "recallMsgGroup onResponse " + response.status);
                ChatDataManager.getInstance(mContext).authLogin(response);
                if (response.isOkForOtherTeamCode()) {
                    mThreadManager.submit(11, new Runnable() {
                        @Override
                        public void run() {
                            ChatDbUtil.updateMsgServiceStatus(mContext, msgId, 1);
                            ChatMessageBean messageSave = ChatDbUtil.getMessage(mContext, msgId);
                            refreshChatListItem(messageSave);
                            mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(mConversationData.getConversationSignKey()).setData(mConversationData));
                            // Because the key includes nowUserId, each account gets its own flag
                            // on the same device.
                            if (!mChatSpUtil.load("recall_pop_status" + nowUserId, Boolean.class)) {
                                mEventHelper.postEventMainThread(2010, ChatNetConfig.getInstance().use_recall_first);
                                mChatSpUtil.save("recall_pop_status" + nowUserId, Boolean.valueOf(true));
                            }

                        }
                    });
                } else {
                    if (!response.isAnotherDeviceOnline()) {
                        mEventHelper.postEventMainThread(2010, response.msg);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d("Chat_HTTP ===>", "recallMsgGroup onFail e=" + (e == null ? "" : e.getMessage()));
                try {
                    if (!NetworkUtils.isConnect(mContext)) {
                        ToastModel.showNetworkError(mContext);
                    }
                } catch (Exception e1) {
                }
            }
        }, msgServiceId);
    }


    /**
     * The voice message is already stored by the caller, so no local message is created or posted
     * here. The method only ensures a server group exists for a device-only conversation before
     * sendVoiceMsgReal runs.
     */
    public void sendVoiceMsg(final String nowUserId, final ChatConversationBean conversation, final ChatMessageBean message, final int voiceTime) {
        mThreadManager.submit(11, new Runnable() {
            @Override
            public void run() {
                if (conversation.isNativeConversation()) {
                    String[] userIds = new String[conversation.groupUserIds.size()];
                    createNetConversationByGroupSync(nowUserId, conversation.groupId, new ChatBaseCallBackListener<ChatApiBeans.ChatGroupCreateResult>() {
                                @Override
                                public void onResponse(final ChatApiBeans.ChatGroupCreateResult response) {
                                    ChatDataManager.getInstance(mContext).authLogin(response);
                                    if (response.isOkForOtherTeamCode()) {
                                        // The conversation object is updated in place, so the
                                        // caller's reference also sees the server ids after this
                                        // point.
                                        conversation.groupId = response.data.group_id;
                                        conversation.cId = response.data.thread_id;
                                        conversation.clearCache();
                                        sendVoiceMsgReal(nowUserId, conversation, message, voiceTime);
                                    } else {
                                        saveFailMsg(nowUserId, message.id, null);
                                    }
                                }

                                @Override
                                public void onErrorResponse(Exception e) {
                                    saveFailMsg(nowUserId, message.id, null);
                                    try {
                                        if (!NetworkUtils.isConnect(mContext)) {
                                            ToastModel.showNetworkError(mContext);
                                        }
                                    } catch (Exception ee) {
                                    }
                                }
                            }, conversation.groupName, 1, 0
                            , conversation.groupUserIds.toArray(userIds));
                } else {
                    sendVoiceMsgReal(nowUserId, conversation, message, voiceTime);
                }
            }
        });
    }

    /**
     * Saves the recorded duration on the voice row by resId, then uploads the file at nativeUrl on
     * a key 11 task. An accepted reply stores the result; any other reply or an error marks the
     * message failed, with no toast on either path.
     */
    public void sendVoiceMsgReal(final String nowUserId, final ChatConversationBean conversation, final ChatMessageBean message, final int voiceTime) {
        LogUtils.d("Chat_HTTP ===>", "sendGroupVoiceMsg start " + voiceTime);
        mThreadManager.submitNoSwitch(11, new Runnable() {
            @Override
            public void run() {
                LogUtils.d("Chat_MEDIA ===>", "sendGroupVoiceMsg  path=" + message.voiceBean.nativeUrl);
                ChatDbUtil.updateVoiceMsg(mContext, message.resId, voiceTime);
                // Null is passed as the thread id when the message came from a device-only
                // conversation, and the message's cId is passed otherwise.
                String s = message.isFromNativeConversation() ? null : message.cId;
                ApiRequest.newChatGroupSendMessageVoice(new RequestCallBackListener<ChatApiBeans.ChatMessageResultData>() {
                    @Override
                    public void onResponse(final ChatApiBeans.ChatMessageResultData response, String text) {
                        LogUtils.d("Chat_HTTP ===>", "SendGroupMessageVoice onResponse " + text);
                        ChatDataManager.getInstance(mContext).authLogin(response);
                        if (response.isOkForOtherTeamCode()) {
                            saveSuccessMsg(nowUserId, message.id, response.data);
                        } else {
                            saveFailMsg(nowUserId, message.id, null);
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        LogUtils.d("Chat_HTTP ===>", "SendGroupMessageVoice failure " + (e == null ? "" : e.toString()));
                        saveFailMsg(nowUserId, message.id, null);
                    }
                }, s, conversation.groupId, message.voiceBean.nativeUrl, voiceTime);
            }
        });
    }

    /**
     * Looks up the conversation by group id and does nothing when none exists. Otherwise it stores
     * a type 3 feed message, posts it, creates a server group when needed and hands off to
     * sendFeedMsgReal with the caller's isForward.
     */
    public void sendFeedMsg(final String nowUserId, final String groupId, final String h5Url, final String h5Title, final String h5Content, final String h5ImgUrl, final String feedType, final boolean isForward) {
        mThreadManager.submit(11, new Runnable() {
            @Override
            public void run() {
                final ChatConversationBean conversation = ChatGroupDbUtil.getConversationByGroup(mContext, nowUserId, groupId);
                if (conversation != null) {
                    final ChatMessageBean message = ChatDbUtil.createSendMsg(mContext, nowUserId, conversation, 3, false, 0, h5Title, h5Url, h5Title, h5ImgUrl, h5Content, feedType);
                    if (message != null) {
                        mEventHelper.postEventMainThread(2008, new MessageItemRefreshEvent(message.getConversationSignKey()).setData(message));
                        if (conversation.isNativeConversation()) {
                            String[] userIds = new String[conversation.groupUserIds.size()];
                            createNetConversationByGroupSync(nowUserId, conversation.groupId, new ChatBaseCallBackListener<ChatApiBeans.ChatGroupCreateResult>() {
                                        @Override
                                        public void onResponse(final ChatApiBeans.ChatGroupCreateResult response) {
                                            ChatDataManager.getInstance(mContext).authLogin(response);
                                            if (response.isOkForOtherTeamCode()) {
                                                conversation.groupId = response.data.group_id;
                                                conversation.cId = response.data.thread_id;
                                                conversation.clearCache();
                                                sendFeedMsgReal(nowUserId, conversation, message, h5Url, h5Title, h5Content, h5ImgUrl, feedType, isForward);
                                            } else {
                                                saveFailMsg(nowUserId, message.id, null);
                                            }
                                        }

                                        @Override
                                        public void onErrorResponse(Exception e) {
                                            saveFailMsg(nowUserId, message.id, null);
                                            try {
                                                if (!NetworkUtils.isConnect(mContext)) {
                                                    ToastModel.showNetworkError(mContext);
                                                }
                                            } catch (Exception ee) {
                                            }
                                        }
                                    }, conversation.groupName, 1, 0
                                    , conversation.groupUserIds.toArray(userIds));
                        } else {
                            sendFeedMsgReal(nowUserId, conversation, message, h5Url, h5Title, h5Content, h5ImgUrl, feedType, isForward);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends the feed card to the server thread. On success with isForward it also posts
     * ShareFromSdkEvent(1) through EventHelper2 before the green toast. Failures mark the message
     * failed and show toasts following the same rules as text sends.
     */
    public void sendFeedMsgReal(final String nowUserId, final ChatConversationBean conversation, final ChatMessageBean message, final String h5Url, final String h5Title, final String h5Content, final String h5ImgUrl, final String feedType, final boolean isForward) {
        LogUtils.d("Chat_HTTP ===>", "sendGroupFeedMsg start ");
        ApiRequest.newChatGroupSendMessageFeed(new RequestCallBackListener<ChatApiBeans.ChatMessageResultData>() {
            @Override
            public void onResponse(final ChatApiBeans.ChatMessageResultData response, String text) {
                LogUtils.d("Chat_HTTP ===>", "sendGroupFeedMsg onResponse " + response.status);
                ChatDataManager.getInstance(mContext).authLogin(response);
                if (response.isOkForOtherTeamCode()) {
                    saveSuccessMsg(nowUserId, message.id, response.data);
                    if (isForward) {
                        EventHelper2.getDefault().post(new ShareFromSdkEvent(1));
                        ToastModel.showGreen(mContext, R.string.newchat_toast_success_send);
                    }
                } else {
                    saveFailMsg(nowUserId, message.id, null);
                    if (isForward) {
                        ToastModel.showRed(mContext, response.msg);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d("Chat_HTTP ===>", "sendGroupFeedMsg Fail e=" + (e == null ? "" : e.getMessage()));
                saveFailMsg(nowUserId, message.id, null);
                try {
                    if (isForward) {
                        ToastModel.showRed(mContext, R.string.newchat_toast_error_send);
                    } else if (!NetworkUtils.isConnect(mContext)) {
                        ToastModel.showNetworkError(mContext);
                    }
                } catch (Exception ee) {
                }
            }
        }, conversation.cId, conversation.groupId, h5Url, h5Title, h5Content, h5ImgUrl, feedType);
    }





    /**
     * Sends a red packet. The packet id, receipt id, text, amount, count and type from the media
     * bean go into a local message created by createSendMsgRedPacket. That message is posted and
     * then sent through sendRedPacketMsgReal, with a server group created first for a device-only
     * conversation.
     */
    public void sendRedPacketMsg(final String nowUserId, final String groupId, final ChatMediaBean bean) {
        mThreadManager.submit(11, new Runnable() {
            @Override
            public void run() {
                final ChatConversationBean conversation = ChatGroupDbUtil.getConversationByGroup(mContext, nowUserId, groupId);
                if (conversation != null) {
                    final ChatMessageBean message = ChatDbUtil.createSendMsgRedPacket(mContext, nowUserId, conversation, bean.redPktId, bean.redPktReceiptId, bean.redPktContent, bean.redPktAmount, bean.redPktCount, bean.redPktType);
                    if (message != null) {
                        mEventHelper.postEventMainThread(2008, new MessageItemRefreshEvent(message.getConversationSignKey()).setData(message));
                        if (conversation.isNativeConversation()) {
                            String[] userIds = new String[conversation.groupUserIds.size()];
                            createNetConversationByGroupSync(nowUserId, conversation.groupId, new ChatBaseCallBackListener<ChatApiBeans.ChatGroupCreateResult>() {
                                        @Override
                                        public void onResponse(final ChatApiBeans.ChatGroupCreateResult response) {
                                            ChatDataManager.getInstance(mContext).authLogin(response);
                                            if (response.isOkForOtherTeamCode()) {
                                                conversation.groupId = response.data.group_id;
                                                conversation.cId = response.data.thread_id;
                                                conversation.clearCache();
                                                sendRedPacketMsgReal(nowUserId, conversation, message, bean.redPktType, bean.redPktContent, bean.redPktId, bean.redPktReceiptId);
                                            } else {
                                                saveFailMsg(nowUserId, message.id, null);
                                            }
                                        }

                                        @Override
                                        public void onErrorResponse(Exception e) {
                                            saveFailMsg(nowUserId, message.id, null);
                                            try {
                                                if (!NetworkUtils.isConnect(mContext)) {
                                                    ToastModel.showNetworkError(mContext);
                                                }
                                            } catch (Exception ee) {
                                            }
                                        }
                                    }, conversation.groupName, 1, 0
                                    , conversation.groupUserIds.toArray(userIds));
                        } else {
                            sendRedPacketMsgReal(nowUserId, conversation, message, bean.redPktType, bean.redPktContent, bean.redPktId, bean.redPktReceiptId);
                        }
                    }
                }
            }
        });
    }


    /**
     * Sends on a new key 11 task. A refused reply marks the message failed and shows the server
     * text with showError. A request error marks it failed and shows the network error toast
     * without checking the connection.
     */
    private void sendRedPacketMsgReal(final String nowUserId, final ChatConversationBean conversation, final ChatMessageBean message, final String type, final String content, final String rpid, final String
            receipt) {
        LogUtils.d("Chat_HTTP ===>", "send red pkt Msg start ");
        mThreadManager.submit(11, new Runnable() {
            @Override
            public void run() {
                ApiRequest.newChatGroupSendMessageRp(new RequestCallBackListener<ChatApiBeans.ChatMessageResultData>() {
                    @Override
                    public void onResponse(final ChatApiBeans.ChatMessageResultData response, String text) {
                        LogUtils.d("Chat_HTTP ===>", "sendRedPacketMsgReal onResponse " + response.status);
                        ChatDataManager.getInstance(mContext).authLogin(response);
                        if (response.isOkForOtherTeamCode()) {
                            saveSuccessMsg(nowUserId, message.id, response.data);
                        } else {
                            saveFailMsg(nowUserId, message.id, null);
                            ToastModel.showError(mContext, response.msg);
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        LogUtils.d("Chat_HTTP ===>", "sendRedPacketMsgReal Fail e=" + (e == null ? "" : e.getMessage()));
                        saveFailMsg(nowUserId, message.id, null);
                        try {
                            ToastModel.showNetworkError(mContext);
                        } catch (Exception ee) {
                        }
                    }
                }, conversation.cId, conversation.groupId, type, content, rpid, receipt);
            }
        });
    }


    /**
     * Stores a type 4 card message with an empty feed type, posts it under 2008, and leaves the
     * network work to requestSendH5Msg.
     */
    public void sendH5Msg(final String nowUserId, final ChatConversationBean conversation, final String h5Url, final String h5Title, final String h5Content, final String h5ImgUrl, final boolean isForward) {
        mThreadManager.submit(11, new Runnable() {
            @Override
            public void run() {
                final ChatMessageBean message = ChatDbUtil.createSendMsg(mContext, nowUserId, conversation, 4, false, 0, h5Title, h5Url, h5Title, h5ImgUrl, h5Content, "");
                if (message != null) {
                    mEventHelper.postEventMainThread(2008, new MessageItemRefreshEvent(message.getConversationSignKey()).setData(message));
                    requestSendH5Msg(message, conversation, nowUserId, isForward);
                }
            }
        });
    }

    /**
     * Reads the card fields back from message.cardBean rather than from the caller's arguments, so
     * the values sent are the ones createSendMsg stored. It runs on the caller's thread, which in
     * sendH5Msg is a key 11 worker.
     */
    private void requestSendH5Msg(final ChatMessageBean message, final ChatConversationBean conversation, final String nowUserId, final boolean isForward) {
        if (conversation.isNativeConversation()) {
            String[] userIds = new String[conversation.groupUserIds.size()];
            createNetConversationByGroupSync(nowUserId, conversation.groupId, new ChatBaseCallBackListener<ChatApiBeans.ChatGroupCreateResult>() {
                        @Override
                        public void onResponse(final ChatApiBeans.ChatGroupCreateResult response) {
                            ChatDataManager.getInstance(mContext).authLogin(response);
                            if (response.isOkForOtherTeamCode()) {
                                conversation.groupId = response.data.group_id;
                                conversation.cId = response.data.thread_id;
                                conversation.clearCache();
                                sendH5MsgReal(nowUserId, conversation, message, message.cardBean.h5Url, message.cardBean.h5Title, message.cardBean.h5Content, message.cardBean.h5ImgUrl, false);
                            } else {
                                saveFailMsg(nowUserId, message.id, null);
                                if (isForward) {
                                    ToastModel.showRed(mContext, response.msg);
                                }
                            }
                        }

                        @Override
                        public void onErrorResponse(Exception e) {
                            saveFailMsg(nowUserId, message.id, null);
                            try {
                                if (isForward) {
                                    ToastModel.showRed(mContext, R.string.newchat_toast_error_send);
                                } else if (!NetworkUtils.isConnect(mContext)) {
                                    ToastModel.showNetworkError(mContext);
                                }
                            } catch (Exception ee) {
                            }
                        }
                    }, conversation.groupName, 1, 0
                    , conversation.groupUserIds.toArray(userIds));
        } else {
            sendH5MsgReal(nowUserId, conversation, message, message.cardBean.h5Url, message.cardBean.h5Title, message.cardBean.h5Content, message.cardBean.h5ImgUrl, false);
        }
    }

    /**
     * Sends the card on a new key 11 task; the reply handling follows sendTextMsgReal.
     */
    private void sendH5MsgReal(final String nowUserId, final ChatConversationBean conversation, final ChatMessageBean message, final String h5Url, final String h5Title, final String h5Content, final String h5ImgUrl, final boolean isForward) {
        LogUtils.d("Chat_HTTP ===>", "sendH5Msg start ");
        mThreadManager.submit(11, new Runnable() {
            @Override
            public void run() {
                ApiRequest.newChatGroupSendMessageH5(new RequestCallBackListener<ChatApiBeans.ChatMessageResultData>() {
                    @Override
                    public void onResponse(final ChatApiBeans.ChatMessageResultData response, String text) {
                        LogUtils.d("Chat_HTTP ===>", "sendH5Msg onResponse " + response.status);
                        ChatDataManager.getInstance(mContext).authLogin(response);
                        if (response.isOkForOtherTeamCode()) {
                            saveSuccessMsg(nowUserId, message.id, response.data);
                            if (isForward) {
                                ToastModel.showGreen(mContext, R.string.newchat_toast_success_send);
                            }
                        } else {
                            saveFailMsg(nowUserId, message.id, null);
                            if (isForward) {
                                ToastModel.showRed(mContext, response.msg);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        LogUtils.d("Chat_HTTP ===>", "sendH5Msg Fail e=" + (e == null ? "" : e.getMessage()));
                        saveFailMsg(nowUserId, message.id, null);
                        try {
                            if (isForward) {
                                ToastModel.showRed(mContext, R.string.newchat_toast_error_send);
                            } else if (!NetworkUtils.isConnect(mContext)) {
                                ToastModel.showNetworkError(mContext);
                            }
                        } catch (Exception ee) {
                        }
                    }
                }, conversation.cId, conversation.groupId, h5Url, h5Title, h5Content, h5ImgUrl);
            }
        });
    }


    /**
     * Each path that exists as a file becomes its own picture message, handled one after another
     * inside a single key 11 task. Paths with no file are skipped without creating a message or
     * reporting an error.
     */
    public void sendPicMsg(final String nowUserId, final ChatConversationBean conversation, final boolean isOriginal, final boolean isForward, final String... paths) {
        LogUtils.d("Chat_HTTP ===>", "sendGroupPicMsg start ");
        mThreadManager.submit(11, new Runnable() {
            @Override
            public void run() {
                for (String path : paths) {
                    if (new File(path).exists()) {
                        sendPicMsgSync(nowUserId, conversation, path, isOriginal, isForward);
                    }
                }
            }
        });
    }

    /**
     * Runs on the caller's worker thread. It stores a type 1 message with the isOriginal flag and
     * posts it. Then it fails the message at once if a server group create is in progress, creates
     * the server group first for a device-only conversation, or goes straight to
     * sendPicMsgSyncReal.
     */
    private void sendPicMsgSync(final String nowUserId, final ChatConversationBean conversation, final String path, final boolean isOriginal, final boolean isForward) {
        LogUtils.d("Chat_HTTP ===>", "sendGroupPicMsg start ");
        final ChatMessageBean message = ChatDbUtil.createSendMsg(mContext, nowUserId, conversation, 1, isOriginal, 0, path);
        if (message != null) {
            mEventHelper.postEventMainThread(2008, new MessageItemRefreshEvent(message.getConversationSignKey()).setData(message));
            LogUtils.d("Chat_MEDIA ===>", "sendGroupPicMsg  path=" + path);
            if (conversation.isNativeConversation() && GROUP_STATE == ACTIVITING) {
                saveFailMsg(nowUserId, message.id, null);
            } else if (conversation.isNativeConversation()) {
                String[] userIds = new String[conversation.groupUserIds.size()];
                createNetConversationByGroupSync(nowUserId, conversation.groupId, new ChatBaseCallBackListener<ChatApiBeans.ChatGroupCreateResult>() {
                            @Override
                            public void onResponse(final ChatApiBeans.ChatGroupCreateResult response) {
                                ChatDataManager.getInstance(mContext).authLogin(response);
                                if (response.isOkForOtherTeamCode()) {
                                    conversation.groupId = response.data.group_id;
                                    conversation.cId = response.data.thread_id;
                                    conversation.clearCache();
                                    sendPicMsgSyncReal(nowUserId, conversation, message, path, isOriginal, isForward);
                                } else {
                                    saveFailMsg(nowUserId, message.id, null);
                                    if (isForward) {
                                        ToastModel.showRed(mContext, response.msg);
                                    }
                                }
                            }

                            @Override
                            public void onErrorResponse(Exception e) {
                                saveFailMsg(nowUserId, message.id, null);
                                try {
                                    if (isForward) {
                                        ToastModel.showRed(mContext, R.string.newchat_toast_error_send);
                                    } else if (!NetworkUtils.isConnect(mContext)) {
                                        ToastModel.showNetworkError(mContext);
                                    }
                                } catch (Exception ee) {
                                }
                            }
                        }, conversation.groupName, 1, 0
                        , conversation.groupUserIds.toArray(userIds));
            } else {
                sendPicMsgSyncReal(nowUserId, conversation, message, path, isOriginal, isForward);

            }
        }
    }


    /**
     * Stores a type 9 message from the sticker's name, package id, sticker id, version, image,
     * preview and type, and posts it. The server request carries only the package id, sticker id
     * and version. A device-only conversation blocked by a running create fails the message at
     * once; otherwise the server group is created first.
     */
    public void sendStickerMsg(final String nowUserId, final ChatConversationBean conversation, final StickerBean mStickerBean) {
        mThreadManager.submit(11, new Runnable() {
            @Override
            public void run() {
                final ChatMessageBean message = ChatDbUtil.createSendMsgSticker(mContext, nowUserId, conversation, 9, null,
                        mStickerBean.name, mStickerBean.id, mStickerBean.stickerId, mStickerBean.version, mStickerBean.image, mStickerBean.preview_img, mStickerBean.type);

                if (message != null) {
                    mEventHelper.postEventMainThread(2008, new MessageItemRefreshEvent(message.getConversationSignKey()).setData(message));
                    if (conversation.isNativeConversation() && GROUP_STATE == ACTIVITING) {
                        saveFailMsg(nowUserId, message.id, null);
                    } else if (conversation.isNativeConversation()) {
                        String[] userIds = new String[conversation.groupUserIds.size()];
                        createNetConversationByGroupSync(nowUserId, conversation.groupId, new ChatBaseCallBackListener<ChatApiBeans.ChatGroupCreateResult>() {
                                    @Override
                                    public void onResponse(final ChatApiBeans.ChatGroupCreateResult response) {
                                        ChatDataManager.getInstance(mContext).authLogin(response);
                                        if (response.isOkForOtherTeamCode()) {
                                            conversation.groupId = response.data.group_id;
                                            conversation.cId = response.data.thread_id;
                                            conversation.clearCache();
                                            sendMsgSticker(conversation.cId, nowUserId, conversation.groupId,
                                                    message.id, mStickerBean.id, mStickerBean.stickerId, mStickerBean.version);
                                        } else {
                                            saveFailMsg(nowUserId, message.id, null);
                                        }
                                    }

                                    @Override
                                    public void onErrorResponse(Exception e) {
                                        saveFailMsg(nowUserId, message.id, null);
                                        try {
                                            if (!NetworkUtils.isConnect(mContext)) {
                                                ToastModel.showNetworkError(mContext);
                                            }
                                        } catch (Exception ee) {
                                        }
                                    }
                                }, conversation.groupName, 1, 0
                                , conversation.groupUserIds.toArray(userIds));
                    } else {
                        // For a conversation already on the server, the thread id is null when the
                        // message came from a device-only conversation and the message's cId
                        // otherwise.
                        String s = message.isFromNativeConversation() ? null : message.cId;
                        sendMsgSticker(s, nowUserId, conversation.groupId,
                                message.id, mStickerBean.id, mStickerBean.stickerId, mStickerBean.version);
                    }
                }
            }
        });
    }

    /**
     * toUserId holds the group id here. On a refused reply the failure mark carries the server
     * text only for block or relation errors; other refusals store no mark. A red toast with the
     * server text follows in every refused case.
     */
    private void sendMsgSticker(String threadId, final String nowUserId, final String toUserId, final long msgId, String package_id, String stickerId, String version) {
        ApiRequest.newChatSendMessageGroupSticker(new RequestCallBackListener<ChatApiBeans.ChatMessageResultData>() {
            @Override
            public void onResponse(final ChatApiBeans.ChatMessageResultData response, String text) {
                if (response.isOkForOtherTeamCode()) {
                    saveSuccessMsg(nowUserId, msgId, response.data);
                } else {
                    String s = response.isBlackError() || response.isRelationError() ? response.msg : null;
                    saveFailMsg(nowUserId, msgId, s);
                    ToastModel.showRed(mContext, response.msg);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.e("Chat_HTTP ===>", "sendOriginalPicMsg failure " + (e == null ? "" : e.toString()));
                saveFailMsg(nowUserId, msgId, null);
                // On a request error, the toast appears only when NetworkUtils reports no
                // connection.
                if (!NetworkUtils.isConnect(mContext)) {
                    ToastModel.showRed(mContext, mContext.getResources().getString(R.string.tip_network_error));
                }
            }
        }, threadId, toUserId, package_id, stickerId, version);
    }


    /**
     * GIF counterpart of sendPicMsg. Each existing path becomes its own type 8 message inside one
     * key 11 task, and missing files are skipped.
     */
    public void sendGifPicMsg(final String nowUserId, final ChatConversationBean conversation, final boolean isOriginal, final boolean isForward, final String... paths) {
        LogUtils.d("Chat_HTTP ===>", "sendGroupGifMsg start ");
        mThreadManager.submit(11, new Runnable() {
            @Override
            public void run() {
                for (String path : paths) {
                    if (new File(path).exists()) {
                        sendPicGifMsgSync(nowUserId, conversation, path, isOriginal, isForward);
                    }
                }
            }
        });
    }

    /**
     * Same branching as sendPicMsgSync, with message type 8, ending in sendGifMsgSyncReal.
     */
    private void sendPicGifMsgSync(final String nowUserId, final ChatConversationBean conversation, final String path, final boolean isOriginal, final boolean isForward) {
        LogUtils.d("Chat_HTTP ===>", "sendGroupGifMsg start ");
        final ChatMessageBean message = ChatDbUtil.createSendMsg(mContext, nowUserId, conversation, 8, isOriginal, 0, path);
        if (message != null) {
            mEventHelper.postEventMainThread(2008, new MessageItemRefreshEvent(message.getConversationSignKey()).setData(message));
            LogUtils.d("Chat_MEDIA ===>", "sendGroupGifMsg  path=" + path);
            if (conversation.isNativeConversation() && GROUP_STATE == ACTIVITING) {
                saveFailMsg(nowUserId, message.id, null);
            } else if (conversation.isNativeConversation()) {
                String[] userIds = new String[conversation.groupUserIds.size()];
                createNetConversationByGroupSync(nowUserId, conversation.groupId, new ChatBaseCallBackListener<ChatApiBeans.ChatGroupCreateResult>() {
                            @Override
                            public void onResponse(final ChatApiBeans.ChatGroupCreateResult response) {
                                ChatDataManager.getInstance(mContext).authLogin(response);
                                if (response.isOkForOtherTeamCode()) {
                                    conversation.groupId = response.data.group_id;
                                    conversation.cId = response.data.thread_id;
                                    conversation.clearCache();
                                    sendGifMsgSyncReal(nowUserId, conversation, message, path, isOriginal, isForward);
                                } else {
                                    saveFailMsg(nowUserId, message.id, null);
                                    if (isForward) {
                                        ToastModel.showRed(mContext, response.msg);
                                    }
                                }
                            }

                            @Override
                            public void onErrorResponse(Exception e) {
                                saveFailMsg(nowUserId, message.id, null);
                                try {
                                    if (isForward) {
                                        ToastModel.showRed(mContext, R.string.newchat_toast_error_send);
                                    } else if (!NetworkUtils.isConnect(mContext)) {
                                        ToastModel.showNetworkError(mContext);
                                    }
                                } catch (Exception ee) {
                                }
                            }
                        }, conversation.groupName, 1, 0
                        , conversation.groupUserIds.toArray(userIds));
            } else {
                sendGifMsgSyncReal(nowUserId, conversation, message, path, isOriginal, isForward);

            }
        }
    }

    /**
     * Computes the file's MD5 and starts the GIF MD5 check. The thread id is null for messages
     * from device-only conversations.
     */
    private void sendGifMsgSyncReal(final String nowUserId, final ChatConversationBean conversation, final ChatMessageBean message, final String path, final boolean isOriginal, final boolean isForward) {
        final String s = message.isFromNativeConversation() ? null : message.cId;
        String md5 = FileUtil.getFileMD5(path);
        uploadOriginalChunkGifMd5(s, nowUserId, conversation.groupId, message.id, path, md5, isForward);
    }

    /**
     * Original-quality pictures go through the MD5 check and the chunked upload path. Other
     * pictures are sent directly with a null MD5.
     */
    private void sendPicMsgSyncReal(final String nowUserId, final ChatConversationBean conversation, final ChatMessageBean message, final String path, final boolean isOriginal, final boolean isForward) {
        String threadId;
        if (message.isFromNativeConversation()) {
            threadId = null;
        } else {
            threadId = message.cId;
        }
        if (isOriginal) {
            String md5 = FileUtil.getFileMD5(path);
            uploadOriginalChunkMd5(threadId, nowUserId, conversation.groupId, message.id, path, md5, isForward);
        } else {
            sendPicMsg(threadId, nowUserId, conversation.groupId, message.id, path, null, isForward);
        }
    }

    /**
     * The compressed copy's path is derived from the user id and the source file, and it is sent
     * together with the original path and the MD5. On both the reply and the error path the
     * compressed file is deleted afterwards. Success and error toasts appear only when isForward
     * is set.
     */
    private void sendPicMsg(String threadId, final String nowUserId, final String groupId, final long msgId, final String path, String md5, final boolean isForward) {
        final String compressPath = FileUtil.getImageCompressName(nowUserId, new File(path));
        ApiRequest.newChatGroupSendMessagePic(new RequestCallBackListener<ChatApiBeans.ChatMessageResultData>() {
            @Override
            public void onResponse(final ChatApiBeans.ChatMessageResultData response, String text) {
                LogUtils.d("Chat_HTTP ===>", "sendOriginalPicMsg onResponse " + text);
                LogUtils.d("Chat_HTTP ===>", "sendOriginalPicMsg onResponse " + response.status);
                ChatDataManager.getInstance(mContext).authLogin(response);
                if (response.isOkForOtherTeamCode()) {
                    saveSuccessMsg(nowUserId, msgId, response.data);
                    if (isForward) {
                        toastInMainThread(true, R.string.newchat_toast_success_send);
                    }
                } else {
                    saveFailMsg(nowUserId, msgId, null);
                    if (isForward) {
                        ToastModel.showRed(mContext, response.msg);
                    }
                }
                FileUtil.deleteFile(compressPath);
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d("Chat_HTTP ===>", "sendOriginalPicMsg failure " + (e == null ? "" : e.toString()));
                saveFailMsg(nowUserId, msgId, null);
                if (isForward) {
                    toastInMainThread(false, R.string.newchat_toast_error_send);
                }
                FileUtil.deleteFile(compressPath);
            }
        }, threadId, groupId, path, compressPath, md5);
    }


    /**
     * Posts a green toast for success or a red toast otherwise, with the given string resource, on
     * the main thread. The picture and GIF send listeners use it for their forward toasts.
     */
    private void toastInMainThread(final boolean isSuccess, final int resId) {
        mThreadHelper.doInMainThread(new ThreadCallBack() {
            @Override
            public void onWork() {
                if (isSuccess) {
                    ToastModel.showGreen(mContext, resId);
                } else {
                    ToastModel.showRed(mContext, resId);
                }
            }
        });
    }

    /**
     * Uploads one block with the shared MD5, the path, the total block count, and the block's
     * index and byte range. Depending on the reply's isSuccess and isAllSuccess flags, it either
     * sends the picture message with the MD5 or marks it failed. A request error marks the message
     * failed.
     */
    private void uploadOriginalBlock(final String threadId, final String nowUserId, final String toUserId, final long msgId, final String path, final String md5, FileUtil.FileBlock block, int total, final boolean isForward) {
        ApiRequest.newChatUploadOriginal(new RequestCallBackListener<ChatApiBeans.ChatChuckUploadResult>() {
            @Override
            public void onResponse(final ChatApiBeans.ChatChuckUploadResult response, String text) {
                LogUtils.d("Chat_HTTP ===>", "uploadOriginalBlock onResponse " + text);
                LogUtils.d("Chat_HTTP ===>", "uploadOriginalBlock onResponse " + response.status);
                ChatDataManager.getInstance(mContext).authLogin(response);
                if (!response.isSuccess()) {
                    if (response.isAllSuccess()) {
                        sendPicMsg(threadId, nowUserId, toUserId, msgId, path, md5, isForward);
                    } else {
                        saveFailMsg(nowUserId, msgId, null);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d("Chat_HTTP ===>", "uploadOriginalBlock failure " + (e == null ? "" : e.toString()));
                saveFailMsg(nowUserId, msgId, null);
            }
        }, md5, path, total, block.index, block.start, block.end);
    }

    /**
     * Splits the file into blocks of 500 * 1024 = 512000 bytes; a 1,200,000-byte file needs three
     * blocks of that size. The server receives the MD5 and the block count and answers with a list
     * of block indices. Only the blocks at those indices are uploaded, each as its own request,
     * and a null split result sends nothing.
     */
    private void uploadOriginal(final String threadId, final String nowUserId, final String toUserId, final long msgId, final String path, final String md5, final boolean isForward) {
        final SparseArray<FileUtil.FileBlock> blockArray = FileUtil.splitFile(path, 500 * 1024L);
        if (blockArray != null) {
            ApiRequest.newChatChunkIndex(new RequestCallBackListener<ChatApiBeans.ChatChuckIndexResult>() {
                                             @Override
                                             public void onResponse(final ChatApiBeans.ChatChuckIndexResult response, String text) {
                                                 LogUtils.d("Chat_HTTP ===>", "ChunkIndex onResponse " + response.status);
                                                 ChatDataManager.getInstance(mContext).authLogin(response);
                                                 if (response.isOkForOtherTeamCode()) {
                                                     LogUtils.d("Chat_HTTP ===>", "ChunkIndex data: " + response.data);
                                                     for (int index : response.data) {
                                                         FileUtil.FileBlock fileBlock = blockArray.get(index);
                                                         // Every block request carries the same total,
                                                         // blockArray.size(), together with its own index.
                                                         uploadOriginalBlock(threadId, nowUserId, toUserId, msgId, path, md5, fileBlock, blockArray.size(), isForward);
                                                     }
                                                 } else {
                                                     saveFailMsg(nowUserId, msgId, null);
                                                     if (isForward) {
                                                         ToastModel.showRed(mContext, response.msg);
                                                     }
                                                 }
                                             }

                                             @Override
                                             public void onErrorResponse(Exception e) {
                                                 LogUtils.d("Chat_HTTP ===>", "ChunkIndex Fail e=" + (e == null ? "" : e.getMessage()));
                                                 saveFailMsg(nowUserId, msgId, null);
                                                 try {
                                                     if (isForward) {
                                                         ToastModel.showRed(mContext, R.string.newchat_toast_error_send);
                                                     }
                                                 } catch (Exception ee) {
                                                 }
                                             }
                                         }
                    , md5, blockArray.size());
        }
    }

    /**
     * Sends the file's MD5 before any upload. An accepted reply sends the picture message at once
     * with that MD5, and a reply flagged isNeedUpload starts the chunked upload. Any other reply,
     * or a request error, marks the message failed.
     */
    private void uploadOriginalChunkMd5(final String threadId, final String nowUserId, final String toUserId, final long msgId, final String path, final String md5, final boolean isForward) {
        ApiRequest.newChatChunkMd5(new RequestCallBackListener<ChatApiBeans.ChatChuckMd5Result>() {
            @Override
            public void onResponse(final ChatApiBeans.ChatChuckMd5Result response, String text) {
                ChatDataManager.getInstance(mContext).authLogin(response);
                if (response.isOkForOtherTeamCode()) {
                    sendPicMsg(threadId, nowUserId, toUserId, msgId, path, md5, isForward);
                } else {
                    if (response.isNeedUpload()) {
                        uploadOriginal(threadId, nowUserId, toUserId, msgId, path, md5, isForward);
                    } else {
                        saveFailMsg(nowUserId, msgId, null);
                        if (isForward) {
                            ToastModel.showRed(mContext, response.msg);
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d("Chat_HTTP ===>", "ChunkMd5 Fail e=" + (e == null ? "" : e.getMessage()));
                saveFailMsg(nowUserId, msgId, null);
                try {
                    if (isForward) {
                        ToastModel.showRed(mContext, R.string.newchat_toast_error_send);
                    }
                } catch (Exception ee) {
                }
            }
        }, md5);
    }


    /**
     * Sends a GIF as its first-frame bitmap plus MD5 once the MD5 check has been accepted. Replies
     * and errors are handled as in the picture send, except that no compressed file is involved.
     */
    private void sendGifMsgFirstPic(String threadId, final String nowUserId, final String toUserId, final long msgId, Bitmap firtstPic, String md5, final boolean isForward) {
        ApiRequest.newChatGroupSendMessageGif(new RequestCallBackListener<ChatApiBeans.ChatMessageResultData>() {
            @Override
            public void onResponse(final ChatApiBeans.ChatMessageResultData response, String text) {
                LogUtils.d("Chat_HTTP ===>", "sendOriginalPicMsg onResponse " + text);
                LogUtils.d("Chat_HTTP ===>", "sendOriginalPicMsg onResponse " + response.status);
                ChatDataManager.getInstance(mContext).authLogin(response);
                if (response.isOkForOtherTeamCode()) {
                    saveSuccessMsg(nowUserId, msgId, response.data);
                    if (isForward) {
                        toastInMainThread(true, R.string.newchat_toast_success_send);
                    }
                } else {
                    saveFailMsg(nowUserId, msgId, null);
                    if (isForward) {
                        ToastModel.showRed(mContext, response.msg);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d("Chat_HTTP ===>", "sendOriginalPicMsg failure " + (e == null ? "" : e.toString()));
                saveFailMsg(nowUserId, msgId, null);
                if (isForward) {
                    toastInMainThread(false, R.string.newchat_toast_error_send);
                }
            }
        }, threadId, toUserId, firtstPic, md5);

    }

    /**
     * GIF MD5 check. On an accepted reply the first frame is decoded and passed to
     * sendGifMsgFirstPic. A reply flagged isNeedUpload routes to uploadGifOriginal, and other
     * replies or a request error mark the message failed.
     */
    private void uploadOriginalChunkGifMd5(final String threadId, final String nowUserId, final String toUserId, final long msgId, final String path, final String md5, final boolean isForward) {
        ApiRequest.newChatChunkMd5(new RequestCallBackListener<ChatApiBeans.ChatChuckMd5Result>() {
            @Override
            public void onResponse(final ChatApiBeans.ChatChuckMd5Result response, String text) {
                ChatDataManager.getInstance(mContext).authLogin(response);
                if (response.isOkForOtherTeamCode()) {
                    // The GIF is decoded on whatever thread delivers this listener callback.
                    Bitmap firstpic = getFirstpic(path);
                    if (firstpic != null) {
                        sendGifMsgFirstPic(threadId, nowUserId, toUserId, msgId, firstpic, md5, isForward);
                    }
                } else {
                    if (response.isNeedUpload()) {
                        uploadGifOriginal(threadId, nowUserId, toUserId, msgId, path, md5, isForward);
                    } else {
                        saveFailMsg(nowUserId, msgId, null);
                        if (isForward) {
                            ToastModel.showRed(mContext, response.msg);
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d("Chat_HTTP ===>", "ChunkMd5 fail e=" + (e == null ? "" : e.getMessage()));
                saveFailMsg(nowUserId, msgId, null);
                try {
                    if (isForward) {
                        ToastModel.showRed(mContext, R.string.newchat_toast_error_send);
                    }
                } catch (Exception ee) {
                }
            }
        }, md5);
    }


    /**
     * GIF form of uploadOriginal, with the same 512000-byte blocks and the same index request;
     * uploadGifOriginalBlock handles each returned index.
     */
    private void uploadGifOriginal(final String threadId, final String nowUserId, final String toUserId, final long msgId, final String path, final String md5, final boolean isForward) {
        final SparseArray<FileUtil.FileBlock> blockArray = FileUtil.splitFile(path, 500 * 1024L);
        if (blockArray != null) {
            ApiRequest.newChatChunkIndex(new RequestCallBackListener<ChatApiBeans.ChatChuckIndexResult>() {
                                             @Override
                                             public void onResponse(final ChatApiBeans.ChatChuckIndexResult response, String text) {
                                                 LogUtils.d("Chat_HTTP ===>", "ChunkIndex onResponse " + response.status);
                                                 ChatDataManager.getInstance(mContext).authLogin(response);
                                                 if (response.isOkForOtherTeamCode()) {
                                                     for (int index : response.data) {
                                                         FileUtil.FileBlock fileBlock = blockArray.get(index);
                                                         uploadGifOriginalBlock(threadId, nowUserId, toUserId, msgId, path, md5, fileBlock, blockArray.size(), isForward);
                                                     }
                                                 } else {
                                                     saveFailMsg(nowUserId, msgId, null);
                                                     if (isForward) {
                                                         ToastModel.showRed(mContext, response.msg);
                                                     }
                                                 }
                                             }

                                             @Override
                                             public void onErrorResponse(Exception e) {
                                                 LogUtils.d("Chat_HTTP ===>", "ChunkIndex fail e=" + (e == null ? "" : e.getMessage()));
                                                 saveFailMsg(nowUserId, msgId, null);
                                                 try {
                                                     if (isForward) {
                                                         ToastModel.showRed(mContext, R.string.newchat_toast_error_send);
                                                     }
                                                 } catch (Exception ee) {
                                                 }
                                             }
                                         }
                    , md5, blockArray.size());
        }
    }

    /**
     * GIF form of uploadOriginalBlock; its completing branch calls sendGifMsg instead of the
     * picture send.
     */
    private void uploadGifOriginalBlock(final String threadId, final String nowUserId, final String toUserId, final long msgId, final String path, final String md5, FileUtil.FileBlock block, int total, final boolean isForward) {
        ApiRequest.newChatUploadOriginal(new RequestCallBackListener<ChatApiBeans.ChatChuckUploadResult>() {
            @Override
            public void onResponse(final ChatApiBeans.ChatChuckUploadResult response, String text) {
                LogUtils.d("Chat_HTTP ===>", "uploadOriginalBlock onResponse " + text);
                LogUtils.d("Chat_HTTP ===>", "uploadOriginalBlock onResponse " + response.status);
                ChatDataManager.getInstance(mContext).authLogin(response);
                if (!response.isSuccess()) {
                    if (response.isAllSuccess()) {
                        sendGifMsg(threadId, nowUserId, toUserId, msgId, path, md5, isForward);
                    } else {
                        saveFailMsg(nowUserId, msgId, null);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d("Chat_HTTP ===>", "uploadOriginalBlock failure " + (e == null ? "" : e.toString()));
                saveFailMsg(nowUserId, msgId, null);
            }
        }, md5, path, total, block.index, block.start, block.end);
    }

    /**
     * Sends the GIF by path with a compressed copy path and the MD5. As in sendMsgSticker, block
     * and relation refusals keep the server text as the failure mark. The compressed file is
     * deleted after the reply or the error.
     */
    private void sendGifMsg(String threadId, final String nowUserId, final String toUserId, final long msgId, final String path, final String md5, final boolean isForward) {
        final String compressPath = FileUtil.getImageCompressName(nowUserId, new File(path));
        ApiRequest.newChatSendMessageGif(new RequestCallBackListener<ChatApiBeans.ChatMessageResultData>() {
            @Override
            public void onResponse(final ChatApiBeans.ChatMessageResultData response, String text) {
                LogUtils.d("Chat_HTTP ===>", "sendOriginalPicMsg onResponse " + text);
                LogUtils.d("Chat_HTTP ===>", "sendOriginalPicMsg onResponse " + response.status);
                ChatDataManager.getInstance(mContext).authLogin(response);
                if (response.isOkForOtherTeamCode()) {
                    saveSuccessMsg(nowUserId, msgId, response.data);
                    if (isForward) {
                        toastInMainThread(true, R.string.newchat_toast_success_send);
                    }
                } else {
                    String s = response.isBlackError() || response.isRelationError() ? response.msg : null;
                    saveFailMsg(nowUserId, msgId, s);
                    if (isForward) {
                        ToastModel.showRed(mContext, response.msg);
                    }
                }
                FileUtil.deleteFile(compressPath);
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d("Chat_HTTP ===>", "sendOriginalPicMsg failure " + (e == null ? "" : e.toString()));
                saveFailMsg(nowUserId, msgId, null);
                if (isForward) {
                    toastInMainThread(false, R.string.newchat_toast_error_send);
                }
                FileUtil.deleteFile(compressPath);
            }
        }, threadId, toUserId, path, compressPath, md5);
    }

    /**
     * Decodes frame 0 with GifImageDecoder. If that throws or yields null, BitmapFactory decodes
     * the file as a plain image, and the result is still null when both decodes fail.
     */
    private Bitmap getFirstpic(String path) {
        GifImageDecoder gifDecoder = new GifImageDecoder();
        Bitmap temp = null;
        try {
            gifDecoder.read(new FileInputStream(path));
            temp = gifDecoder.getFrame(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (temp == null) {
            temp = BitmapFactory.decodeFile(path);
        }
        return temp;
    }

}
