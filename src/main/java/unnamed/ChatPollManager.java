/*
 * Pulls offline chat messages from the server and stores them locally. startPoll asks the server
 * whether a sync is needed and, if so, calls pollMessages with empty eids. Each successful page is
 * parsed twice, as raw JSON and through Gson, then fed to processMessages for the private batch
 * and then the group batch. The results are saved and announced on RxBus, and another pollMessages
 * call follows with the eids the server returned; this repeats until a page comes back empty or a
 * step fails. The static polling flag stays set for the whole chain, so startPoll refuses to begin
 * a second one.
 */
package unnamed;

import android.text.TextUtils;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.chat.bean.ChatMsgResponse;
import hy.sohu.com.app.chat.bean.ChatPollBean;
import hy.sohu.com.app.chat.bean.ChatPollRequest;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.chat.dao.ChatConversationDaoProxy;
import hy.sohu.com.app.chat.dao.ChatMsgBean;
import hy.sohu.com.app.chat.dao.ChatMsgDaoProxy;
import hy.sohu.com.app.chat.event.GetMessagesEvent;
import hy.sohu.com.app.chat.event.GroupDismissEvent;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ChatPollManager
{
    /**
     * Set by startPoll and pollMessages and cleared only through resetPollFlag; volatile so the
     * network-thread callbacks and callers on other threads read the same value.
     */
    public static volatile boolean polling = false;
    /**
     * startPoll sets this to false whenever the sync check does not report needSync 1; an error in
     * that check leaves it unchanged.
     */
    public static boolean syncEnabled = true;
    /**
     * Used as a concurrent set of conversation ids: addActiveConversation always stores true and
     * only key presence is checked. For ids in it, processMessages replaces placeholder messages
     * through resolveEmptyMessages.
     */
    public static ConcurrentHashMap<String, Boolean> activeConversations = new ConcurrentHashMap<>();

    public static void setSyncEnabled(boolean enabled)
    {
        syncEnabled = enabled;
    }

    /**
     * Turns one batch of outer messages into local rows and returns the sum of their
     * conversations' unread counts. The inner messages of each outer message are converted,
     * filtered and inserted one by one, passing along the conversation that insertToDatabase
     * returns. That conversation's id keys the message lists added to both maps. resultList gets
     * one conversation per id, and a later outer message with the same id replaces the earlier
     * one. jsonArray must be the raw array parallel to outMsgList so unknown message types can
     * keep their original JSON.
     */
    public static int processMessages(
            List<ChatPollBean.OutMsg> outMsgList,
            boolean isGroup,
            List<ChatConversationBean> resultList,
            Map<String, List<ChatMsgBean>> privateMessages,
            Map<String, List<ChatMsgBean>> groupMessages,
            JSONArray jsonArray)
    {
        Map<String, ChatConversationBean> conversationMap = new HashMap<>();
        int unreadCount = 0;

        // Both indexes start at -1 and are incremented before any skip, so they stay aligned with
        // the raw JSON arrays even when an element is skipped.
        int outIdx = -1;
        int msgIdx = -1;

        for (ChatPollBean.OutMsg outMsg : outMsgList)
        {
            outIdx++;

            JSONArray msgsJson = null;
            // If the raw outer element or its msgs array is missing, msgsJson stays null and the
            // inner messages are processed without their raw form.
            try
            {
                JSONObject outJson = jsonArray.optJSONObject(outIdx);
                if (outJson != null)
                {
                    msgsJson = outJson.optJSONArray("msgs");
                }
            } catch (Exception ignored)
            {
            }
            // msgsJson belongs to this outer message, so its index starts again
            msgIdx = -1;

            // TextUtils.isEmpty treats null as empty, so an outer message with neither id set is
            // dropped.
            if (TextUtils.isEmpty(outMsg.conversationId) && TextUtils.isEmpty(outMsg.groupId))
            {
                continue;
            }

            // 当前这一组消息需要入库的消息
            List<ChatMsgBean> currentGroupMsg = new ArrayList<>();
            // splitByStatus moves status 1 and 3 messages into groupMsgPending and copies the
            // status 1 messages into groupMsgSending as well.
            List<ChatMsgBean> groupMsgPending = new ArrayList<>();
            List<ChatMsgBean> groupMsgSending = new ArrayList<>();
            // Each insertToDatabase call receives and returns this conversation; it stays null if
            // no inner message reaches that call.
            ChatConversationBean lastConversation = null;
            for (ChatPollBean.InMsg item : outMsg.msgs)
            {
                msgIdx++;

                JSONObject msgJson = null;
                if (msgsJson != null)
                {
                    JSONObject inJson = msgsJson.optJSONObject(msgIdx);
                    if (inJson != null)
                    {
                        msgJson = inJson.optJSONObject("msg");
                    }
                }

                ChatMsgResponse msgRes = item.msg;
                // A missing body becomes a placeholder with isEmpty 1 and the outer sender and
                // receiver, so resolveEmptyMessages can later fetch it by id.
                if (msgRes == null)
                {
                    msgRes = new ChatMsgResponse();
                    msgRes.isEmpty = 1;
                    msgRes.fromUserId = outMsg.fromUserId;
                    msgRes.toUserId = outMsg.toUserId;
                }

                // In private chats a message sent by the current user is marked read; group
                // messages instead take the outer group id.
                if (!isGroup)
                {
                    if (UserManager2.getInstance().getUserId().equals(msgRes.fromUserId))
                    {
                        msgRes.isRead = 1;
                    }
                }
                else
                {
                    msgRes.groupId = outMsg.groupId;
                }

                // The id and send time always come from the inner wrapper, overriding any values
                // in the body.
                msgRes.msgId = item.msgId;
                msgRes.sendTime = item.sendTime;

                ChatMsgBean item1 = ChatMsgHelper.toChatMsgBean(msgRes);

                // Only types that ChatMsgTextBuilder does not recognise keep their raw msg JSON,
                // and they are flagged with isEmpty 2, unlike the placeholder value 1.
                if (msgJson != null && !ChatMsgTextBuilder.isKnownMsgType(item1.type))
                {
                    item1.rawMsgJson = msgJson.toString();
                    item1.isEmpty = 2;
                    Logger2.i("poll_raw_json", "json = " + item1.rawMsgJson);
                }

                // Messages whose derived conversation id is empty are skipped before any of the
                // side effects below.
                if (TextUtils.isEmpty(ChatMsgHelper.getConversationId(item1)))
                {
                    continue;
                }
                // 已经解散，删除这个群
                if (item1.type == 124)
                {
                    // Processing continues after this block, so a type 124 message is still stored
                    // like any other.
                    GroupDismissEvent event = new GroupDismissEvent(msgRes.msgId, item1.msg, GroupDismissEvent.Source.POLL);
                    RxBus.getInstance().post(event);
                    HyDatabase.getInstance(HyApp.getApplication()).getChatConversationDao().dismissGroup(ChatMsgHelper.getConversationId(item1));
                }

                // Type 130 only resets the group nickname; it is never stored or returned.
                if (item1.type == 130)
                {
                    ChatConversationDaoProxy.resetGroupNickname(item1);
                    continue;
                }

                // Status 3 messages are deleted locally and kept in the batch list without going
                // through insertToDatabase; splitByStatus later moves them out of that list again.
                if (item1.status == 3)
                {
                    deleteFailedMessage(item1);
                    currentGroupMsg.add(item1);
                    continue;
                }

                // For status 1 messages of type 2, ChatVoiceManager.stopPlayingMsg is run on the
                // disk executor instead of the calling thread.
                if (item1.status == 1
                    && item1.type == 2)
                {
                    HyApp.getAppExecutors().getDiskExecutor().execute(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ChatVoiceManager.getInstance().stopPlayingMsg(item1);
                        }
                    });
                }

                // Duplicates reported by MqttDataManager are dropped without changing
                // lastConversation.
                if (MqttDataManager.isDuplicateMsg(item1))
                {
                    continue;
                }
                lastConversation = ChatMsgDaoProxy.insertToDatabase(item1, lastConversation, false, false);
                currentGroupMsg.add(item1);
            }

            // If no inner message was inserted, the whole outer message is skipped, including any
            // status 3 entries collected above.
            if (lastConversation == null)
            {
                continue;
            }
            conversationMap.put(lastConversation.conversationId, lastConversation);
            // Only active conversations get their placeholders fetched. Private chats pass the
            // peer id taken from the conversation id, and group chats pass the conversation id as
            // the group id.
            if (activeConversations.containsKey(lastConversation.conversationId))
            {
                String conversationId = lastConversation.conversationId;
                if (!isGroup)
                {
                    currentGroupMsg = resolveEmptyMessages(currentGroupMsg,
                            ChatMsgHelper.getPeerIdFromConversation(conversationId), "", isGroup);
                }
                else
                {
                    currentGroupMsg = resolveEmptyMessages(currentGroupMsg, "", conversationId, isGroup);
                }
            }
            // After the split, currentGroupMsg keeps every status other than 1 and 3; those
            // messages are inserted first, then the status 1 messages.
            splitByStatus(currentGroupMsg, groupMsgPending, groupMsgSending);

            HyDatabase.getInstance(HyApp.getAppContext()).getChatMsgDao().insertAll(currentGroupMsg);

            HyDatabase.getInstance(HyApp.getAppContext()).getChatMsgDao().insertAll(groupMsgSending);

            // fillUnreadCount runs after both inserts, and its result is added to the running
            // total.
            ChatMsgHelper.fillUnreadCount(lastConversation);
            unreadCount += lastConversation.unreadCount;

            // Both maps are filled the same way whatever isGroup is. privateMessages keeps
            // currentGroupMsg itself the first time an id is seen, while groupMessages gets a
            // copy, so appending to one map's list does not change the other. A repeated id
            // appends the new messages and re-sorts by send time.
            if (!privateMessages.containsKey(lastConversation.conversationId))
            {
                privateMessages.put(lastConversation.conversationId, currentGroupMsg);
            }
            else
            {
                List<ChatMsgBean> tmpList = privateMessages.get(lastConversation.conversationId);
                tmpList.addAll(currentGroupMsg);
                privateMessages.put(lastConversation.conversationId, sortBySendTime(tmpList));
            }
            if (!groupMessages.containsKey(lastConversation.conversationId))
            {
                groupMessages.put(lastConversation.conversationId, new ArrayList<>(currentGroupMsg));
            }
            else
            {
                List<ChatMsgBean> tmpList = groupMessages.get(lastConversation.conversationId);
                tmpList.addAll(currentGroupMsg);
                groupMessages.put(lastConversation.conversationId, sortBySendTime(tmpList));
            }
        }

        // The conversations are added in HashMap order, one per id.
        resultList.addAll(conversationMap.values());
        return unreadCount;
    }

    /**
     * Moves messages out of msgList in place: status 1 goes to both other lists, status 3 only to
     * pendingList, and anything else stays. The index advances only when nothing was removed,
     * because a removal shifts the next item into slot i. Example: [s1, s0, s3] leaves msgList
     * [s0], pendingList [s1, s3] and sendingList [s1].
     */
    public static void splitByStatus(List<ChatMsgBean> msgList, List<ChatMsgBean> pendingList,
                                     List<ChatMsgBean> sendingList)
    {
        int i = 0;
        while (i < msgList.size())
        {
            switch (msgList.get(i).status)
            {
                case 1:
                    pendingList.add(msgList.get(i));
                    sendingList.add(msgList.get(i));
                    msgList.remove(i);
                    break;
                case 3:
                    pendingList.add(msgList.get(i));
                    msgList.remove(i);
                    break;
                default:
                    i++;
                    break;
            }
        }
    }

    /**
     * Fetches one page of up to 1000 messages after the given eids. On success it processes the
     * page and calls itself with the eids from the response, so paging goes on until an empty
     * page, a logout, a parse failure or an error stops it.
     */
    public static void pollMessages(String lastPrivEid, String lastGroupEid)
    {
        Logger2.d("chat_poll", "start getData group eid: " + lastGroupEid);
        if (!UserManager2.getInstance().isLoggedIn())
        {
            resetPollFlag();
            return;
        }
        polling = true;
        ChatPollRequest request = new ChatPollRequest();
        request.last_grp_eid = lastGroupEid;
        request.last_priv_eid = lastPrivEid;
        request.limit = 1000;
        // Signing yields a header map and a parameter map, which are passed to the API in that
        // order.
        Pair pair = RequestSignUtil.COMPANION.sign(request);
        // Subscription, delivery and disposal all run on the network executor, so processMessages
        // and its database writes run there too. The Disposable is not kept, so stopPolling cannot
        // cancel a request already sent.
        ApiServiceLocator.getChatApi().pollMessages((Map) pair.getFirst(), (Map) pair.getSecond())
                .observeOn(Schedulers.from(HyApp.getAppExecutors().getNetworkExecutor()))
                .subscribeOn(Schedulers.from(HyApp.getAppExecutors().getNetworkExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getAppExecutors().getNetworkExecutor()))
                .subscribe(new RawStringObserver()
                {
                    @Override
                    public void onSubscribe(@NotNull Disposable d)
                    {
                    }

                    @Override
                    public void onSuccess(@NotNull String data)
                    {
                        try
                        {
                            // Raw arrays are kept so unknown message types can store their
                            // original JSON, and Gson builds the typed bean from the same data
                            // object. A missing data object throws, which ends in stopPolling.
                            JSONObject dataJson = new JSONObject(data);
                            dataJson = dataJson.optJSONObject("data");
                            JSONArray privMsgsJson = dataJson.optJSONArray("priv_msgs");
                            JSONArray grpMsgsJson = dataJson.optJSONArray("grp_msgs");

                            ChatPollBean json = (ChatPollBean) GsonUtils.fromJsonClass(dataJson.toString(), ChatPollBean.class);
                            // A failed parse, or a logout while the request was in flight, ends
                            // the chain.
                            if (json == null || !UserManager2.getInstance().isLoggedIn())
                            {
                                stopPolling();
                                return;
                            }
                            // An empty page means the client has caught up, so polling stops here.
                            if (CollectionUtils2.isEmpty(json.privMsgs) && CollectionUtils2.isEmpty(json.grpMsgs))
                            {
                                stopPolling();
                                return;
                            }
                            List<ChatConversationBean> allConversations = new ArrayList<>();
                            Map<String, List<ChatMsgBean>> privateMessages = new HashMap<>();
                            Map<String, List<ChatMsgBean>> groupMessages = new HashMap<>();
                            int totalUnread = 0;
                            // The private batch is processed before the group batch, and both add
                            // into the same conversation list and message maps.
                            if (!CollectionUtils2.isEmpty(json.privMsgs))
                            {
                                totalUnread += processMessages(json.privMsgs, false, allConversations, privateMessages, groupMessages,privMsgsJson);
                            }
                            if (!CollectionUtils2.isEmpty(json.grpMsgs))
                            {
                                totalUnread += processMessages(json.grpMsgs, true, allConversations, privateMessages, groupMessages,grpMsgsJson);
                            }
                            // Conversations are saved before any event is posted, and each
                            // message-map event is posted only when its map is non-empty.
                            ChatConversationDaoProxy.updateOrInsert(allConversations);
                            ChatMsgHelper.addRedPoint(totalUnread);
                            RxBus.getInstance().post(new GetMessagesEvent(allConversations, GetMessagesEvent.MessageFrom.OFFLINE_POLL));
                            if (!privateMessages.isEmpty())
                            {
                                RxBus.getInstance().post(new ChatMsgMapEvent(privateMessages));
                            }

                            if (!groupMessages.isEmpty())
                            {
                                RxBus.getInstance().post(new ConversationMessagesEvent(groupMessages));
                            }

                            // The next page is requested from inside this callback, so it is
                            // fetched only after the current page has been stored.
                            pollMessages(json.privEid, json.grpEid);
                        } catch (Exception ignore)
                        {
                            // Any exception, including one from processMessages, only clears the
                            // flag; writes already made for this page stay.
                            stopPolling();
                        }

                    }

                    @Override
                    public void onLogout(String errTip)
                    {
                        // A logout also calls MqttDataManager.stopHeartbeat before clearing the
                        // flag.
                        MqttDataManager.stopHeartbeat();
                        stopPolling();
                    }

                    @Override
                    public void onComplete()
                    {

                    }

                    @Override
                    public void onError(@NotNull Throwable e)
                    {
                        stopPolling();
                    }
                });
    }

    /**
     * Returns at once if the user is logged out, clearing the flag, or if a chain is already
     * running. Otherwise polling is set before the sync check is sent, so a second call during the
     * check is also refused.
     */
    public static void startPoll()
    {
        if (!UserManager2.getInstance().isLoggedIn())
        {
            resetPollFlag();
            return;
        }
        if (polling)
        {
            Logger2.i("cx_dm", "poll = true");
            return;
        }
        polling = true;
        Logger2.i("cx_dm", "poll start");
        ApiServiceLocator.getChatApi().checkNeedSync(RequestSignUtil.COMPANION.getCommonHeaders())
                .observeOn(Schedulers.from(HyApp.getAppExecutors().getNetworkExecutor()))
                .subscribeOn(Schedulers.from(HyApp.getAppExecutors().getNetworkExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getAppExecutors().getNetworkExecutor()))
                .subscribe(new BaseResponseObserver2()
                {
                    @Override
                    public void onSuccess(BaseResponse response)
                    {
                        // Only a 200 status with needSync 1 starts a full poll from empty eids;
                        // pollMessages sets polling again and takes over the flag.
                        if (response.isStatusOk200() && ((ChatPollBean) response.data).needSync == 1)
                        {
                            Logger2.i("cx_dm", "get data");
                            pollMessages("", "");
                            return;
                        }
                        setSyncEnabled(false);
                        stopPolling();
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // Errors clear the flag but leave syncEnabled as it was.
                        Logger2.i("cx_dm", "mark error");
                        stopPolling();
                    }

                    @Override
                    public void onLogout(String errorMessage)
                    {
                        MqttDataManager.stopHeartbeat();
                        stopPolling();
                    }

                    @Override
                    public void onSubscribe(@NotNull Disposable d)
                    {

                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });
    }

    /**
     * Replaces placeholder messages (isEmpty 1) with bodies fetched by id and returns the list
     * sorted by send time. With no placeholders, or an empty fetch result, the input list itself
     * is sorted and returned with its placeholders kept. Otherwise a new list is built from the
     * non-placeholders plus every fetched message, and placeholders the fetch did not return are
     * dropped.
     */
    public static List<ChatMsgBean> resolveEmptyMessages(List<ChatMsgBean> msgList, String fromUserId, String groupId, boolean isGroup)
    {
        List<ChatMsgBean> result = new ArrayList<>();
        List<ChatMsgBean> emptyList = new ArrayList<>();
        for (ChatMsgBean item : msgList)
        {
            if (item.isEmpty == 1)
            {
                emptyList.add(item);
            }
            else
            {
                result.add(item);
            }
        }
        if (emptyList.isEmpty())
        {
            return sortBySendTime(msgList);
        }
        List<ChatMsgResponse> list = GroupConversationManager.INSTANCE.fetchMessagesByIds(fromUserId, isGroup, groupId, emptyList);

        if (!list.isEmpty())
        {
            for (ChatMsgResponse msgRes : list)
            {
                result.add(ChatMsgHelper.toChatMsgBean(msgRes));
            }
        }
        else
        {
            return sortBySendTime(msgList);
        }

        return sortBySendTime(result);
    }

    /**
     * Sorts in place by ascending sendTime and returns the same list; Collections.sort is stable,
     * so messages with equal times keep their order.
     */
    public static List<ChatMsgBean> sortBySendTime(List<ChatMsgBean> list)
    {
        Collections.sort(list, new Comparator<ChatMsgBean>()
        {
            @Override
            public int compare(ChatMsgBean o1, ChatMsgBean o2)
            {
                return Long.compare(o1.sendTime, o2.sendTime);
            }
        });
        return list;
    }

    /**
     * Only clears the flag; any request still in flight keeps running.
     */
    public static void stopPolling()
    {
        resetPollFlag();
    }

    public static void resetPollFlag()
    {
        polling = false;
    }

    /**
     * Null or empty ids are ignored.
     */
    public static void addActiveConversation(String conversationId)
    {
        if (!TextUtils.isEmpty(conversationId))
        {
            activeConversations.put(conversationId, true);
        }
    }

    /**
     * Null or empty ids are ignored, and removing an absent id has no effect.
     */
    public static void removeActiveConversation(String conversationId)
    {
        if (!TextUtils.isEmpty(conversationId))
        {
            activeConversations.remove(conversationId);
        }
    }

    /**
     * Exceptions from the delete are swallowed so that one failed delete does not abort the batch
     * in processMessages.
     */
    public static void deleteFailedMessage(ChatMsgBean chatMsgBean)
    {
        try
        {
            ChatMsgDaoProxy.deleteMessage(ChatMsgHelper.getConversationId(chatMsgBean), chatMsgBean, true);
        } catch (Exception ignored)
        {
        }
    }

    /**
     * Passes every argument straight to processMessages and returns its unread total.
     */
    public static int processPollMessages(List<ChatPollBean.OutMsg> list, boolean isGroup, List<ChatConversationBean> conversations, Map<String, List<ChatMsgBean>> privMsgs, Map<String, List<ChatMsgBean>> grpMsgs, JSONArray jsonArray)
    {
        return processMessages(list, isGroup, conversations, privMsgs, grpMsgs,jsonArray);
    }
}
