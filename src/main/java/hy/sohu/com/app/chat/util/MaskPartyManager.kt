/*
 * Keeps the in-memory state of one running anonymous party in a lazily created singleton, and
 * cleans up local chat data when a party ends. startMaskParty stores the activity, session and end
 * time, then starts a keyed countdown whose ticks, start and finish go to the single registered
 * ActivityListener. When the countdown finishes, endActivity zeroes the end time, posts an end
 * event, clears the session and runs migrateData on a background thread. That migration deletes
 * expired room conversations that were never opened and turns opened ones into ordinary one-to-one
 * chats. Per-session first-leave flags are kept in shared preferences, keyed by sessionId.
 */
package hy.sohu.com.app.chat.util

import android.text.TextUtils
import unnamed.AppConfig2
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.chat.bean.MaskPartyLeaveRequest
import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.chat.dao.ChatConversationDaoProxy
import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.chat.event.GetMessagesEvent
import hy.sohu.com.app.chat.event.MaskPartyEndEvent
import hy.sohu.com.app.chat.event.RefreshConversationEvent
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import unnamed.UserManager2
import hy.sohu.com.app.user.bean.UserDataBean
import unnamed.Logger2
import unnamed.SpUtilMigrations
import hy.sohu.com.comm_lib.utils.TimeAdjustManager
import unnamed.CountDownTimer2
import unnamed.CountDownUtil
import unnamed.ChatMsgHelper
import unnamed.ChatMsgTextBuilder
import unnamed.ChatUserProvider
import unnamed.RelationUtils
import unnamed.RxSchedulers
import unnamed.RxBus
import unnamed.CollectionUtils2
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 匿名派对管理类，用于本地暂存端侧相关数据
 *
 */
class MaskPartyManager {

    /**
     * Set by startMaskParty or updateActivityId; isInMaskParty needs it to be non-empty, and
     * endActivity does not clear it.
     */
    var activityId: String = ""
    var roomId: String = ""
    var sessionId: String = ""

    /**
     * Absolute end time in milliseconds, on the same clock as TimeAdjustManager; endActivity sets
     * it to 0, so the remaining time becomes negative.
     */
    var endTime = 0L
    var elapsedTime = 0L

    /**
     * Only one listener is held; registering another replaces it, and clearListener drops it.
     */
    var listener: ActivityListener? = null

    var url: String = ""

    /**
     * Last leave value passed to reportLeave; it starts at -1, so the first call with any other
     * value sends a request.
     */
    var leaveState = -1

    /**
     * Key of the countdown last started, used by startCountDown to skip starting the same
     * countdown twice.
     */
    var lastTaskKey = ""

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls to getInstance still
         * create one instance.
         */
        private val instanceLazy = lazy { MaskPartyManager() }
        fun getInstance() = instanceLazy.value

        /**
         * Runs on the subscribing thread, which migrateData sets to IO, and always ends by
         * emitting one empty string and completing. If no room has expired, nothing changes in the
         * database and no event is posted.
         */
        private fun migrateRoomData(e: ObservableEmitter<String>) {
            val tmpArray: java.util.ArrayList<ChatConversationBean> = java.util.ArrayList()
            val rooms = HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().selectRooms()
            // 逻辑：
            // 1. 先读取所有状态为匿名派对的会话信息
            if (rooms != null && rooms.size > 0) {
                // 2. 遍历每一个并且根据条件判断是否过期
                rooms.forEach { bean ->
                    Logger2.d("mptrace", "rooms convId: ${bean.conversationId}")
                    // 3. 判断过期逻辑：expireAt <= 当前时间
                    if (TimeAdjustManager.getCurrentTimeInMillis() >= bean.roomBean.expireAt) {
                        // A room counts as expired when the current time equals or passes
                        // expireAt; for example, with expireAt 5000 and a time of 5000, the room
                        // is migrated.
                        Logger2.d("mptrace", "rooms expired: ${bean.conversationId}")
                        // 4. 取出所有的msg
                        val msgs = HyDatabase.getInstance(HyApp.getContext()).getChatMsgDao().selectByConversation(bean.conversationId)
                        // 如果没有被打开，则直接删除所有会话信息、消息
                        // 也就是端侧不保留任何未打开的匿名群聊数据
                        if (bean.roomBean.status != 2) {
                            // Any status other than 2 means the room was never opened, so its
                            // conversation and every message in it are deleted without a trace.
                            Logger2.d("mptrace", "rooms not opened: ${bean.conversationId}")
                            // 直接删除会话
                            HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().delete(bean.conversationId)
                            // 删除消息
                            if (msgs != null && msgs.size > 0) {
                                msgs.forEach { item ->
                                    HyDatabase.getInstance(HyApp.getContext()).getChatMsgDao().delete(item.msgId)
                                }
                            }
                        } else {
                            Logger2.d("mptrace", "rooms opened: ${bean.conversationId}")
                            // 5. 被打开过的会话，需要显示在最近聊天中
                            // 5.1 需要生成新的convId
                            var oldConvId = bean.conversationId
                            // Defaults to the room's own id; it only changes when the room has at
                            // least one role.
                            var newConvId: String = bean.conversationId
                            val mine: String = UserManager2.getInstance().getUserId()
                            var theirs = ""
                            // The other user is the first role whose suid differs from the current
                            // user's id. If every role is the current user, theirs stays empty but
                            // the id is still rebuilt.
                            if (bean.roomBean != null && bean.roomBean.roles != null && bean.roomBean.roles.size > 0) {
                                for (role in bean.roomBean.roles) {
                                    if (mine != role.suid) {
                                        theirs = role.suid
                                        break
                                    }
                                }
                                newConvId = ChatMsgHelper.buildConversationId(mine, theirs, "", "")
                                Logger2.d("mptrace", "rooms opened newConvId: $newConvId")
                            }
                            // 5.2 调整所有关联的msg，替换convId，并去除roomId，查找对应
                            if (msgs != null && msgs.size > 0) {
                                // Messages with a type from 0 to 99 are kept and re-saved under
                                // the new conversation id with category 1 and no room. Every other
                                // type is deleted.
                                msgs.forEach { item ->
                                    if (item.type >= 0 && item.type < 100) {
                                        // 合法消息，系统消息不要
                                        item.conversationId = newConvId
                                        item.roomId = ""
                                        item.category = 1
                                        HyDatabase.getInstance(HyApp.getContext()).getChatMsgDao().insert(item)
                                    } else {
                                        // 删除消息
                                        HyDatabase.getInstance(HyApp.getContext()).getChatMsgDao().delete(item.msgId)
                                    }
                                }
                            }
                            // 5.3 调整会话，替换convId，并清空roomId
                            // 用最新的冲替换，同时要根据恢复出来的数据，更新最新消息
                            var conv = HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().select(newConvId)
                            // If a chat with this user already exists, that row is reused, so the
                            // restored messages join the existing conversation. Otherwise the room
                            // bean itself is renamed and saved as the chat.
                            if (conv == null) {
                                conv = bean
                            }
                            // 覆盖conversatonId为新的
                            conv!!.conversationId = newConvId
                            conv.category = 1
                            conv.roomId = ""
                            val user: UserDataBean? = HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().getUserById(theirs)
                            // The follow flag is only set, never cleared, and only when the other
                            // user's stored relation is mutual care.
                            if (user != null && RelationUtils.isCaredEachOther(user.getBilateral())) {
                                conv.isFollow = 1
                            }
                            HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().insert(conv)

                            // 5.4 拉一下这个会话的最新消息
                            val msg: List<ChatMsgBean?> = HyDatabase.getInstance(HyApp.getContext()).getChatMsgDao().selectByConversation(newConvId, 100)
                            // Scans up to 100 messages in the order the DAO returns them and picks
                            // the first with non-empty display text as the preview. If every
                            // message renders empty, the preview fields keep their old values.
                            if (!CollectionUtils2.isEmpty(msg)) {
                                // 遍历一下，直到找到一个非空的为止
                                for (i in msg.indices) {
                                    val text: String = ChatMsgTextBuilder.getPlainDisplayText(msg[i])
                                    if (!TextUtils.isEmpty(text)) {
                                        conv.lastMsgContent = text
                                        conv.lastMsg = msg[i]
                                        break
                                    }
                                }
                            } else {
                                conv.lastMsgContent = ""
                                conv.lastMsg = null
                            }
                            // The conversation is written once by insert and again through the
                            // proxy after the preview is filled in.
                            ChatConversationDaoProxy.update(conv, ChatUserProvider.getInstance())
                            // 刷新会话
                            tmpArray.add(conv)
                            val event = RefreshConversationEvent(conv, 11)
                            // Each migrated chat is refreshed on its own with code 11, and all of
                            // them are also sent together in one GetMessagesEvent after the loop.
                            RxBus.getDefault().post(event)
                            // 5.5 删除旧会话
                            HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().delete(oldConvId)
                        }
                    }
                }
                // The batch event is posted only if at least one opened room was migrated.
                if (tmpArray.size > 0) {
                    val event = GetMessagesEvent(tmpArray)
                    event.from = GetMessagesEvent.MessageFrom.MASK_PARTY_MANAGER
                    RxBus.getDefault().post(event)
                }
            }
            e.onNext("")
            e.onComplete()
        }

        /**
         * The conversation id comes from roomId alone. Nothing is written when no row exists for
         * that id or the row has no roomBean.
         */
        private fun updateRoomStatus(newStatus: Int, roomId: String) {
            val convId = ChatMsgHelper.buildConversationId("", "", "", roomId)
            val dao = HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao()
            val bean = dao.select(convId)
            if (bean?.roomBean != null) {
                bean.roomBean.status = newStatus
                dao.updateRoom(convId, bean.roomBean)
            }
        }

        /**
         * Deletes the row whose conversation id equals path, then emits once and completes so the
         * subscriber finishes.
         */
        private fun deleteConversationInDb(path: String, it: ObservableEmitter<String>) {
            HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().delete(path)
            it.onNext("")
            it.onComplete()
        }
    }

    /**
     * 上报离开匿名派对
     *
     */
    fun reportLeave(leave: Int) {
        // Repeated calls with the same value send nothing. leaveState changes before the request
        // is made, so if that request fails the same value is still not sent again.
        if (leaveState != leave) {
            leaveState = leave
            val request = MaskPartyLeaveRequest()
            request.leave = leave
            // The request runs on the network executor and the response is delivered on the main
            // thread to an observer that ignores it.
            NetManager.getMaskPartyApi()
                .reportLeave(BaseRequest.getBaseHeader(), request.makeSignMap())
                .subscribeOn(Schedulers.from(HyApp.getAppExecutors().networkIO()))
                .unsubscribeOn(Schedulers.from(HyApp.getAppExecutors().networkIO()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LeaveResponseObserver())
        }
    }

    fun saveUrl(url: String) {
        this.url = url
    }

    fun updateActivityId(activityId: String) {
        this.activityId = activityId
    }

    fun updateSessionId(sessionId: String) {
        this.sessionId = sessionId
    }

    /**
     * elapsedTime is only stored and cleared here; no logic in this class reads it.
     */
    fun updateElapsedTime(time: Long) {
        this.elapsedTime = time
    }

    /**
     * Forwards a countdown tick to the listener, or does nothing if none is registered.
     */
    fun notifyActivityTimeCount(time: Long) {
        listener?.onActivityTimeCount(time)
    }

    fun updateRoomId(roomId: String) {
        this.roomId = roomId
    }

    fun updateEndTime(time: Long) {
        this.endTime = time
    }

    fun registerListener(listener: ActivityListener) {
        this.listener = listener
    }

    /**
     * Writes a new map holding only the current sessionId mapped to true, under the first-leave
     * key.
     */
    fun saveFirstLeaveFlag() {
        val map = mutableMapOf<String, Any?>()
        map[sessionId] = true
        SpUtilMigrations.getInstance().putObject("mask_party_first_leave", map)
    }

    /**
     * Does nothing while sessionId is empty; otherwise it writes a map holding only the current
     * session, under the animation key.
     */
    fun saveFirstLeaveAnim() {
        if (!TextUtils.isEmpty(sessionId)) {
            val map = mutableMapOf<String, Any?>()
            map[sessionId] = true
            SpUtilMigrations.getInstance().putObject("mask_party_first_leave_anim", map)
        }
    }

    /**
     * Returns true only on the first call for a non-empty session, because the flag is saved after
     * it is read; the second call for the same session returns false. An empty sessionId always
     * returns false and saves nothing.
     */
    fun isFirstLeave(): Boolean {
        var hasLeaved = false
        if (!TextUtils.isEmpty(sessionId)) {
            val map = SpUtilMigrations.getInstance().getObject("mask_party_first_leave", MutableMap::class.java, null) as? MutableMap<String, Any>
            if (map != null && map[sessionId] != null) {
                hasLeaved = map[sessionId] as Boolean
            }
            saveFirstLeaveFlag()
        } else {
            hasLeaved = true
        }
        return !hasLeaved
    }

    /**
     * Returns true the first time it is called for a session, then false. With an empty sessionId
     * it always returns true, since nothing is read and saveFirstLeaveAnim skips the write.
     */
    fun shouldShowLeaveAnim(): Boolean {
        var hasShow = false
        if (!TextUtils.isEmpty(sessionId)) {
            val map = SpUtilMigrations.getInstance().getObject("mask_party_first_leave_anim", MutableMap::class.java, null) as? MutableMap<String, Any>
            if (map != null && map[sessionId] != null) {
                hasShow = map[sessionId] as Boolean
            }
        }
        saveFirstLeaveAnim()
        return !hasShow
    }

    /**
     * Reads the same flag as isFirstLeave but never writes it, so the result does not change
     * between calls. It returns true while the session's flag is unset and false once it is set or
     * when sessionId is empty.
     */
    fun hasLeftFirst(): Boolean {
        var hasLeaved = false
        if (!TextUtils.isEmpty(sessionId)) {
            val map = SpUtilMigrations.getInstance().getObject("mask_party_first_leave", MutableMap::class.java, null) as? MutableMap<String, Any>
            if (map != null && map[sessionId] != null) {
                hasLeaved = map[sessionId] as Boolean
            }
        } else {
            hasLeaved = true
        }
        return !hasLeaved
    }

    /**
     * Can be negative; for example, with endTime 10000 and the current time 4000 it returns 6000,
     * and once endTime is reset to 0 it is below zero.
     */
    fun getRemainingTime(): Long {
        return endTime - TimeAdjustManager.getCurrentTimeInMillis()
    }

    /** A party is running: an activity is set and its end time has not passed. */
    fun isInMaskParty(): Boolean {
        return activityId.isNotEmpty() && getRemainingTime() > 0
    }

    fun migrateData() {
        Logger2.d("mptrace", "migrateMaskPartyData")
        // Creating the Observable does no work; migration starts on subscribe. Exceptions thrown
        // inside are routed to MigrateDataObserver.onError, which ignores them.
        val obs = Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<String> ->
            migrateRoomData(emitter)
        } as ObservableOnSubscribe<String>)
        obs.compose(RxSchedulers.observableIoToMain()).subscribe(MigrateDataObserver())
    }

    /**
     * onActivityStart and onTick come from the countdown, and onActivityEnd comes from
     * endActivity.
     */
    interface ActivityListener {
        fun onActivityStart()
        fun onActivityEnd()
        fun onActivityTimeCount(time: Long) // 倒计时
    }

    fun clearListener() {
        listener = null
    }

    /**
     * For example, activityId "a1" and sessionId "s1" give "task_mask_partya1|s1", so a new
     * activity or session yields a new countdown key.
     */
    private fun buildTaskKey(): String {
        return "task_mask_party" + activityId + '|' + sessionId

    }

    fun startCountDown() {
        // A second call for the same activity and session returns at once, even if endTime has
        // changed since the first call.
        if (lastTaskKey == buildTaskKey()) {
            return
        }
        lastTaskKey = buildTaskKey()
        CountDownUtil.startCountDownToTime(
            buildTaskKey(), endTime,
            object : CountDownUtil.CountDownListener {
                override fun onStart(countDownTimer: CountDownTimer2?) {
                    listener?.onActivityStart()
                }

                override fun onFinish(countDownTimer: CountDownTimer2?) {
                    // When AppConfig2.ignoreCountDownFinish is set, finishing does nothing: the
                    // party is not ended and lastTaskKey keeps its value.
                    if (!AppConfig2.ignoreCountDownFinish) {
                        endActivity()
                        // Clearing the key lets the same activity and session start a countdown
                        // again later.
                        lastTaskKey = ""
                        Logger2.d("mptrace", "maskparty finish")
                    }
                }

                override fun onTick(countDownTimer: CountDownTimer2?, time: Long) {
                    notifyActivityTimeCount(time)
                }

            }
        )
    }

    /**
     * Fields must be set before startCountDown, since it builds its key and target time from them.
     */
    fun startMaskParty(activityId: String, sessionId: String, endTime: Long) {
        this.activityId = activityId
        this.sessionId = sessionId
        this.endTime = endTime

        startCountDown()
    }

    fun clearActivityId() {
        activityId = ""
    }

    fun clearRoomId() {
        roomId = ""
    }

    fun clearElapsedTime() {
        elapsedTime = 0L
    }

    fun clearSessionId() {
        sessionId = ""
    }

    fun getUrlCopy(): String {
        return url
    }

    fun getActivityIdCopy(): String {
        return activityId
    }

    fun getRoomIdCopy(): String {
        return roomId
    }

    fun getSessionIdCopy(): String {
        return sessionId
    }

    // 关闭房间
    fun closeRoom(status: Int, roomId: String) {
        // Runs in the background on the disk executor and returns before the status is written;
        // the caller gets no result or error.
        HyApp.getAppExecutors().diskIO().execute {
            updateRoomStatus(status, roomId)
        }
    }

    fun deleteConversation(convId: String) {
        val obs = Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<String> ->
            deleteConversationInDb(convId, emitter)
        } as ObservableOnSubscribe<String>)
        obs.compose(RxSchedulers.observableIoToMain()).subscribe(DeleteConversationObserver())
    }

    /**
     * The end event is posted before sessionId is cleared, so it carries the ending session.
     * endTime is zeroed first, so isInMaskParty is already false when the event and listener run.
     */
    fun endActivity() {
        endTime = 0
        val event = MaskPartyEndEvent(activityId, sessionId)
        RxBus.getDefault().post(event)
        sessionId = ""
        // 将本地数据进行一轮整理
        migrateData()

        // 通知页面
        listener?.onActivityEnd()
    }

    /**
     * Subscriber for deleteConversation; none of its callbacks act on the value, completion or
     * error.
     */
    class DeleteConversationObserver : Observer<String> {
        override fun onSubscribe(d: Disposable) {

        }

        override fun onNext(t: String) {

        }

        override fun onError(e: Throwable) {

        }

        override fun onComplete() {

        }
    }

    /**
     * Subscriber for migrateData; any error thrown during migration reaches onError and is not
     * handled further.
     */
    class MigrateDataObserver : Observer<String> {
        override fun onSubscribe(d: Disposable) {

        }

        override fun onNext(t: String) {

        }

        override fun onError(e: Throwable) {

        }

        override fun onComplete() {

        }
    }

    /**
     * Subscriber for reportLeave; the server response and any network error are not used.
     */
    class LeaveResponseObserver : Observer<BaseResponse<*>> {
        override fun onSubscribe(d: Disposable) {

        }

        override fun onNext(t: BaseResponse<*>) {

        }

        override fun onError(e: Throwable) {

        }

        override fun onComplete() {

        }
    }
}
