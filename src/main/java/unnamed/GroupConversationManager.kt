/*
 * Keeps group chats in step with the server and uploads media files for them. Group settings go
 * through saveGroupSettings. A conversation that exists only locally is first created on the
 * server by updateGroupMembers, and the reply flows through ConversationSyncCallback,
 * syncConversationAsync and SuccessObserver into GroupCreateCallback, which writes the new group
 * id into the settings request and only then sends it with requestGroupSettings. File uploads
 * start at checkFileMd5; when the server does not already hold the file, uploadFileChunks asks
 * which 500 KiB chunks it needs and ChunkSplitCallback sends each one through uploadImageChunk.
 * The nested observers hold all per-request state, and the object itself keeps none.
 */
package unnamed

import android.text.TextUtils
import android.util.SparseArray

import androidx.fragment.app.FragmentActivity

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.chat.bean.ChatGroupInfoRequest
import hy.sohu.com.app.chat.bean.ChatGroupInfoResponse
import hy.sohu.com.app.chat.bean.ChatGroupUserBean
import hy.sohu.com.app.chat.bean.ChatMsgResponse
import hy.sohu.com.app.chat.bean.EmptyMsgResponse
import hy.sohu.com.app.chat.bean.EmpytMsgRequest
import hy.sohu.com.app.chat.bean.UploadChunkIndexRequest
import hy.sohu.com.app.chat.bean.UploadChunkIndexResponse
import hy.sohu.com.app.chat.bean.UploadChunkMd5Request
import hy.sohu.com.app.chat.bean.UploadChunkMd5Response
import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.chat.dao.ChatConversationDaoProxy
import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.chat.event.GroupDismissEvent
import hy.sohu.com.app.chat.event.RefreshConversationEvent
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.comm_lib.utils.MD5Builder

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.HashMap
import java.util.LinkedHashMap

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

object GroupConversationManager {

    /**
     * Static forwarders: each passes its arguments unchanged to the matching instance method on
     * kf, and the nested callbacks call them with GroupConversationManager itself as kf.
     */
    @JvmStatic fun delegateSync(kf: GroupConversationManager, response: BaseResponse<*>, it2: ChatConversationBean, manualAdd: String, it: StringCallback2) {
        kf.syncConversationAsync(response, it2, manualAdd, it)
    }
    @JvmStatic fun delegateFetchGroup(kf: GroupConversationManager, user_list: ChatGroupInfoRequest, callback: StringCallback2) { kf.requestGroupSettings(user_list, callback) }
    @JvmStatic fun delegateUploadChunk(kf: GroupConversationManager, checksum: String, total: Int, index: Int, chunkBs: ByteArray, callback: StringCallback2) {
        kf.uploadImageChunk(checksum, total, index, chunkBs, callback)
    }
    @JvmStatic fun delegateSplitUpload(kf: GroupConversationManager, bean: MediaFileBean, checksum: String, callback: StringCallback2) {
        kf.uploadFileChunks(bean, checksum, callback)
    }
    /**
     * Creates the group on the server from the conversation's current members. The user list is
     * every member id except the current user's, comma-joined, so members A, me and B give "A,B";
     * the trailing comma is cut only when something was appended. fromDeeplink is sent as
     * notify_type and inviteLevel as save_group. The activity default is evaluated at call time
     * from HyApp.getTopActivity() and cast to FragmentActivity, and it is used only for the
     * group-full dialog in ConversationSyncCallback. A null conversation returns without calling
     * it2.
     */
    fun updateGroupMembers(it: ChatConversationBean?, right: String, it2: StringCallback2, fromDeeplink: Int = 1, inviteLevel: Int = 0, member: String = "", activity: FragmentActivity = HyApp.getTopActivity() as FragmentActivity) {
        if (it == null) { return }
        val sb = StringBuilder()
        for (user in it.users.values) {
            if (user?.userId.equals(UserManager2.getInstance().userIdOrAlternative)) { continue }
            sb.append(user?.userId).append(',')
        }
        if (sb.isNotEmpty()) { sb.deleteCharAt(sb.length - 1) }
        val user_list = ChatGroupInfoRequest().apply {
            this.user_list = sb.toString()
            this.notify_type = fromDeeplink
            this.save_group = inviteLevel
        }
        val (builder, bodyPairs) = RequestSignUtil.buildSignedParams(user_list)
        ApiServiceLocator.getChatApi().createGroup(builder, bodyPairs)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(
                ConversationSyncCallback(
                    it,
                    right,
                    it2,
                    activity
                )
            )
    }
    /**
     * Fetches group right and stores the result through GroupInfoObserver.
     */
    fun fetchGroupInfo(right: String) { fetchGroupInfoWith(
        right,
        GroupInfoObserver(
            right
        )
    ) }
    /**
     * Both subscription and delivery run on the networkIO executor, so result's callbacks run off
     * the main thread and can touch the database directly, as GroupInfoObserver does.
     */
    fun fetchGroupInfoWith(right: String, result: Observer<Any>) {
        val group = ChatGroupInfoRequest().apply { group_id = right }
        val (builder, bodyPairs) = RequestSignUtil.buildSignedParams(group)
        ApiServiceLocator.getChatApi().getGroupInfo(builder, bodyPairs)
            .subscribeOn(Schedulers.from(HyApp.getAppExecutors().networkIO()))
            .observeOn(Schedulers.from(HyApp.getAppExecutors().networkIO()))
            .subscribe(result)
    }
    /**
     * Returns true for every status except 13.
     */
    fun isNotRetryCode(status: Int): Boolean { return status != 13 }
    /**
     * from tags the source in the log and in the event; GroupInfoObserver passes 6. A null
     * conversation is logged but posts nothing.
     */
    fun postRefreshEvent(it: ChatConversationBean?, from: Int) {
        Logger2.debug("conv_ref", "refresh from = $from")
        if (it != null) {
            val event = RefreshConversationEvent(it, from)
            RxBus.getInstance().post(event)
        }
    }
    /**
     * Fetches the messages named in brokenMessages synchronously on the calling thread through
     * execute(). fetchGroup picks a group query by groupId with msg_category 1; otherwise it
     * builds a one-to-one query by right with msg_category 0. Ids are comma-joined, so 11 and 12
     * give "11,12". The last character is removed unconditionally, so the list must not be empty.
     * Any exception, null body or missing msg_datas yields an empty list.
     */
    fun fetchMessagesByIds(right: String, fetchGroup: Boolean, groupId: String, brokenMessages: MutableList<ChatMsgBean>): MutableList<ChatMsgResponse> {
        val retList = arrayListOf<ChatMsgResponse>()
        val request = EmpytMsgRequest()
        val sb = StringBuilder()
        // If fetchGroup is true
        if (fetchGroup) {
            request.group_id = groupId
            request.msg_category = 1
            for (broken in brokenMessages) {
                sb.append(broken.msgId + ",")
            }
        } else {
            request.other_suid = right
            request.msg_category = 0
            for (broken in brokenMessages) {
                sb.append(broken.msgId + ",")
            }
        }
        sb.deleteCharAt(sb.length - 1)
        request.msg_ids = sb.toString()
        try {
            val (builder, bodyPairs) = RequestSignUtil.buildSignedParams(request)
            val responseObj =
                ApiServiceLocator.getChatApi().getEmptyMessages(builder, bodyPairs).execute().body() as BaseResponse<*>?
            if (responseObj != null) {
                val d = responseObj.data as EmptyMsgResponse?
                d?.msg_datas?.let { responses ->
                    return responses
                }
            }
        } catch (e: Exception) {
        }
        return retList
    }

    /**
     * Sends the group settings in [request] to the server.
     */
    fun requestGroupSettings(request: ChatGroupInfoRequest, it: StringCallback2) {
        // Delivery is on the main thread so GroupSettingCallback can show a toast. request is
        // handed to the callback so its group_id can be reported on success.
        val (builder, bodyPairs) = RequestSignUtil.buildSignedParams(request)
        ApiServiceLocator.getChatApi().setGroupSettings(builder, bodyPairs)
            .subscribeOn(Schedulers.from(HyApp.getAppExecutors().networkIO()))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(GroupSettingCallback(it, request))
    }
    /**
     * Sends setting for conversation it, creating the server group first when the conversation id
     * is local. A missing notify_type defaults to 1 and a missing save_group to 0; these values
     * are used only for the create call. setting itself is sent unchanged apart from the group_id
     * that GroupCreateCallback writes into it.
     */
    fun saveGroupSettings(it: ChatConversationBean, setting: ChatGroupInfoRequest, it2: StringCallback2) {
        // 使用默认设置
        val fromDeeplink = setting.notify_type?.toInt() ?: 1
        val inviteLevel = setting.save_group?.toInt() ?: 0
        if (ChatMsgHelper.isLocalConversation(it.conversationId)) {
            // 如果是纯本地群聊，先和服务器建立映射关系
            val right = it.conversationId
      // The local id is passed as right and later becomes localId in syncGroupConversation, which
      // uses it to find and rename local data; the settings request waits in GroupCreateCallback
      // until the server id arrives.
      updateGroupMembers(
                it,
                right,
                GroupCreateCallback(
                    setting,
                    it2
                ),
                fromDeeplink,
                inviteLevel
            )
            return
        } else {
            requestGroupSettings(setting, it2)
        }
    }
    /**
     * Uploads one chunk as a multipart form holding checksum, total, the index as given by the
     * server and the bytes in the image part; the signed params come from a DeviceRequestParams.
     * Each call gets its own ChunkUploadCallback, so with several chunks in flight callback may
     * receive several results.
     */
    fun uploadImageChunk(checksum: String, total: Int, index: Int, chunkBs: ByteArray, callback: StringCallback2) {
        val reqBodyFile = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("checksum", checksum)
            .addFormDataPart("total", total.toString())
            .addFormDataPart("index", index.toString())
            .addFormDataPart("image", "image", RequestBody.create("image/*".toMediaTypeOrNull(), chunkBs))
            .build()
        val request = DeviceRequestParams()
        val (builder, bodyPairs) = RequestSignUtil.buildSignedParams(request)
        ApiServiceLocator.getChatApi().uploadChunk(builder, bodyPairs, reqBodyFile)
            .subscribeOn(Schedulers.from(HyApp.getAppExecutors().networkIO()))
            .observeOn(Schedulers.from(HyApp.getAppExecutors().networkIO()))
            .subscribe(
                ChunkUploadCallback(
                    callback,
                    index,
                    total
                )
            )
    }
    /**
     * Splits the file with FileUtils3.splitFile at 500 * 1024 = 512000 bytes per chunk, reports
     * the chunk count as total with has_received 0, and the server replies with the indices it
     * still needs. Afterwards the chunks array is used only for its size, because
     * ChunkSplitCallback rereads each chunk from disk.
     */
    fun uploadFileChunks(bean: MediaFileBean, checksum: String, callback: StringCallback2) {
        Logger2.debug("yh_test", "start split file")
        // 拆分文件
        val chunks = FileUtils3.splitFile(bean.absolutePath, 500 * 1024L)
        Logger2.debug("yh_test", "split size = ${chunks.size()}")
        val request = UploadChunkIndexRequest().apply {
            this.checksum = checksum
            this.total = chunks.size()
            this.has_received = 0
        }
        val (builder, bodyPairs) = RequestSignUtil.buildSignedParams(request)
        ApiServiceLocator.getChatApi().getChunkIndices(builder, bodyPairs)
            .subscribeOn(Schedulers.from(HyApp.getAppExecutors().networkIO()))
            .observeOn(Schedulers.from(HyApp.getAppExecutors().networkIO()))
            .subscribe(
                ChunkSplitCallback(
                    bean,
                    checksum,
                    chunks,
                    callback
                )
            )
    }
    /**
     * Entry point for uploads. The MD5 of the whole file, read on the calling thread, identifies
     * the upload; a 200 reply means the server already holds it and returns its url directly.
     */
    fun checkFileMd5(bean: MediaFileBean, callback: StringCallback2) {
        val checksum = MD5Builder.getMD5(File(bean.absolutePath))
        val request = UploadChunkMd5Request().apply { this.checksum = checksum }
        val (builder, bodyPairs) = RequestSignUtil.buildSignedParams(request)
        ApiServiceLocator.getChatApi().checkChunkMd5(builder, bodyPairs)
            .subscribeOn(Schedulers.from(HyApp.getAppExecutors().networkIO()))
            .observeOn(Schedulers.from(HyApp.getAppExecutors().networkIO()))
            .subscribe(FileChecksumCallback(callback, bean, checksum))
    }
    /**
     * Runs syncGroupConversation inside Observable.create under RxSchedulers.applySchedulers and
     * hands the emitted group id to fromJoin through SuccessObserver. An exception thrown while
     * syncing reaches SuccessObserver.onError and becomes onFailed.
     */
    fun syncConversationAsync(response: BaseResponse<*>, it: ChatConversationBean, manualAdd: String, fromJoin: StringCallback2) {
        Observable.create { emitter: ObservableEmitter<String> ->
            syncGroupConversation(response, it, manualAdd, emitter)
        }.compose(RxSchedulers.applySchedulers())
            .subscribe(
                SuccessObserver(
                    fromJoin
                )
            )
    }

    /**
     * Moves the local group [bean] over to the server group id from [response] and emits that id.
     */
    @JvmStatic fun syncGroupConversation(response: BaseResponse<*>, bean: ChatConversationBean, localId: String, emitter: ObservableEmitter<String>) {
        val groupId = (response.data as ChatGroupInfoResponse).group_id
        bean.conversationId = groupId
        // An empty avatar path is filled from the stored row under localId, so the rename below
        // can still find the file.
        if (TextUtils.isEmpty(bean.avatarPath)) {
            val stored = HyDatabase.getInstance(HyApp.getContext()).chatConversationDao.select(localId)
            bean.avatarPath = stored?.avatarPath
        }
        var avatarPath = bean.avatarPath
        if (!TextUtils.isEmpty(avatarPath)) {
            val oldAvatarPath = bean.avatarPath
            // Every occurrence of localId in the path is replaced: with localId L1 and groupId G9,
            // "/a/L1.png" becomes "/a/G9.png" and the file is renamed to match. That new path is
            // what gets stored and posted.
            if (oldAvatarPath.contains(localId)) {
                // the avatar file is renamed after the server group id
                avatarPath = oldAvatarPath.replace(localId, groupId)
                AvatarFiles.renameFile(oldAvatarPath, avatarPath)
            }
        }
        val data = response.data as ChatGroupInfoResponse
        // When the server kept a different number of members than the local map holds, only local
        // members named in valid_users are passed on, and ids in valid_users with no local entry
        // are dropped. Equal counts pass null and skip the filtering.
        if (data.valid_users.size != bean.users.size) {
            val validUsers = HashMap<String, ChatGroupUserBean>()
            for (userId in data.valid_users) {
                if (bean.users.containsKey(userId)) {
                    validUsers[userId] = bean.users[userId]!!
                }
            }
            Logger2.info("cx_refreshConversation", "updateLocalGroupConversation")
            ChatConversationDaoProxy.updateLocalGroupConversation(localId, groupId, avatarPath, validUsers)
        } else {
            Logger2.info("cx_refreshConversation", "updateLocalGroupConversation")
            ChatConversationDaoProxy.updateLocalGroupConversation(localId, groupId, avatarPath, null)
        }
        // The event carries both ids and the final avatar path for other listeners. The group is
        // registered with ChatPollManager before the id is emitted, so the caller's success
        // callback runs after both.
        val event = LocalGroupCreatedEvent()
        event.localId = localId
        event.groupId = groupId
        event.avatarPath = avatarPath
        RxBus.getInstance().post(event)
        ChatPollManager.addActiveConversation(groupId)
        emitter.onNext(groupId)
        emitter.onComplete()
    }

    /**
     * Reports request.group_id on a 200 status. Any other status fails and shows the server's
     * message as a toast, which relies on requestGroupSettings delivering on the main thread.
     */
    class GroupSettingCallback(
        private val callback: StringCallback2,
        private val request: ChatGroupInfoRequest
    ) : BaseResponseObserver2() {
        override fun onSuccess(response: BaseResponse<*>) {
            if (response.isStatusOk200()) {
                callback.onSuccess(request.group_id)
            } else {
                callback.onFailed()
                ToastUtil.showToastText(HyApp.getContext(), response.getShowMessage())
            }
        }

        override fun onComplete() {}
        override fun onSubscribe(d: Disposable) {}
        override fun onError(e: Throwable) {
            val code = getErrorStatus(e)
            // On status 802428 a GroupDismissEvent with the group id and error message is posted
            // before failing; every error path fails callback.
            if (code == 802428) {
                // 群被解散，通知界面
                RxBus.getInstance().post(GroupDismissEvent(request.group_id, e.message))
            }
            e.printStackTrace()
            callback.onFailed()
        }

        override fun onLogout(message: String) {}
    }

    /**
     * total_status 1 passes res.url to callback as the final result. 0 only logs progress and
     * leaves callback waiting on another chunk. Any other value, a null response, a non-200 status
     * or an error fails.
     */
    class ChunkUploadCallback(
        private val callback: StringCallback2,
        private val index: Int,
        private val total: Int
    ) : BaseResponseObserver2() {
        override fun onSuccess(response: BaseResponse<*>?) {
            if (response == null) {
                callback.onFailed()
                return
            }
            if (response.isStatusOk200()) {
                val res = response.data as UploadChunkMd5Response
                when {
                    res.total_status == 1 -> {
                        callback.onSuccess(res.url)
                        Logger2.debug("yh_test", "upload all success")
                    }
                    res.total_status == 0 -> {
                        Logger2.debug("yh_test", "upload suc $index/$total")
                    }
                    else -> callback.onFailed()
                }
            } else {
                callback.onFailed()
            }
        }

        override fun onError(e: Throwable) {
            callback.onFailed()
            Logger2.debug("yh_test", "upload fail 2 ${e.message}")
        }

        override fun onComplete() {}
        override fun onSubscribe(d: Disposable) {}
        override fun onLogout(message: String) {}
    }

    /**
     * Uploads every chunk index the server asked for, one request each, all started from this
     * callback's thread.
     */
    class ChunkSplitCallback(
        private val bean: MediaFileBean,
        private val checksum: String,
        private val chunks: SparseArray<*>,
        private val callback: StringCallback2
    ) : BaseResponseObserver2() {
        /**
         * A null response ends here, and callback is not notified. A non-200 response reports failure.
         */
        override fun onSuccess(response: BaseResponse<*>?) {
            if (response == null) {
                return
            }
            if (response.isStatusOk200()) {
                val res = response.data as UploadChunkIndexResponse
                // The offset is (index - 1) * 512000, so index 3 reads from byte 1024000 onward.
                // chunkSize must match the size used in uploadFileChunks, or the offsets point at
                // the wrong bytes. An empty indices list starts no upload and notifies callback of
                // nothing.
                res.indices.forEach {
                    // 从服务器最终拿到的是从1开始的下标
                    val chunkSize = 500 * 1024
                    val chunkBs = FileUtils3.readChunk(
                        (it - 1) * chunkSize.toLong(),
                        File(bean.absolutePath),
                        chunkSize
                    )
                    delegateUploadChunk(
                        GroupConversationManager,
                        checksum,
                        chunks.size(),
                        it,
                        chunkBs,
                        callback
                    )
                }
            } else {
                callback.onFailed()
            }
        }

        override fun onError(e: Throwable) {
            callback.onFailed()
            Logger2.debug("yh_test", "upload fail 1 ${e.message}")
        }

        override fun onComplete() {}
        override fun onSubscribe(d: Disposable) {}
        override fun onLogout(message: String) {}
    }

    /**
     * Any non-200 status is taken as the file not being on the server and starts the chunked
     * upload instead of failing; only a null response or an error fails.
     */
    class FileChecksumCallback(
        private val callback: StringCallback2,
        private val bean: MediaFileBean,
        private val checksum: String
    ) : BaseResponseObserver2() {
        override fun onSuccess(response: BaseResponse<*>?) {
            if (response == null) {
                callback.onFailed()
                return
            }
            if (response.isStatusOk200()) {
                callback.onSuccess((response.data as UploadChunkMd5Response).url)
                Logger2.debug("yh_test", "ori exist")
            } else {
                delegateSplitUpload(GroupConversationManager, bean, checksum, callback)
            }
        }

        override fun onError(e: Throwable) {
            callback.onFailed()
            Logger2.debug("yh_test", "upload fail 0 ${e.message}")
        }

        override fun onComplete() {}
        override fun onSubscribe(d: Disposable) {}
        override fun onLogout(message: String) {}
    }

    /**
     * Bridges group creation to the settings call. The new id is written into the shared request
     * before requestGroupSettings sends it, so the caller's request object also ends up carrying
     * the id.
     */
    class GroupCreateCallback(
        private val request: ChatGroupInfoRequest,
        private val callback: StringCallback2
    ) : StringCallback2 {
        override fun onSuccess(id: String) {
            request.group_id = id
            delegateFetchGroup(GroupConversationManager, request, callback)
        }

        override fun onFailed() {
            callback.onFailed()
        }
    }

    class GroupInfoObserver(private val conversationId: String) : Observer<Any> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(obj: Any) {
            saveGroupInfo(obj as BaseResponse<*>)
        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
        }

        override fun onComplete() {}
        /**
         * Merges the server's group info into the stored conversation conversationId, and non-200
         * replies are ignored. The member map is rebuilt in server order: with local members A, B,
         * C and server list C, D, the result is C (existing bean with level and nickname updated)
         * then D (new bean). userCount becomes 2, and members missing from the server are gone.
         * Entries with an empty user_suid are skipped.
         */
        private fun saveGroupInfo(response: BaseResponse<*>) {
            if (!response.isStatusOk200()) {
                return
            }
            var it3 = HyDatabase.getInstance(HyApp.getContext()).chatConversationDao.select(conversationId)
            val exist: Boolean
            if (it3 == null) {
                exist = false
                it3 = ChatConversationBean()
                it3.conversationId = conversationId
            } else {
                exist = true
            }
            val data = response.data as ChatGroupInfoResponse
            it3.name = data.name
            it3.groupContact = data.save_group
            it3.groupDisturb = data.notify_type
            it3.groupActivity = data.activity.name ?: ""
            it3.groupStatement = data.bulletin.content ?: ""
            it3.inviteLevel = data.invite_permission
            it3.groupStatus = data.group_status
            it3.isGroup = 1
            // The map must exist before the containsKey check below, so a new conversation starts
            // with an empty one.
            if (it3.users == null) {
                it3.users = HashMap()
            }
            val tmp: MutableMap<String, ChatGroupUserBean> = LinkedHashMap()
            for (user in (response.data as ChatGroupInfoResponse).user_info) {
                if (TextUtils.isEmpty(user.user_suid)) { continue }
                if (it3.users.containsKey(user.user_suid)) {
                    val tmpBean: ChatGroupUserBean? = it3.users[user.user_suid]
                    tmpBean?.groupLevel = user.level
                    tmpBean?.groupNickName = user.nickname
                    tmp[user.user_suid] = tmpBean!!
        } else {
                    val tmpBean = ChatGroupUserBean()
                    tmpBean.userId = user.user_suid
                    tmpBean.userName = user.nickname
                    tmpBean.groupLevel = user.level
                    it3.users[user.user_suid] = tmpBean
                    tmp[user.user_suid] = tmpBean
                }
            }
            it3.users = tmp
            it3.userCount = tmp.size
            // kicked is true whenever the current user is not among the server's members.
            it3.kicked = !it3.users.containsKey(UserManager2.getInstance().userIdOrAlternative)
            // Only a conversation already in the database is updated. A new one is not inserted
            // here and reaches listeners only through the refresh event.
            if (exist) {
                Logger2.debug("yh_test", "save conv ${it3.users.size}")
                ChatConversationDaoProxy.update(it3, ChatUserProvider.getInstance())
            }
            postRefreshEvent(it3, 6)
        }
    }

    /**
     * Expects each emitted value to be a String id and forwards it, and any error becomes
     * onFailed.
     */
    class SuccessObserver(private val callback: StringCallback2) : Observer<Any> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(obj: Any) {
            deliverResult(obj as String)
        }

        private fun deliverResult(id: String) {
            callback.onSuccess(id)
        }

        override fun onError(e: Throwable) {
            callback.onFailed()
        }
        override fun onComplete() {}
    }

    /**
     * Handles the create-group reply from updateGroupMembers. A 200 status starts the
     * local-to-server sync with right as the local id. Status 802420 shows DialogHelper2's
     * group-full dialog on activity before failing. Other statuses and errors fail it2, and a null
     * response returns without notifying it2.
     */
    class ConversationSyncCallback(
        private val it: ChatConversationBean,
        private val right: String,
        private val it2: StringCallback2,
        private val activity: FragmentActivity
    ) : BaseResponseObserver2() {
        override fun onSuccess(response: BaseResponse<*>?) {
            if (response == null) {
                return
            }
            if (response.isStatusOk200()) {
                delegateSync(GroupConversationManager, response, it, right, it2)
            } else if (response.status == 802420) {
                DialogHelper2.showGroupFullDialog(
                    activity,
                    response.getShowMessage(),
                    1
                )
                it2.onFailed()
            } else {
                it2.onFailed()
            }
        }

        override fun onComplete() {}
        override fun onSubscribe(d: Disposable) {}
        override fun onError(e: Throwable) {
            it2.onFailed()
        }

        override fun onLogout(message: String) {}
    }
}
