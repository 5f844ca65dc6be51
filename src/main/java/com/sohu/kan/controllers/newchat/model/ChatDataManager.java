/*
 * Keeps the chat database, server and screens in step. Public methods work on mThreadManager tasks
 * or in network callbacks, write through ChatDbUtil, and report changes as numbered events posted
 * by mEventHelper rather than as return values. An outgoing message is created locally and shown
 * first, then sent through ApiRequest, and saveSuccessMsg or saveFailMsg store the outcome and
 * post refreshes; most sends to the user's own conversation skip the network and build the server
 * result locally. Incoming messages arrive as MQTT pushes via saveMqttMsg or as pages from
 * pullMsg, which repeats until finished and then acknowledges. Login flags and the pull cursor
 * live in shared ChatSpUtil preferences.
 */
package com.sohu.kan.controllers.newchat.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.RelationEnum;
import com.sohu.kan.bussinessmodels.common.beans.ApiRelation;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.UserBriefing;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.InitData;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.models.UserRelationManager;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.images.gifdecoder.GifImageDecoder;
import com.sohu.kan.common.utils.JsonUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatDbBaseBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMediaBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatSpecialMessageBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatVoiceBean;
import com.sohu.kan.controllers.newchat.bean.event.ChatBaseEvent;
import com.sohu.kan.controllers.newchat.bean.event.ChatHttpEvent;
import com.sohu.kan.controllers.newchat.bean.event.ConversationItemRefreshEvent;
import com.sohu.kan.controllers.newchat.bean.event.DownloadRefreshEvent;
import com.sohu.kan.controllers.newchat.bean.event.MessageItemRefreshEvent;
import com.sohu.kan.controllers.newchat.bean.event.MessageListRefreshEvent;
import com.sohu.kan.controllers.newchat.bean.event.TimelineBubbleEvent;
import com.sohu.kan.controllers.newchat.bean.event.UserRelationRefreshEvent;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatApiBeans;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatBaseData;
import com.sohu.kan.controllers.newchat.common.ChatNetConfig;
import com.sohu.kan.controllers.newchat.core.ChatBaseCallBackListener;
import com.sohu.kan.controllers.newchat.database.ChatDbUtil;
import com.sohu.kan.controllers.newchat.service.PollingTimer;
import com.sohu.kan.controllers.newchat.ui.sticker.bean.StickerBean;
import com.sohu.kan.controllers.newchat.util.ChatSpUtil;
import com.sohu.kan.controllers.newchat.util.FileUtil;
import com.sohu.kan.controllers.newchat.util.GroupDataUtil;
import com.sohu.kan.controllers.newchat.util.TimeFormatUtil;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.http.ChatThreadManager;
import com.sohu.kan.controllers.newchat.util.threadhelper.ThreadCallBack;
import com.sohu.kan.controllers.newchat.util.threadhelper.ThreadHelper;
import com.sohu.kan.events.ShareFromSdkEvent;
import com.sohu.kan.sns_bi.snsbi.SnsBiMsgReceiveAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.mqtt.ApiMQTT;
import com.sohu.kan.sns_requests.request.FileDownLoadCallBackListener;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The constructor is private, so getInstance is the only way to reach this object. Most public
 * methods return at once and hand database work to mThreadManager under an integer key (10, 11,
 * 13, 14 or 15), so their outcome reaches the UI as main-thread events, not as return values.
 * Network callbacks run wherever ApiRequest delivers them, and many of them end in saveSuccessMsg
 * or saveFailMsg, which queue further tasks of their own.
 */
public class ChatDataManager {
    /**
     * Volatile, so a thread that sees a non-null value in the unlocked first check of getInstance
     * also sees the fields the constructor assigned.
     */
    private static volatile ChatDataManager defaultInstance;
    /**
     * Application context taken in the constructor. It lives as long as this process-wide
     * singleton, so no activity is held by it. It is used for toasts, broadcasts, preferences and
     * the ChatDbUtil calls.
     */
    private Context mContext;
    /**
     * Preference store shared by the login, pull and tip logic. Keys written here include "isAck",
     * "login_status", "login_pop_status", "login_pop_toast", "last_pull_time", "chat_init",
     * "last_version", and "recall_pop_status" followed by a user id.
     */
    private ChatSpUtil mChatSpUtil;
    private ChatThreadManager mThreadManager;
    private ThreadHelper mThreadHelper;
    private EventHelper mEventHelper;
    /**
     * Maps a voice message's audioUrl to its bean while that download is running. downloadVoice
     * puts the entry before the request and removes it on success or failure, and
     * voiceIsDownloading reads it. The concurrent map is needed because writes come from download
     * callbacks and background threads while reads come from caller threads.
     */
    private ConcurrentHashMap<String, ChatMessageBean> mDataDownload;

    /**
     * Double-checked locking. The unlocked check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads that both saw null from each building an
     * instance. The context argument matters only on the call that creates the instance; later
     * calls ignore it.
     */
    public static ChatDataManager getInstance(Context mContext) {
        if (defaultInstance == null) {
            synchronized (ChatDataManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new ChatDataManager(mContext);
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Collects the shared helpers once; each is itself obtained through a getInstance call, so
     * this object holds the same helpers the rest of the chat code uses.
     */
    private ChatDataManager(Context mContext) {
        this.mContext = mContext.getApplicationContext();
        this.mChatSpUtil = ChatSpUtil.getInstance(this.mContext);
        this.mThreadManager = ChatThreadManager.getInstance();
        this.mThreadHelper = ThreadHelper.getInstance();
        this.mEventHelper = EventHelper.getInstance();
        // Lowers the "isAck" flag that pullMsg raises while a pull is under way, so a value left
        // in preferences by an earlier process starts out false for this instance.
        mChatSpUtil.save("isAck", false);
        mDataDownload = new ConcurrentHashMap<>();
    }

    /**
     * 加载正向的会话，没有就根据user创建一个本地会话
     *
     * @param nowUserId 当前用户
     * @param toUserId  对方id
     * @param userBean  对方信息
     */
    public ChatConversationBean loadConversationByUser(String nowUserId, String toUserId, ChatUserBean userBean, int relation) {
        // Returns the stored conversation between the two users. When none exists, it returns a
        // new in-memory conversation whose id is "Native_" plus a random UUID, with relation
        // friends, status 0 and type 0. That bean is not written to the database here, and the
        // relation argument is not applied to it. The return does not wait for the user save,
        // which is queued on key 13.
        ChatConversationBean conversation = ChatDbUtil.getConversationByUser(mContext, nowUserId, toUserId);
        if (conversation == null) {
            conversation = ChatConversationBean.newInstance()
                    .setConversationId("Native_" + UUID.randomUUID().toString())
                    .setJoinIds(toUserId)
                    .setRelation(UserRelation.friends)
                    .setPullUserId(nowUserId)
                    .setStatus(0)
                    .setType(0);
            // For a conversation built here, only the user record is saved; no relation update is
            // made, whatever relation was passed.
            if (userBean != null) {
                mThreadManager.submit(13, new Runnable() {
                    @Override
                    public void run() {
                        ChatDbUtil.saveUser(mContext, userBean);
                    }
                });
            }

        } else {
            if (userBean != null) {
                mThreadManager.submit(13, new Runnable() {
                    @Override
                    public void run() {
                        // A relation of -1 means keep the stored relation and only refresh the
                        // user record; forwardMsg passes -1 for this reason. Any other value is
                        // written to the relation first and then the user is saved.
                        if (relation == -1) {
                            ChatDbUtil.saveUser(mContext, userBean);
                        } else {
                            ChatDbUtil.updateUserRelation(mContext, nowUserId, userBean.uId, relation);
                            ChatDbUtil.saveUser(mContext, userBean);
                        }

                    }
                });
            }
        }
        // Returned before the queued user save has run, so a caller that reads the user from the
        // database right away may not find it yet.
        return conversation;
    }

    /**
     * 刷新 双向关系
     */
    public void updateUserRelation(final String nowUserId, final String otherUser, final int newRelation) {
        // Writes the new relation and then tells the UI. When a conversation with the other user
        // exists, it posts an item refresh for that conversation. Otherwise it posts a
        // UserRelationRefreshEvent under the same code 2003, carrying both ids and the new
        // relation. Afterwards the unread badge and the recent-contact list are refreshed, because
        // either can depend on the relation.
        mThreadManager.submit(13, new Runnable() {
            @Override
            public void run() {
                ChatDbUtil.updateUserRelation(mContext, nowUserId, otherUser, newRelation);
                // Read after the update, so the event carries the new relation rather than the old
                // one.
                ChatConversationBean conversationBean = ChatDbUtil.getConversationByUser(mContext, nowUserId, otherUser);
                if (conversationBean != null) {
                    mEventHelper.postEventMainThread(2003,
                            new ConversationItemRefreshEvent(conversationBean.getConversationSignKey())
                                    .setData(conversationBean));
                } else {
                    mEventHelper.postEventMainThread(2003,
                            new UserRelationRefreshEvent()
                                    .setUserId(nowUserId)
                                    .setOtherId(otherUser)
                                    .setRelation(newRelation));
                }
                ChatRedPointDataManager.getInstance(mContext).refreshUnRead(nowUserId);
                // Queues its own task on key 13, so the recent-contact list is rebuilt after this
                // task finishes.
                updateChatRecentlyUser(nowUserId);
            }
        });
    }

    /**
     * 标记设置已读
     */
    public void updateUnRead(final String nowUserId, final String conversationId) {
        // Clears the unread count of one conversation. It uses submitNoSwitch rather than submit
        // on key 11, as saveSuccessMsg and saveFailMsg do. The conversation is read back so the
        // posted item shows the cleared count, and the red-point count is recomputed afterwards.
        mThreadManager.submitNoSwitch(11, new Runnable() {
            @Override
            public void run() {
                ChatDbUtil.updateUnRead(mContext, nowUserId, conversationId);
                // Null when the conversation id is not stored; then no item event is posted, but
                // the badge refresh below still runs.
                ChatConversationBean conversationBean = ChatDbUtil.getConversation(mContext, nowUserId, conversationId);
                if (conversationBean != null) {

                    mEventHelper.postEventMainThread(2002,
                            new ConversationItemRefreshEvent(conversationBean.getConversationSignKey())
                                    .setData(conversationBean));
                }
                ChatRedPointDataManager.getInstance(mContext).refreshUnRead(nowUserId);
            }
        });
    }

    /**
     * 标记设置语音已读
     */
    public void updateUnReadVoice(final String resId, final long msgId) {
        // Marks one voice clip as played, keyed by its resource id, and then reloads the owning
        // message by its row id so the chat item redraws through refreshChatListItem. Both ids are
        // needed: resId selects the voice record and msgId selects the message row.
        mThreadManager.submitNoSwitch(11, new Runnable() {
            @Override
            public void run() {
                ChatDbUtil.updateVoiceMsgUnread(mContext, resId);
                ChatMessageBean message = ChatDbUtil.getMessage(mContext, msgId);
                refreshChatListItem(message);
            }
        });
    }


    /**
     * 标记红包已读
     */
    public void updateRedPacketReadState(final String resId, final long msgId) {
        // Marks a red-packet message as opened by passing state 1 for its resource id, then
        // reloads the message row and posts it under 2007, the same code refreshChatListItem uses.
        mThreadManager.submitNoSwitch(11, new Runnable() {
            @Override
            public void run() {
                ChatDbUtil.updateRedPacketMessageState(mContext, resId, 1);
                ChatMessageBean message = ChatDbUtil.getMessage(mContext, msgId);
                mEventHelper.postEventMainThread(2007,
                        new MessageItemRefreshEvent(message.getConversationSignKey()).setData(message));

            }
        });
    }

    /**
     * 强制退出情况下，更新发送中的消息为失败的
     */
    public void updateMsgStatusWhenCrash(final String nowUserId) {
        // Marks this user's messages that are still in the sending state as failed, through
        // ChatDbUtil.updateMsgStatusWhenCrash. It is needed because a process that was killed
        // never ran the network callbacks that would call saveFailMsg.
        mThreadManager.submit(11, new Runnable() {
            @Override
            public void run() {
                ChatDbUtil.updateMsgStatusWhenCrash(mContext, nowUserId);
            }
        });
    }

    /**
     * 删除会话-走代理
     */
    public void deleteConversation(final String nowUserId, final ChatConversationBean conversationBean) {
        // Deletes a conversation by its cId. Nothing happens after a delete that reports failure.
        // After success the row is read back by the same id and posted as an item refresh, so the
        // list redraws from whatever the database now holds for that id; badge and recent contacts
        // are refreshed afterwards.
        mThreadManager.submit(11, new Runnable() {
            @Override
            public void run() {
                boolean successful = ChatDbUtil.deleteConversation(mContext, nowUserId, conversationBean.cId);
                if (successful) {
                    ChatConversationBean conversationReload = ChatDbUtil.getConversation(mContext, nowUserId, conversationBean.cId);
                    mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(conversationReload.getConversationSignKey())
                            .setData(conversationReload));
                    ChatRedPointDataManager.getInstance(mContext).refreshUnRead(nowUserId);
                    updateChatRecentlyUser(nowUserId);
                }
            }
        });
    }

    /**
     * Same as the overload above, but the conversation is found from the other user's id first.
     */
    public void deleteConversation(final String nowUserId, final String otherUserId) {
        mThreadManager.submit(11, new Runnable() {
            @Override
            public void run() {
                ChatConversationBean conversationBean = ChatDbUtil.getConversationByUser(mContext, nowUserId, otherUserId);
                // No conversation with that user means nothing to delete; the task ends without
                // posting any event.
                if (conversationBean == null) {
                    return;
                }
                boolean successful = ChatDbUtil.deleteConversation(mContext, nowUserId, conversationBean.cId);
                if (successful) {
                    ChatConversationBean conversationReload = ChatDbUtil.getConversation(mContext, nowUserId, conversationBean.cId);
                    mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(conversationReload.getConversationSignKey())
                            .setData(conversationReload));
                    ChatRedPointDataManager.getInstance(mContext).refreshUnRead(nowUserId);
                    updateChatRecentlyUser(nowUserId);
                }
            }
        });
    }

    /**
     * 加载聊天记录，
     *
     * @param nowUserId           当前用户id
     * @param conversationId      会话id
     * @param conversationSignKey 拉起聊天的对象
     */
    public void loadMsg(final String nowUserId, final String conversationId, final String conversationSignKey) {
        // Opens a conversation's message list on key 10 and picks one of two windows. With more
        // than 12 unread messages, it sends the unread block, a marker item and up to 10 older
        // messages, and asks the view to scroll by the unread count. With 12 or fewer, it sends
        // the newest 20 messages and a scroll count of 0. Example: 15 unread gives at most 15 + 1
        // + 10 = 26 items and a scroll count of 15; exactly 12 unread takes the second branch.
        mThreadManager.submit(10, new Runnable() {
            @Override
            public void run() {
                ArrayList<ChatMessageBean> unReadArray = ChatDbUtil.getUnReadMessages(mContext, nowUserId, conversationId);
                if (unReadArray.size() > 12) {
                    //条数较多，未读之前加载10条
                    int unreadSize = unReadArray.size();
                    // array is the same list object as unReadArray, so the additions below grow
                    // the unread list itself. unreadSize was captured above, before the marker and
                    // older rows are added.
                    ArrayList<ChatMessageBean> array = unReadArray;
                    // The id of the unread list's final element is the anchor for the older page
                    // below.
                    long markId = array.get(unReadArray.size() - 1).id;
                    // ChatSpecialMessageBean(-2) is placed between the unread block and the older
                    // messages as a marker row.
                    array.add(new ChatSpecialMessageBean(-2));
                    // true plus markId is the same argument pattern loadHistoryMsg uses to page
                    // back from an anchor, here limited to 10 rows.
                    array.addAll(ChatDbUtil.getMessages(mContext, nowUserId, conversationId, true, markId, 10));
                    mEventHelper.postEventMainThread(2004, new MessageListRefreshEvent(conversationSignKey)
                            .setData(array)
                            .setShouldScrollCount(unreadSize));
                } else {
                    //未读条数较少，加载20条
                    ArrayList<ChatMessageBean> array = ChatDbUtil.getMessages(mContext, nowUserId, conversationId, false, -1, 20);
                    mEventHelper.postEventMainThread(2004, new MessageListRefreshEvent(conversationSignKey)
                            .setData(array)
                            .setShouldScrollCount(0));
                }
            }
        });
    }

    /**
     * 加载以前的聊天记录
     *
     * @param nowUserId
     * @param conversationId
     * @param conversationSignKey
     * @param markId
     */
    public void loadHistoryMsg(final String nowUserId, final String conversationId, final String conversationSignKey, final long markId) {
        // Loads the next page of up to 10 messages before markId and posts it under 2005. The page
        // is posted even when it is empty, so a caller waiting for a history page always gets an
        // event if the query returns.
        mThreadManager.submit(10, new Runnable() {
            @Override
            public void run() {
                ArrayList<ChatMessageBean> array = ChatDbUtil.getMessages(mContext, nowUserId, conversationId, true, markId, 10);
                mEventHelper.postEventMainThread(2005, new MessageListRefreshEvent(conversationSignKey)
                        .setData(array));
            }
        });
    }

    /**
     * 加载markId之后的新聊天记录
     *
     * @param nowUserId
     * @param conversationId
     * @param conversationSignKey
     * @param markId
     */
    public void loadNewMsg(final String nowUserId, final String conversationId, final String conversationSignKey, final long markId) {
        // Loads up to 10 messages after markId. Unlike loadHistoryMsg, it posts 2006 only when at
        // least one row came back, so listeners hear nothing when there is nothing new.
        mThreadManager.submit(10, new Runnable() {
            @Override
            public void run() {
                ArrayList<ChatMessageBean> array = ChatDbUtil.getMessages(mContext, nowUserId, conversationId, false, markId, 10);
                if (array != null && array.size() > 0) {
                    mEventHelper.postEventMainThread(2006, new MessageListRefreshEvent(conversationSignKey)
                            .setData(array));
                }
            }
        });
    }

    /**
     * 异步设置草稿
     */
    public void saveDraft(final String nowUserId, final ChatConversationBean saveBean) {
        // Stores the draft text carried on the bean. The recent-contact list is rebuilt afterwards
        // because updateDraft may change the conversation rows it reads.
        mThreadManager.submit(11, new Runnable() {
            @Override
            public void run() {
                ChatDbUtil.updateDraft(mContext, nowUserId, saveBean, saveBean.draft);
                updateChatRecentlyUser(nowUserId);
            }
        });
    }

    /**
     * 异步删除消息
     */
    public void deleteMsg(@NonNull final ChatMessageBean message) {
        // Marks a message as deleted instead of removing the row. Type 6 gets status 9 and is
        // redrawn through refreshChatListItem (2007); every other type gets status 4 and is posted
        // under 2009. The bean passed in is changed in place as well, so the event carries the new
        // status without reloading the row.
        mThreadManager.submit(11, new Runnable() {
            @Override
            public void run() {
                if (message.type == 6) {//颤一下
                    ChatDbUtil.updateMsgStatus(mContext, message.id, 9, null);
                    message.status = 9;
                    refreshChatListItem(message);
                } else {
                    ChatDbUtil.updateMsgStatus(mContext, message.id, 4, null);
                    message.status = 4;
                    mEventHelper.postEventMainThread(2009, new MessageItemRefreshEvent(message.getConversationSignKey())
                            .setData(message));
                }
                // Uses the message's pullUserId as the user whose recent-contact list is rebuilt.
                updateChatRecentlyUser(message.pullUserId);
            }
        });
    }


    public void cleanMessage(final String nowUserId, @NonNull final String conversationId) {
        // Empties one conversation's messages. Events are sent only when the clean reports
        // success: the conversation is read back and posted under 2014, and the badge is
        // recomputed.
        mThreadManager.submit(11, new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = ChatDbUtil.cleanMsgByConversation(mContext, nowUserId, conversationId);

                if (isSuccess) {
                    ChatConversationBean conversationReload = ChatDbUtil.getConversation(mContext, nowUserId, conversationId);
                    mEventHelper.postEventMainThread(2014, new ConversationItemRefreshEvent(conversationReload.getConversationSignKey())
                            .setData(conversationReload));
                    ChatRedPointDataManager.getInstance(mContext).refreshUnRead(nowUserId);
                }
            }
        });
    }

    /**
     * 跟新MQTT的消息，保存成功后，当前是聊天界面的话，聊天列表更新，若是首页消息列表或者Tab提示更新
     *
     * @param nowUserId  当前用户
     * @param timeId
     * @param pushString mqtt字符串
     */
    public void saveMqttMsg(final String nowUserId, final String timeId, final String pushString) {
        // Handles one MQTT push on key 15. The JSON string is parsed into a ChatMessageResultData,
        // and authLogin runs first so a login on another device updates the stored login state.
        // When another device is online, the message is not saved. Parse errors and null data
        // raise exceptions here, and the catch only logs them.
        mThreadManager.submit(15, new Runnable() {
            @Override
            public void run() {
                try {
                    ChatApiBeans.ChatMessageResultData chatMessageResultData = (ChatApiBeans.ChatMessageResultData) JsonUtils.getFromStr(ChatApiBeans.ChatMessageResultData.class, pushString);

                    authLogin(chatMessageResultData);
                    // Skipped when another device holds the session; authLogin above has already
                    // posted 3004 for that case.
                    if (!chatMessageResultData.isAnotherDeviceOnline()) { //单点登录检测

                        saveMqtt(nowUserId, timeId, chatMessageResultData.data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.d("Chat_MQTT ===>", "saveMqttMsg  error  ");
                }
            }
        });
    }

    /**
     * 保存mqtt消息到本地
     *
     * @param nowUserId
     * @param timeId
     * @param data
     */
    private void saveMqtt(final String nowUserId, final String timeId, final ChatApiBeans.ChatMessageData.MessageItemResult data) {
        // Normalizes one incoming message item, saves it, and updates everything that depends on
        // it. It is called for MQTT pushes and for offline messages delivered with a login reply.
        // A null item or type 101 ends the task before anything is saved. The type rewrites below
        // change the item in place, so ChatDbUtil.saveMqttMsg stores the rewritten values.
        mThreadManager.submitNoSwitch(15, new Runnable() {
            @Override
            public void run() {
                if (data == null) {
                    return;
                }
                if (data.type == 101) {
                    // 不支持的消息类型直接忽略
                    return;
                }
                // Types 10, 11 and 12 are folded into type 10, and the original number is kept as
                // text in red_pkt_type. Example: type 11 arrives, red_pkt_type becomes "11", type
                // becomes 10, and msg becomes the bracketed label followed by red_packet_content.
                if (data.type >= 10 && data.type <= 12) {//红包类型10,11,12
                    data.red_pkt_type = "" + data.type;
                    data.type = 10;
                    data.msg = "[狐友红包]" + data.red_packet_content;
                }
                // Type 13 is stored as type 4, the same type sendH5Msg creates. When
                // feed_alert_msg is not empty, that text is also posted under 2016 as a
                // TimelineBubbleEvent.
                if (data.type == 13) { // 推送时间轴气泡类型
                    data.type = 4;
                    if (!TextUtils.isEmpty(data.feed_alert_msg)) { // alert提示信息不为空
                        EventHelper.getInstance().postEventMainThread(2016, new TimelineBubbleEvent(data.feed_alert_msg));
                    }
                }
                // For type 14, if GroupDataUtil reports the user is not in group_id, the group is
                // flagged through updateGroupNeedShowDialog with the value "10" before the message
                // is saved.
                if (data.type == 14) {
                    if (!GroupDataUtil.isInThisGroup(data.group_id)) {
                        ChatGroupMsgDataManager.getInstance(mContext).updateGroupNeedShowDialog(data.group_id, "10");
                    }
                }

                // Every later step depends on the save succeeding; a failed save ends the task
                // quietly with no UI events.
                boolean success = ChatDbUtil.saveMqttMsg(mContext, nowUserId, data);
                if (success) {
                    // Read back by the server message id, so the bean has the local row id and the
                    // conversation sign key the events need.
                    ChatMessageBean message = ChatDbUtil.getMessage(mContext, nowUserId, data.id);
                    // The receive statistic is written only when timeId is non-empty. Login's
                    // offline messages pass null, so they are not counted here.
                    if (!TextUtils.isEmpty(timeId)) {
                        SnsBiMsgReceiveAgent.saveMQTTReceiveEvent(message.msgId, message.sendTime, timeId, message.createTime);
                    }
                    // Voice messages (type 2) start downloading at once; false means an existing
                    // local file is kept rather than fetched again.
                    if (message.type == 2) {
                        downloadVoice(message, false);
                    }
                    refreshChatListItem(message);

                    // The conversation is looked up by thread_id from the push and is used without
                    // a null check below.
                    ChatConversationBean conversation = ChatDbUtil.getConversation(mContext, nowUserId, data.thread_id);
                    mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(conversation.getConversationSignKey())
                            .setData(conversation));

                    // A sender with no stored user record triggers a network lookup of name,
                    // avatar and relation.
                    ChatUserBean userBeans = ChatDbUtil.getUser(mContext, data.from_user_id);
                    if (userBeans == null) {
                        refreshUserAndRelation(nowUserId, data.from_user_id);
                    }
                    // A group conversation without a createUserId has not had its details loaded
                    // yet, so the group detail is requested.
                    if (conversation.isGroupConversation() && TextUtils.isEmpty(conversation.createUserId)) {
                        ChatGroupMsgDataManager.getInstance(mContext).refreshGroupDetail(nowUserId, conversation.groupId);

                    }
                    ChatRedPointDataManager.getInstance(mContext).refreshUnRead(nowUserId);
                    updateChatRecentlyUser(nowUserId);
                }

            }
        });
    }


    /**
     * 在工作线程保存
     *
     * @param context
     * @param saveBean
     */
    @Deprecated
    public void saveItemAsync(Context context, final ChatDbBaseBean saveBean) {
        // Saves a bean on ThreadHelper's background thread instead of mThreadManager, and uses the
        // context passed in rather than mContext.
        mThreadHelper.doInBackGround(new ThreadCallBack() {
            @Override
            public void onWork() {
                ChatDbUtil.saveBean(context, saveBean);
            }
        });

    }

    /**
     * 加载默认配置
     */
    public void loadNetConfig() {
        // Fetches the chat configuration. When the reply is accepted and has data, the data is
        // stored under "chat_init" and then ChatNetConfig is asked to refresh, so the save has to
        // come before refreshConfig. A failed request is ignored and the stored configuration
        // stays as it was.
        ApiRequest.newChatInit(new RequestCallBackListener<ChatApiBeans.ChatNetInitResult>() {
            @Override
            public void onResponse(ChatApiBeans.ChatNetInitResult response, String redirectUrl) {
                LogUtils.d("Chat_HTTP ===>", "init  onResponse  " + response.status);
                authLogin(response);
                if(response.isOkForOtherTeamCode() && response.data != null){
                    mChatSpUtil.save("chat_init", response.data);
                    ChatNetConfig.getInstance().refreshConfig();
                }
            }

            @Override
            public void onErrorResponse(Exception e) {

            }
        });
    }

    /**
     * 登陆-走代理
     */
    public void loginInUi() {

        // Login started from a screen. On an accepted reply it pulls messages for the current user
        // with no limit. On a rejected reply it shows the server's message and posts 3003 with the
        // server status. login itself has already posted 3003 with -1 for the same rejection, so
        // listeners get that code twice, first with -1 and then with the real status.
        login(new ChatBaseCallBackListener<ChatApiBeans.ChatLoginData>() {
            @Override
            public void onResponse(ChatApiBeans.ChatLoginData maps) {
                if (maps.isOkForOtherTeamCode()) {
                    //拉消息
                    pullMsg(Global.getUserId(),null, false);
                } else {
                    //刷新界面
                    ToastModel.showRed(mContext, maps.msg);
                    mEventHelper.postEventMainThread(3003, new ChatHttpEvent().setCode(maps.status));
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                // A network failure with no connection shows the generic network toast; a failure
                // while connected shows the login error string.
                if (!NetworkUtils.isConnect(mContext)) {
                    ToastModel.showNetworkError(mContext);
                }else {
                    ToastModel.showRed(mContext, R.string.newchat_toast_error_login);
                }
                mEventHelper.postEventMainThread(3003, new ChatHttpEvent().setCode(-1)); //-1只是走异常分类，非具体code
            }
        });

    }

    /**
     * 登陆-走代理
     */
    public void login(final ChatBaseCallBackListener<ChatApiBeans.ChatLoginData> callback) {
        // Logs in to the chat server and applies the outcome before handing the reply to the
        // callback. On success it resets the three login flags, posts 3002, reloads the
        // configuration and stores offline messages. Polling starts after any reply, accepted or
        // rejected, but not when the request itself fails. The callback may be null.
        ApiRequest.newChatLogin(new RequestCallBackListener<ChatApiBeans.ChatLoginData>() {
            @Override
            public void onResponse(ChatApiBeans.ChatLoginData response, String redirectUrl) {
                LogUtils.d("Chat_HTTP ===>", "login  onResponse  " + response.status);
                if (response.isOkForOtherTeamCode()) {
                    //登陆成功刷新状态
                    mChatSpUtil.save("login_status", true);
                    mChatSpUtil.save("login_pop_status", false);
                    mChatSpUtil.save("login_pop_toast", "");
                    mEventHelper.postEventMainThread(3002, new ChatHttpEvent().setCode(response.status));
                    //尝试更新配置
                    loadNetConfig();
                    //处理离线消息
                    if (response.data != null && response.data.size() > 0) {  //离线消息
                        // Each offline message goes through saveMqtt with a null timeId, so each
                        // item gets its own queued task on key 15 and no MQTT receive statistic.
                        for (int i = 0, n = response.data.size(); i < n; i++) {
                            saveMqtt(Global.getUserId(), null, response.data.get(i));
                        }
                    }
                } else {
                    //登陆失败的tip
                    mEventHelper.postEventMainThread(3003, new ChatHttpEvent().setCode(-1)); //-1只是走异常分类，非具体code
                }
                // Reached for both accepted and rejected replies; onErrorResponse does not start
                // polling.
                PollingTimer.getInstance(mContext).startPolling();
                if (callback != null) {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d("Chat_HTTP ===>", "login failure");
                mEventHelper.postEventMainThread(3003, new ChatHttpEvent().setCode(-1)); //-1只是走异常分类，非具体code
                if (callback != null) {
                    callback.onErrorResponse(e);
                }
            }
        });
    }

    /**
     * 验证是否有别处登陆
     *
     * @param callback
     */
    public void checkLoginStatus(final RequestCallBackListener<ChatBaseData> callback) {
        // Asks the server whether this session is still the active login. authLogin runs first, so
        // a takeover by another device clears the stored login state. On an accepted reply the
        // login flags are reset and the callback gets the reply. A reply that is not accepted
        // never reaches the callback, so callers must not wait for one in that case.
        ApiRequest.newChatLoginStatus(new RequestCallBackListener<ChatBaseData>() {
            @Override
            public void onResponse(ChatBaseData response, String redirectUrl) {
                LogUtils.d("Chat_HTTP ===>", "checkLoginStatus  onResponse  " + response.status);
                authLogin(response);
                if (response.isOkForOtherTeamCode()) {
                    //登陆成功刷新状态
                    mChatSpUtil.save("login_status", true);
                    mChatSpUtil.save("login_pop_status", false);
                    mChatSpUtil.save("login_pop_toast", "");
                    if (callback != null) {
                        callback.onResponse(response, redirectUrl);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d("Chat_HTTP ===>", "checkLoginStatus failure");
                if (callback != null) {
                    callback.onErrorResponse(e);
                }
            }
        });
    }

    /**
     * 发送文本消息-走代理，成功后刷新视图,当前是聊天界面的话，聊天列表更新，若是首页消息列表或者Tab提示更新
     *
     * @param nowUserId
     * @param conversation
     * @param content
     */
    public void sendTextMsg(final String nowUserId, final ChatConversationBean conversation, final String content, final boolean isForward) {
        LogUtils.d("Chat_HTTP ===>", "sendTextMsg start ");
        // Sends a text message on key 11. The self case is chosen by comparing Global's user id
        // with conversation.joinIds, rather than by isSelf() as the other senders do. Otherwise
        // the message row is created locally, shown at once under 2008, and then sent; the server
        // reply later replaces the row's state through saveSuccessMsg or saveFailMsg.
        mThreadManager.submit(11, new Runnable() {
            @Override
            public void run() {
                if(Global.getUserId().equals(conversation.joinIds)){
                    sendTextMsgToSelf(nowUserId, conversation, content, isForward);
                }else {
                    // Type 0, not original, and 0 for the numeric argument, with content as the
                    // text. A null result means nothing was created and nothing is shown or sent.
                    ChatMessageBean message = ChatDbUtil.createSendMsg(mContext, nowUserId, conversation, 0, false, 0, content);
                    if (message != null) {
                        // id -1 marks a conversation that is not yet stored, such as the "Native_"
                        // bean from loadConversationByUser. Creating the message makes the
                        // conversation readable by user, so it is read back and posted to the
                        // conversation list before the message itself.
                        if (conversation.id == -1) {  //先显示本地会话
                            ChatConversationBean conversationNew = ChatDbUtil.getConversationByUser(mContext, nowUserId, conversation.joinIds);
                            mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(conversationNew.getConversationSignKey())
                                    .setData(conversationNew));
                        }
                        mEventHelper.postEventMainThread(2008, new MessageItemRefreshEvent(message.getConversationSignKey())
                                .setData(message));
                        requestSendTextMsg(message, nowUserId, isForward, conversation, content);
                    }
                }

            }
        });
    }

    private void requestSendTextMsg(final ChatMessageBean message, final String nowUserId, final boolean isForward, final ChatConversationBean conversation, final String content) {
        // Thread id sent to the server: null when isFromNativeConversation() is true, and then the
        // request relies on conversation.joinIds as the recipient; otherwise it is the message's
        // cId.
        final String s;
        if (message.isFromNativeConversation()) {
            s = null;
        } else {
            s = message.cId;
        }
        ApiRequest.newChatSendMessageText(new RequestCallBackListener<ChatApiBeans.ChatMessageResultData>() {

            @Override
            public void onResponse(ChatApiBeans.ChatMessageResultData response, String redirectUrl) {
                LogUtils.d("Chat_HTTP ===>", "sendTextMsg onResponse " + response.status);
                authLogin(response);
                // Success stores the server's item over the local row by its local id. With
                // isForward set, a green toast confirms the send.
                if (response.isOkForOtherTeamCode()) {
                    saveSuccessMsg(nowUserId, message.id, response.data);
                    if (isForward) {
                        ToastModel.showGreen(mContext, R.string.newchat_toast_success_send);
                    }
                } else {
                    String s = null;
                    // Only blacklist and relation errors keep the server text as the failure mark
                    // stored with the message; other rejections store a null mark.
                    if (response.isBlackError() || response.isRelationError()) {
                        s = response.msg;
                    }
                    saveFailMsg(nowUserId, message.id, s);
                    if (isForward) {
                        ToastModel.showRed(mContext, response.msg);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d("Chat_HTTP ===>", "sendTextMsg fail e=" + (e == null ? "" : e.getMessage()));
                saveFailMsg(nowUserId, message.id, null);
                // Exceptions thrown while showing the toast are swallowed, so a toast problem in
                // the callback cannot undo the failure already queued by saveFailMsg.
                try {
                    if (isForward) {
                        ToastModel.showRed(mContext, R.string.newchat_toast_error_send);
                    } else if (!NetworkUtils.isConnect(mContext)) {
                        ToastModel.showNetworkError(mContext);
                    }
                } catch (Exception e1) {
                }
            }
        }, s, conversation.joinIds, content);
    }

    /**
     * 订阅群消息，提示小助手
     *
     * @param conversation
     * @param content
     * @param msgId
     */
    public void createNoticeMessageAndSend(final ChatConversationBean conversation, final String content,final String msgId) {
        // Shows and stores a type 14 message in the user's own conversation without any request,
        // running on the caller's thread. The server id comes from the msgId argument, status 1 is
        // set before display, and the result saved through saveSuccessMsg uses thread id
        // "Slef_Cid_" plus the user id, with the user as both sender and recipient.
        String nowUserId = Global.getUserId();
        // The result is used without a null check, unlike the other senders that test it.
        ChatMessageBean message = ChatDbUtil.createSendMsg(mContext, nowUserId, conversation, 14, false, 0, content);
        message.msgId = msgId;
        message.status = 1;
        mEventHelper.postEventMainThread(2008, new MessageItemRefreshEvent(message.getConversationSignKey())
                .setData(message));

        ChatApiBeans.ChatMessageData.MessageItemResult res = new ChatApiBeans.ChatMessageData.MessageItemResult();
        res.id = message.msgId;
        res.from_user_id = nowUserId;
        res.to_user_id = nowUserId;
        res.msg = content;
        // The same "Slef_Cid_" prefix is used by every self-send in this class, so the stored self
        // conversation has one fixed thread id per user.
        res.thread_id = "Slef_Cid_" + nowUserId;
        res.type = message.type;
        //拼接成业务逻辑的yyyy-MM-dd HH:mm:ss.SSS000
        String time = TimeFormatUtil.formatTimeStamp("yyyy-MM-dd HH:mm:ss.SSS", System.currentTimeMillis()) +"000";
        // The formatter gives milliseconds and "000" is appended, giving six fractional digits:
        // 08:15:30.042 becomes 08:15:30.042000, matching the server's send_time layout.
        res.send_time = time;
        res.status = 0;
        saveSuccessMsg(nowUserId, message.id, res);
    }
    /**
     * 发送文本消息-走代理，成功后刷新视图,当前是聊天界面的话，聊天列表更新，若是首页消息列表或者Tab提示更新
     *
     * @param nowUserId
     * @param conversation
     * @param content
     */
    public void sendTextMsgToSelf(final String nowUserId, final ChatConversationBean conversation, final String content, final boolean isForward) {
        //本地来处理就好了
        ChatMessageBean message = ChatDbUtil.createSendMsg(mContext, nowUserId, conversation, 0, false, 0, content);
        // Self text send, run inside sendTextMsg's task: the row is created locally and a result
        // in the server's shape is saved without a request. A null row from createSendMsg ends the
        // method before anything is shown.
        if (message == null) {
            return;
        }
        // Gives the local copy a msgId that no server id can equal, while keeping any server id it
        // already had. Example: "abc" becomes "SLEF*abc*<now>"; empty becomes "SLEF*<now>";
        // "SLEF*abc*111" (three parts) becomes "SLEF*abc*<now>"; "SLEF*111" (two parts) becomes
        // "SLEF*<now>". forwardMsgNet reads the middle part back out, so a three-part id still
        // carries a real server id and a two-part id carries none. The same block is repeated in
        // the other self-send methods.
        if(!TextUtils.isEmpty(message.msgId) && !message.msgId.startsWith("SLEF*")){
            message.msgId = "SLEF*"+message.msgId+"*"+System.currentTimeMillis();
        }else if(TextUtils.isEmpty(message.msgId)){
            message.msgId = "SLEF*"+System.currentTimeMillis();
        }else if(message.msgId.startsWith("SLEF*")&&message.msgId.split("\\*").length == 3){
            message.msgId = "SLEF*"+message.msgId.split("\\*")[1]+"*"+System.currentTimeMillis();
        }else if(message.msgId.startsWith("SLEF*")&&message.msgId.split("\\*").length == 2){
            message.msgId = "SLEF*"+System.currentTimeMillis();
        }
        if (message != null) {
            if (conversation.id == -1) {  //先显示本地会话
                ChatConversationBean conversationNew = ChatDbUtil.getConversationByUser(mContext, nowUserId, conversation.joinIds);
                mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(conversationNew.getConversationSignKey())
                        .setData(conversationNew));
            }
            // Status 1 is set in memory before display, the same value createNoticeMessageAndSend
            // uses for messages that never go to the server.
            message.status = 1;
            mEventHelper.postEventMainThread(2008, new MessageItemRefreshEvent(message.getConversationSignKey())
                    .setData(message));

            // Built in place of the reply the server would return, so saveSuccessMsg can store
            // self messages with the same code path as network sends.
            ChatApiBeans.ChatMessageData.MessageItemResult res = new ChatApiBeans.ChatMessageData.MessageItemResult();
            res.id = message.msgId;
            res.from_user_id = nowUserId;
            res.to_user_id = nowUserId;
            res.msg = content;
            res.thread_id = "Slef_Cid_" + nowUserId;
            res.type = message.type;
            //拼接成业务逻辑的yyyy-MM-dd HH:mm:ss.SSS000
            String time = TimeFormatUtil.formatTimeStamp("yyyy-MM-dd HH:mm:ss.SSS", System.currentTimeMillis()) +"000";
            res.send_time = time;
            res.status = 0;
            saveSuccessMsg(nowUserId, message.id, res);

            // toastInMainThread is used because this runs on sendTextMsg's worker task, not on the
            // main thread.
            if (isForward) {
                toastInMainThread(true, R.string.newchat_toast_success_send);
            }
        }
    }

    /**
     * 从错误中重新发送
     *
     * @param nowUserId
     * @param conversation
     * @param message
     */
    public void reSendMsg(final String nowUserId, final ChatConversationBean conversation, @NonNull final ChatMessageBean message) {
        // Resends a failed message on key 11. The old row is removed through deleteMsgBeforeResend
        // with -1, and the message is then sent again through the normal entry point for its type,
        // so a new row and a new local id are created. Types 0, 1, 2, 3, 4, 6, 8, 9 and 10 have a
        // case; for other types the row is removed and nothing is sent.
        mThreadManager.submit(11, new Runnable() {
            @Override
            public void run() {
                ChatDbUtil.deleteMsgBeforeResend(mContext, message.id, -1);
                switch (message.type) {
                    case 0:
                        sendTextMsg(nowUserId, conversation, message.content, false);
                        break;
                    case 1:
                        // Original mode is chosen from whether the failed message had an
                        // originalUrl, and the local file path is sent again.
                        sendPicMsg(nowUserId, conversation, !TextUtils.isEmpty(message.mediaBean.originalUrl), false, message.mediaBean.nativeUrl);
                        break;
                    case 2:
                        // Voice passes the existing bean, because sendVoiceMsg updates a message
                        // created earlier by beforeSendVoiceMsg instead of creating one.
                        sendVoiceMsg(nowUserId, conversation, message, message.voiceBean.audioSecond);
                        break;
                    case 3:
                        sendFeedMsg(nowUserId, conversation, message.feedBean.h5Url, message.feedBean.h5Title, message.feedBean.h5Content, message.feedBean.h5ImgUrl, message.feedBean.feedType, false);
                        break;
                    case 4:
                        sendH5Msg(nowUserId, conversation, message.feedBean.h5Url, message.feedBean.h5Title, message.feedBean.h5Content, message.feedBean.h5ImgUrl, false);
                        break;
                    case 6:
                        sendIceFeedMsg(nowUserId, conversation, message.content, message.feedBean.h5Url, message.feedBean.h5Title, message.feedBean.h5Content, message.feedBean.h5ImgUrl, message.feedBean.feedType, false);
                        break;
                    case 8:
                        // GIF, sticker and red-packet resends call the synchronous variants
                        // directly, since this code already runs on a worker task.
                        sendPicGifMsgSync(nowUserId, conversation, message.mediaBean.nativeUrl, !TextUtils.isEmpty(message.mediaBean.originalUrl), false);
                        break;
                    case 9: //表情
                        // A StickerBean is rebuilt from the sticker fields stored on the failed
                        // message's media bean.
                        StickerBean mStickerBean = StickerBean.newInstance();
                        mStickerBean.name = message.mediaBean.stickerName;
                        mStickerBean.id = message.mediaBean.stickerPackageId;
                        mStickerBean.stickerId = message.mediaBean.stickerNum;
                        mStickerBean.version = message.mediaBean.stickerVersion;
                        mStickerBean.image = message.mediaBean.stickerImgUrl;
                        mStickerBean.preview_img = message.mediaBean.stickerGifUrl;
                        mStickerBean.type = message.mediaBean.stickerType;
                        sendStickerMsgSync(nowUserId, conversation, mStickerBean);
                        break;
                    case 10: //红包消息
                        sendRedPacketMsgSync(nowUserId, conversation, message.mediaBean);
                        break;
                }
            }
        });
    }

    /**
     * 异步保存发送错误的消息
     *
     * @param nowUserId
     * @param id
     * @param mark
     */
    private void saveFailMsg(final String nowUserId, final long id, final String mark) {
        // Stores a failed send: status 3 with an optional mark, for example the server text for
        // blacklist or relation errors. The row is then reloaded and redrawn, the conversation's
        // time is set to the message's createTime, and the conversation item and recent-contact
        // list are refreshed. It is queued with submitNoSwitch on key 11 and can be called from
        // any network callback.
        mThreadManager.submitNoSwitch(11, new Runnable() {
            @Override
            public void run() {
                ChatDbUtil.updateMsgStatus(mContext, id, 3, mark);
                ChatMessageBean messageSave = ChatDbUtil.getMessage(mContext, id);
                refreshChatListItem(messageSave);
                // The conversation is moved to the message's creation time, so a failed message
                // still sorts its conversation as recent.
                ChatDbUtil.updateConversation(mContext, nowUserId, messageSave.cId, messageSave.createTime);
                ChatConversationBean conversationNew = ChatDbUtil.getConversation(mContext, nowUserId, messageSave.cId);
                if (conversationNew != null) {  //先显示本地会话
                    mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(conversationNew.getConversationSignKey())
                            .setData(conversationNew));
                }
                updateChatRecentlyUser(nowUserId);
            }
        });
    }

    /**
     * 异步保存发送成功的消息
     *
     * @param nowUserId
     * @param id
     * @param res
     */
    private void saveSuccessMsg(final String nowUserId, final long id, final ChatApiBeans.ChatMessageData.MessageItemResult res) {
        // Stores a successful send by merging the server's item (or a locally built one for self
        // sends) into the row with local id id, then refreshes the same views as saveFailMsg. The
        // conversation time is taken from the saved row's createTime after the merge.
        mThreadManager.submitNoSwitch(11, new Runnable() {
            @Override
            public void run() {
                ChatDbUtil.saveSendMsg(mContext, nowUserId, id, res);
                ChatMessageBean messageSave = ChatDbUtil.getMessage(mContext, id);
                refreshChatListItem(messageSave);
                ChatDbUtil.updateConversation(mContext, nowUserId, messageSave.cId, messageSave.createTime);
                ChatConversationBean conversationNew = ChatDbUtil.getConversation(mContext, nowUserId, messageSave.cId);
                if (conversationNew != null) {
                    mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(conversationNew.getConversationSignKey())
                            .setData(conversationNew));
                }
                updateChatRecentlyUser(nowUserId);
            }
        });
    }

    /**
     * 创建录制语音的消息
     */
    public ChatMessageBean beforeSendVoiceMsg(String nowUserId, ChatConversationBean conversation, String path) {
        LogUtils.d("Chat_HTTP ===>", "beforeSendVoiceMsg start ");
        // Creates the voice message row before the upload starts, on the caller's thread, with the
        // recorded file path as content. The returned bean is what sendVoiceMsg and reSendMsg
        // later send; null means creation failed and nothing was shown.
        ChatMessageBean message = ChatDbUtil.createSendMsg(mContext, nowUserId, conversation, 2, false, 0, path);
        if (message != null) {
            // Audio status -1 is set only on the in-memory bean before display; the row itself is
            // not changed here.
            message.voiceBean.setAudioStatus(-1);
            // Unlike the text path, the re-read conversation is null-checked before posting.
            if (conversation.id == -1) {  //先显示本地会话
                ChatConversationBean conversationNew = ChatDbUtil.getConversationByUser(mContext, nowUserId, conversation.joinIds);
                if (conversationNew != null) {
                    mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(conversationNew.getConversationSignKey())
                            .setData(conversationNew));
                }
            }
            mEventHelper.postEventMainThread(2008, new MessageItemRefreshEvent(message.getConversationSignKey())
                    .setData(message));
            LogUtils.d("Chat_HTTP ===>", "beforeSendVoiceMsg end ");
        }
        return message;
    }

    /**
     * 发送语音消息-走代理，成功后刷新视图,当前是聊天界面的话，聊天列表更新，若是首页消息列表或者Tab提示更新
     *
     * @param nowUserId
     * @param conversation
     * @param message
     * @param voiceTime
     */
    public void sendVoiceMsg(final String nowUserId, final ChatConversationBean conversation, final ChatMessageBean message, final int voiceTime) {
        LogUtils.d("Chat_HTTP ===>", "sendVoiceMsg start ");
        // Sends a voice message recorded earlier. The clip length is stored on the voice record
        // first, and then the message goes either to the local self path or to the upload. Self is
        // chosen by joinIds equal to the current user's id. sendVoiceMsgForSelf queues another
        // task that repeats the length update.
        mThreadManager.submit(11, new Runnable() {
            @Override
            public void run() {
                LogUtils.d("Chat_MEDIA ===>", "sendVoiceMsg  path=" + message.voiceBean.nativeUrl);

                ChatDbUtil.updateVoiceMsg(mContext, message.resId, voiceTime);


                if (Global.getUserId().equals(conversation.joinIds)) {

                    sendVoiceMsgForSelf(nowUserId, conversation,  message, voiceTime);
                }else{
                    requestSendVoice(message, nowUserId, conversation, voiceTime);
                }

            }


        });
    }

    private void requestSendVoice(final ChatMessageBean message, final String nowUserId, final ChatConversationBean conversation, final int voiceTime) {
        // Same thread-id rule as the text send: null for messages from a native conversation,
        // otherwise the cId.
        final String s;
        if (message.isFromNativeConversation()) {
            s = null;
        } else {
            s = message.cId;
        }
        // The request receives the local file path and the clip length in seconds; the server
        // reply is stored in the same way as for text.
        ApiRequest.newChatSendMessageVoice(new RequestCallBackListener<ChatApiBeans.ChatMessageResultData>() {

            @Override
            public void onResponse(ChatApiBeans.ChatMessageResultData response, String redirectUrl) {
                LogUtils.d("Chat_HTTP ===>", "SendMessageVoice onResponse " + redirectUrl);
                LogUtils.d("Chat_HTTP ===>", "SendMessageVoice onResponse " + response.status);
                authLogin(response);
                if (response.isOkForOtherTeamCode()) {
                    saveSuccessMsg(nowUserId, message.id, response.data);
                } else {
                    String s = null;
                    if (response.isBlackError() || response.isRelationError()) {
                        s = response.msg;
                    }
                    saveFailMsg(nowUserId, message.id, s);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d("Chat_HTTP ===>", "SendMessageVoice failure " + (e == null ? "" : e.toString()));
                saveFailMsg(nowUserId, message.id, null);
            }
        }, s, conversation.joinIds, message.voiceBean.nativeUrl, voiceTime);
    }

    /**
     * Self voice send on its own key 11 task. Unlike the other self paths, the fake server id is
     * the local row id as text, not an "SLEF*" id, and audio_url is the local file path, so
     * playback of this copy uses the file on the device.
     */
    public void sendVoiceMsgForSelf(final String nowUserId, final ChatConversationBean conversation, final ChatMessageBean message, final int voiceTime) {
        LogUtils.d("Chat_HTTP ===>", "sendVoiceMsg start ");
        mThreadManager.submit(11, new Runnable() {
            @Override
            public void run() {
                LogUtils.d("Chat_MEDIA ===>", "sendVoiceMsg  path=" + message.voiceBean.nativeUrl);

                ChatDbUtil.updateVoiceMsg(mContext, message.resId, voiceTime);
                ChatApiBeans.ChatMessageData.MessageItemResult res = new ChatApiBeans.ChatMessageData.MessageItemResult();
                res.id = "" + message.id;
                res.from_user_id = nowUserId;
                res.to_user_id = nowUserId;
                res.msg = message.content;
                res.thread_id = "Slef_Cid_" + nowUserId;
                res.type = message.type;
                //拼接成业务逻辑的yyyy-MM-dd HH:mm:ss.SSS000
                String time = TimeFormatUtil.formatTimeStamp("yyyy-MM-dd HH:mm:ss.SSS", System.currentTimeMillis()) +"000";
                res.send_time = time;

                res.audio_second = voiceTime;
                res.audio_url = message.voiceBean.nativeUrl;
                res.status = 0;
                saveSuccessMsg(nowUserId, message.id, res);

            }
        });
    }


    /**
     * Sends a feed to a user given by UserBriefing. The user bean built here is only used for its
     * id and is not saved. An existing conversation is reused; otherwise a "Native_" conversation
     * with relation follow is built, unlike the friends relation loadConversationByUser uses. The
     * call below queues another key 11 task to do the send.
     */
    public void sendFeedMsg(final String nowUserId, final UserBriefing userBriefing, final String h5Url, final String h5Title, final String h5Content, final String h5ImgUrl, final String feedType, final boolean isForward) {
        mThreadManager.submit(11, new Runnable() {
            @Override
            public void run() {
                ChatUserBean userBean = new ChatUserBean();
                userBean.uId = userBriefing.userId;
                userBean.avatar = userBriefing.avatar;
                userBean.userName = userBriefing.userName;
                ChatConversationBean conversation = ChatDbUtil.getConversationByUser(mContext, nowUserId, userBean.uId);
                if (conversation == null) {
                    conversation = ChatConversationBean.newInstance()
                            .setConversationId("Native_" + UUID.randomUUID().toString())
                            .setJoinIds(userBriefing.userId)
                            .setRelation(UserRelation.follow)
                            .setPullUserId(nowUserId)
                            .setStatus(0)
                            .setType(0);
                }
                sendFeedMsg(nowUserId, conversation, h5Url, h5Title, h5Content, h5ImgUrl, feedType, isForward);
            }
        });
    }

    /**
     * 发送颤一下消息-走代理，成功后刷新视图
     *
     * @param nowUserId
     * @param conversation
     * @param h5Url
     * @param h5Title
     * @param feedType
     */
    public void sendIceFeedMsg(final String nowUserId, final ChatConversationBean conversation, final String content, final String h5Url, final String h5Title, final String h5Content, final String h5ImgUrl, final String feedType, final boolean isForward) {
        LogUtils.d("Chat_HTTP ===>", "sendFeedMsg start ");
        // Sends a type 6 message that carries text plus feed fields. For the user's own
        // conversation (isSelf) it goes to the local path without a request; otherwise the row is
        // created, shown and sent.
        mThreadManager.submit(11, new Runnable() {
            @Override
            public void run() {
                if(conversation.isSelf()){
                    sendIceFeedMsgForSelf(nowUserId, conversation, content, h5Url, h5Title, h5Content, h5ImgUrl, feedType, isForward);
                }else {
                    // createSendMsg takes h5ImgUrl before h5Content here, while the request call
                    // further down takes h5Content before h5ImgUrl; keep each order when changing
                    // either call.
                    ChatMessageBean message = ChatDbUtil.createSendMsg(mContext, nowUserId, conversation, 6, false, 0, content, h5Url, h5Title, h5ImgUrl, h5Content, feedType);
                    if (message != null) {
                        if (conversation.id == -1) {  //先显示本地会话
                            ChatConversationBean conversationNew = ChatDbUtil.getConversationByUser(mContext, nowUserId, conversation.joinIds);
                            mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(conversationNew.getConversationSignKey())
                                    .setData(conversationNew));
                        }
                        mEventHelper.postEventMainThread(2008, new MessageItemRefreshEvent(message.getConversationSignKey())
                                .setData(message));

                        requestSendIceFeedMsg(message, nowUserId, isForward, conversation, h5Url, content, h5Title, h5Content, h5ImgUrl, feedType);
                    }
                }

            }
        });
    }

    private void requestSendIceFeedMsg(final ChatMessageBean message, final String nowUserId, final boolean isForward, final ChatConversationBean conversation, final String h5Url, final String content, final String h5Title, final String h5Content, final String h5ImgUrl, final String feedType) {
        final String s;
        if (message.isFromNativeConversation()) {
            s = null;
        } else {
            s = message.cId;
        }
        // Same thread-id rule and reply handling as the text send; the server receives the text
        // and the feed fields together.
        ApiRequest.newChatSendMessageIceFeed(new RequestCallBackListener<ChatApiBeans.ChatMessageResultData>() {

            @Override
            public void onResponse(ChatApiBeans.ChatMessageResultData response, String redirectUrl) {
                LogUtils.d("Chat_HTTP ===>", "sendFeedMsg onResponse " + response.status);
                authLogin(response);
                if (response.isOkForOtherTeamCode()) {
                    saveSuccessMsg(nowUserId, message.id, response.data);
                    if (isForward) {
                        ToastModel.showGreen(mContext, R.string.newchat_toast_success_send);
                    }
                } else {
                    String s = null;
                    if (response.isBlackError() || response.isRelationError()) {
                        s = response.msg;
                    }
                    saveFailMsg(nowUserId, message.id, s);
                    if (isForward) {
                        ToastModel.showRed(mContext, response.msg);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d("Chat_HTTP ===>", "sendFeedMsg fail e=" + (e == null ? "" : e.getMessage()));
                saveFailMsg(nowUserId, message.id, null);
                try {
                    if (isForward) {
                        ToastModel.showRed(mContext, R.string.newchat_toast_error_send);
                    }else if (!NetworkUtils.isConnect(mContext)) {
                        ToastModel.showNetworkError(mContext);
                    }
                } catch (Exception e1) {
                }
            }
        }, s, conversation.joinIds, h5Url, content, h5Title, h5Content, h5ImgUrl, feedType);
    }

    /**
     * Self version of the type 6 send, run synchronously inside sendIceFeedMsg's task. The row is
     * created and shown under 2008 before the msgId is rewritten, so the shown bean carries the
     * rewritten id only because the same object is changed afterwards.
     */
    public void sendIceFeedMsgForSelf(final String nowUserId, final ChatConversationBean conversation, final String content, final String h5Url, final String h5Title, final String h5Content, final String h5ImgUrl, final String feedType, final boolean isForward) {
        ChatMessageBean message = ChatDbUtil.createSendMsg(mContext, nowUserId, conversation, 6, false, 0, content, h5Url, h5Title, h5ImgUrl, h5Content, feedType);
        if (message != null) {
            if (conversation.id == -1) {  //先显示本地会话
                ChatConversationBean conversationNew = ChatDbUtil.getConversationByUser(mContext, nowUserId, conversation.joinIds);
                mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(conversationNew.getConversationSignKey())
                        .setData(conversationNew));
            }
            mEventHelper.postEventMainThread(2008, new MessageItemRefreshEvent(message.getConversationSignKey())
                    .setData(message));
            ChatApiBeans.ChatMessageData.MessageItemResult res = new ChatApiBeans.ChatMessageData.MessageItemResult();
            // Same "SLEF*" msgId rewrite as in sendTextMsgToSelf.
            if(!TextUtils.isEmpty(message.msgId) && !message.msgId.startsWith("SLEF*")){
                message.msgId = "SLEF*"+message.msgId+"*"+System.currentTimeMillis();
            }else if(TextUtils.isEmpty(message.msgId)){
                message.msgId = "SLEF*"+System.currentTimeMillis();
            }else if(message.msgId.startsWith("SLEF*")&&message.msgId.split("\\*").length == 3){
                message.msgId = "SLEF*"+message.msgId.split("\\*")[1]+"*"+System.currentTimeMillis();
            }else if(message.msgId.startsWith("SLEF*")&&message.msgId.split("\\*").length == 2){
                message.msgId = "SLEF*"+System.currentTimeMillis();
            }
            // The fake reply carries the feed fields as well, so the stored self copy keeps its
            // title, content, image, type and link.
            res.id = message.msgId;
            res.from_user_id = nowUserId;
            res.to_user_id = nowUserId;
            res.msg = message.content;
            res.thread_id = "Slef_Cid_" + nowUserId;
            res.type = message.type;
            //拼接成业务逻辑的yyyy-MM-dd HH:mm:ss.SSS000
            String time = TimeFormatUtil.formatTimeStamp("yyyy-MM-dd HH:mm:ss.SSS", System.currentTimeMillis()) +"000";
            res.send_time = time;
            res.status = 0;

            res.feed_title = h5Title;
            res.feed_content = h5Content;
            res.feed_img_url = h5ImgUrl;
            res.feed_type = feedType;
            res.feed_url = h5Url;
            saveSuccessMsg(nowUserId, message.id, res);

            if (isForward) {
                toastInMainThread(true, R.string.newchat_toast_success_send);
            }
        }
    }
    /**
     * 发送feed消息-走代理，成功后刷新视图,当前是聊天界面的话，聊天列表更新，若是首页消息列表或者Tab提示更新
     *
     * @param nowUserId
     * @param conversation
     * @param h5Url
     * @param h5Title
     * @param feedType
     */
    public void sendFeedMsg(final String nowUserId, final ChatConversationBean conversation, final String h5Url, final String h5Title, final String h5Content, final String h5ImgUrl, final String feedType, final boolean isForward) {
        LogUtils.d("Chat_HTTP ===>", "sendFeedMsg start ");
        // Sends a type 3 feed. The title is used as the message text and as the feed title. Unlike
        // the text send, the row is created and shown before the self check, and then the self
        // path or the network path finishes it.
        mThreadManager.submit(11, new Runnable() {
            @Override
            public void run() {
                ChatMessageBean message = ChatDbUtil.createSendMsg(mContext, nowUserId, conversation, 3, false, 0, h5Title, h5Url, h5Title, h5ImgUrl, h5Content, feedType);
                if (message != null) {
                    if (conversation.id == -1) {  //先显示本地会话
                        ChatConversationBean conversationNew = ChatDbUtil.getConversationByUser(mContext, nowUserId, conversation.joinIds);
                        mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(conversationNew.getConversationSignKey())
                                .setData(conversationNew));
                    }
                    mEventHelper.postEventMainThread(2008, new MessageItemRefreshEvent(message.getConversationSignKey())
                            .setData(message));

                    // isSelf() decides here; the shown bean is passed on so the self path can
                    // reuse its row.
                    if (conversation.isSelf()) {
                        sendFeedMsgForSelf(nowUserId, message, conversation, h5Url, h5Title, h5Content, h5ImgUrl, feedType, isForward);
                    } else {
                        requestSendFeed(message, nowUserId, isForward, conversation, h5Url, h5Title, h5Content, h5ImgUrl, feedType);
                    }

                }
            }
        });
    }

    private void requestSendFeed(final ChatMessageBean message, final String nowUserId, final boolean isForward, final ChatConversationBean conversation, final String h5Url, final String h5Title, final String h5Content, final String h5ImgUrl, final String feedType) {
        final String s;
        if (message.isFromNativeConversation()) {
            s = null;
        } else {
            s = message.cId;
        }
        ApiRequest.newChatSendMessageFeed(new RequestCallBackListener<ChatApiBeans.ChatMessageResultData>() {

            @Override
            public void onResponse(ChatApiBeans.ChatMessageResultData response, String redirectUrl) {
                LogUtils.d("Chat_HTTP ===>", "sendFeedMsg onResponse " + response.status);
                authLogin(response);
                if (response.isOkForOtherTeamCode()) {
                    saveSuccessMsg(nowUserId, message.id, response.data);
                    if (isForward) {
                        // Only the feed send posts ShareFromSdkEvent(1) through EventHelper2, and
                        // only when a forwarded send succeeds.
                        EventHelper2.getDefault().post(new ShareFromSdkEvent(1));
                        ToastModel.showGreen(mContext, R.string.newchat_toast_success_send);
                    }
                } else {
                    String s = null;
                    if (response.isBlackError() || response.isRelationError()) {
                        s = response.msg;
                    }
                    saveFailMsg(nowUserId, message.id, s);
                    if (isForward) {
                        ToastModel.showRed(mContext, response.msg);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d("Chat_HTTP ===>", "sendFeedMsg fail e=" + (e == null ? "" : e.getMessage()));
                saveFailMsg(nowUserId, message.id, null);
                try {
                    if (isForward) {
                        ToastModel.showRed(mContext, R.string.newchat_toast_error_send);
                    }else if (!NetworkUtils.isConnect(mContext)) {
                        ToastModel.showNetworkError(mContext);
                    }
                } catch (Exception e1) {
                }
            }
        }, s, conversation.joinIds, h5Url, h5Title, h5Content, h5ImgUrl, feedType);
    }

    /**
     * Completes a self feed send for a message row already created and shown by sendFeedMsg,
     * applying the "SLEF*" msgId rewrite and saving a fake reply with the feed fields.
     */
    public void sendFeedMsgForSelf(final String nowUserId, final ChatMessageBean message, final ChatConversationBean conversation, final String h5Url, final String h5Title, final String h5Content, final String h5ImgUrl, final String feedType, final boolean isForward) {
        ChatApiBeans.ChatMessageData.MessageItemResult res = new ChatApiBeans.ChatMessageData.MessageItemResult();
        if(!TextUtils.isEmpty(message.msgId) && !message.msgId.startsWith("SLEF*")){
            message.msgId = "SLEF*"+message.msgId+"*"+System.currentTimeMillis();
        }else if(TextUtils.isEmpty(message.msgId)){
            message.msgId = "SLEF*"+System.currentTimeMillis();
        }else if(message.msgId.startsWith("SLEF*")&&message.msgId.split("\\*").length == 3){
            message.msgId = "SLEF*"+message.msgId.split("\\*")[1]+"*"+System.currentTimeMillis();
        }else if(message.msgId.startsWith("SLEF*")&&message.msgId.split("\\*").length == 2){
            message.msgId = "SLEF*"+System.currentTimeMillis();
        }
        res.id = message.msgId;
        res.from_user_id = nowUserId;
        res.to_user_id = nowUserId;
        res.msg = message.content;
        res.thread_id = "Slef_Cid_" + nowUserId;
        res.type = message.type;
        //拼接成业务逻辑的yyyy-MM-dd HH:mm:ss.SSS000
        String time = TimeFormatUtil.formatTimeStamp("yyyy-MM-dd HH:mm:ss.SSS", System.currentTimeMillis()) +"000";
        res.send_time = time;
        res.status = 0;

        res.feed_title = h5Title;
        res.feed_content = h5Content;
        res.feed_img_url = h5ImgUrl;
        res.feed_type = feedType;
        res.feed_url = h5Url;
        saveSuccessMsg(nowUserId, message.id, res);

        if (isForward) {
            toastInMainThread(true, R.string.newchat_toast_success_send);
        }
    }

    /**
     * 发送h5消息-走代理，成功后刷新视图,当前是聊天界面的话，聊天列表更新，若是首页消息列表或者Tab提示更新
     *
     * @param nowUserId
     * @param conversation
     * @param h5Url
     * @param h5Title
     */
    public void sendH5Msg(final String nowUserId, final ChatConversationBean conversation, final String h5Url, final String h5Title, final String h5Content, final String h5ImgUrl, final boolean isForward) {
        LogUtils.d("Chat_HTTP ===>", "sendH5Msg start ");
        // Sends a type 4 web-link message with an empty feedType. There is no self branch here, so
        // a link sent to the user's own conversation goes through requestSendH5Msg like any other.
        mThreadManager.submit(11, new Runnable() {
            @Override
            public void run() {
                ChatMessageBean message = ChatDbUtil.createSendMsg(mContext, nowUserId, conversation, 4, false, 0, h5Title, h5Url, h5Title, h5ImgUrl, h5Content, "");
                if (message != null) {
                    if (conversation.id == -1) {  //先显示本地会话
                        ChatConversationBean conversationNew = ChatDbUtil.getConversationByUser(mContext, nowUserId, conversation.joinIds);
                        mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(conversationNew.getConversationSignKey())
                                .setData(conversationNew));
                    }
                    mEventHelper.postEventMainThread(2008, new MessageItemRefreshEvent(message.getConversationSignKey())
                            .setData(message));
                    requestSendH5Msg(message, nowUserId, isForward, conversation, h5Url, h5Title, h5Content, h5ImgUrl);
                }
            }
        });
    }

    private void requestSendH5Msg(final ChatMessageBean message, final String nowUserId, final boolean isForward, final ChatConversationBean conversation, final String h5Url, final String h5Title, final String h5Content, final String h5ImgUrl) {
        final String s;
        if (message.isFromNativeConversation()) {
            s = null;
        } else {
            s = message.cId;
        }
        // Same thread-id and reply handling as the text send, with link, title, content and image
        // as the payload.
        ApiRequest.newChatSendMessageH5(new RequestCallBackListener<ChatApiBeans.ChatMessageResultData>() {

            @Override
            public void onResponse(ChatApiBeans.ChatMessageResultData response, String redirectUrl) {
                LogUtils.d("Chat_HTTP ===>", "sendH5Msg onResponse " + response.status);
                authLogin(response);
                if (response.isOkForOtherTeamCode()) {
                    saveSuccessMsg(nowUserId, message.id, response.data);
                    if (isForward) {
                        ToastModel.showGreen(mContext, R.string.newchat_toast_success_send);
                    }
                } else {
                    String s = null;
                    if (response.isBlackError() || response.isRelationError()) {
                        s = response.msg;
                    }
                    saveFailMsg(nowUserId, message.id, s);
                    if (isForward) {
                        ToastModel.showRed(mContext, response.msg);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d("Chat_HTTP ===>", "sendH5Msg fail e=" + (e == null ? "" : e.getMessage()));
                saveFailMsg(nowUserId, message.id, null);
                try {
                    if (isForward) {
                        ToastModel.showRed(mContext, R.string.newchat_toast_error_send);
                    }else if (!NetworkUtils.isConnect(mContext)) {
                        ToastModel.showNetworkError(mContext);
                    }
                } catch (Exception e1) {
                }
            }
        }, s, conversation.joinIds, h5Url, h5Title, h5Content, h5ImgUrl);
    }

    /**
     * 发送图片消息-走代理，成功后刷新视图,当前是聊天界面的话，聊天列表更新，若是首页消息列表或者Tab提示更新
     *
     * @param nowUserId
     * @param conversation
     * @param isOriginal
     * @param paths
     */
    public void sendPicMsg(final String nowUserId, final ChatConversationBean conversation, final boolean isOriginal, final boolean isForward, final String... paths) {
        LogUtils.d("Chat_HTTP ===>", "sendPicMsg start ");
        // Sends one picture message per path, in order, on a single key 11 task. Paths whose file
        // does not exist are skipped without any message or event, so three paths with one missing
        // give two messages.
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
     * 发送图片消息-走代理，成功后刷新视图,当前是聊天界面的话，聊天列表更新，若是首页消息列表或者Tab提示更新-同步执行
     *
     * @param nowUserId
     * @param conversation
     * @param path
     * @param isOriginal
     */
    private void sendPicMsgSync(final String nowUserId, final ChatConversationBean conversation, final String path, final boolean isOriginal, final boolean isForward) {
        LogUtils.d("Chat_HTTP ===>", "sendPicMsg start ");

        // The user's own conversation is stored locally with no upload.
        if (conversation.isSelf()) {
            sendPicMsgSyncForSelf(nowUserId, conversation, path, isOriginal, isForward);
        } else {
            // Type 1 with the original flag; the file path is the message content.
            ChatMessageBean message = ChatDbUtil.createSendMsg(mContext, nowUserId, conversation, 1, isOriginal, 0, path);
            if (message != null) {
                if (conversation.id == -1) {  //先显示本地会话
                    ChatConversationBean conversationNew = ChatDbUtil.getConversationByUser(mContext, nowUserId, conversation.joinIds);
                    mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(conversationNew.getConversationSignKey())
                            .setData(conversationNew));
                }
                mEventHelper.postEventMainThread(2008, new MessageItemRefreshEvent(message.getConversationSignKey())
                        .setData(message));
                requestSendPic(nowUserId, conversation, path, isOriginal, isForward, message);
            }
        }
    }

    private void requestSendPic(final String nowUserId, final ChatConversationBean conversation, final String path, final boolean isOriginal, final boolean isForward, final ChatMessageBean message) {
        // Same thread-id rule as the other senders.
        String threadId;
        if (message.isFromNativeConversation()) {
            threadId = null;
        } else {
            threadId = message.cId;
        }
        // Original pictures first ask the server whether it already has the file by MD5, and
        // upload it in blocks if not. Non-original pictures skip that and send only the compressed
        // image, with a null MD5.
        if (isOriginal) {
            String md5 = FileUtil.getFileMD5(path);
            uploadOriginalChunkMd5(threadId, nowUserId, conversation.joinIds, message.id, path, md5, isForward);
        } else {
            sendPicMsg(threadId, nowUserId, conversation.joinIds, message.id, path, null, isForward);
        }
    }


    /**
     * @param nowUserId
     * @param conversation
     * @param mStickerBean
     */
    public void sendStickerMsgSync(final String nowUserId, final ChatConversationBean conversation, final StickerBean mStickerBean) {
        LogUtils.d("Chat_HTTP ===>", "sendPicMsg start ");
        // Creates a type 9 sticker row on the caller's thread with null content and the sticker's
        // name, package id, sticker id, version, image, preview and type.
        ChatMessageBean message = ChatDbUtil.createSendMsgSticker(mContext, nowUserId, conversation, 9, null, mStickerBean.name, mStickerBean.id, mStickerBean.stickerId, mStickerBean.version, mStickerBean.image, mStickerBean.preview_img, mStickerBean.type);
        if (message != null) {
            // Self stickers are stored locally; others are shown and then sent.
            if(conversation.isSelf()){
                sendStickerMsgSyncForSelf(nowUserId, conversation, message, mStickerBean);
            }else {

                if (conversation.id == -1) {  //先显示本地会话
                    ChatConversationBean conversationNew = ChatDbUtil.getConversationByUser(mContext, nowUserId, conversation.joinIds);
                    mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(conversationNew.getConversationSignKey())
                            .setData(conversationNew));
                }
                mEventHelper.postEventMainThread(2008, new MessageItemRefreshEvent(message.getConversationSignKey())
                        .setData(message));
                requestSendSticker(nowUserId, conversation, mStickerBean, message);
            }

        }
    }

    /**
     * Self sticker send: the same "SLEF*" rewrite as sendTextMsgToSelf, and a fake reply that
     * copies the sticker fields from the new row's media bean.
     */
    private void sendStickerMsgSyncForSelf(final String nowUserId, final ChatConversationBean conversation, final ChatMessageBean message, final StickerBean mStickerBean) {
        LogUtils.d("Chat_HTTP ===>", "sendPicMsg start ");
        if(!TextUtils.isEmpty(message.msgId) && !message.msgId.startsWith("SLEF*")){
            message.msgId = "SLEF*"+message.msgId+"*"+System.currentTimeMillis();
        }else if(TextUtils.isEmpty(message.msgId)){
            message.msgId = "SLEF*"+System.currentTimeMillis();
        }else if(message.msgId.startsWith("SLEF*")&&message.msgId.split("\\*").length == 3){
            message.msgId = "SLEF*"+message.msgId.split("\\*")[1]+"*"+System.currentTimeMillis();
        }else if(message.msgId.startsWith("SLEF*")&&message.msgId.split("\\*").length == 2){
            message.msgId = "SLEF*"+System.currentTimeMillis();
        }
        if (message != null) {
            if (conversation.id == -1) {  //先显示本地会话
                ChatConversationBean conversationNew = ChatDbUtil.getConversationByUser(mContext, nowUserId, conversation.joinIds);
                mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(conversationNew.getConversationSignKey())
                        .setData(conversationNew));
            }
            mEventHelper.postEventMainThread(2008, new MessageItemRefreshEvent(message.getConversationSignKey())
                    .setData(message));

            LogUtils.d("Chat_MEDIA ===>", "sendPicMsg  path=" );

            ChatApiBeans.ChatMessageData.MessageItemResult res = new ChatApiBeans.ChatMessageData.MessageItemResult();
            res.id = message.msgId;
            res.from_user_id = nowUserId;
            res.to_user_id = nowUserId;
            res.msg = message.content;
            res.thread_id = "Slef_Cid_" + nowUserId;
            res.type = message.type;
            //拼接成业务逻辑的yyyy-MM-dd HH:mm:ss.SSS000
            String time = TimeFormatUtil.formatTimeStamp("yyyy-MM-dd HH:mm:ss.SSS", System.currentTimeMillis()) + "000";
            res.send_time = time;
            res.status = 0;
            // The sticker fields are copied into the fake reply so the saved self copy keeps
            // enough to draw and resend the sticker.
            res.sticker_package_id = message.mediaBean.stickerPackageId;
            res.sticker_name = message.mediaBean.stickerName;
            res.sticker_num = message.mediaBean.stickerNum;
            res.sticker_type = message.mediaBean.stickerType;
            res.sticker_version = message.mediaBean.stickerVersion;
            res.sticker_img_url = message.mediaBean.stickerImgUrl;
            res.sticker_gif_url = message.mediaBean.stickerGifUrl;
            saveSuccessMsg(nowUserId, message.id, res);
        }
    }

    private void requestSendSticker(String nowUserId, ChatConversationBean conversation, StickerBean mStickerBean, ChatMessageBean message) {
        // The server gets the package id, sticker id and version; name and images are not part of
        // the request.
        sendMsgSticker(message.isFromNativeConversation() ? null : message.cId, nowUserId, conversation.joinIds, message.id, mStickerBean.id, mStickerBean.stickerId, mStickerBean.version);
    }

    /**
     * Sends a red-packet message on the caller's thread, built from the id, receipt id, content,
     * amount, count and type on bean. There is no self branch. Server rejections and request
     * failures show toasts whatever the caller is, since this path has no isForward flag.
     */
    public void sendRedPacketMsgSync(String nowUserId, ChatConversationBean conversation, ChatMediaBean bean) {
        LogUtils.d("Chat_HTTP ===>", "sendRedPacket start ");
        ChatMessageBean message = ChatDbUtil.createSendMsgRedPacket(mContext, nowUserId, conversation, bean.redPktId, bean.redPktReceiptId, bean.redPktContent, bean.redPktAmount, bean.redPktCount, bean.redPktType);
        // A null row ends the method after logging; nothing is shown or sent.
        if (message == null) {
            Log.e("wq", "sendRedPacket: createSendMessage:" + message);
        } else {
            Log.e("wq", "sendRedPacket: createSendMessage:" + message);
            if (conversation.id == -1) {  //先显示本地会话
                ChatConversationBean conversationNew = ChatDbUtil.getConversationByUser(mContext, nowUserId, conversation.joinIds);
                mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(conversationNew.getConversationSignKey())
                        .setData(conversationNew));
            }
            mEventHelper.postEventMainThread(2008, new MessageItemRefreshEvent(message.getConversationSignKey())
                    .setData(message));
            final String s;
            if (message.isFromNativeConversation()) {
                s = null;
            } else {
                s = message.cId;
            }
            // The request sends content, packet id and receipt id, in that order, after the thread
            // id and recipient.
            ApiRequest.newChatSendMessageRp(new RequestCallBackListener<ChatApiBeans.ChatMessageResultData>() {
                @Override
                public void onResponse(ChatApiBeans.ChatMessageResultData response, String t) {
                    LogUtils.d("Chat_HTTP ===>", "sendRedPacket onResponse " + response.status);
                    authLogin(response);
                    if (response.isOkForOtherTeamCode()) {
                        saveSuccessMsg(nowUserId, message.id, response.data);
                    } else {
                        String s = null;
                        if (response.isBlackError() || response.isRelationError()) {
                            s = response.msg;
                        }
                        saveFailMsg(nowUserId, message.id, s);
                        ToastModel.showError(mContext,response.msg);
                    }
                }

                @Override
                public void onErrorResponse(Exception e) {
                    LogUtils.d("Chat_HTTP ===>", "sendRedPacket fail e=" + (e == null ? "" : e.getMessage()));
                    saveFailMsg(nowUserId, message.id, null);
                    try {
                            ToastModel.showNetworkError(mContext);

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }, s, conversation.joinIds, bean.redPktContent, bean.redPktId, bean.redPktReceiptId);
        }
    }
    /**
     * 发送动图消息-走代理，成功后刷新视图,当前是聊天界面的话，聊天列表更新，若是首页消息列表或者Tab提示更新
     *
     * @param nowUserId
     * @param conversation
     * @param isOriginal
     * @param paths
     */
    public void sendGifPicMsg(final String nowUserId, final ChatConversationBean conversation, final boolean isOriginal, final boolean isForward, final String... paths) {
        // Sends one GIF message per existing path, in order, on a single key 11 task; missing
        // files are skipped like in sendPicMsg.
        LogUtils.d("Chat_HTTP ===>", "sendPicMsg start ");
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
     * 发送动图
     *
     * @param nowUserId
     * @param conversation
     * @param path
     * @param isOriginal
     */
    private void sendPicGifMsgSync(final String nowUserId, final ChatConversationBean conversation, final String path, final boolean isOriginal, final boolean isForward) {
        // For GIFs, the isOriginal flag only affects the stored row; requestSendGif always takes
        // the MD5 check and block upload route.
        LogUtils.d("Chat_HTTP ===>", "sendPicMsg start ");
        if(conversation.isSelf()) {
            sendPicGifMsgSyncForSelf(nowUserId, conversation, path, isOriginal, isForward);
        }else {
            ChatMessageBean message = ChatDbUtil.createSendMsg(mContext, nowUserId, conversation, 8, isOriginal, 0, path);
            if (message != null) {
                if (conversation.id == -1) {  //先显示本地会话
                    ChatConversationBean conversationNew = ChatDbUtil.getConversationByUser(mContext, nowUserId, conversation.joinIds);
                    mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(conversationNew.getConversationSignKey())
                            .setData(conversationNew));
                }
                mEventHelper.postEventMainThread(2008, new MessageItemRefreshEvent(message.getConversationSignKey())
                        .setData(message));

                requestSendGif(nowUserId, conversation, path, isForward, message);
            }
        }

    }

    /**
     * Same thread-id rule, then the MD5 of the local file starts the GIF upload chain in
     * uploadOriginalChunkGifMd5.
     */
    private void requestSendGif(final String nowUserId, final ChatConversationBean conversation, final String path, final boolean isForward, final ChatMessageBean message) {
        String threadId;
        if (message.isFromNativeConversation()) {
            threadId = null;
        } else {
            threadId = message.cId;
        }
        String md5 = FileUtil.getFileMD5(path);
        uploadOriginalChunkGifMd5(threadId, nowUserId, conversation.joinIds, message.id, path, md5, isForward);
    }

    /**
     * Self GIF send on the caller's thread. It creates a type 8 row, applies the "SLEF*" rewrite
     * and saves a fake reply with the original image fields and the thumbnail size.
     */
    private void sendPicGifMsgSyncForSelf(final String nowUserId, final ChatConversationBean conversation, final String path, final boolean isOriginal, final boolean isForward) {
        LogUtils.d("Chat_HTTP ===>", "sendPicMsg start ");
        // Used without a null check; the later null test comes after the msgId rewrite has already
        // read the bean.
        ChatMessageBean message = ChatDbUtil.createSendMsg(mContext, nowUserId, conversation, 8, isOriginal, 0, path);
        if(!TextUtils.isEmpty(message.msgId) && !message.msgId.startsWith("SLEF*")){
            message.msgId = "SLEF*"+message.msgId+"*"+System.currentTimeMillis();
        }else if(TextUtils.isEmpty(message.msgId)){
            message.msgId = "SLEF*"+System.currentTimeMillis();
        }else if(message.msgId.startsWith("SLEF*")&&message.msgId.split("\\*").length == 3){
            message.msgId = "SLEF*"+message.msgId.split("\\*")[1]+"*"+System.currentTimeMillis();
        }else if(message.msgId.startsWith("SLEF*")&&message.msgId.split("\\*").length == 2){
            message.msgId = "SLEF*"+System.currentTimeMillis();
        }
        if (message != null) {
            if (conversation.id == -1) {  //先显示本地会话
                ChatConversationBean conversationNew = ChatDbUtil.getConversationByUser(mContext, nowUserId, conversation.joinIds);
                mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(conversationNew.getConversationSignKey())
                        .setData(conversationNew));
            }
            mEventHelper.postEventMainThread(2008, new MessageItemRefreshEvent(message.getConversationSignKey())
                    .setData(message));
            LogUtils.d("Chat_MEDIA ===>", "sendPicMsg  path=" + path);
            ChatApiBeans.ChatMessageData.MessageItemResult res = new ChatApiBeans.ChatMessageData.MessageItemResult();

            res.id = message.msgId;
            res.from_user_id = nowUserId;
            res.to_user_id = nowUserId;
            res.msg = message.content;
            res.thread_id = "Slef_Cid_" + nowUserId;
            res.type = message.type;
            //拼接成业务逻辑的yyyy-MM-dd HH:mm:ss.SSS000
            String time = TimeFormatUtil.formatTimeStamp("yyyy-MM-dd HH:mm:ss.SSS", System.currentTimeMillis()) +"000";
            res.send_time = time;

            res.status = 0;
            res.img_original_name = message.mediaBean.originalName;
            res.img_original_url = message.mediaBean.originalUrl;
            res.img_original_size = message.mediaBean.originalSize;
            // The GIF self path also copies the thumbnail width and height; the picture self path
            // below does not.
            res.img_small_w = message.mediaBean.thrumNetWidth;
            res.img_small_h = message.mediaBean.thrumNetHeight;
            saveSuccessMsg(nowUserId, message.id, res);
            if (isForward) {
                toastInMainThread(true, R.string.newchat_toast_success_send);
            }
        }
    }

    /**
     * 遍历图片路径，当前不做发送处理
     *
     * @param nowUserId
     * @param conversation
     * @param isOriginal
     * @param paths
     */
    public void sendPicMsgForSelf(final String nowUserId, final ChatConversationBean conversation, final boolean isOriginal, final boolean isForward, final String... paths) {
        LogUtils.d("Chat_HTTP ===>", "sendPicMsg start ");
        mThreadManager.submit(11, new Runnable() {
            @Override
            public void run() {
                for (String path : paths) {
                    if (new File(path).exists()) {

                    }
                }
            }
        });
    }

    /**
     * 发送给自己的图片消息，本地保存后刷新视图-同步执行
     *
     * @param nowUserId
     * @param conversation
     * @param path
     * @param isOriginal
     */
    private void sendPicMsgSyncForSelf(final String nowUserId, final ChatConversationBean conversation, final String path, final boolean isOriginal, final boolean isForward) {
        LogUtils.d("Chat_HTTP ===>", "sendPicMsg start ");
        // Self picture send on the caller's thread: type 1 row, "SLEF*" rewrite, and a fake reply
        // with only the original image's name, URL and size.
        ChatMessageBean message = ChatDbUtil.createSendMsg(mContext, nowUserId, conversation, 1, isOriginal, 0, path);
        if(!TextUtils.isEmpty(message.msgId) && !message.msgId.startsWith("SLEF*")){
            message.msgId = "SLEF*"+message.msgId+"*"+System.currentTimeMillis();
        }else if(TextUtils.isEmpty(message.msgId)){
            message.msgId = "SLEF*"+System.currentTimeMillis();
        }else if(message.msgId.startsWith("SLEF*")&&message.msgId.split("\\*").length == 3){
            message.msgId = "SLEF*"+message.msgId.split("\\*")[1]+"*"+System.currentTimeMillis();
        }else if(message.msgId.startsWith("SLEF*")&&message.msgId.split("\\*").length == 2){
            message.msgId = "SLEF*"+System.currentTimeMillis();
        }
        if (message != null) {
            if (conversation.id == -1) {  //先显示本地会话
                ChatConversationBean conversationNew = ChatDbUtil.getConversationByUser(mContext, nowUserId, conversation.joinIds);
                mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(conversationNew.getConversationSignKey())
                        .setData(conversationNew));
            }
            mEventHelper.postEventMainThread(2008, new MessageItemRefreshEvent(message.getConversationSignKey())
                    .setData(message));

            LogUtils.d("Chat_MEDIA ===>", "sendPicMsg  path=" + path);

            ChatApiBeans.ChatMessageData.MessageItemResult res = new ChatApiBeans.ChatMessageData.MessageItemResult();
            res.id = message.msgId;
            res.from_user_id = nowUserId;
            res.to_user_id = nowUserId;
            res.msg = message.content;
            res.thread_id = "Slef_Cid_" + nowUserId;
            res.type = message.type;
            //拼接成业务逻辑的yyyy-MM-dd HH:mm:ss.SSS000
            String time = TimeFormatUtil.formatTimeStamp("yyyy-MM-dd HH:mm:ss.SSS", System.currentTimeMillis()) +"000";
            res.send_time = time;
            res.status = 0;
            res.img_original_name = message.mediaBean.originalName;
            res.img_original_url = message.mediaBean.originalUrl;
            res.img_original_size = message.mediaBean.originalSize;
            saveSuccessMsg(nowUserId, message.id, res);
            if (isForward) {
                toastInMainThread(true, R.string.newchat_toast_success_send);
            }
        }
    }

    /**
     * 上传压缩好的文件，
     *
     * @param path
     */
    private void sendPicMsg(String threadId, final String nowUserId, final String toUserId, final long msgId, final String path, String md5, final boolean isForward) {
        // Final step of a picture send. It names a compressed copy from the user id and the source
        // file, passes both paths and the MD5 to the upload request, and stores the reply. The
        // compressed file is deleted after a reply and after a failure, so no compressed copies
        // build up.
        final String compressPath = FileUtil.getImageCompressName(nowUserId, new File(path));
        ApiRequest.newChatSendMessagePic(new RequestCallBackListener<ChatApiBeans.ChatMessageResultData>() {

            @Override
            public void onResponse(ChatApiBeans.ChatMessageResultData response, String redirectUrl) {
                LogUtils.d("Chat_HTTP ===>", "sendOriginalPicMsg onResponse " + redirectUrl);
                LogUtils.d("Chat_HTTP ===>", "sendOriginalPicMsg onResponse " + response.status);

                authLogin(response);
                // Success is checked on this message request, not on the original-image upload
                // that may have come before it.
                if (response.isOkForOtherTeamCode()) {
                    //原图成功还不行，要压缩图消息存储成功
                    saveSuccessMsg(nowUserId, msgId, response.data);
                    if (isForward) {
                        toastInMainThread(true, R.string.newchat_toast_success_send);
                    }
                } else {
                    String s = null;
                    if (response.isBlackError() || response.isRelationError()) {
                        s = response.msg;
                    }
                    saveFailMsg(nowUserId, msgId, s);
                    if (isForward) {
                        ToastModel.showRed(mContext, response.msg);
                    }
                }
                //删除压缩图
                FileUtil.deleteFile(compressPath);
            }

            @Override
            public void onErrorResponse(Exception e) {
                // A failed request marks the message failed with no server text; the toast is
                // shown only for forwarded sends.
                LogUtils.d("Chat_HTTP ===>", "sendOriginalPicMsg failure " + (e == null ? "" : e.toString()));
                saveFailMsg(nowUserId, msgId, null);
                if(isForward){
                    toastInMainThread(false, R.string.newchat_toast_error_send);
                }
                //删除压缩图
                FileUtil.deleteFile(compressPath);
            }
        }, threadId,toUserId, path, compressPath, md5);
    }

    /**
     * 发送表情的消息
     *
     * @param threadId
     * @param nowUserId
     * @param toUserId
     */
    private void sendMsgSticker(String threadId, final String nowUserId, final String toUserId, final long msgId, final String package_id, String stickerId, String version) {
        // Sends a sticker by package id, sticker id and version. A rejection shows the server text
        // as a toast for every caller; a request failure toasts the network error string only when
        // there is no connection.
        ApiRequest.newChatSendMessageSticker(new RequestCallBackListener<ChatApiBeans.ChatMessageResultData>() {
            @Override
            public void onResponse(ChatApiBeans.ChatMessageResultData response, String redirectUrl) {
                authLogin(response);
                if (response.isOkForOtherTeamCode()) {
                    saveSuccessMsg(nowUserId, msgId, response.data);
                } else {
                    String s = null;
                    if (response.isBlackError() || response.isRelationError()) {
                        s = response.msg;
                    }
                    saveFailMsg(nowUserId, msgId, s);
                    ToastModel.showRed(mContext,response.msg);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d("Chat_HTTP ===>", "sendOriginalPicMsg failure " + (e == null ? "" : e.toString()));
                saveFailMsg(nowUserId, msgId, null);
                if (!NetworkUtils.isConnect(mContext)) {
                    ToastModel.showRed(mContext, mContext.getResources().getString(R.string.tip_network_error));
                }
            }
        }, threadId, toUserId, package_id, stickerId, version);
    }

    /**
     * 上传压缩好的文件，
     *
     * @param path
     */
    private void sendGifMsg(String threadId, final String nowUserId, final String toUserId, final long msgId, final String path, String md5, final boolean isForward) {
        // GIF counterpart of the private sendPicMsg: same compressed-file naming, reply handling
        // and cleanup, but a different request method.
        final String compressPath = FileUtil.getImageCompressName(nowUserId, new File(path));
        ApiRequest.newChatSendMessageGif(new RequestCallBackListener<ChatApiBeans.ChatMessageResultData>() {

            @Override
            public void onResponse(ChatApiBeans.ChatMessageResultData response, String redirectUrl) {
                LogUtils.d("Chat_HTTP ===>", "sendOriginalPicMsg onResponse " + redirectUrl);
                LogUtils.d("Chat_HTTP ===>", "sendOriginalPicMsg onResponse " + response.status);

                authLogin(response);
                if (response.isOkForOtherTeamCode()) {
                    //原图成功还不行，要压缩图消息存储成功
                    saveSuccessMsg(nowUserId, msgId, response.data);
                    if (isForward) {
                        toastInMainThread(true, R.string.newchat_toast_success_send);
                    }
                } else {
                    String s = null;
                    if (response.isBlackError() || response.isRelationError()) {
                        s = response.msg;
                    }
                    saveFailMsg(nowUserId, msgId, s);
                    if (isForward) {
                        ToastModel.showRed(mContext, response.msg);
                    }
                }
                //删除压缩图
                FileUtil.deleteFile(compressPath);
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d("Chat_HTTP ===>", "sendOriginalPicMsg failure " + (e == null ? "" : e.toString()));
                saveFailMsg(nowUserId, msgId, null);
                if(isForward){
                    toastInMainThread(false, R.string.newchat_toast_error_send);
                }
                //删除压缩图
                FileUtil.deleteFile(compressPath);
            }
        }, threadId, toUserId, path, compressPath, md5);
    }

    /**
     * 上传原图的单个分块
     *
     * @param path
     */
    private void uploadOriginalBlock(final String threadId, final String nowUserId, final String toUserId, final long msgId, final String path, final String md5, FileUtil.FileBlock block, int total, final boolean isForward) {
        // Uploads one block of an original picture. Each reply is one of three cases: isSuccess
        // means this block was taken and others are still pending, so nothing is done;
        // isAllSuccess means the server now has every block, so the message itself is sent;
        // anything else marks the message failed. isSuccess is tested first, so the send happens
        // only on a reply where it is false.
        ApiRequest.newChatUploadOriginal(new RequestCallBackListener<ChatApiBeans.ChatChuckUploadResult>() {

            @Override
            public void onResponse(ChatApiBeans.ChatChuckUploadResult response, String redirectUrl) {
                LogUtils.d("Chat_HTTP ===>", "uploadOriginalBlock onResponse " + redirectUrl);
                LogUtils.d("Chat_HTTP ===>", "uploadOriginalBlock onResponse " + response.status);
                authLogin(response);
                if (response.isSuccess()) {
                } else if (response.isAllSuccess()) {
                    //原图成功还不行，要压缩图消息存储成功
                    sendPicMsg(threadId,nowUserId, toUserId, msgId, path, md5, isForward);
                } else {
                    // A failure on any block marks the message failed, but blocks already sent are
                    // not cancelled, so later block replies can still arrive.
                    saveFailMsg(nowUserId, msgId, null);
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
     * Block upload for a shared QR code image, with no message attached. The outcome goes out as a
     * DownloadRefreshEvent under 8008: the server URL when all blocks are in, an empty URL on a
     * failed block. A failed request posts nothing.
     */
    private void uploadQRCodeOriginalBlock(final String path, final String md5, FileUtil.FileBlock block, int total) {
        ApiRequest.newChatUploadOriginal(new RequestCallBackListener<ChatApiBeans.ChatChuckUploadResult>() {

            @Override
            public void onResponse(ChatApiBeans.ChatChuckUploadResult response, String redirectUrl) {
                LogUtils.d("Chat_HTTP ===>", "uploadQRCodeOriginalBlock onResponse " + redirectUrl);
                LogUtils.d("Chat_HTTP ===>", "uploadQRCodeOriginalBlock onResponse " + response.status);
                authLogin(response);
                if (response.isSuccess()) {
                } else if (response.isAllSuccess()) {
                    // A complete upload with no data posts no event.
                    if (response.data != null) {
                        mEventHelper.postEventMainThread(8008, new DownloadRefreshEvent().setUrl(response.data.url));
                    }
                } else {
                    mEventHelper.postEventMainThread(8008, new DownloadRefreshEvent().setUrl(""));

                }
            }

            @Override
            public void onErrorResponse(Exception e) {

            }
        }, md5, path, total, block.index, block.start, block.end);
    }

    /**
     * GIF version of uploadOriginalBlock; a complete upload ends in sendGifMsg instead of
     * sendPicMsg.
     */
    private void uploadGifOriginalBlock(final String threadId, final String nowUserId, final String toUserId, final long msgId, final String path, final String md5, FileUtil.FileBlock block, int total, final boolean isForward) {
        ApiRequest.newChatUploadOriginal(new RequestCallBackListener<ChatApiBeans.ChatChuckUploadResult>() {

            @Override
            public void onResponse(ChatApiBeans.ChatChuckUploadResult response, String redirectUrl) {
                LogUtils.d("Chat_HTTP ===>", "uploadOriginalBlock onResponse " + redirectUrl);
                LogUtils.d("Chat_HTTP ===>", "uploadOriginalBlock onResponse " + response.status);
                authLogin(response);
                if (response.isSuccess()) {
                } else if (response.isAllSuccess()) {
                    //原图成功还不行，要压缩图消息存储成功
                    sendGifMsg(threadId,nowUserId, toUserId, msgId, path, md5, isForward);
                } else {
                    saveFailMsg(nowUserId, msgId, null);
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
     * 分块上传原图
     * @param path
     * @param md5
     */
    private void uploadOriginal(String threadId,final String nowUserId, final String toUserId, final long msgId, final String path, String md5, final boolean isForward) {
        // Splits the original picture with 512000 as the block size argument, asks the server
        // which block indexes it still needs, and uploads those. Example: a 1,300,000-byte file
        // cut at 512000 gives three blocks, and the total passed with each upload is 3. When
        // splitFile returns null, no request is made and the message status is not changed here.
        final SparseArray<FileUtil.FileBlock> blockArray = FileUtil.splitFile(path, 512000L);
        if (blockArray != null) {
            // The chunk index request carries the file's MD5 and the block count, so the server
            // can name which indexes are missing.
            ApiRequest.newChatChunkIndex(new RequestCallBackListener<ChatApiBeans.ChatChuckIndexResult>() {
                @Override
                public void onResponse(ChatApiBeans.ChatChuckIndexResult response, String redirectUrl) {
                    LogUtils.d("Chat_HTTP ===>", "ChunkIndex onResponse " + response.status);
                    authLogin(response);
                    if (response.isOkForOtherTeamCode()) {
                        LogUtils.d("Chat_HTTP ===>", "ChunkIndex data: " + response.data);
                        LogUtils.d("Chat_HTTP ===>", "分块儿索引 data: " + response.data);

                        // Missing blocks are requested one after another without waiting for
                        // replies, so their uploads can run in parallel; whichever reply reports
                        // all blocks received triggers the send.
                        for (int index : response.data) {
                            // The index from the server is looked up in the SparseArray built by
                            // splitFile.
                            FileUtil.FileBlock fileBlock = blockArray.get(index);
                            uploadOriginalBlock(threadId,nowUserId, toUserId, msgId, path, md5, fileBlock, blockArray.size(), isForward);
                        }
                    } else {
                        // A rejected index request fails the message; the toast is shown only for
                        // forwarded sends.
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
                    } catch (Exception e1) {
                    }
                }
            }, md5, blockArray.size());
        }
    }

    /**
     * Chunked upload of a shared QR code image. It follows uploadOriginal but has no message to
     * fail: a rejected index request does nothing, and a failed request shows the network toast.
     */
    private void uploadQRCode(final String path, String md5) {
        final SparseArray<FileUtil.FileBlock> blockArray = FileUtil.splitFile(path, 512000L);
        if (blockArray != null) {
            ApiRequest.newChatChunkIndex(new RequestCallBackListener<ChatApiBeans.ChatChuckIndexResult>() {
                @Override
                public void onResponse(ChatApiBeans.ChatChuckIndexResult response, String redirectUrl) {
                    LogUtils.d("Chat_HTTP ===>", "ChunkIndex onResponse " + response.status);
                    authLogin(response);
                    if (response.isOkForOtherTeamCode()) {
                        LogUtils.d("Chat_HTTP ===>", "ChunkIndex data: " + response.data);
                        LogUtils.d("Chat_HTTP ===>", "分块儿索引 data: " + response.data);

                        for (int index : response.data) {
                            FileUtil.FileBlock fileBlock = blockArray.get(index);
                            uploadQRCodeOriginalBlock(path, md5, fileBlock, blockArray.size());
                        }
                    }

                }

                @Override
                public void onErrorResponse(Exception e) {
                    LogUtils.d("Chat_HTTP ===>", "ChunkIndex fail e=" + (e == null ? "" : e.getMessage()));
                    try {
                        ToastModel.showRed(mContext, R.string.tip_network_error);
                    } catch (Exception e1) {
                    }
                }
            }, md5, blockArray.size());
        }
    }

    /**
     * GIF version of uploadOriginal, feeding uploadGifOriginalBlock.
     */
    private void uploadGifOriginal(String threadId,final String nowUserId, final String toUserId, final long msgId, final String path, String md5, final boolean isForward) {
        final SparseArray<FileUtil.FileBlock> blockArray = FileUtil.splitFile(path, 512000L);
        if (blockArray != null) {
            ApiRequest.newChatChunkIndex(new RequestCallBackListener<ChatApiBeans.ChatChuckIndexResult>() {
                @Override
                public void onResponse(ChatApiBeans.ChatChuckIndexResult response, String redirectUrl) {
                    LogUtils.d("Chat_HTTP ===>", "ChunkIndex onResponse " + response.status);
                    authLogin(response);
                    if (response.isOkForOtherTeamCode()) {
                        LogUtils.d("Chat_HTTP ===>", "ChunkIndex data: " + response.data);
                        LogUtils.d("Chat_HTTP ===>", "分块儿索引 data: " + response.data);

                        for (int index : response.data) {
                            FileUtil.FileBlock fileBlock = blockArray.get(index);
                            uploadGifOriginalBlock(threadId,nowUserId, toUserId, msgId, path, md5, fileBlock, blockArray.size(), isForward);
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
                    } catch (Exception e1) {
                    }
                }
            }, md5, blockArray.size());
        }
    }


    /**
     * Public entry for sharing a QR code image: checks by MD5 whether the server already has it.
     * An accepted reply posts its URL under 8008. A reply that asks for an upload starts
     * uploadQRCode. Any other reply posts an empty URL.
     */
    public void uploadSharedQRCodeMd5(final String path, final String md5) {
        ApiRequest.newChatChunkMd5(new RequestCallBackListener<ChatApiBeans.ChatChuckMd5Result>() {
            @Override
            public void onResponse(ChatApiBeans.ChatChuckMd5Result response, String redirectUrl) {
                authLogin(response);
                if (response.isOkForOtherTeamCode()) {
                    if (response.data != null) {
                        mEventHelper.postEventMainThread(8008, new DownloadRefreshEvent().setUrl(response.data.url));
                    }
                } else {
                    if (response.isNeedUpload()) {
                        //上传原图
                        uploadQRCode(path, md5);
                    } else {
                        mEventHelper.postEventMainThread(8008, new DownloadRefreshEvent().setUrl(""));
                    }
                }
            }

            // A failed request only shows the network toast; no 8008 event is posted.
            @Override
            public void onErrorResponse(Exception e) {
                try {
                    ToastModel.showNetworkError(mContext);
                } catch (Exception e1) {
                }
            }
        }, md5);
    }

    /**
     * 校验原图md5，服务器已有则直接发送，否则分块上传
     * @param path
     * @param md5
     */
    private void uploadOriginalChunkMd5(final String threadId,final String nowUserId, final String toUserId, final long msgId, final String path, final String md5, final boolean isForward) {
        // Checks the original picture's MD5 on the server. An accepted reply means the server
        // already has the original, so only the compressed picture message is sent. A reply that
        // asks for an upload starts the block upload. Any other reply marks the message failed.
        ApiRequest.newChatChunkMd5(new RequestCallBackListener<ChatApiBeans.ChatChuckMd5Result>() {
            @Override
            public void onResponse(ChatApiBeans.ChatChuckMd5Result response, String redirectUrl) {
                authLogin(response);
                if (response.isOkForOtherTeamCode()) {
                    //原图服务器上有，直接发送压缩图，
                    sendPicMsg(threadId,nowUserId, toUserId, msgId, path, md5, isForward);
                } else {
                    if (response.isNeedUpload()) {
                        //上传原图
                        uploadOriginal(threadId,nowUserId, toUserId, msgId, path, md5, isForward);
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
                } catch (Exception e1) {
                }
            }
        }, md5);
    }

    /**
     * 校验动图md5，服务器已有则发送首帧，否则分块上传
     * @param path
     * @param md5
     */
    private void uploadOriginalChunkGifMd5(final String threadId,final String nowUserId, final String toUserId, final long msgId, final String path, final String md5, final boolean isForward) {
        // Checks the GIF's MD5 on the server. If the server already has it, the first frame is
        // decoded and sent as the message image. If it asks for an upload, the block upload
        // starts. Any other reply marks the message failed.
        ApiRequest.newChatChunkMd5(new RequestCallBackListener<ChatApiBeans.ChatChuckMd5Result>() {
            @Override
            public void onResponse(ChatApiBeans.ChatChuckMd5Result response, String redirectUrl) {
                authLogin(response);
                if (response.isOkForOtherTeamCode()) {
                    Bitmap firstpic = getFirstpic(path);
                    // If neither decoder yields a frame, nothing is sent and the message status is
                    // left as it was.
                    if (firstpic != null) {
                        //原图服务器上有，直接发送大图，
                        sendGifMsgFirstPic(threadId,nowUserId, toUserId, msgId, firstpic, md5, isForward);
                    }
                } else {
                    if (response.isNeedUpload()) {
                        //上传原图
                        uploadGifOriginal(threadId,nowUserId, toUserId, msgId, path, md5, isForward);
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
                } catch (Exception e1) {
                }
            }
        }, md5);
    }
    /**
     * 发送动图首帧
     *
     * @param firtstPic
     */
    private void sendGifMsgFirstPic(String threadId, final String nowUserId, final String toUserId, final long msgId, Bitmap firtstPic, String md5, final boolean isForward) {
        // Sends the decoded first frame as a Bitmap with the GIF's MD5. There is no compressed
        // file here, so nothing is deleted afterwards.
        ApiRequest.newChatSendMessageGifFirstPic(new RequestCallBackListener<ChatApiBeans.ChatMessageResultData>() {

            @Override
            public void onResponse(ChatApiBeans.ChatMessageResultData response, String redirectUrl) {
                LogUtils.d("Chat_HTTP ===>", "sendOriginalPicMsg onResponse " + redirectUrl);
                LogUtils.d("Chat_HTTP ===>", "sendOriginalPicMsg onResponse " + response.status);

                authLogin(response);
                if (response.isOkForOtherTeamCode()) {
                    saveSuccessMsg(nowUserId, msgId, response.data);
                    if (isForward) {
                        toastInMainThread(true, R.string.newchat_toast_success_send);
                    }
                } else {
                    String s = null;
                    if (response.isBlackError() || response.isRelationError()) {
                        s = response.msg;
                    }
                    saveFailMsg(nowUserId, msgId, s);
                    if (isForward) {
                        ToastModel.showRed(mContext, response.msg);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.d("Chat_HTTP ===>", "sendOriginalPicMsg failure " + (e == null ? "" : e.toString()));
                saveFailMsg(nowUserId, msgId, null);
                if(isForward){
                    toastInMainThread(false, R.string.newchat_toast_error_send);
                }
            }
        }, threadId, toUserId, firtstPic, md5);
    }


    /**
     * Returns frame 0 of the file as decoded by GifImageDecoder. If that throws or yields null,
     * BitmapFactory decodes the file as a still image instead. The result is null when both fail.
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


    /**
     * Follows another user through UserRelationManager with the user's token and the ChatMsgFans
     * page name. An accepted reply queues a key 13 task that recomputes the badge, may add a local
     * system message, and shows a not-yet-stored conversation. A null reply shows the network
     * error, and any other status goes to Constant.showRelationError.
     */
    public void careOther(final String nowUserId, final String otherId, final int relation, final ChatConversationBean conversation) {
        UserRelationManager.getInstance().careOther(nowUserId, otherId, Global.getToken(), SnsBiPages.ChatMsgFans.toString(), null, new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus response, String redirectUrl) {
                if (response != null && response.isStatusOk()) {
                    mThreadManager.submit(13, new Runnable() {
                        @Override
                        public void run() {
                            ChatRedPointDataManager.getInstance(mContext).refreshUnRead(nowUserId);
                            // Only when the relation before following was clean does a local
                            // system message with the follow-success text go into the
                            // conversation.
                            if (UserRelation.clean == relation) {
                                ChatMessageBean message = ChatDbUtil.createSystemMsg(mContext, nowUserId, conversation, mContext.getString(R.string.newchat_relation_success_2));
                                mEventHelper.postEventMainThread(2008, new MessageItemRefreshEvent(message.getConversationSignKey())
                                        .setData(message));
                            }
                            if (conversation.id == -1) {  //先显示本地会话
                                ChatConversationBean conversationNew = ChatDbUtil.getConversationByUser(mContext, nowUserId, conversation.joinIds);
                                mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(conversationNew.getConversationSignKey())
                                        .setData(conversationNew));
                            }
                        }
                    });


                } else if (response == null) {
                    ToastModel.showNetworkError(mContext);
                } else {
                    Constant.showRelationError(mContext, response.status);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                Constant.showFailureError(mContext, e);
            }
        }, ApiRelation.build()
                .setOriginRelation(relation)
                .setOtherUserId(otherId));
    }


    /**
     * 网络-拉取用户信息和关系信息，群聊不处理
     *
     * @param nowUserId
     * @param otherIds
     */
    public void refreshUserAndRelation(final String nowUserId, final String otherIds) {
        // Fetches name, avatar, type and relation for one or more user ids and stores them.
        // pullMsg passes the list returned by getPullUser, so otherIds can name several users. Ids
        // starting with "Group_" are not looked up. A rejected or empty reply and a failed request
        // all leave stored users unchanged.
        if (!otherIds.startsWith("Group_")) {
            ApiRequest.newChatQueryUser(new RequestCallBackListener<ChatApiBeans.ChatUserQueryResult>() {
                @Override
                public void onResponse(final ChatApiBeans.ChatUserQueryResult response, String redirectUrl) {
                    if (response.isStatusOk() && response.data != null && response.data.userInfos != null && response.data.userInfos.size() > 0) {
                        // The reply is processed on key 13, the same key used by the other user
                        // and relation writes in this class.
                        mThreadManager.submit(13, new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < response.data.userInfos.size(); i++) {
                                    ChatApiBeans.ChatUserQueryResult.ChatUserQueryItem data = response.data.userInfos.get(i);
                                    ChatUserBean bean = new ChatUserBean();
                                    bean.avatar = data.avatar;
                                    bean.uId = data.userId;
                                    bean.userName = data.userName;
                                    bean.userType = data.userType;
                                    ChatDbUtil.saveUser(mContext, bean);

                                    int bilateral = data.bilateral;
                                    // User types 8 and 9 are stored as friends whatever relation
                                    // the server reported, and that value is also the one posted
                                    // in the relation event.
                                    if (data.userType == 8 || data.userType == 9) {
                                        bilateral = RelationEnum.FRIENDS.toInt();
                                    }

                                    // Relation is written after the user record, and the cache is
                                    // cleared before the event below, so a redraw triggered by the
                                    // event reads the new name.
                                    ChatDbUtil.updateUserRelation(mContext, nowUserId, data.userId, bilateral);

                                    //先刷新会话的视图上的用户名
                                    ChatUserDataManager.getInstance(mContext).clearUserDataCache(data.userId);

                                    ChatConversationBean conversationBean = ChatDbUtil.getConversationByUser(mContext, nowUserId, data.userId);
                                    if (conversationBean != null) {
                                        mEventHelper.postEventMainThread(2003,
                                                new ConversationItemRefreshEvent(conversationBean.getConversationSignKey())
                                                        .setData(conversationBean));
                                    } else {
                                        mEventHelper.postEventMainThread(2003,
                                                new UserRelationRefreshEvent()
                                                        .setUserId(nowUserId)
                                                        .setOtherId(data.userId)
                                                        .setRelation(bilateral));
                                    }

                                }
                                // Badge and recent contacts are refreshed once after the whole
                                // batch, not once per user.
                                ChatRedPointDataManager.getInstance(mContext).refreshUnRead(nowUserId);
                                updateChatRecentlyUser(nowUserId);
                            }
                        });

                    }

                }

                @Override
                public void onErrorResponse(Exception e) {

                }
            }, nowUserId, otherIds);
        }
    }

    /**
     * 拉取消息的逻辑-走代理，成功后刷新视图
     */
    public void pullMsg(final String nowUserId,String limit, final boolean isLongPoll) {
        // Pulls stored messages page by page. "isAck" is raised at the start and lowered on a
        // rejection, a failed request, a failed save or once the ack step finishes. Each accepted
        // page is saved on key 15. An unfinished page saves the new cursor and calls pullMsg
        // again; a finished or empty page sends the ack. limit is null on the first call and comes
        // from getNextLimit on later ones.
        LogUtils.d("Chat_HTTP ===>", "pullMsg start");
        mChatSpUtil.save("isAck", true);
        // The cursor left by the previous unfinished page. sendPullAck clears it after a rejected
        // ack, and a finished page does not update it.
        String lastMsgTime = mChatSpUtil.load("last_pull_time", String.class);
        ApiRequest.newChatMessage(new RequestCallBackListener<ChatApiBeans.ChatMessageData>() {
            @Override
            public void onResponse(final ChatApiBeans.ChatMessageData response, String redirectUrl) {
                LogUtils.d("Chat_HTTP ===>", "pullMsg onResponse " + response.status);
                authLogin(response);
                if (!response.isOkForOtherTeamCode()) {
                    mChatSpUtil.save("isAck", false);
                } else {
                    mThreadManager.submit(15, new Runnable() {
                        @Override
                        public void run() {
                            // A reply with no data or no message list counts as finished, so the
                            // ack is sent at once.
                            if (response.data == null || response.data.messages == null) {
                                sendPullAck(nowUserId); //此状态表示拉取完成，需发送ACK
                            } else {
                                // The batch is saved before any later step; a failed save lowers
                                // "isAck" and ends this pull without asking for another page.
                                boolean isSuccess = ChatDbUtil.saveMsgs(mContext, nowUserId, response.data.messages);
                                LogUtils.d("Chat_HTTP ===>", "pullMsg saveMsgs isSuccess=" + isSuccess);
                                if (isSuccess) {
                                    // The ack or the next page request is issued before this
                                    // page's statistics, redraws and voice downloads below, so the
                                    // next page can be in flight while this one is still being
                                    // processed.
                                    if (response.isFinish()) { //此状态表示拉取完成，需发送ACK
                                        sendPullAck(nowUserId);
                                    } else { //此状态表示未拉取完成，需继续拉取
                                        mChatSpUtil.save("last_pull_time", response.data.last_pull_time);
                                        // The cursor is saved first because the recursive call
                                        // reads it from preferences instead of taking it as an
                                        // argument.
                                        pullMsg(nowUserId, String.valueOf(response.getNextLimit()), isLongPoll);
                                    }

                                    // Collects sender ids as a quoted, comma-ended list without
                                    // duplicates. Example: senders 1, 12, 1 give "'1','12',". The
                                    // quotes make the contains test exact, so '1' is not found
                                    // inside '12'.
                                    String userIds = "";
                                    long receiveTime = System.currentTimeMillis();
                                    for (ChatApiBeans.ChatMessageData.MessageItemResult msgItem : response.data.messages) {
                                        if (!userIds.contains("'" + msgItem.from_user_id + "'")) {
                                            userIds = userIds + "'" + msgItem.from_user_id + "',";
                                        }
                                        // The receive statistic records whether this pull came
                                        // from long polling, and whether MQTT was connected when
                                        // it arrived.
                                        if (isLongPoll) {
                                            SnsBiMsgReceiveAgent.saveLongPollReceiveEvent(msgItem.id, TimeFormatUtil.formatTimeStr("yyyy-MM-dd HH:mm:ss.SSS", msgItem.send_time), receiveTime, ApiMQTT.getInstance().isMqttConnect());
                                        } else {
                                            SnsBiMsgReceiveAgent.savePullReceiveEvent(msgItem.id, TimeFormatUtil.formatTimeStr("yyyy-MM-dd HH:mm:ss.SSS", msgItem.send_time), receiveTime, ApiMQTT.getInstance().isMqttConnect());
                                        }
                                        // Messages arriving with status 1 or 3 are redrawn from
                                        // their stored rows.
                                        if (msgItem.status == 1 || msgItem.status == 3) {
                                            ChatMessageBean message = ChatDbUtil.getMessage(mContext, nowUserId, msgItem.id);
                                            refreshChatListItem(message);
                                        }

                                        // Voice messages start downloading as they are pulled,
                                        // keeping any existing local file, as for MQTT pushes.
                                        if (msgItem.type == 2) {
                                            ChatMessageBean message = ChatDbUtil.getMessage(mContext, nowUserId, msgItem.id);
                                            downloadVoice(message, false);
                                        }
                                    }

                                    // The quoted list goes to ChatDbUtil.getPullUser, and only the
                                    // ids it returns are fetched from the server.
                                    String updateUserIds = ChatDbUtil.getPullUser(mContext, userIds);
                                    if (!TextUtils.isEmpty(updateUserIds)) {
                                        refreshUserAndRelation(nowUserId, updateUserIds);
                                    }
                                } else {
                                    mChatSpUtil.save("isAck", false);
                                }
                            }
                        }
                    });

                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                mChatSpUtil.save("isAck", false);
                LogUtils.d("Chat_HTTP ===>", "pullMsg onfail e=" + (e == null ? "" : e.getMessage()));
            }
        }, limit, lastMsgTime);
    }

    /**
     * 完成后发送ack
     */
    private void sendPullAck(final String nowUserId) {
        // Tells the server the pull is complete. "isAck" is lowered after any reply or failure. A
        // rejected ack also clears "last_pull_time", so the next pull starts without a cursor. An
        // accepted ack posts 3001 and refreshes group details, the badge and recent contacts,
        // which now reflect every saved page.
        LogUtils.d("Chat_HTTP ===>", "sendPullAck start");
        ApiRequest.newChatACK(new RequestCallBackListener<ChatBaseData>() {
            @Override
            public void onResponse(ChatBaseData response, String redirectUrl) {
                LogUtils.d("Chat_HTTP ===>", "sendPullAck onResponse " + response.status);
                authLogin(response);
                if (!response.isOkForOtherTeamCode()) {
                    mChatSpUtil.save("isAck", false);
                    mChatSpUtil.save("last_pull_time", "");
                } else {
                    mChatSpUtil.save("isAck", false);
                    mEventHelper.postEventMainThread(3001, new ChatBaseEvent());
                    ChatGroupMsgDataManager.getInstance(mContext).refreshGroupDetailDefault(nowUserId);
                    ChatRedPointDataManager.getInstance(mContext).refreshUnRead(nowUserId);
                    updateChatRecentlyUser(nowUserId);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                mChatSpUtil.save("isAck", false);
                LogUtils.d("Chat_HTTP ===>", "sendPullAck onfail e=" + (e == null ? "" : e.getMessage()));
            }
        });
    }

    /**
     * 保存当前图片到本地
     *
     * @param nativeUrl
     */
    public void saveImgToDCIM(final String nativeUrl) {
        // Copies a local image into the save folder on key 14 and reports the outcome on the main
        // thread. If the target name equals the source path (the image already sits in that
        // folder), the current milliseconds are put before the file name so the copy does not
        // overwrite itself: a.jpg becomes <millis>a.jpg.
        File file = new File(nativeUrl);
        String tempPath = FileUtil.getDCIMSaveName(file.getName());
        if (tempPath.equals(nativeUrl)) {
            tempPath = FileUtil.getDCIMSaveName(System.currentTimeMillis() + file.getName());
        }
        LogUtils.d("Chat_HTTP ===>", "saveImgToDCIM start  file=" + nativeUrl + "  savePath=" + tempPath);
        final String savePath = tempPath;
        mThreadManager.submit(14, new Runnable() {
            @Override
            public void run() {
                toastSavePicInMainThread(FileUtil.cpFile(nativeUrl, savePath), savePath);

            }
        });
    }

    /**
     * 保存当前图片到外部存储
     *
     * @param nativeUrl
     */
    public void saveImageToDCIM(final String nativeUrl) {
        // Same as saveImgToDCIM(String), but the target path comes from getDCIMSaveNameExternal.
        File file = new File(nativeUrl);
        String tempPath = FileUtil.getDCIMSaveNameExternal(file.getName());
        if (tempPath.equals(nativeUrl)) {
            tempPath = FileUtil.getDCIMSaveNameExternal(System.currentTimeMillis() + file.getName());
        }
        LogUtils.d("Chat_HTTP ===>", "saveImgToDCIM start  file=" + nativeUrl + "  savePath=" + tempPath);
        final String savePath = tempPath;
        mThreadManager.submit(14, new Runnable() {
            @Override
            public void run() {
                toastSavePicInMainThread(FileUtil.cpFile(nativeUrl, savePath), savePath);

            }
        });
    }

    /**
     * 保存已下载图片到本地，否则的话需要下载
     *
     * @param messageId
     */
    public void saveImgToDCIM(final String nowUserId, final String downloadUrl, final long messageId, final boolean isOriginal) {
        // Saves a message image to the external save folder. An empty URL does nothing. The
        // downloaded file is copied only when it exists and isOriginal is true; otherwise the URL
        // is downloaded straight into the save path. The success message scans destFilePath
        // reported by the download, while the failure message uses savePath, which it does not
        // read.
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        final String path = FileUtil.getImageDownloadName(nowUserId, downloadUrl, String.valueOf(messageId));
        File file = new File(path);
        final String savePath = FileUtil.getDCIMSaveNameExternal(file.getName());
        LogUtils.d("Chat_HTTP ===>", "saveImgToDCIM start  file=" + path + "  savePath=" + savePath);
        if (file.exists() && isOriginal) {
            mThreadManager.submit(14, new Runnable() {
                @Override
                public void run() {
                    toastSavePicInMainThread(FileUtil.cpFile(path, savePath), savePath);

                }
            });
        } else {
            LogUtils.d("Chat_HTTP ===>", "saveImgToDCIM  download start ");
            ApiRequest.newChatDownloadImg(new FileDownLoadCallBackListener() {

                @Override
                public void onSuccess(String url, Map<String, String> headers, String destFilePath, String redirectUrl) {
                    LogUtils.d("Chat_HTTP ===>", "saveImgToDCIM  download success " + destFilePath);
                    toastSavePicInMainThread(true, destFilePath);
                }

                @Override
                public void onFailure(String url, Map<String, String> headers, String destFilePath, long intercept, Exception e) {
                    LogUtils.d("Chat_HTTP ===>", "saveImgToDCIM  download fail " + destFilePath);
                    toastSavePicInMainThread(false, savePath);
                }

                @Override
                public void onLoad(String url, Map<String, String> headers, String destFilePath, long total, long seek, boolean isUp) {
                }
            }, downloadUrl, savePath);
        }
    }

    /**
     * 保存已下载动图到本地，否则的话需要下载
     *
     * @param messageId
     */
    public void saveImageToDCIM(final String nowUserId, final String downloadUrl, final long messageId, final boolean isOriginal) {
        // GIF version of the method above. The save name always gets the current milliseconds in
        // front, so repeated saves of the same GIF make separate files.
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        //处理gif消息
        final String path = FileUtil.getGifDownloadName(nowUserId, downloadUrl, String.valueOf(messageId));
        File file = new File(path);
        final String savePath = FileUtil.getDCIMSaveNameExternal(System.currentTimeMillis() + file.getName());
        LogUtils.d("Chat_HTTP ===>", "saveImgToDCIM start  file=" + path + "  savePath=" + savePath);
        if (file.exists() && isOriginal) {
            mThreadManager.submit(14, new Runnable() {
                @Override
                public void run() {
                    toastSavePicInMainThread(FileUtil.cpFile(path, savePath), savePath);

                }
            });
        } else {
            LogUtils.d("Chat_HTTP ===>", "saveImgToDCIM  download start ");
            ApiRequest.newChatDownloadImg(new FileDownLoadCallBackListener() {

                @Override
                public void onSuccess(String url, Map<String, String> headers, String destFilePath, String redirectUrl) {
                    LogUtils.d("Chat_HTTP ===>", "saveImgToDCIM  download success " + destFilePath);
                    toastSavePicInMainThread(true, destFilePath);
                }

                @Override
                public void onFailure(String url, Map<String, String> headers, String destFilePath, long intercept, Exception e) {
                    LogUtils.d("Chat_HTTP ===>", "saveImgToDCIM  download fail " + destFilePath);
                    toastSavePicInMainThread(false, savePath);
                }

                @Override
                public void onLoad(String url, Map<String, String> headers, String destFilePath, long total, long seek, boolean isUp) {
                }
            }, downloadUrl, savePath);
        }
    }


    /**
     * Reports a save on the main thread. On success, a media-scan broadcast for the saved file is
     * sent so that gallery apps can index it, and SnsUtil.getUriAuthority returns the intent that
     * is actually broadcast. On failure, refreshPath is not used and a red toast is shown.
     */
    private void toastSavePicInMainThread(final boolean isSuccess, final String refreshPath) {
        mThreadHelper.doInMainThread(new ThreadCallBack() {
            @Override
            public void onWork() {
                if (isSuccess) {
                    LogUtils.d("Chat_HTTP ===>", "saveImgToDCIM   success ");
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(Uri.fromFile(new File(refreshPath)));
                    mediaScanIntent = SnsUtil.getUriAuthority(mediaScanIntent);
                    mContext.sendBroadcast(mediaScanIntent);
                    ToastModel.showGreen(mContext, mContext.getString(R.string.newchat_photo_toast_save));

                } else {
                    LogUtils.d("Chat_HTTP ===>", "saveImgToDCIM   error ");
                    ToastModel.showRed(mContext, R.string.newchat_toast_error_load_image);
                }
            }
        });
    }

    /**
     * Posts a green or red toast with a string resource to the main thread, so worker tasks and
     * network callbacks can show toasts.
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
     * 下载原图到本地，并且刷新显示，只负责原图
     *
     * @param message
     */
    public void downloadImg(final ChatMessageBean message) {
        // Downloads a message's original image when it has an originalUrl and the target file is
        // not there yet, then stores the local path and redraws the message. A failed download
        // deletes the partial file and shows the load error. Progress is posted under 4002 with
        // the URL and a whole percentage.
        if (message == null) {
            return;
        }
        if (message.mediaBean == null
                || TextUtils.isEmpty(message.mediaBean.originalUrl)) {
            return;
        }
        final String path = FileUtil.getImageDownloadName(message.pullUserId, message.mediaBean.originalUrl, String.valueOf(message.id));
        File file = new File(path);
        if (!file.exists()) {
            LogUtils.d("Chat_HTTP ===>", "downloadImg start  file=" + path + "   originalUrl=" + message.mediaBean.originalUrl);
            ApiRequest.newChatDownloadImg(new FileDownLoadCallBackListener() {

                @Override
                public void onSuccess(String url, Map<String, String> headers, final String destFilePath, String redirectUrl) {
                    LogUtils.d("Chat_HTTP ===>", "downloadImg onSuccess " + destFilePath);
                    mThreadHelper.doInBackGround(new ThreadCallBack() {
                        @Override
                        public void onWork() {
                            // Runs on ThreadHelper's background thread, not on an mThreadManager
                            // key.
                            ChatDbUtil.updateOriginal(mContext, message.mediaBean.id, destFilePath);
                            ChatMessageBean messageSave = ChatDbUtil.getMessage(mContext, message.id);
                            refreshChatListItem(messageSave);
                        }
                    });
                }

                @Override
                public void onFailure(String url, Map<String, String> headers, String destFilePath, long intercept, Exception e) {
                    if(e!=null)e.printStackTrace();
                    FileUtil.deleteFile(path);
                    toastSavePicInMainThread(false, "");
                    LogUtils.d("Chat_HTTP ===>", "downloadImg onFailure ");
                }

                @Override
                public void onLoad(String url, Map<String, String> headers, String destFilePath, long total, long seek, boolean isUp) {
                    // 100 * seek / total is long division before rounding, so the fraction is cut
                    // off: seek 1536 of total 4096 gives 153600 / 4096 = 37, not 38.
                    int per = Math.round(100 * seek / total);
                    LogUtils.d("Chat_HTTP ===>", "downloadImg onload: " + per);
                    mEventHelper.postEventMainThread(4002, new DownloadRefreshEvent().setUrl(url).setPer(per));
                }
            }, message.mediaBean.originalUrl, path);
        }
    }

    /**
     * True while a download for this clip's audioUrl is registered in mDataDownload; false for a
     * null bean, a null URL or no entry.
     */
    public boolean voiceIsDownloading(final ChatVoiceBean voiceBean) {
        return voiceBean != null && voiceBean.audioUrl != null && mDataDownload != null && mDataDownload.containsKey(voiceBean.audioUrl);
    }

    /**
     * 走代理
     * 下载语音，刷新视图
     */
    public void downloadVoice(final ChatMessageBean message, final boolean isRedownload) {
        // Downloads a voice clip on a new background thread and tracks it in mDataDownload. The
        // local path is the stored nativeUrl, or a name built from pullUserId and resId when none
        // is stored. An existing file ends the call unless isRedownload is true, in which case it
        // is deleted and fetched again. A message with no audioUrl is ignored.
        if (message == null) {
            return;
        }
        if (message.voiceBean == null
                || TextUtils.isEmpty(message.voiceBean.audioUrl)) {
            return;
        }
        mThreadHelper.doInNewBackGround(new ThreadCallBack() {
            @Override
            public void onWork() {
                String path;
                if (TextUtils.isEmpty(message.voiceBean.nativeUrl)) {
                    path = FileUtil.getVoiceName(message.pullUserId, message.resId);
                } else {
                    path = message.voiceBean.nativeUrl;
                }

                File file = new File(path);
                if (file.exists()) {
                    if (isRedownload) {
                        file.delete();
                    } else {
                        return;
                    }
                }
                // The entry is added before the request, so voiceIsDownloading reports true as
                // soon as the loading state below is shown.
                mDataDownload.put(message.voiceBean.audioUrl, message);
                // Status 1 is the in-memory downloading state; the failure branch resets it to 0.
                message.voiceBean.setAudioStatus(1);
                LogUtils.d("Chat_HTTP ===>", "downloadVoice start  file=" + path + "   voiceUrl=" + message.voiceBean.audioUrl);
                refreshChatListItem(message);
                final String s = path;
                ApiRequest.newChatDownloadVoice(new FileDownLoadCallBackListener() {

                    @Override
                    public void onSuccess(String url, Map<String, String> headers, String destFilePath, String redirectUrl) {
                        LogUtils.d("Chat_HTTP ===>", "downloadVoice onSuccess " + destFilePath);
                        mDataDownload.remove(message.voiceBean.audioUrl);
                        // The stored path comes from the download's destFilePath, and the row is
                        // reloaded so the redraw reflects the stored state.
                        ChatDbUtil.updateVoiceMsg(mContext, message.resId, destFilePath);
                        ChatMessageBean messageSave = ChatDbUtil.getMessage(mContext, message.id);
                        refreshChatListItem(messageSave);

                    }

                    @Override
                    public void onFailure(String url, Map<String, String> headers, String destFilePath, long intercept, Exception e) {
                        if(e!=null)e.printStackTrace();
                        // The partial file is removed and the entry cleared, so a later call can
                        // try again.
                        FileUtil.deleteFile(s);
                        mDataDownload.remove(message.voiceBean.audioUrl);
                        message.voiceBean.setAudioStatus(0);
                        refreshChatListItem(message);
                        LogUtils.d("Chat_HTTP ===>", "downloadVoice onFailure ");
                    }

                    @Override
                    public void onLoad(String url, Map<String, String> headers, String destFilePath, long total, long seek, boolean isUp) {
                    }
                }, message.voiceBean.audioUrl, path);
            }
        });

    }

    /**
     * Recalls a sent message. A null conversation does nothing. In the user's own conversation,
     * the stored service status is set to 1 without any request, and the message and conversation
     * are redrawn. Elsewhere the server recall runs with msgServiceId, and the same local update
     * follows an accepted reply. A tip under 2010 is shown once per user, on that user's first
     * recall.
     */
    public void recallMsg(final String nowUserId, final long msgId, final String msgServiceId, final ChatConversationBean mConversationData) {
        LogUtils.d("Chat_HTTP ===>", "recallMsg start");
        if(mConversationData != null){
            if(Global.getUserId().equals(mConversationData.joinIds)){
                mThreadManager.submit(11, new Runnable() {
                    @Override
                    public void run() {
                        ChatDbUtil.updateMsgServiceStatus(mContext, msgId, 1);
                        ChatMessageBean messageSave = ChatDbUtil.getMessage(mContext, msgId);
                        refreshChatListItem(messageSave);

                        mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(mConversationData.getConversationSignKey())
                                .setData(mConversationData));

                        // load is read as a Boolean and unboxed; after the first recall
                        // "recall_pop_status" plus the user id is true, so the tip is not posted
                        // again for that user.
                        if (!mChatSpUtil.load("recall_pop_status" + nowUserId, Boolean.class)) {//首次撤回时弹出提示
                            mEventHelper.postEventMainThread(2010, ChatNetConfig.getInstance().use_recall_first);
                            mChatSpUtil.save("recall_pop_status" + nowUserId, true);
                        }
                    }
                });
            }else{
                ApiRequest.newChatRecall(new RequestCallBackListener<ChatBaseData>() {
                    @Override
                    public void onResponse(ChatBaseData maps, String redirectUrl) {
                        LogUtils.d("Chat_HTTP ===>", "recallMsg onResponse " + maps.status);
                        authLogin(maps);
                        if (maps.isOkForOtherTeamCode()) {
                            mThreadManager.submit(11, new Runnable() {
                                @Override
                                public void run() {
                                    ChatDbUtil.updateMsgServiceStatus(mContext, msgId, 1);
                                    ChatMessageBean messageSave = ChatDbUtil.getMessage(mContext, msgId);
                                    refreshChatListItem(messageSave);
                                    if (!mChatSpUtil.load("recall_pop_status" + nowUserId, Boolean.class)) {//首次撤回时弹出提示
                                        mEventHelper.postEventMainThread(2010, ChatNetConfig.getInstance().use_recall_first);
                                        mChatSpUtil.save("recall_pop_status" + nowUserId, true);
                                    }
                                }
                            });
                        } else if (!maps.isAnotherDeviceOnline()) {
                            // A server rejection shows the server text under 2010. A takeover by
                            // another device is left out here because authLogin has already
                            // handled it.
                            mEventHelper.postEventMainThread(2010, maps.msg);
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        LogUtils.d("Chat_HTTP ===>", "recallMsg onFail e=" + (e == null ? "" : e.getMessage()));
                        try {
                            if (!NetworkUtils.isConnect(mContext)) {
                                ToastModel.showNetworkError(mContext);
                            }
                        } catch (Exception e1) {
                        }
                    }
                }, msgServiceId);
            }

        }


    }

    /**
     * 转发
     *
     * @param nowUserId
     * @param user
     * @param messageForward
     */
    public void forwardMsg(final String nowUserId, final ChatUserBean user, final ChatMessageBean messageForward) {
        // Forwards with the success tip turned on.
        forwardMsg(nowUserId, user, messageForward, true);
    }

    /**
     * Forwards a message to a user on key 11. The target conversation comes from
     * loadConversationByUser with relation -1. Messages where isNativeMsg() is true, and all type
     * 6 messages, are sent again as new messages; type 6 goes out as plain text with its content.
     * Other native types (anything but 0, 1, 3, 6 and 8) are not sent. Messages that fail that
     * test go to forwardMsgNet.
     */
    public void forwardMsg(final String nowUserId, final ChatUserBean user, final ChatMessageBean messageForward, boolean showTip) {
        mThreadManager.submit(11, new Runnable() {
            @Override
            public void run() {
                ChatConversationBean conversation = loadConversationByUser(nowUserId, user.uId, user, -1);
                if (messageForward.isNativeMsg() || messageForward.type == 6) {
                    switch (messageForward.type) {
                        case 0:
                        case 6:
                            sendTextMsg(nowUserId, conversation, messageForward.content, showTip);
                            break;
                        case 1:
                            sendPicMsg(nowUserId, conversation, !TextUtils.isEmpty(messageForward.mediaBean.originalUrl), showTip, messageForward.mediaBean.nativeUrl);
                            break;
                        case 3:
                            sendFeedMsg(nowUserId, conversation, messageForward.feedBean.h5Url, messageForward.feedBean.h5Title, messageForward.feedBean.h5Content, messageForward.feedBean.h5ImgUrl, messageForward.feedBean.feedType, showTip);
                            break;
                        case 8:
                            sendGifPicMsg(nowUserId, conversation, !TextUtils.isEmpty(messageForward.mediaBean.originalUrl), showTip, messageForward.mediaBean.nativeUrl);
                            break;

                    }
                } else {
                    forwardMsgNet(nowUserId, conversation, messageForward);
                }
            }
        });

    }

    /**
     * 转发本地自己
     *
     * @param nowUserId
     * @param conversation
     * @param messageForward
     */
    public void SendMsgForSelf(final String nowUserId, final ChatConversationBean conversation, final ChatMessageBean messageForward, final boolean isForward) {
        // Stores a forwarded copy in the user's own conversation, with no request. Own messages
        // are rebuilt by type from their content, media or feed fields; messages from others go
        // through createSendMsgByOther. The copy is shown, given a msgId, and saved with a fake
        // reply whose fields depend on the forwarded type. Types other than 0, 1, 3, 6 and 8 from
        // the user leave message null, and nothing is stored.
        ChatMessageBean message = null;
        if (messageForward.isSelfSend()) {//自己发送的消息
            switch (messageForward.type) {
                case 0:
                    message = ChatDbUtil.createSendMsg(mContext, nowUserId, conversation, messageForward.type, false, 0, messageForward.content);

                    break;
                case 6:
                    // Type 6 is changed to 0 on messageForward itself, so res.type and the switch
                    // further down also see 0, and the caller's bean stays changed.
                    messageForward.type = 0;
                    message = ChatDbUtil.createSendMsg(mContext, nowUserId, conversation, messageForward.type, false, 0, messageForward.content);

                    break;
                case 1:
                    // The picture source is the first non-null of thrumNetUrl, nativeUrl and
                    // netUrl.
                    if (messageForward.mediaBean.thrumNetUrl != null) {
                        message = ChatDbUtil.createSendMsgForSelfPic(mContext, nowUserId, conversation, messageForward, !TextUtils.isEmpty(messageForward.mediaBean.originalUrl), 0, messageForward.mediaBean.thrumNetUrl, messageForward.mediaBean.thrumNetHeight, messageForward.mediaBean.thrumNetWidth, null, null, null, null, null);
                    }else if (messageForward.mediaBean.nativeUrl != null) {
                        message = ChatDbUtil.createSendMsgForSelfPic(mContext, nowUserId, conversation, messageForward, !TextUtils.isEmpty(messageForward.mediaBean.originalUrl), 0, messageForward.mediaBean.nativeUrl, messageForward.mediaBean.thrumNetHeight, messageForward.mediaBean.thrumNetWidth, null, null, null, null, null);
                    } else {
                        message = ChatDbUtil.createSendMsgForSelfPic(mContext, nowUserId, conversation, messageForward, !TextUtils.isEmpty(messageForward.mediaBean.originalUrl), 0, messageForward.mediaBean.netUrl, messageForward.mediaBean.thrumNetHeight, messageForward.mediaBean.thrumNetWidth, null, null, null, null, null);
                    }

                    break;
                case 8:
                    new ChatMediaBean().getGifSendForSelfWidthHeight(messageForward.mediaBean.thrumNetWidth,messageForward.mediaBean.thrumNetHeight);
                    if(messageForward.mediaBean.nativeUrl != null) {
                        message = ChatDbUtil.createSendMsgForSelfPic(mContext, nowUserId, conversation, messageForward, true, 0, messageForward.mediaBean.nativeUrl, messageForward.mediaBean.thrumNetHeight, messageForward.mediaBean.thrumNetWidth, null, null, null, null, null);
                    }else{
                        message = ChatDbUtil.createSendMsgForSelfPic(mContext, nowUserId, conversation, messageForward, true, 0, messageForward.mediaBean.originalUrl, messageForward.mediaBean.thrumNetHeight, messageForward.mediaBean.thrumNetWidth, null, null, null, null, null);
                    }
                    break;
                case 3:
                    message = ChatDbUtil.createSendMsg(mContext, nowUserId, conversation, 3, false, 0, messageForward.feedBean.h5Title, messageForward.feedBean.h5Url, messageForward.feedBean.h5Title, messageForward.feedBean.h5ImgUrl, messageForward.feedBean.h5Content, messageForward.feedBean.feedType);

                    break;
            }
        } else {
            message = ChatDbUtil.createSendMsgByOther(mContext, nowUserId, conversation, messageForward);

        }
        if (message != null) {
            if (conversation.id == -1) {  //先显示本地会话
                ChatConversationBean conversationNew = ChatDbUtil.getConversationByUser(mContext, nowUserId, conversation.joinIds);

                mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(conversationNew.getConversationSignKey())
                        .setData(conversationNew));
            }
            // The new row's bean takes the forwarded message's media bean object, so both beans
            // share it afterwards.
            message.mediaBean = messageForward.mediaBean;
            mEventHelper.postEventMainThread(2008, new MessageItemRefreshEvent(message.getConversationSignKey())
                    .setData(message));

            ChatApiBeans.ChatMessageData.MessageItemResult res = new ChatApiBeans.ChatMessageData.MessageItemResult();
            // The forwarded message's msgId is then rewritten. In the self conversation it uses
            // the "SLEF*" rewrite from sendTextMsgToSelf. Otherwise the server id is extracted:
            // "SLEF*abc*111" gives "abc", and an empty or two-part id gives null.
            message.msgId = messageForward.msgId;
            if(conversation.isSelf()){
                if(!TextUtils.isEmpty(message.msgId) && !message.msgId.startsWith("SLEF*")){
                    message.msgId = "SLEF*"+message.msgId+"*"+System.currentTimeMillis();
                }else if(TextUtils.isEmpty(message.msgId)){
                    message.msgId = "SLEF*"+System.currentTimeMillis();
                }else if(message.msgId.startsWith("SLEF*")&&message.msgId.split("\\*").length == 3){
                    message.msgId = "SLEF*"+message.msgId.split("\\*")[1]+"*"+System.currentTimeMillis();
                }else if(message.msgId.startsWith("SLEF*")&&message.msgId.split("\\*").length == 2){
                    message.msgId = "SLEF*"+System.currentTimeMillis();
                }
            }else {
                if(TextUtils.isEmpty(message.msgId) || message.msgId.startsWith("SLEF*")){
                    if(TextUtils.isEmpty(message.msgId)){
                        message.msgId = null;
                    }else if(message.msgId.startsWith("SLEF*")&&message.msgId.split("\\*").length == 3){
                        message.msgId = message.msgId.split("\\*")[1];
                    }else if(message.msgId.startsWith("SLEF*")&&message.msgId.split("\\*").length == 2){
                        message.msgId = null;
                    }
                }
            }
            res.id = message.msgId;
            res.from_user_id = nowUserId;
            res.to_user_id = nowUserId;
            res.msg = messageForward.content;
            res.thread_id = "Slef_Cid_" + nowUserId;
            // Uses the forwarded message's type, which is 0 for a former type 6 because of the
            // change above.
            res.type = messageForward.type;
            //拼接成业务逻辑的yyyy-MM-dd HH:mm:ss.SSS000
            String time = TimeFormatUtil.formatTimeStamp("yyyy-MM-dd HH:mm:ss.SSS", System.currentTimeMillis()) +"000";
            res.send_time = time;

            res.status = 0;
            switch (messageForward.type) {
                case 3:
                    res.feed_title = messageForward.feedBean.h5Title;
                    res.feed_content = messageForward.feedBean.h5Content;
                    res.feed_img_url = messageForward.feedBean.h5ImgUrl;
                    res.feed_type = messageForward.feedBean.feedType;
                    res.feed_url = messageForward.feedBean.h5Url;
                    break;
                case 1:
                    res.img_original_name = messageForward.mediaBean.originalName;
                    res.img_original_url = messageForward.mediaBean.originalUrl;
                    res.img_original_size = messageForward.mediaBean.originalSize;
                    res.img_small_w = messageForward.mediaBean.thrumNetWidth;
                    res.img_small_h = messageForward.mediaBean.thrumNetHeight;


                    res.img_url = messageForward.mediaBean.netUrl;
                    res.img_name = messageForward.mediaBean.netName;
                    if(messageForward.mediaBean.nativeUrl != null){
                        res.img_small_url = messageForward.mediaBean.nativeUrl;
                    }else {
                        // The small image is the local file when known. Otherwise the thumbnail
                        // URL's query is replaced with "?a=" plus the current milliseconds, so the
                        // stored copy gets a fresh URL: "p.jpg?w=1" becomes "p.jpg?a=<millis>",
                        // and "p.jpg" becomes "p.jpg?a=<millis>".
                        int length = messageForward.mediaBean.thrumNetUrl.indexOf("?");
                        if(length != -1) {
                            res.img_small_url = messageForward.mediaBean.thrumNetUrl.substring(0,length)+"?a="+System.currentTimeMillis();
                        }else{
                            res.img_small_url = messageForward.mediaBean.thrumNetUrl+"?a="+System.currentTimeMillis();
                        }
                    }


                    break;
                case 8:
                    res.img_original_name = messageForward.mediaBean.originalName;
                    res.img_original_url = messageForward.mediaBean.originalUrl;
                    res.img_original_size = messageForward.mediaBean.originalSize;
                    res.img_small_w = messageForward.mediaBean.thrumNetWidth;
                    res.img_small_h = messageForward.mediaBean.thrumNetHeight;


                    res.img_url = messageForward.mediaBean.netUrl;
                    res.img_name = messageForward.mediaBean.netName;
                    if(messageForward.mediaBean.nativeUrl != null){
                        res.img_small_url = messageForward.mediaBean.nativeUrl;
                    }else {
                        int length = messageForward.mediaBean.thrumNetUrl.indexOf("?");
                        if(length != -1) {
                            res.img_small_url = messageForward.mediaBean.thrumNetUrl.substring(0,length)+"?a="+System.currentTimeMillis();
                        }else{
                            res.img_small_url = messageForward.mediaBean.thrumNetUrl+"?a="+System.currentTimeMillis();
                        }
                    }
                    break;
            }
            saveSuccessMsg(nowUserId, message.id, res);

            if (isForward) {
                toastInMainThread(true, R.string.newchat_toast_success_send);
            }
        }
    }

    /**
     * 走代理，转发系统消息，需要在发送前校验会话ID，如果没有就在新建
     *
     * @param nowUserId
     * @param conversation
     * @param messageForward
     */
    private void forwardMsgNet(final String nowUserId, final ChatConversationBean conversation, final ChatMessageBean messageForward) {
        // Forwards by server id when the message has one. The user's own conversation goes to
        // SendMsgForSelf with status reset to 0. Otherwise a message with no server id (empty
        // msgId, or a two-part "SLEF*" id) is sent again as a new message for types 0, 1, 3 and 8,
        // and other types are dropped. A three-part "SLEF*" id is reduced to its middle part
        // before the forward request.
        LogUtils.d("Chat_HTTP ===>", "forwardMsg start");
        if(conversation.isSelf()){
            messageForward.status = 0;
            SendMsgForSelf(nowUserId, conversation, messageForward, true);
        }else {
            if (TextUtils.isEmpty(messageForward.msgId) || messageForward.msgId.startsWith("SLEF*")) {
                // Java binds && tighter than ||, so this reads as empty, or (starts with "SLEF*"
                // and has two parts).
                if (TextUtils.isEmpty(messageForward.msgId) || messageForward.msgId.startsWith("SLEF*") && messageForward.msgId.split("\\*").length == 2) {
                    switch (messageForward.type) {
                        case 0:
                            sendTextMsg(nowUserId, conversation, messageForward.content, true);
                            return;
                        case 1:
                            sendPicMsg(nowUserId, conversation, TextUtils.isEmpty(messageForward.mediaBean.originalUrl), true, messageForward.mediaBean.thrumNetUrl);
                            return;
                        case 3:
                            sendFeedMsg(nowUserId, conversation, messageForward.feedBean.h5Url, messageForward.feedBean.h5Title, messageForward.feedBean.h5Content, messageForward.feedBean.h5ImgUrl, messageForward.feedBean.feedType, true);
                            return;
                        case 8:
                            sendGifPicMsg(nowUserId, conversation, TextUtils.isEmpty(messageForward.mediaBean.originalUrl), true, messageForward.mediaBean.thrumNetUrl);
                            return;
                        default:
                            return;
                    }
                } else {
                    // The three-part id is replaced on the caller's bean itself, so messageForward
                    // keeps the plain server id afterwards.
                    if (messageForward.msgId.startsWith("SLEF*") && messageForward.msgId.split("\\*").length == 3) {
                        messageForward.msgId = messageForward.msgId.split("\\*")[1];
                    }
                }
                //自己发送本地服务不满足转发接口功能要求，本地创建，并且调用转发接口
            }


            // A local row is created for the forward so it shows at once. Own messages are rebuilt
            // by type, and others go through createSendMsgByOther; own messages of types other
            // than 0, 1, 3 and 8 leave message null and nothing is sent.
            ChatMessageBean message = null;
            if (messageForward.isSelfSend()) {//自己发送的消息
                switch (messageForward.type) {
                    case 0:
                        message = ChatDbUtil.createSendMsg(mContext, nowUserId, conversation, messageForward.type, false, 0, messageForward.content);

                        break;
                    case 1:
                        message = ChatDbUtil.createSendMsg(mContext, nowUserId, conversation, messageForward.type, !TextUtils.isEmpty(messageForward.mediaBean.originalUrl), 0, messageForward.mediaBean.nativeUrl);
                        break;
                    case 8:
                        if(!TextUtils.isEmpty(messageForward.mediaBean.nativeUrl)) {
                            message = ChatDbUtil.createSendMsg(mContext, nowUserId, conversation, messageForward.type, !TextUtils.isEmpty(messageForward.mediaBean.originalUrl), 0, messageForward.mediaBean.nativeUrl);

                        }else{
                            message = ChatDbUtil.createSendMsg(mContext, nowUserId, conversation, messageForward.type, !TextUtils.isEmpty(messageForward.mediaBean.originalUrl), 0, messageForward.mediaBean.originalUrl);

                        }
                        break;
                    case 3:
                        message = ChatDbUtil.createSendMsg(mContext, nowUserId, conversation, 3, false, 0, messageForward.feedBean.h5Title, messageForward.feedBean.h5Url, messageForward.feedBean.h5Title, messageForward.feedBean.h5ImgUrl, messageForward.feedBean.h5Content, messageForward.feedBean.feedType);

                        break;
                }
            } else {
                message = ChatDbUtil.createSendMsgByOther(mContext, nowUserId, conversation, messageForward);

            }
            if (message != null) {
                if (conversation.id == -1) {  //先显示本地会话
                    ChatConversationBean conversationNew = ChatDbUtil.getConversationByUser(mContext, nowUserId, conversation.joinIds);

                    mEventHelper.postEventMainThread(2002, new ConversationItemRefreshEvent(conversationNew.getConversationSignKey())
                            .setData(conversationNew));
                }
                mEventHelper.postEventMainThread(2008, new MessageItemRefreshEvent(message.getConversationSignKey())
                        .setData(message));
                final ChatMessageBean bean = message;
                // The request carries only the recipient and the server msgId; the server copies
                // the content, and its reply is stored on the local row by bean.id.
                ApiRequest.newChatForward(new RequestCallBackListener<ChatApiBeans.ChatMessageResultData>() {

                    @Override
                    public void onResponse(ChatApiBeans.ChatMessageResultData response, String redirectUrl) {
                        LogUtils.d("Chat_HTTP ===>", "forwardMsg onResponse " + response.status);
                        authLogin(response);
                        if (response.isOkForOtherTeamCode()) {
                            saveSuccessMsg(nowUserId, bean.id, response.data);
                            ToastModel.showGreen(mContext, R.string.newchat_toast_success_send);
                        } else {
                            String s = null;
                            if (response.isBlackError() || response.isRelationError()) {
                                s = response.msg;
                            }
                            saveFailMsg(nowUserId, bean.id, s);
                            ToastModel.showRed(mContext, response.msg);
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        LogUtils.d("Chat_HTTP ===>", "forwardMsg fail e=" + (e == null ? "" : e.getMessage()));
                        saveFailMsg(nowUserId, bean.id, null);
                        try {
                            ToastModel.showRed(mContext, R.string.newchat_toast_error_send);
                        } catch (Exception e1) {
                        }
                    }
                }, conversation.joinIds, messageForward.msgId);
            }
        }

    }

    /**
     * 获取登录状态,这里会有当前账号的切换需要处理
     *
     * @return
     */
    public boolean isLogin() {
        // Clears the three chat login flags whenever the app itself is not logged in, then returns
        // the stored chat login flag. This keeps a chat login from outliving the app session, for
        // example when the account changes.
        if(!Global.isLoginSns()){
            mChatSpUtil.save("login_status", false);
            mChatSpUtil.save("login_pop_status", false);
            mChatSpUtil.save("login_pop_toast", "");
        }
        // load with Boolean.class is unboxed here, so the value returned for "login_status" must
        // not be null.
        return mChatSpUtil.load("login_status", Boolean.class).booleanValue();
    }

    /**
     * 是否弹过
     *
     * @return
     */
    public boolean isLoginPopShowed() {
        // Reads whether the login prompt has been shown, from "login_pop_status".
        return mChatSpUtil.load("login_pop_status", Boolean.class).booleanValue();
    }

    /**
     * 记录弹窗
     */
    public void saveLoginPopShowed() {
        // Marks the prompt as shown and clears any stored prompt text.
        mChatSpUtil.save("login_pop_status", true);
        mChatSpUtil.save("login_pop_toast", "");
    }

    /**
     * 获得返回code，刷新登陆状态，
     * 目前只处理别处登录
     */
    public boolean authLogin(ChatBaseData response) {
        // Handles a reply that is not accepted and says another device is online. It clears
        // "login_status" and posts 3004 with the server text. It returns true only when the user
        // counted as logged in just before, and in that case it also resets the prompt flag and
        // stores the server text for the prompt, so a takeover is reported once. Accepted replies
        // and other errors change nothing and return false.
        boolean result = false;
        if (!response.isOkForOtherTeamCode()) {
            // Read before the flag is cleared below, so it reflects the state at the moment of the
            // takeover; isLogin itself may clear the flags when the app is logged out.
            boolean loginStatus = isLogin();
            if (response.isAnotherDeviceOnline()) {
                //登陆失败
                mChatSpUtil.save("login_status", false);
                if (loginStatus) {
                    mChatSpUtil.save("login_pop_status", false);
                    mChatSpUtil.save("login_pop_toast", response.msg);
                    result = true;
                }
                mEventHelper.postEventMainThread(3004, response.msg);
            }
        }
        return result;
    }

    /**
     * 网络-退登
     *
     * @param callback
     */
    public void logout(final InitData<Object> callback) {
        // Logs out of the chat server only when the chat login flag is set. The callback gets 1
        // after any reply, accepted or not, and 2 after a failed request or when no chat login
        // existed. An accepted reply clears the login flag and marks the prompt as shown, so it is
        // not offered again right away.
        if (isLogin()) {
            ApiRequest.newChatLogout(new RequestCallBackListener<ChatBaseData>() {

                @Override
                public void onResponse(ChatBaseData response, String redirectUrl) {
                    if (response.isStatusOk()) {
                        mChatSpUtil.save("login_status", false);
                        mChatSpUtil.save("login_pop_status", true);
                        mChatSpUtil.save("login_pop_toast", "");
                    }
                    if (callback != null) {
                        callback.onPostExecute(1, null);
                    }
                }

                @Override
                public void onErrorResponse(Exception e) {
                    if (callback != null) {
                        callback.onPostExecute(2, null);
                    }
                }
            });
        } else {
            if (callback != null) {

                callback.onPostExecute(2, null);
            }

        }

    }

    /**
     * 查看版本是否有过变化
     */
    public void checkChatVersion() {
        // Runs the upgrade steps for the stored "last_version" and then records 4. A stored -1 is
        // treated as 1, so it gets the full upgrade path in onVersionChange. Because 4 is saved
        // after the call, the next start goes through case 4 only.
        int lastVersion = mChatSpUtil.load("last_version", Integer.class);
        if (lastVersion == -1) {
            lastVersion = 1;
        }
        onVersionChange(lastVersion);
        mChatSpUtil.save("last_version", 4);
    }

    /**
     * 版本有过变化的处理方式
     *
     * @param lastVersion
     */
    public void onVersionChange(int lastVersion) {
        // Case 1 only starts upDateToNewVersion. Cases 2 and 3 rebuild recent contacts when the
        // app is logged in and then fall through into case 4, since there is no break. Case 4,
        // when both logins hold, reloads the configuration, starts polling and refreshes group
        // configuration. Example: stored 3 runs the recent-contact rebuild and then the case 4
        // steps. Other values do nothing.
        switch (lastVersion) {
            case 1:
                upDateToNewVersion();
                break;
            case 2://无
            case 3:
                if (Global.isLoginSns()) {
                    updateChatRecentlyUser(Global.getUserId());
                }
            case 4:
                if (Global.isLoginSns() && isLogin()) {
                    loadNetConfig();
                    PollingTimer.getInstance(mContext).startPolling();
                    ChatGroupMsgDataManager.getInstance(mContext).refreshGroupConf(Global.getUserId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 聊天列表刷新视图
     *
     * @param messageSave
     */
    private void refreshChatListItem(ChatMessageBean messageSave) {
        // Posts a message row under 2007 for the chat screen; the bean must not be null, since its
        // sign key is read at once.
        mEventHelper.postEventMainThread(2007, new MessageItemRefreshEvent(messageSave.getConversationSignKey())
                .setData(messageSave));
    }

    /**
     * 新版本升级逻辑
     */
    private void upDateToNewVersion() {
        // On key 14, logs in to chat when the app is logged in, and after an accepted reply pulls
        // messages and starts polling. login has already started polling for that reply, so
        // startPolling is called twice on this path. A failed login is ignored.
        mThreadManager.submit(14, new Runnable() {
            @Override
            public void run() {
                if (Global.isLoginSns()) {
                    //尝试登陆
                    login(new ChatBaseCallBackListener<ChatApiBeans.ChatLoginData>() {
                        @Override
                        public void onResponse(ChatApiBeans.ChatLoginData maps) {
                            if (maps.isOkForOtherTeamCode()) {
                                //拉消息
                                pullMsg(Global.getUserId(), null, false);
                                PollingTimer.getInstance(mContext).startPolling();
                            }
                        }

                        @Override
                        public void onErrorResponse(Exception e) {

                        }
                    });
                }
            }
        });
    }


    /**
     * Deletes files in the user's image download folder on key 14 when TimeFormatUtil.isCanClean
     * approves their last-modified time with the value 30. Subfolders are not searched. A missing
     * folder makes listFiles return null, and the task ends.
     */
    public void cleanCache(final String nowUserId) {
        mThreadManager.submit(14, new Runnable() {
            @Override
            public void run() {
                String userPath = FileUtil.getImageDownloadPath(nowUserId) + "/";
                File[] files = new File(userPath).listFiles();
                if (files == null) {
                    return;
                }
                for (File file : files) {
                    if (TimeFormatUtil.isCanClean(file.lastModified(), 30)) {
                        file.delete();
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the recent-contact list on key 13. It reads friend conversations through
     * ChatDbUtil.getFriendConversations with the arguments 6 and 0, and stores their joinIds, in
     * that order, through the user contact repository. Many changes in this class call it, so the
     * list follows deletions, drafts, relation changes and new messages.
     */
    public void updateChatRecentlyUser(final String nowUserId){
     mThreadManager.submit(13, new Runnable() {
        @Override
        public void run() {
            ArrayList<ChatConversationBean> conversationArray = ChatDbUtil.getFriendConversations(mContext, nowUserId, 6, 0);
            ArrayList<String> userIds = new ArrayList<>();
            for(ChatConversationBean conversation:conversationArray){
                userIds.add(conversation.joinIds);
            }
            Repo.getUserContact(mContext.getApplicationContext()).saveChatRecentContactIdList(nowUserId,userIds);
        }
    });
}

}
