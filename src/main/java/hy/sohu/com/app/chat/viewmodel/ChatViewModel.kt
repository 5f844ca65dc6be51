/*
 * Drives one chat screen. It holds the current conversation, the peer and the mask party room,
 * pages messages out of the local database, and sends text, image, GIF, voice, feed, comment and
 * repost messages to the chat API. Most sends follow one shape: the message is saved locally and
 * shown first, then uploaded or posted. The response then either rewrites the row with the
 * server's data or marks it failed, and either way the conversation's last message is refreshed.
 * setUserId or setConversationId should run before the senders, because they fix conversationId,
 * userId and chatType, which the requests and database queries read. Work hops between the app's
 * background, disk, network and main executors, and results reach the UI through LiveData,
 * LiveDataBus ChatEvents and RxBus events.
 */
package hy.sohu.com.app.chat.viewmodel

import hy.sohu.com.comm_lib.utils.TimeAdjustManager


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.chat.bean.ChatExtraBean
import hy.sohu.com.app.chat.bean.RoomBean
import hy.sohu.com.app.chat.bean.RoomInfoAndQuitRequest
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.NetManager
import unnamed.ChatMsgMapEvent
import hy.sohu.com.app.chat.bean.ChatGroupUserBean
import hy.sohu.com.app.chat.bean.ChatMsgFeedBean
import hy.sohu.com.app.chat.bean.ChatMsgImageBean
import hy.sohu.com.app.chat.bean.ChatMsgRecallRequest
import hy.sohu.com.app.chat.bean.ChatMsgResponse
import hy.sohu.com.app.chat.bean.ChatRepostBean
import hy.sohu.com.app.chat.bean.ChatRepostRequest
import hy.sohu.com.app.chat.bean.ChatSendMsgRequest
import hy.sohu.com.app.chat.bean.ChatSendMsgResponse
import hy.sohu.com.app.chat.bean.ChucpChatMsg
import hy.sohu.com.app.chat.bean.ChucpSendMsgRequest
import hy.sohu.com.app.chat.bean.ConversationUserResponse
import hy.sohu.com.app.chat.bean.EmpytMsgRequest
import hy.sohu.com.app.chat.bean.FeedImage
import hy.sohu.com.app.chat.bean.ChatImageData
import hy.sohu.com.app.chat.bean.AudioBean
import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.chat.dao.ChatConversationDaoProxy
import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.chat.dao.ChatMsgDaoProxy
import hy.sohu.com.app.chat.event.GetMessagesEvent
import hy.sohu.com.app.chat.init.ChatNetConfig
import hy.sohu.com.app.chat.util.ChatItemSizeUtil
import hy.sohu.com.app.common.base.viewmodel.RequestCallback
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.relation.user_relations.bean.UserQueryRequest
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.ugc.share.model.UploadImage
import hy.sohu.com.app.ugc.share.util.ImageCompressor
import hy.sohu.com.app.ugc.share.util.ImageFileUtil
import hy.sohu.com.comm_lib.utils.MD5Builder
import hy.sohu.com.app.user.UserRelationChangedEvent
import hy.sohu.com.app.user.bean.UserDataBean
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.Serializable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.ApiServiceLocator
import unnamed.BaseResponseObserver2
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import unnamed.BitmapDecoder
import unnamed.ChatEvent
import unnamed.ChatMsgHelper
import unnamed.ChatMsgReceiver
import unnamed.ChatMsgTextBuilder
import unnamed.ChatPollManager
import unnamed.ChatUserProvider
import unnamed.CollectionUtils2
import unnamed.DeviceRequestParams
import unnamed.FeedBeanUtils
import unnamed.FileUtils3
import unnamed.GroupConversationManager
import unnamed.GsonUtils
import unnamed.Logger2
import unnamed.MediaUtils
import unnamed.RelationUtils
import unnamed.RequestSignUtil
import unnamed.RxBus
import unnamed.RxSchedulers
import unnamed.SpUtilMigrations
import unnamed.StorageUtils2
import unnamed.StringCallback2
import unnamed.TextFormatUtils
import unnamed.ToastUtil
import unnamed.UserManager2

/**
 * 文件简述. 聊天页面ViewModel
 */
class ChatViewModel : BaseViewModel<Any, Any>() {

    /**
     * Key of the conversation in the database and the id sent as group_id or in group_ids. It is
     * set by setUserId, setConversationId or setConversation, and replaced with the server's id
     * once a group sender has created the group through updateGroupMembers.
     */
    private var conversationId = ""
    /**
     * Peer of a one-to-one chat, set by setUserId. It is used as to_user_id and toUserId in the
     * one-to-one sends, and as other_suid when empty messages are fetched.
     */
    private var userId = ""

    /**
     * Title and content pair produced by buildTitleContent for a shared feed card. Both default to
     * an empty string and either may end up null.
     */
    data class TitleContentInfo(var title: String? = "", var content: String? = "") : Serializable

    /**
     * Backing value of the current conversation. It is written with postValue, so the conversation
     * getter can still return the old value right after setConversation.
     */
    private val _conversation = MutableLiveData<ChatConversationBean>()
    val conversationLiveData: MutableLiveData<ChatConversationBean>
        get() = _conversation

    private var chatType = 0            //0：一对一，1：群聊
    /**
     * Score stamped on mask party messages by markRoomMessage. It is set by updateScore and taken
     * from each successful message of category 3 in saveSuccessMsg.
     */
    private var score = 0

    /**
     * Room of a mask party chat, set by its send calls; its messages carry the room and the score.
     */
    private var roomId = ""

    /**
     * Current value of the conversation LiveData. It is null until a conversation is posted, or
     * when the database had none to post.
     */
    val conversation: ChatConversationBean?
        get() = _conversation.value

    /** Recalled messages (status 1), for their rows and the first-recall hint. */
    var tipLiveData = MutableLiveData<ChatMsgBean>()
        private set
    /**
     * Revoked messages, posted by revokeMessage after the local row has been reverted.
     */
    var historyLiveData = MutableLiveData<ChatMsgBean>()
        private set
    /**
     * Each page of messages built by loadFirstPage or loadMoreMessages, after stale sends and
     * empty placeholders have been resolved.
     */
    var messageListLiveData = MutableLiveData<ArrayList<ChatMsgBean>>()
        private set
    /**
     * Peer profile of a one-to-one chat: first the cached row, then the merged server copy from
     * queryRelationUser. createLocalConversation reads avatar, name and alias from it.
     */
    val userLiveData = MutableLiveData<UserDataBean>()

    fun getConversationId(): String {
        return conversationId
    }

    fun getUserId(): String {
        return userId
    }

    /**
     * Reads the page older than lastMsgId on the background executor, with the default size of 20,
     * and publishes it through postMessages.
     */
    fun loadMoreMessages(lastMsgId: Long) {
        HyApp.getExecutors().background().execute { postMessages(loadMessagesPage(lastMsgId)) }
    }

    /**
     * Page size examples: count 50 gives 60, count 8 gives 20 and count 150 gives 100. The page
     * starts from the newest message because lastMsgId is -1.
     */
    fun loadFirstPage(count: Int) {
        Logger2.d("yh_test", "start first load")
        HyApp.getExecutors().background().execute {
            // 按已有消息数决定首屏条数，至少20条，最多100条
            postMessages(loadMessagesPage(-1L, if (count <= 100) (if (count > 12) count + 10 else 20) else 100))
        }
    }

    /**
     * Synchronous database writes for the current conversationId on the caller's thread. Its
     * messages are set read, its unread count is cleared, and clearAt runs on its conversation
     * row.
     */
    fun markAllRead() {
        HyDatabase.getInstance(HyApp.getContext()).chatMsgDao.updateToRead(conversationId)
        HyDatabase.getInstance(HyApp.getContext()).chatConversationDao.clearUnreadCount(conversationId)
        HyDatabase.getInstance(HyApp.getContext()).chatConversationDao.clearAt(conversationId)
    }

    /**
     * Used for conversations loaded from the database. It also registers the id with
     * ChatPollManager, as every place here that changes conversationId does.
     */
    fun setConversation(conversation: ChatConversationBean) {
        _conversation.postValue(conversation)
        conversationId = conversation.conversationId
        ChatPollManager.addActiveConversation(conversationId)
    }

    /**
     * Opens a group chat. The stored conversation is posted only when it has a users map, so a row
     * without one leaves the LiveData unset. The id check below runs whatever the database
     * returned.
     */
    fun setConversationId(id: String) {
        Logger2.d("yh_test", "setConversationId = $id")
        chatType = 1
        conversationId = id
        ChatPollManager.addActiveConversation(id)

        HyApp.getExecutors().background().execute {
            val tmpConversation = HyDatabase.getInstance(HyApp.getContext()).chatConversationDao.select(id)
            if (tmpConversation?.users != null) {
                setConversation(tmpConversation)
            }

            //会话不存在，通过接口获取
            if (!isConversationValid()) {
                GroupConversationManager.fetchGroupInfo(id)
            }
        }
    }

    /**
     * Opens a one-to-one chat. The conversation id is built by ChatMsgHelper.buildConversationId
     * from the current user's id and the peer's id, with the two trailing arguments empty. The
     * cached user and conversation are posted even when the database returns null, and then the
     * server copy of the peer is requested.
     */
    fun setUserId(id: String) {
        Logger2.d("yh_test", "setUserid = $id")
        chatType = 0
        userId = id
        val currentUserId = UserManager2.getInstance().userIdOrAlternative
        conversationId = ChatMsgHelper.buildConversationId(currentUserId, id, "", "")
        ChatPollManager.addActiveConversation(conversationId)

        HyApp.getExecutors().background().execute {
            val user = HyDatabase.getInstance(HyApp.getContext()).userDataDao.getUserById(id)
            userLiveData.postValue(user)
            val tmpConversation = HyDatabase.getInstance(HyApp.getContext()).chatConversationDao.select(conversationId)
            conversationLiveData.postValue(tmpConversation)
            queryRelationUser(id)
        }
    }

    /**
     * Group branch of the conversation update. It changes the in-memory conversation's last
     * message, preview text and update time, then broadcasts it in a GetMessagesEvent. With no
     * conversation loaded, nothing is posted.
     */
    fun updateConversationLastMsg(message: ChatMsgBean) {
        val conversation = this.conversation ?: return
        conversation.lastMsg = message
        conversation.lastMsgContent = ChatMsgTextBuilder.getPlainDisplayText(message)
        conversation.updateTime = message.sendTime
        RxBus.getInstance()
            .post(
                GetMessagesEvent(
                    arrayListOf(conversation),
                    GetMessagesEvent.MessageFrom.CHAT_VIEWMODEL
                )
            )
    }

    /**
     * One-to-one branch of the conversation update. It reuses the loaded conversation or creates
     * one, and replaces its users map with a new one holding only the peer, filled from
     * userLiveData. That way a first message in a chat with no stored conversation still
     * broadcasts a conversation through GetMessagesEvent.
     */
    fun createLocalConversation(message: ChatMsgBean) {
        var conversation = this.conversation
        if(conversation == null){
            conversation = ChatConversationBean()
        }
        conversation.conversationId = conversationId
        conversation.users = mutableMapOf()
        conversation.users[userId] = ChatGroupUserBean()
        conversation.users[userId]?.userId = userId
        conversation.users[userId]?.avatar =  userLiveData.value?.avatar
        conversation.users[userId]?.userName =  userLiveData.value?.user_name
        conversation.users[userId]?.alias =  userLiveData.value?.alias

        conversation.lastMsg = message
        conversation.lastMsgContent = ChatMsgTextBuilder.getPlainDisplayText(message)
        conversation.updateTime = message.sendTime
        RxBus.getInstance()
            .post(
                GetMessagesEvent(
                    arrayListOf(conversation),
                    GetMessagesEvent.MessageFrom.CHAT_VIEWMODEL
                )
            )
    }

    /**
     * Picks the update by chatType. Group chats only touch an existing conversation, while
     * one-to-one chats build one if needed.
     */
    fun updateConversationOf(message: ChatMsgBean) {
        if (isGroupChat()) {
            updateConversationLastMsg(message)
        } else {
            createLocalConversation(message)
        }
    }

    fun isGroupChat(): Boolean {
        return chatType == 1
    }

    /**
     * Returns ChatMsgHelper.isLocalConversation for conversationId. The group senders take a true
     * result to mean the group must be created on the server before the message goes out.
     */
    fun isConversationValid(): Boolean {
        return ChatMsgHelper.isLocalConversation(conversationId)
    }

    /**
     * First step of most sends. The insert's return value becomes msgId, which markSendFailed,
     * saveSuccessMsg and the ChatEvents use, so this must run before any response is handled. The
     * ChatEvent with code -1 goes out on the main thread, while the conversation update runs on
     * the caller's thread.
     */
    fun saveLocalMsg(message: ChatMsgBean) {
        Logger2.d("yh_test", "save start")
        message.msgId = ChatMsgDaoProxy.insertLocalMsg(message)
        Logger2.d("yh_test", "save end")
        HyApp.getExecutors().mainThread().execute {
            LiveDataBus.post(ChatEvent(message, -1))
        }
        updateConversationOf(message)
    }

    /**
     * Sets sendStatus to 2 in memory at once and in the database on the disk executor. It then
     * posts ChatEvent code 1 with the local msgId, which must be non-null here or msgId!! throws.
     */
    private fun markSendFailed(message: ChatMsgBean) {
        Logger2.d("yh_test", "update fail 0")
        message.sendStatus = 2
        HyApp.getExecutors().diskIo().execute { ChatMsgDaoProxy.updateLocalMsgFailed(message.msgId) }
        Logger2.d("yh_test", "update fail 1")
        HyApp.getExecutors().mainThread().execute {
            LiveDataBus.post(ChatEvent(message, 1, message.msgId!!))
        }
        updateConversationOf(message)
    }

    /**
     * Failure path for the error codes picked out in observeSendResponse. Besides marking the
     * message failed, it stores an extra row of type sendFailExtra (-102 unless given), whose text
     * is sendFailMsg when that is non-empty, otherwise the throwable's message. The failed
     * message's extraData points at that row through bindToLocalMsgId. Both get events: code 1
     * with the failed message's msgId, then -1 for the new row. The new row is updated last, so it
     * becomes the conversation's last message.
     */
    private fun saveFailedLocalMsg(
        latestMsg: ChatMsgBean,
        t: Throwable,
        sendFailExtra: Int = -102,
        sendFailMsg: String? = null
    ) {
        latestMsg.sendStatus = 2
        val errorMsg = ChatMsgBean()
        errorMsg.type = sendFailExtra
        errorMsg.msg = t.message
        if (sendFailMsg != null && sendFailMsg.isNotEmpty()) {
            errorMsg.msg = sendFailMsg
        }
        errorMsg.toUserId = userId
        errorMsg.msgId = ChatMsgDaoProxy.insertLocalMsg(errorMsg, 0)

        val extra = ChatExtraBean()
        extra.bindToLocalMsgId = errorMsg.msgId
        latestMsg.extraData = extra
        ChatMsgDaoProxy.updateLocalMsgFailed(latestMsg.msgId, extra)
        saveFailedMsg(latestMsg, 1, latestMsg.msgId)
        saveFailedMsg(errorMsg, -1)
    }

    /**
     * Posts the ChatEvent on the main thread, then updates the conversation on the caller's
     * thread. msgId is an empty string when none is passed.
     */
    fun saveFailedMsg(
        localBean: ChatMsgBean,
        event: Int,
        msgId: String = ""
    ) {
        HyApp.getExecutors().mainThread().execute {
            LiveDataBus.post(ChatEvent(localBean, event, msgId))
        }
        updateConversationOf(localBean)
    }

    /**
     * Applies a successful response. sendStatus becomes 0, the audio status becomes 2 for voice
     * (type 2), and the room score is taken from the message when its category is 3. The local row
     * is rewritten with the response and read back by the server's msgId. The ChatEvent carries
     * the read-back row, or the message itself, together with the old local id.
     */
    private fun saveSuccessMsg(message: ChatMsgBean, response: ChatMsgResponse) {
        Logger2.d("yh_test", "update success 0")
        message.sendStatus = 0
        if (message.type == 2) {
            message.audio?.audioStatus = 2
        }
        if (message.category == 3) {
            score = message.score
        }
        ChatMsgDaoProxy.updateLocalMsg(message.msgId, response)
        val savedMsg = HyDatabase.getInstance(HyApp.getContext()).chatMsgDao.select(response.msgId)
        Logger2.d("yh_test", "update success 1")
        val localMsgId = message.msgId!!
        HyApp.getExecutors().mainThread().execute {
            LiveDataBus.post(ChatEvent(savedMsg ?: message, 1, localMsgId))
        }
        if (savedMsg != null) {
            updateConversationOf(savedMsg)
            return
        }
        // No row was found under the server id, so the in-memory message keeps its data but takes
        // the server msgId before the conversation is updated.
        Logger2.w("yh_test", "saveSuccessMsg: select by msgId=" + response.msgId + " returned null, fallback to localBean")
        message.msgId = response.msgId
        updateConversationOf(message)
    }

    /**
     * A 200 reply without msg_data counts as a failure, because there is nothing to rewrite the
     * local row with.
     */
    private fun onSendResponse(message: ChatMsgBean, response: BaseResponse<ChatSendMsgResponse>) {
        val msgData = response.data?.msg_data
        if (msgData != null) {
            saveSuccessMsg(message, msgData)
            return
        }
        Logger2.w("yh_test", "send ok but missing msg payload status=" + response.status + " msg=" + response.msg)
        markSendFailed(message)
    }

    /**
     * Reads a page from ChatMsgDaoProxy by conversationId, lastMsgId (-1 for the newest) and
     * pageSize, then fails stale sends in place. Only the user's own messages with sendStatus 1
     * are checked, comparing TimeAdjustManager's clock with sendTime. Example: a text sent 70 s
     * ago becomes 2 and its row is updated in the background, while an image sent 100 s ago stays
     * at 1.
     */
    fun loadMessagesPage(lastMsgId: Long, pageSize: Int = 20): ArrayList<ChatMsgBean> {
        val list = ArrayList<ChatMsgBean>()
        Logger2.d("yh_test", "start first 0")
        list.addAll(ChatMsgDaoProxy.selectConversationMsgByPage(conversationId, lastMsgId, pageSize))
        Logger2.d("yh_test", "start first 1")
        if (list.isNotEmpty()) {
            for (bean in list) {
                if (!bean.isSelfSend() || bean.sendStatus != 1) {
                    continue
                }
                // 发送中的消息超时后标记为失败，文本60秒，其他180秒
                if (bean.type == 0) {
                    if (TimeAdjustManager.getCurrentTimeInMillis() - bean.sendTime > 60000L) {
                        bean.sendStatus = 2
                        HyApp.getExecutors().background().execute { ChatMsgDaoProxy.updateLocalMsgFailed(bean.msgId) }
                    }
                    continue
                }
                if (TimeAdjustManager.getCurrentTimeInMillis() - bean.sendTime > 180000L) {
                    bean.sendStatus = 2
                    HyApp.getExecutors().background().execute { ChatMsgDaoProxy.updateLocalMsgFailed(bean.msgId) }
                }
            }
        }
        return list
    }

    /**
     * Publishes a page after resolving empty placeholders; with none, the list is posted as is.
     * loadEmptyMessages blocks on a network call, which is why the callers run this on the
     * background executor. One pass then merges the results back, comparing only the head of
     * emptyList with list[index] by msgId, so emptyList must keep the page's order. A match that
     * is still empty is removed without moving the index, and any other match replaces the slot.
     * Example: [A, e1, B, e2] with e1 filled and e2 still empty ends as [A, e1', B].
     */
    fun postMessages(list: ArrayList<ChatMsgBean>) {
        val emptyList = findEmptyMessages(list)
        if (emptyList.isEmpty()) {
            Logger2.d("yh_test", "0 post result " + list.size)
            messageListLiveData.postValue(list)
            return
        }
        Logger2.d("yh_test", "start load empty " + emptyList.size)
        loadEmptyMessages(emptyList)
        Logger2.d("yh_test", "load empty finish " + emptyList.size)
        var index = 0
        while (index < list.size && emptyList.isNotEmpty()) {
            val bean = emptyList[0]
            if (list[index].msgId == bean.msgId) {
                if (bean.isEmptyMsg()) {
                    list.removeAt(index)
                    emptyList.removeAt(0)
                    continue
                }
                list[index] = bean
                emptyList.removeAt(0)
            }
            index++
        }
        Logger2.d("yh_test", "1 post result " + list.size)
        messageListLiveData.postValue(list)
    }

    /**
     * Sorts the page. Entries for which isEmptyMsg holds are collected and returned for fetching.
     * Entries for which isEmptyUnsupportMsg holds are re-parsed from rawMsgJson with isEmpty set
     * to 0 and replace their slot in list, as long as ChatMsgTextBuilder knows their type and the
     * JSON is present. Re-parsed beans are written to the database on the background executor. A
     * parse failure only prints the stack trace and leaves the entry as it was.
     */
    fun findEmptyMessages(list: MutableList<ChatMsgBean>): ArrayList<ChatMsgBean> {
        val emptyList = ArrayList<ChatMsgBean>()
        if (list.isEmpty()) {
            return emptyList
        }
        val parsedList = ArrayList<ChatMsgBean>()
        var index = 0
        for (bean in list) {
            if (bean.isEmptyMsg()) {
                emptyList.add(bean)
            } else if (bean.isEmptyUnsupportMsg() && ChatMsgTextBuilder.isKnownMsgType(bean.type) && !TextUtils.isEmpty(bean.rawMsgJson)) {
                try {
                    val response = GsonUtils.fromJsonClass(bean.rawMsgJson, ChatMsgResponse::class.java) as ChatMsgResponse
                    response.isEmpty = 0
                    val parsed = ChatMsgHelper.toChatMsgBean(response)
                    list[index] = parsed
                    parsedList.add(parsed)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            index++
        }
        HyApp.getExecutors().background().execute {
            for (bean in parsedList) {
                HyDatabase.getInstance(HyApp.getContext()).chatMsgDao.insertData(bean)
            }
        }
        return emptyList
    }

    /**
     * Fetches the placeholders in one blocking request. Group chats send group_id with
     * msg_category 1, one-to-one chats send other_suid with msg_category 0, and msg_ids is the
     * comma-joined list of ids, e.g. 11,12,13. Each msg_datas entry is paired by position with
     * list[i], so the reply is read in request order. Entries with status 5 are not written; the
     * latest sendTime among them goes to deleteExpireEmptyMsg. Every other entry rewrites its
     * local row and replaces its slot. Exceptions are caught, and the list keeps whatever was
     * replaced so far.
     */
    fun loadEmptyMessages(list: ArrayList<ChatMsgBean>) {
        try {
            val request = EmpytMsgRequest()
            val builder = StringBuilder()
            if (isGroupChat()) {
                request.group_id = conversationId
                request.msg_category = 1
            } else {
                request.other_suid = userId
                request.msg_category = 0
            }
            for (bean in list) {
                builder.append(bean.msgId + ",")
            }
            builder.deleteCharAt(builder.length - 1)
            request.msg_ids = builder.toString()
            val (params, headers) = RequestSignUtil.buildSignedParams(request)
            val response = ApiServiceLocator.getChatApi().getEmptyMessages(params, headers).execute()
            val msgDatas = response.body()?.data?.msg_datas
            if (msgDatas != null && response.code() == 200) {
                val size = msgDatas.size
                var expireTime = 0L
                for (i in 0 until size) {
                    if (msgDatas[i].status == 5) {
                        expireTime = Math.max(expireTime, list[i].sendTime)
                    } else {
                        ChatMsgDaoProxy.updateLocalMsg(list[i].msgId, msgDatas[i])
                        // The slot is replaced with the row read back under the server msgId; the
                        // old entry is kept if no such row exists.
                        list[i] = HyDatabase.getInstance(HyApp.getContext()).chatMsgDao.select(msgDatas[i].msgId) ?: list[i]
                    }
                }
                if (expireTime > 0L) {
                    HyDatabase.getInstance(HyApp.getContext()).chatMsgDao.deleteExpireEmptyMsg(expireTime)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Asks the user API for the peer's profile with the listed fields and merges the first
     * returned user into userLiveData's bean, or into a new bean if none is cached.
     * relationChanged is taken before bilateral is overwritten. The user cache, the user table and
     * the conversation's relation flag (1 when bilateral is 2, else 0) are then written on the
     * background executor. Errors are only printed.
     */
    fun queryRelationUser(id: String) {
        val request = UserQueryRequest()
        request.rela_ids = id
        request.fields = "userId,userName,avatar,bilateral,alias,officialMark"
        request.user_id = UserManager2.getInstance().userIdOrAlternative
        val (params, headers) = RequestSignUtil.buildSignedParams(request)
        ApiServiceLocator.getUserApi().queryUsers(params, headers)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : Observer<BaseResponse<ConversationUserResponse>> {
                override fun onNext(response: BaseResponse<ConversationUserResponse>) {
                    if (response.isStatusOk()) {
                        val data = response.data
                        if (data.userInfos != null && data.userInfos.size > 0) {
                            val serverUser = response.data.userInfos[0]
                            val user = userLiveData.value ?: UserDataBean()
                            val relationChanged = serverUser.bilateral != user.bilateral
                            user.user_id = id
                            user.avatar = serverUser.avatar
                            user.user_name = serverUser.user_name
                            user.alias = serverUser.alias
                            user.bilateral = serverUser.bilateral
                            userLiveData.postValue(user)
                            HyApp.getExecutors().background().execute {
                                ChatUserProvider.updateUser(user)
                                HyDatabase.getInstance(HyApp.getContext()).userDataDao.saveUser(user)
                                HyDatabase.getInstance(HyApp.getContext()).chatConversationDao
                                    .updateRelation(if (user.bilateral == 2) 1 else 0, conversationId)
                                // Runs only when a conversation is loaded. The peer's users entry
                                // gets the new avatar, name and officialMark, and the alias only
                                // when isGroup is 0. isFollow follows
                                // RelationUtils.isCaredEachOther. A UserRelationChangedEvent
                                // (relation 0 for bilateral 2, else 1) is posted only when
                                // bilateral differs from the cached value.
                                val bean = conversation
                                if (bean != null) {
                                    bean.users?.get(serverUser.user_id)?.avatar = serverUser.avatar
                                    bean.users?.get(serverUser.user_id)?.userName = serverUser.user_name
                                    bean.users?.get(serverUser.user_id)?.officialMark = serverUser.officialMark
                                    if (bean.isGroup == 0) {
                                        bean.users?.get(serverUser.user_id)?.alias = serverUser.alias
                                    }
                                    // userCount is recounted from the users map, and is 0 when the
                                    // map is null.
                                    bean.userCount = bean.users?.size ?: 0
                                    if (RelationUtils.isCaredEachOther(user.bilateral)) {
                                        bean.isFollow = 1
                                    } else {
                                        bean.isFollow = 0
                                    }
                                    ChatConversationDaoProxy.update(bean, ChatUserProvider.getInstance())
                                    if (relationChanged) {
                                        val relation = if (serverUser.bilateral == 2) 0 else 1
                                        RxBus.getInstance().post(UserRelationChangedEvent(relation, id, sourceType = 2))
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * One-to-one or room image send. GIFs, detected by flag or by a file check, become type 8 and
     * other images type 1, and the message is marked original. An empty path returns before
     * anything is saved. The steps are: save, build the upload file with getImagePath,
     * checkFileMd5, upload, then sendUploadedImage with the md5 from the check as
     * image_original_md5. A failed check or upload marks the saved message failed.
     */
    fun sendImageMessage(media: MediaFileBean) {
        Logger2.d("yh_test", "url0 = " + media.absolutePath)
        HyApp.getExecutors().background().execute {
            Logger2.d("yh_test", "url1 = " + media.absolutePath)
            val type = if (!media.isGif && !MediaUtils.isGif(media.absolutePath)) {
                1
            } else {
                8
            }
            Logger2.d("yh_test", "type = $type")
            val message = ChatMsgBean()
            message.type = type
            message.toUserId = userId
            message.image = ChatMsgImageBean()
            message.image.localUrl = media.absolutePath
            message.image.isOriginal = true
            markRoomMessage(message)
            if (TextUtils.isEmpty(media.absolutePath)) {
                return@execute
            }
            saveLocalMsg(message)
            val smallPath = getImagePath(media, type)
            Logger2.d("yh_test", "small path = $smallPath")
            GroupConversationManager.checkFileMd5(media, object : StringCallback2 {
                override fun onSuccess(md5: String) {
                    UploadImage.uploadChatImage(smallPath, object : RequestCallback<BaseResponse<ChatImageData>> {
                        override fun onSuccess(data: BaseResponse<ChatImageData>) {
                            val image = toImageBean(smallPath, data.data)
                            sendUploadedImage(
                                message, md5, image.imgName ?: "", image.imgUrl ?: "", image.imgSmallUrl ?: "",
                                image.imgSmallName ?: "", image.imgSmallW, image.imgSmallH, image.img_perm_type,
                                image.imgW, image.imgH
                            )
                        }

                        override fun onFailure(errorCode: Int, errorText: String?) {
                            markSendFailed(message)
                        }

                        override fun onError(e: Throwable) {
                            markSendFailed(message)
                        }
                    })
                }

                override fun onFailed() {
                    markSendFailed(message)
                }
            })
        }
    }

    /**
     * Sends a photo as type 1 with the media's width and height. If uploadedMsg is already
     * uploaded (isImageUpload), its image fields are reused and nothing is uploaded. In both cases
     * no md5 is sent.
     */
    fun sendImageFile(media: MediaFileBean, uploadedMsg: ChatMsgBean?) {
        HyApp.getExecutors().diskIo().execute {
            val message = ChatMsgBean()
            message.type = 1
            message.toUserId = userId
            markRoomMessage(message)
            message.image = ChatMsgImageBean()
            message.image.localUrl = media.absolutePath
            message.image.imgW = media.width
            message.image.imgH = media.height
            if (TextUtils.isEmpty(media.absolutePath)) {
                return@execute
            }
            saveLocalMsg(message)
            // 已上传过的图片直接复用上传结果
            if (uploadedMsg != null && uploadedMsg.isImageUpload()) {
                val image = uploadedMsg.image
                sendUploadedImage(
                    message, null, image.imgName ?: "", image.imgUrl ?: "", image.imgSmallUrl ?: "",
                    image.imgSmallName ?: "", image.imgSmallW, image.imgSmallH, image.img_perm_type,
                    image.imgW, image.imgH
                )
                return@execute
            }
            val path = getImagePath(media, 1)
            UploadImage.uploadChatImage(path, object : RequestCallback<BaseResponse<ChatImageData>> {
                override fun onSuccess(data: BaseResponse<ChatImageData>) {
                    val image = toImageBean(path, data.data)
                    sendUploadedImage(
                        message, null, image.imgName ?: "", image.imgUrl ?: "", image.imgSmallUrl ?: "",
                        image.imgSmallName ?: "", image.imgSmallW, image.imgSmallH, image.img_perm_type,
                        image.imgW, image.imgH
                    )
                }

                override fun onFailure(errorCode: Int, errorText: String?) {
                    markSendFailed(message)
                }

                override fun onError(e: Throwable) {
                    markSendFailed(message)
                }
            })
        }
    }

    /**
     * Sends a local GIF marked as drawable without any upload. The request therefore has empty
     * names and URLs, zero sizes, permission type 1 and only the given md5. Unlike the other image
     * senders it does not call markRoomMessage, so no room is attached.
     */
    fun sendLocalImageAsync(imageMd5: String, localUrl: String) {
        HyApp.getExecutors().background().execute {
            val message = ChatMsgBean()
            message.type = 8
            message.toUserId = userId
            val image = ChatMsgImageBean()
            message.image = image
            image.localUrl = localUrl
            image.isOriginal = true
            image.isDrawable = true
            saveLocalMsg(message)
            sendUploadedImage(message, imageMd5, "", "", "", "", 0, 0, 1, 0, 0)
        }
    }

    /**
     * Copies the upload result into message.image. The message is then stored again and ChatEvent
     * code 2 is posted from the disk executor, while the send request starts at once on the
     * caller's thread, so the two run independently. The request uses saveLocal false because the
     * message was saved before the upload.
     */
    private fun sendUploadedImage(
        message: ChatMsgBean,
        imageMd5: String?,
        imgName: String,
        imgUrl: String,
        imgSmallUrl: String,
        imgSmallName: String,
        imgSmallW: Int,
        imgSmallH: Int,
        imgPermType: Int,
        imgW: Int,
        imgH: Int
    ) {
        val image = message.image
        image.imgName = imgName
        image.imgUrl = imgUrl
        image.imgSmallUrl = imgSmallUrl
        image.imgSmallName = imgSmallName
        image.imgSmallH = imgSmallH
        image.imgSmallW = imgSmallW
        image.img_perm_type = imgPermType
        image.imgW = imgW
        image.imgH = imgH
        HyApp.getExecutors().diskIo().execute {
            ChatMsgDaoProxy.insertLocalMsg(message)
            HyApp.getExecutors().mainThread().execute {
                LiveDataBus.post(ChatEvent(message, 2, message.msgId!!))
            }
        }
        sendImageRequest(message, imageMd5)
    }

    /**
     * One-to-one voice send. ChatMsgDaoProxy.getVoiceMsg builds the message with userId and false,
     * where the group path passes conversationId and true. A non-empty url skips the upload and is
     * reused. Otherwise the file is uploaded, and a missing URL in the reply becomes an empty
     * string.
     */
    fun sendVoiceFileAsync(voicePath: String, voiceSecond: Int, url: String? = null) {
        HyApp.getExecutors().diskIo().execute {
            val voiceMsg = ChatMsgDaoProxy.getVoiceMsg(userId, false, voicePath, voiceSecond)
            saveLocalMsg(voiceMsg)
            if (!TextUtils.isEmpty(url)) {
                sendUploadedAudio(voiceMsg, url ?: "", voiceSecond)
                return@execute
            }
            UploadImage.uploadAudio(voicePath, object : RequestCallback<BaseResponse<AudioBean>> {
                override fun onSuccess(data: BaseResponse<AudioBean>) {
                    sendUploadedAudio(voiceMsg, data.data?.url ?: "", voiceSecond)
                }

                override fun onFailure(errorCode: Int, errorText: String?) {
                    markSendFailed(voiceMsg)
                }

                override fun onError(e: Throwable) {
                    markSendFailed(voiceMsg)
                }
            })
        }
    }

    /**
     * Stores the audio URL and length, saves and announces the message the same way
     * sendUploadedImage does, and sends it without saving again.
     */
    private fun sendUploadedAudio(message: ChatMsgBean, audioUrl: String, audioSecond: Int) {
        val audio = message.audio
        audio.audioUrl = audioUrl
        audio.audioSecond = audioSecond
        HyApp.getExecutors().diskIo().execute {
            ChatMsgDaoProxy.insertLocalMsg(message)
            HyApp.getExecutors().mainThread().execute {
                LiveDataBus.post(ChatEvent(message, 2, message.msgId!!))
            }
        }
        sendAudioMessage(message)
    }

    /**
     * Group voice send. When isConversationValid holds, the group is first created through
     * updateGroupMembers, and on success the returned id replaces conversationId before sending.
     * If creation fails, nothing has been saved yet, so nothing is shown or sent.
     */
    fun sendGroupVoice(voicePath: String, voiceSecond: Int) {
        if (isConversationValid()) {
            GroupConversationManager.updateGroupMembers(conversation, conversationId, object : StringCallback2 {
                override fun onFailed() {
                }

                override fun onSuccess(conversationId: String) {
                    val bean = conversation
                    if (bean != null) {
                        bean.conversationId = conversationId
                    }
                    this@ChatViewModel.conversationId = conversationId
                    ChatPollManager.addActiveConversation(this@ChatViewModel.conversationId)
                    sendGroupVoiceNow(voicePath, voiceSecond)
                }
            })
            return
        }
        sendGroupVoiceNow(voicePath, voiceSecond)
    }

    private fun sendGroupVoiceNow(voicePath: String, voiceSecond: Int) {
        HyApp.getExecutors().diskIo().execute {
            val voiceMsg = ChatMsgDaoProxy.getVoiceMsg(conversationId, true, voicePath, voiceSecond)
            saveLocalMsg(voiceMsg)
            if (TextUtils.isEmpty(voicePath)) {
                return@execute
            }
            val file = File(voicePath)
            val requestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("type", "2")
                .addFormDataPart("group_id", conversationId)
                .addFormDataPart("audio_second", voiceSecond.toString())
                .addFormDataPart("audio", file.name, file.asRequestBody("audio/*".toMediaTypeOrNull()))
                .build()

            // 添加签名
            val mq = DeviceRequestParams()
            val (params1, headers1) = RequestSignUtil.buildSignedParams(mq)
            val observable = ApiServiceLocator.getChatApi().sendMessage(params1, headers1, requestBody)
            observeSendResponse(voiceMsg, observable, false)
        }
    }

    /**
     * Group photo send. Unlike sendGroupVoice, the message is saved before the group is created,
     * so a failed creation marks it failed.
     */
    fun sendGroupImage(media: MediaFileBean) {
        HyApp.getExecutors().diskIo().execute {
            val message = ChatMsgBean()
            message.type = 1
            message.groupId = conversationId
            message.image = ChatMsgImageBean()
            message.image.localUrl = media.absolutePath
            saveLocalMsg(message)
            if (isConversationValid()) {
                GroupConversationManager.updateGroupMembers(conversation, conversationId, object : StringCallback2 {
                    override fun onFailed() {
                        markSendFailed(message)
                    }

                    override fun onSuccess(conversationId: String) {
                        val bean = conversation
                        if (bean != null) {
                            bean.conversationId = conversationId
                        }
                        this@ChatViewModel.conversationId = conversationId
                        ChatPollManager.addActiveConversation(this@ChatViewModel.conversationId)
                        sendMediaWithBean(media, message)
                    }
                })
                return@execute
            }
            sendMediaWithBean(media, message)
        }
    }

    /**
     * Compresses the picture with getImagePath at type 1 and posts it as a type 1 multipart form.
     * An empty path from compression returns with neither a request nor a failure mark.
     */
    private fun sendMediaWithBean(media: MediaFileBean, message: ChatMsgBean) {
        val filePath = getImagePath(media, 1)
        if (TextUtils.isEmpty(filePath)) {
            return
        }
        val file = File(filePath)
        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("type", "1")
            .addFormDataPart("group_id", conversationId)
            .addFormDataPart("image", file.name, file.asRequestBody("image/*".toMediaTypeOrNull()))
            .build()

        // 添加签名
        val mq = DeviceRequestParams()
        val (params1, headers1) = RequestSignUtil.buildSignedParams(mq)

        val observable = ApiServiceLocator.getChatApi().sendMessage(params1, headers1, requestBody)
        observeSendResponse(message, observable, false)
    }

    /**
     * Group original-image send. It picks type 1 or 8 the same way sendImageMessage does, then
     * saves the message and builds the upload file before any group creation. The send itself goes
     * through sendGroupOriginalImageNow.
     */
    fun sendGroupOriginalImage(media: MediaFileBean) {
        HyApp.getExecutors().background().execute {
            val type = if (!media.isGif && !MediaUtils.isGif(media.absolutePath)) {
                1
            } else {
                8
            }
            val message = ChatMsgBean()
            message.type = type
            message.groupId = conversationId
            message.image = ChatMsgImageBean()
            message.image.localUrl = media.absolutePath
            message.image.isOriginal = true
            saveLocalMsg(message)
            val smallPath = getImagePath(media, type)
            if (isConversationValid()) {
                GroupConversationManager.updateGroupMembers(conversation, conversationId, object : StringCallback2 {
                    override fun onFailed() {
                        markSendFailed(message)
                    }

                    override fun onSuccess(conversationId: String) {
                        val bean = conversation
                        if (bean != null) {
                            bean.conversationId = conversationId
                        }
                        this@ChatViewModel.conversationId = conversationId
                        ChatPollManager.addActiveConversation(this@ChatViewModel.conversationId)
                        sendGroupOriginalImageNow(media, smallPath, type, message)
                    }
                })
                return@execute
            }
            sendGroupOriginalImageNow(media, smallPath, type, message)
        }
    }

    /**
     * Once checkFileMd5 succeeds, posts the small file together with image_original_md5. That
     * value is computed here with MD5Builder over the original file, not taken from the callback
     * argument. A failed check marks the message failed.
     */
    private fun sendGroupOriginalImageNow(media: MediaFileBean, smallPath: String, type: Int, message: ChatMsgBean) {
        GroupConversationManager.checkFileMd5(media, object : StringCallback2 {
            override fun onSuccess(s: String) {
                val file = File(smallPath)
                val requestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("type", type.toString())
                    .addFormDataPart("group_id", conversationId)
                    .addFormDataPart("image_original_md5", MD5Builder.getMD5(File(media.absolutePath)))
                    .addFormDataPart("image", file.name, file.asRequestBody("image/*".toMediaTypeOrNull()))
                    .build()

                // 添加签名
                val mq = DeviceRequestParams()
                val (params1, headers1) = RequestSignUtil.buildSignedParams(mq)
                val observable = ApiServiceLocator.getChatApi().sendMessage(params1, headers1, requestBody)
                observeSendResponse(message, observable, false)
            }

            override fun onFailed() {
                markSendFailed(message)
            }
        })
    }

    /**
     * Builds the file to upload. For type 8 the GIF's first frame is decoded and written to the
     * cache directory under a name made from System.currentTimeMillis(), and "" is returned when
     * no frame decodes. Other types go through ImageCompressor.compressMedia.
     */
    fun getImagePath(media: MediaFileBean, type: Int): String {
        if (type == 8) {
            val decoder = BitmapDecoder()
            decoder.read(FileInputStream(media.absolutePath))
            val bitmap = decoder.getFrame(0) ?: return ""
            val path = StorageUtils2.getCacheDirPath(HyApp.getContext()) + File.separator + System.currentTimeMillis()
            ImageFileUtil.saveBitmap(path, bitmap)
            return path
        }
        return ImageCompressor.compressMedia(media)
    }

    /**
     * Asks the API to send a greeting to the peer, as the toast text says. On status 200 the
     * returned message is handed to ChatMsgReceiver on the background executor as if it had been
     * received, and the toast is shown. Errors are ignored.
     */
    fun enterCustomerService() {
        val mq = ChucpSendMsgRequest(userId)
        val (params1, headers1) = RequestSignUtil.buildSignedParams(mq)
        ApiServiceLocator.getChatApi().sendChucpMessage(params1, headers1)
                .compose(RxSchedulers.ioToMain())
                .subscribe({ bean ->
                    if (bean.isStatusOk200()) {
                        bean.data?.msg_data?.let {
                            HyApp.getExecutors().background().execute {
                                ChatMsgReceiver.onReceiveMsg(ChatMsgHelper.toChatMsgBean(it))
                            }
                        }
                        ToastUtil.showToastText(HyApp.getContext(), "已向对方发送一条打招呼消息")
                    }
                },{ err ->
                })
    }

    /**
     * Calls the server only when the peer's id is in the JSON list stored under
     * sp_customer_service_list, and only logs the reply. An empty setting or a list that fails to
     * parse returns early.
     */
    fun checkCustomerService() {
        var serviceList  = SpUtilMigrations.getInstance().getString("sp_customer_service_list")
        if(TextUtils.isEmpty(serviceList)){
            return
        }
        var temp = GsonUtils.parseList(serviceList, String::class.java)
        if(temp == null){
            return
        }
        if(!temp.contains(userId)){
            return
        }

        val mq = ChatSendMsgRequest()
        mq.service_suid = userId
        val (params1, headers1) = RequestSignUtil.buildSignedParams(mq)
        ApiServiceLocator.getChatApi().checkCustomerService(params1, headers1)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ bean ->
                Logger2.d("enterCustomerService sucess", bean.msg)
            },{ err ->
                Logger2.d("enterCustomerService fail", err.toString())
            })
    }

    /**
     * Group text send. Mentioned users' ids are joined with commas, e.g. users 7 and 9 give "7,9",
     * and the trailing comma is removed only when the list is non-empty. The message is saved
     * before any group creation.
     */
    fun sendTextMessage(content: String, userInfos: List<UserDataBean>) {
        HyApp.getExecutors().background().execute {
            val localBean = ChatMsgBean()
            localBean.type = 0
            localBean.groupId = conversationId
            localBean.msg = content
            val userIds = StringBuilder()
            if (userInfos.isNotEmpty()) {
                for (item in userInfos) {
                    userIds.append("${item.user_id},")
                }
                userIds.deleteCharAt(userIds.length - 1)
            }
            saveLocalMsg(localBean)
            if (isConversationValid()) {
                // For an id that ChatMsgHelper.isLocalConversation accepts, the group is created
                // on the server first. On success the returned id replaces conversationId and the
                // tracked session before sending. If creation fails, nothing is sent and the saved
                // message is marked failed.
                GroupConversationManager.updateGroupMembers(conversation, conversationId, object : StringCallback2 {
                    override fun onFailed() {
                        markSendFailed(localBean)
                    }

                    override fun onSuccess(conversationId: String) {
                        val bean = conversation
                        if (bean != null) {
                            bean.conversationId = conversationId
                        }
                        this@ChatViewModel.conversationId = conversationId
                        ChatPollManager.addActiveConversation(this@ChatViewModel.conversationId)
                        sendTextWithAt(content, userIds, localBean)
                    }
                })
                return@execute
            }
            sendTextWithAt(content, userIds, localBean)
        }
    }

    /**
     * Posts the text as a multipart form with type 0, group_id and message, adding at_user_ids
     * only when someone is mentioned. The message is already saved, so the response is observed
     * with saveLocal false.
     */
    private fun sendTextWithAt(
        content: String,
        userIds: StringBuilder,
        localBean: ChatMsgBean
    ) {
        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("type", "0")
            .addFormDataPart("group_id", conversationId)
            .addFormDataPart("message", content)
            .apply {
                if (userIds.isNotEmpty()) {
                    addFormDataPart("at_user_ids", userIds.toString())
                }
            }
            .build()

        val mq = DeviceRequestParams()
        val (params1, headers1) = RequestSignUtil.buildSignedParams(mq)
        val observable = ApiServiceLocator.getChatApi().sendMessage(params1, headers1, requestBody)
        observeSendResponse(localBean, observable, false)
    }

    /**
     * Mask party room: the room info from the server, and the unread count of the other rooms.
     */
    val roomLiveData = MutableLiveData<BaseResponse<RoomBean>>()
    val roomUnreadCountLiveData = MutableLiveData<Int>()

    /**
     * Loads the stored conversation of a room (its draft) and the unread count of the other rooms.
     */
    fun loadData() {
        HyApp.getExecutors().background().execute {
            conversationLiveData.postValue(HyDatabase.getInstance(HyApp.getContext()).chatConversationDao.select(conversationId))
            // The count comes from the mask_party_total_unread_count setting, not from the
            // database.
            roomUnreadCountLiveData.postValue(SpUtilMigrations.getInstance().getInt("mask_party_total_unread_count"))
        }
    }

    /**
     * Requests the room by id through the mask party API. The whole response, including a non-OK
     * status, is set into roomLiveData, and errors are only logged.
     */
    fun loadRoomInfo(roomId: String) {
        val request = RoomInfoAndQuitRequest()
        request.room_id = roomId
        NetManager.getMaskPartyApi().getRoomInfoAndQuit(BaseRequest.getBaseHeader(), request.makeSignMap())
            .compose(RxSchedulers.ioToMain())
            .subscribe({ roomLiveData.value = it }, { Logger2.e("yh_test", "room info: $it") })
    }

    /**
     * Sets the score that markRoomMessage stamps on later room messages. saveSuccessMsg also
     * overwrites it from each successful room message.
     */
    fun updateScore(score: Int) {
        this.score = score
    }

    /**
     * Stores a local room tip and shows it like a received message.
     */
    fun sendLocalMaskPartyMsg(cid: String, bean: ChatMsgBean) {
        HyApp.getExecutors().diskIO().execute {
            ChatMsgDaoProxy.insertToDatabase(bean)
            // Listeners first get the tip keyed by cid, then the stored conversation of cid, if
            // one exists, tagged MASK_PARTY.
            RxBus.getInstance().post(ChatMsgMapEvent(hashMapOf<String, List<ChatMsgBean>>(cid to arrayListOf(bean))))
            val conversation = HyDatabase.getInstance(HyApp.getContext()).chatConversationDao.select(cid)
            if (conversation != null) {
                RxBus.getInstance().post(GetMessagesEvent(arrayListOf(conversation), GetMessagesEvent.MessageFrom.MASK_PARTY))
            }
        }
    }

    /**
     * Text in a mask party room: the request carries room_id, the message the room's score.
     */
    fun sendTextMsg(roomId: String, content: String) {
        // roomId stays set after this call, so later sends that call markRoomMessage are tagged
        // with this room too. The message is saved on subscribe because saveLocal in
        // observeSendResponse defaults to true.
        this.roomId = roomId
        val request = ChatSendMsgRequest(0)
        request.room_id = roomId
        request.message = content
        val message = ChatMsgHelper.fromSendRequest(request)
        markRoomMessage(message)
        val (params, headers) = RequestSignUtil.buildSignedParams(request)
        observeSendResponse(message, ApiServiceLocator.getChatApi().sendChatMessage(params, headers))
    }

    /**
     * Records the room and sends the picture as an original through sendImageMessage, which tags
     * it with the room and score.
     */
    fun sendOriginalPic(roomId: String, media: MediaFileBean) {
        this.roomId = roomId
        sendImageMessage(media)
    }

    /**
     * Records the room and sends a photo through sendImageFile with no earlier upload to reuse.
     */
    fun sendTakePhoto(roomId: String, media: MediaFileBean) {
        this.roomId = roomId
        sendImageFile(media, null)
    }

    /**
     * When a room is set, tags the message with it, category 3 and the current score. With an
     * empty roomId the message is left unchanged.
     */
    private fun markRoomMessage(message: ChatMsgBean) {
        if (roomId.isNotEmpty()) {
            message.roomId = roomId
            message.category = 3
            message.score = score
        }
    }

    /**
     * One-to-one text without a room. The message is built from the request and saved on
     * subscribe.
     */
    fun sendTextOnly(content: String) {
        val request = ChatSendMsgRequest(0)
        request.to_user_id = userId
        request.message = content
        val message = ChatMsgHelper.fromSendRequest(request)
        val (params, headers) = RequestSignUtil.buildSignedParams(request)
        val observable = ApiServiceLocator.getChatApi().sendChatMessage(params, headers)
        observeSendResponse(message, observable)
    }

    fun sendRepostMessage(message: ChatMsgBean) {
        repostAsync(message)
    }

    /**
     * Reposts the message's feed or circle card to the current group, sending conversationId as a
     * number in group_ids. The MD5 of the JSON body goes in body_md5 of a separate request, which
     * is the one signed. Subscription and delivery run on the network executor. A non-200 status
     * or an error marks the message failed, and logout is ignored.
     */
    fun repostAsync(message: ChatMsgBean) {
        HyApp.getExecutors().background().execute {
            saveLocalMsg(message)
            val repostBean = buildRepostBean(message)
            repostBean.group_ids = arrayListOf(conversationId.toInt())
            repostBean.to_user_ids = null
            val json = GsonUtils.toJson(repostBean)
            val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val request = ChatRepostRequest()
            request.body_md5 = MD5Builder.getMD5(json)
            val (params, headers) = RequestSignUtil.buildSignedParams(request)
            ApiServiceLocator.getChatApi().repostToGroups(params, headers, requestBody)
                .subscribeOn(Schedulers.from(HyApp.getExecutors().network()))
                .observeOn(Schedulers.from(HyApp.getExecutors().network()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().network()))
                .subscribe(object : BaseResponseObserver2() {
                    override fun onSuccess(t: BaseResponse<*>?) {
                        @Suppress("UNCHECKED_CAST")
                        val response = t as BaseResponse<ChatSendMsgResponse>
                        if (response.isStatusOk200()) {
                            onSendResponse(message, response)
                        } else {
                            markSendFailed(message)
                        }
                    }

                    override fun onError(t: Throwable) {
                        markSendFailed(message)
                    }

                    override fun onLogout(errMsg: String) {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onComplete() {
                    }
                })
        }
    }

    fun sendRepostToUser(message: ChatMsgBean) {
        repostToUserAsync(message)
    }

    /**
     * The same repost, sent to the peer: to_user_ids holds userId and group_ids is null.
     */
    fun repostToUserAsync(message: ChatMsgBean) {
        HyApp.getExecutors().background().execute {
            saveLocalMsg(message)
            val repostBean = buildRepostBean(message)
            repostBean.to_user_ids = arrayListOf(userId)
            repostBean.group_ids = null
            val json = GsonUtils.toJson(repostBean)
            val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val request = ChatRepostRequest()
            request.body_md5 = MD5Builder.getMD5(json)
            val (params, headers) = RequestSignUtil.buildSignedParams(request)
            ApiServiceLocator.getChatApi().repostToUsers(params, headers, requestBody)
                .subscribeOn(Schedulers.from(HyApp.getExecutors().network()))
                .observeOn(Schedulers.from(HyApp.getExecutors().network()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().network()))
                .subscribe(object : BaseResponseObserver2() {
                    override fun onSuccess(t: BaseResponse<*>?) {
                        @Suppress("UNCHECKED_CAST")
                        val response = t as BaseResponse<ChatSendMsgResponse>
                        if (response.isStatusOk200()) {
                            onSendResponse(message, response)
                        } else {
                            markSendFailed(message)
                        }
                    }

                    override fun onError(t: Throwable) {
                        markSendFailed(message)
                    }

                    override fun onLogout(errMsg: String) {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onComplete() {
                    }
                })
        }
    }

    /**
     * Sends a feed comment to the current group. One ChatRepostRequest serves as the JSON body
     * with group_ids, comment_id, feed_id and the message type. A second instance carries only the
     * body MD5 for signing.
     */
    fun sendCommentToGroup(message: ChatMsgBean) {
        HyApp.getExecutors().background().execute {
            saveLocalMsg(message)
            val request = ChatRepostRequest()
            request.group_ids = arrayListOf(conversationId.toInt())
            request.to_user_ids = null
            val feedComment = message.feedComment
            request.comment_id = feedComment.commentId
            request.feed_id = feedComment.feedId
            request.type = message.type
            val json = GsonUtils.toJson(request)
            val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val signRequest = ChatRepostRequest()
            signRequest.body_md5 = MD5Builder.getMD5(json)
            val (params, headers) = RequestSignUtil.buildSignedParams(signRequest)
            ApiServiceLocator.getChatApi().repostToGroups(params, headers, requestBody)
                .subscribeOn(Schedulers.from(HyApp.getExecutors().network()))
                .observeOn(Schedulers.from(HyApp.getExecutors().network()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().network()))
                .subscribe(object : BaseResponseObserver2() {
                    override fun onSuccess(t: BaseResponse<*>?) {
                        @Suppress("UNCHECKED_CAST")
                        val response = t as BaseResponse<ChatSendMsgResponse>
                        if (response.isStatusOk200()) {
                            onSendResponse(message, response)
                        } else {
                            markSendFailed(message)
                        }
                    }

                    override fun onError(t: Throwable) {
                        markSendFailed(message)
                    }

                    override fun onLogout(errMsg: String) {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onComplete() {
                    }
                })
        }
    }

    /**
     * One-to-one comment send. type, feed_id, comment_id and to_user_id are all taken from the
     * message itself rather than from userId, and the message is saved on subscribe.
     */
    fun sendCommentMessage(message: ChatMsgBean) {
        val req = ChatSendMsgRequest()
        req.type = message.type
        req.feed_id = message.feedComment.feedId
        req.to_user_id = message.toUserId
        req.comment_id = message.feedComment.commentId
        val (params, headers) = RequestSignUtil.buildSignedParams(req)
        val observable = ApiServiceLocator.getChatApi().sendChatMessage(params, headers)
        observeSendResponse(message, observable)
    }

    /**
     * Recalls the message on the server. On an OK status, the local row is reverted on the disk
     * executor, the conversation preview is updated and the message is posted to tipLiveData.
     * Errors are ignored.
     */
    fun recallMessage(message: ChatMsgBean) {
        val request = ChatMsgRecallRequest()
        request.msg_id = message.msgId
        val (params, headers) = RequestSignUtil.buildSignedParams(request)
        ApiServiceLocator.getChatApi().recallMessage(params, headers)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : BaseResponseObserver2() {
                override fun onSuccess(t: BaseResponse<*>?) {
                    @Suppress("UNCHECKED_CAST")
                    val response = t as BaseResponse<Any>
                    if (response.isStatusOk()) {
                        HyApp.getExecutors().diskIO().execute {
                            ChatMsgDaoProxy.revertMessage(message.conversationId, message, true)
                            updateConversationOf(message)
                            tipLiveData.postValue(message)
                        }
                    }
                }

                override fun onError(t: Throwable) {
                }

                override fun onLogout(errMsg: String) {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Same request and local revert as recallMessage; the only difference is that the result goes
     * to historyLiveData.
     */
    fun revokeMessage(message: ChatMsgBean) {
        val request = ChatMsgRecallRequest()
        request.msg_id = message.msgId
        val (params, headers) = RequestSignUtil.buildSignedParams(request)
        ApiServiceLocator.getChatApi().recallMessage(params, headers)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : BaseResponseObserver2() {
                override fun onSuccess(t: BaseResponse<*>?) {
                    @Suppress("UNCHECKED_CAST")
                    val response = t as BaseResponse<Any>
                    if (response.isStatusOk()) {
                        HyApp.getExecutors().diskIO().execute {
                            ChatMsgDaoProxy.revertMessage(message.conversationId, message, true)
                            updateConversationOf(message)
                            historyLiveData.postValue(message)
                        }
                    }
                }

                override fun onError(t: Throwable) {
                }

                override fun onLogout(errMsg: String) {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Reads the conversation synchronously on the caller's thread. When it exists with a users
     * map, GroupConversationManager posts a refresh event for it with the value 3.
     */
    fun refreshConversation(conversationId: String) {
        val conversation = HyDatabase.getInstance(HyApp.getContext()).chatConversationDao.select(conversationId)
        if (conversation?.users == null) {
            return
        }
        GroupConversationManager.postRefreshEvent(conversation, 3)
    }

    /**
     * Builds the repost body from the message. type is always set, the feed fields only when a
     * feed is attached, and circle_id only when a circle is attached.
     */
    fun buildRepostBean(message: ChatMsgBean): ChatRepostBean {
        val feedBean = message.feed
        val circleBean = message.circle

        val bean = ChatRepostBean()
        bean.type = message.type
        if (feedBean != null) {
            bean.feed_content = feedBean.feedContent
            bean.feed_title = feedBean.feedTitle
            bean.feed_user_name = feedBean.feedUserName
            bean.feed_url = feedBean.feedUrl

            bean.feed_original_url = feedBean.feedOriginalUrl
            bean.feed_imgs = feedBean.feedImgs
            bean.feed_type = feedBean.feedType
            bean.feed_user_avatar_url = feedBean.feedUserAvatar
            bean.feed_user_id = feedBean.feedUserId
            bean.feed_img_url = feedBean.feedImgUrl
        }
        if (circleBean != null) {
            bean.circle_id = circleBean.circleId
        }
        return bean
    }

    /**
     * Turns the feed's source images into FeedImage entries according to its stpl. For 1 it reads
     * picFeed pics, using cp for picType 1 (rp when cp is empty) and bp otherwise. For 3 and 7 it
     * reads h5Feed pics, and for 2 videoFeed pics sized by bw and bh. Any other stpl, a null bean
     * or no pictures gives an empty list.
     */
    fun buildFeedImages(bean: NewFeedBean?): List<FeedImage> {
        val b = bean?.sourceFeed != null && bean.sourceFeed.stpl == 1
        val imgList: MutableList<FeedImage> = ArrayList()
        if (b) {
            val picBean = bean?.sourceFeed?.picFeed
            if (picBean != null) {
                val picBeanList = bean?.sourceFeed?.picFeed?.pics
                if (!CollectionUtils2.isEmpty(picBeanList)) {
                    for (mediaFileBean in bean?.sourceFeed?.picFeed?.pics!!) {
                        val imgInfo = FeedImage()
                        imgInfo.setHeight(mediaFileBean.height)
                        imgInfo.setWidth(mediaFileBean.width)
                        if (mediaFileBean.picType == 1) {
                            if (!TextUtils.isEmpty(mediaFileBean.cp)) {
                                imgInfo.setUrl(mediaFileBean.cp)
                            } else {
                                imgInfo.setUrl(mediaFileBean.rp)
                            }
                        } else {
                            imgInfo.setUrl(mediaFileBean.bp)
                        }
                        imgList.add(imgInfo)
                    }
                }
            }
        } else if (bean?.sourceFeed != null && bean.sourceFeed.stpl == 3 || (bean?.sourceFeed != null && bean.sourceFeed.stpl == 7)) {
            val h5Feed = bean?.sourceFeed?.h5Feed
            if (h5Feed != null) {
                if (h5Feed.pics != null && h5Feed.pics.size > 0) {
                    for (picBeanBaseMediaBean in h5Feed.pics) {
                        val imgInfo = FeedImage()
                        imgInfo.setHeight(picBeanBaseMediaBean.imageHeight)
                        imgInfo.setWidth(picBeanBaseMediaBean.imageWidth)
                        imgInfo.setUrl(picBeanBaseMediaBean.bp)
                        imgList.add(imgInfo)
                    }
                }
            }
        } else if (bean?.sourceFeed != null && bean.sourceFeed.stpl == 2) {
            val videoFeed = bean.sourceFeed?.videoFeed
            if (videoFeed != null) {
                if (videoFeed.pics != null && videoFeed.pics.size > 0) {
                    for (vfImageBean in videoFeed.pics) {
                        val imgInfo = FeedImage()
                        imgInfo.setHeight(vfImageBean.bh)
                        imgInfo.setWidth(vfImageBean.bw)
                        imgInfo.setUrl(vfImageBean.bp)
                        imgList.add(imgInfo)
                    }
                }
            }
        }
        return imgList
    }

    /**
     * Title text: the first linkContent entry rendered with its links and anchors, else
     * fullLinkContent as a string, else "". A null bean also gives "".
     */
    fun getFeedTitle(bean: NewFeedBean?): String? {
        if (bean == null) {
            return ""
        }
        if (bean.linkContent != null && !CollectionUtils2.isEmpty(bean.linkContent)) {
            val mSpanInfo = bean.linkContent[0]
            return TextFormatUtils.buildTextWithLinks(mSpanInfo.content, mSpanInfo.at, mSpanInfo.anchorIndices).toString()
        } else if (!TextUtils.isEmpty(bean.fullLinkContent?.toString())) {
            return bean.fullLinkContent?.toString()
        }
        return ""
    }

    /**
     * Maps a feed to its card title and content by FeedBeanUtils.getFeedViewType. Before that it
     * mutates the bean: when anchorIndices is present, the filter below runs and updateLinkContent
     * rebuilds the link content. A null bean returns two empty strings.
     */
    fun buildTitleContent(bean: NewFeedBean?): TitleContentInfo {
        if (bean?.sourceFeed != null) {
            if (bean.sourceFeed?.anchorIndices != null) {
                val iterator = bean.sourceFeed?.anchorIndices?.iterator()
                // 去掉包含类型5锚点的锚点信息
                while (iterator != null && iterator.hasNext()) {
                    val ator = iterator.next().anchors.iterator()
                    while (ator.hasNext()) {
                        if (ator.next().type == 5) {
                            iterator.remove()
                            break
                        }
                    }
                }
                FeedBeanUtils.updateLinkContent(bean)
            }
        }
        val item = TitleContentInfo()
        if (bean == null) {
            return item
        }
        val viewType = FeedBeanUtils.getFeedViewType(bean)
        when (viewType) {
            6, 7, 17 -> {
                item.title = getFeedTitle(bean)
                item.content = bean.sourceFeed?.content
            }
            41 -> {
                item.title = bean.sourceFeed?.title
                item.content = getFeedTitle(bean)
            }
            19, 20 -> {
                item.title = getFeedTitle(bean)
                item.content = bean.sourceFeed?.h5Feed?.title
            }
            // View type 34 uses the source content as title and 35 the link title. When a
            // voiceFeed exists, both show its duration as text, e.g. duration 12 gives "12".
            34, 35 -> {
                if (viewType == 34) {
                    item.title = bean.sourceFeed?.content
                } else {
                    item.title = getFeedTitle(bean)
                }
                val sourceFeed = bean.sourceFeed
                if (sourceFeed?.voiceFeed != null) {
                    item.content = "" + sourceFeed.voiceFeed?.duration
                }
            }
            49, 50 -> {
                item.title = getFeedTitle(bean)
                item.content = ""
            }
            8 -> {
                item.content = bean.textFeedSourceContent.toString()
                item.title = ""
            }
            9 -> {
                item.title = getFeedTitle(bean)
                item.content = bean.textFeedSourceContent.toString()
            }
            else -> {
                // Any other view type refreshes the link content again and fills only the title.
                FeedBeanUtils.updateLinkContent(bean)
                item.title = getFeedTitle(bean)
                item.content = ""
            }
        }
        return item
    }

    /**
     * Builds a type 3 feed card locally but sends only type, feed_id and to_user_id. The card
     * fields fill the local row and its ChatEvent. stpl 7 gets feedType "3", the same as stpl 3,
     * in line with buildFeedImages treating 3 and 7 alike. Vote name, attendee count and end time
     * are copied when present. A null bean sends nothing.
     */
    fun sendFeedMessage(bean: NewFeedBean?) {
        if (bean != null) {
            val message = ChatMsgBean()
            message.feed = ChatMsgFeedBean()
            message.feed.feedUserAvatar = FeedBeanUtils.getAvatar(bean)
            message.feed.feedUserName = FeedBeanUtils.getUserName(bean)
            val info = buildTitleContent(bean)
            message.feed.feedTitle = info.title ?: ""
            message.feed.feedContent = info.content ?: ""
            val sourceFeed = bean.sourceFeed
            if (sourceFeed != null && sourceFeed.stpl == 7) {
                message.feed.feedType = "3"
            } else {
                message.feed.feedType = "" + sourceFeed?.stpl
            }
            message.feed.feedUrl = "chatapp://feed.example/feedDetail?feedId=" + FeedBeanUtils.getFeedId(bean)
            message.feed.feedImgs = buildFeedImages(bean)
            message.feed.feedId = FeedBeanUtils.getFeedId(bean)
            message.toUserId = userId
            message.fromUserId = UserManager2.getInstance().userIdOrAlternative
            message.type = 3
            val vote = bean.sourceFeed?.vote
            if (vote != null) {
                message.feed.feedVoteTitle = vote.activityName
                message.feed.feedVoteAttendUserNum = vote.attendUserNum
                message.feed.feedVoteEndTime = vote.endTime
            }
            val request = ChatSendMsgRequest()
            request.type = 3
            request.feed_id = FeedBeanUtils.getFeedId(bean)
            request.to_user_id = userId
            sendRequest(request, message)
        }
    }

    /**
     * Sends the image fields stored on the message to the peer, with room_id from the message (""
     * without a room) and the md5 or "". saveLocal is false because the message was saved before
     * the upload.
     */
    fun sendImageRequest(message: ChatMsgBean, imgSmallMd5: String?) {
        val request = ChatSendMsgRequest(0)
        request.to_user_id = userId
        request.room_id = message.roomId ?: ""
        request.type = message.type
        request.img_url = message.image.imgUrl
        request.img_small_url = message.image.imgSmallUrl
        request.img_small_name = message.image.imgSmallName
        request.img_small_h = message.image.imgSmallH
        request.img_small_w = message.image.imgSmallW
        request.img_name = message.image.imgName
        request.img_perm_type = (message.image.img_perm_type)
        request.image_original_md5 = imgSmallMd5 ?: ""
        request.img_w = (message.image.imgW)
        request.img_h = (message.image.imgH)
        val (params, headers) = RequestSignUtil.buildSignedParams(request)
        val observable = ApiServiceLocator.getChatApi().sendChatMessage(params, headers)
        observeSendResponse(message, observable, false)
    }

    /**
     * Voice send to the peer with the audio URL ("" if null) and its length in seconds. saveLocal
     * is false because the message is already stored.
     */
    fun sendAudioMessage(message: ChatMsgBean) {
        val request = ChatSendMsgRequest(0)
        request.to_user_id = userId
        request.type = message.type
        request.audio_url = message.audio.audioUrl ?: ""
        request.audio_second = message.audio.audioSecond
        val (headers, params) = RequestSignUtil.buildSignedParams(request)
        val observable = ApiServiceLocator.getChatApi().sendChatMessage(headers, params)
        observeSendResponse(message, observable, false)
    }

    /**
     * Signs the request, sends it and saves the message on subscribe.
     */
    fun sendRequest(request: ChatSendMsgRequest, message: ChatMsgBean) {
        val (params, headers) = RequestSignUtil.buildSignedParams(request)
        val observable = ApiServiceLocator.getChatApi().sendChatMessage(params, headers)
        observeSendResponse(message, observable)
    }

    /**
     * Generic one-to-one send of the type, feed id and toUserId taken from the message.
     */
    fun sendMessageRequest(message: ChatMsgBean) {
        val request = ChatSendMsgRequest()
        request.type = message.type
        request.feed_id = message.feed?.feedId
        request.to_user_id = message.toUserId
        sendRequest(request, message)
    }

    /**
     * 观察发送请求的响应
     * @param message 发送的消息对象
     * @param observable 请求的 Observable 对象
     * @param saveLocal 是否保存到本地数据库
     */
    private fun observeSendResponse(
        message: ChatMsgBean,
        observable: Observable<BaseResponse<ChatSendMsgResponse>>,
        saveLocal: Boolean = true
    ) {
        Logger2.d("yh_test", "onSendResponse")
        // A 200 status goes to onSendResponse. Any other status first posts ChatEvent code 0 with
        // the server's status and showMessage, then marks the message failed.
        val listener = object : BaseResponseObserver2() {
            override fun onSuccess(t: BaseResponse<*>?) {
                @Suppress("UNCHECKED_CAST")
                val bean = t as BaseResponse<ChatSendMsgResponse>
                Logger2.d("yh_test", "server response " + bean.status)
                if (bean.isStatusOk200()) {
                    onSendResponse(message, bean)
                    return
                }
                LiveDataBus.post(ChatEvent(message, 0, errorCode = bean.status, errorMsg = bean.showMessage ?: ""))
                markSendFailed(message)
            }

            override fun onError(t: Throwable) {
                // 根据错误码处理不同的错误情况
                when (BaseResponseObserver2.getErrorStatus(t)) {
                    // 801413 stores a -103 error row with the throwable's text, and 801500 or
                    // 801501 a -102 row. 801502 stores a -103 row with the text ChatNetConfig
                    // keeps for that code. Any other error only marks the message failed.
                    801413 -> {
                        saveFailedLocalMsg(message, t, -103)
                    }
                    801500, 801501 -> {
                        saveFailedLocalMsg(message, t)
                    }
                    801502 -> {
                        saveFailedLocalMsg(message, t, -103, ChatNetConfig.msgStatusArray.get(801502) as String)
                    }
                    else -> markSendFailed(message)
                }
            }

            override fun onLogout(errMsg: String) {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onComplete() {
            }
        }
        // Both subscribeOn calls use the network executor, so subscription, the save in
        // doOnSubscribe and delivery all run there. The save happens when the chain is subscribed,
        // before any response is handled, which gives the message the msgId that the success and
        // failure paths read.
        observable.observeOn(Schedulers.from(HyApp.getExecutors().network()))
            .subscribeOn(Schedulers.from(HyApp.getExecutors().network()))
            .doOnSubscribe {
                if (saveLocal) {
                    saveLocalMsg(message)
                }
            }
            .subscribeOn(Schedulers.from(HyApp.getExecutors().network()))
            .subscribe(listener)
    }

    companion object {
        /**
         * The uploaded picture as a chat image: the server keeps one copy, used as the full and
         * the small picture, and the small size is the bubble size for its width and height.
         */
        @JvmStatic
        fun toImageBean(path: String, data: ChatImageData?): ChatMsgImageBean {
            // The file name of path, e.g. "/cache/a.jpg" gives "a.jpg", names both copies. A null
            // data gives empty URLs and zero sizes, so computeSmallSize gets 0 and 0, and its two
            // results are truncated by toInt.
            val image = ChatMsgImageBean()
            val name = File(path).name
            image.imgName = name
            image.imgSmallName = name
            image.imgUrl = data?.url ?: ""
            image.imgSmallUrl = data?.url ?: ""
            image.imgW = data?.width ?: 0
            image.imgH = data?.height ?: 0
            val small = ChatItemSizeUtil.computeSmallSize(image.imgW, image.imgH)
            image.imgSmallW = small[0].toInt()
            image.imgSmallH = small[1].toInt()
            image.img_perm_type = 1
            return image
        }
    }
}
