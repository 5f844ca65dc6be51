/*
 * Holds one group conversation in conversationLiveData and runs the group operations on it:
 * deleting the group, changing notify and save settings, adding and removing members, and clearing
 * messages. Most operations first check ChatMsgHelper.isLocalConversation. Local groups change
 * only in the database and are announced through RxBus or LiveDataBus. Other groups send a signed
 * request to the group API on the net executor, handle the reply on the main thread, and on
 * success apply the same change through the local helpers such as kickMembersLocally or
 * deleteConversationInBackground. Nearly every method reads conversationLiveData.value, so
 * setConversation must have delivered a conversation before they are called.
 */
package unnamed

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel

import hy.sohu.com.comm_lib.utils.TimeAdjustManager

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.chat.bean.AddMemberRequest
import hy.sohu.com.app.chat.bean.AddMemberResponse
import hy.sohu.com.app.chat.bean.ChatGroupInfoRequest
import hy.sohu.com.app.chat.bean.ChatGroupUserBean
import hy.sohu.com.app.chat.bean.GroupKickRequest
import hy.sohu.com.app.chat.bean.InviteGroupMemberRequest
import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.chat.dao.ChatConversationDao
import hy.sohu.com.app.chat.dao.ChatConversationDaoProxy
import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.chat.dao.ChatMsgDaoProxy
import hy.sohu.com.app.chat.event.GroupDismissEvent
import hy.sohu.com.app.chat.init.ChatNetConfig
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Both type parameters of BaseViewModel are Any. Results leave this class through the two response
 * LiveData fields, through toasts, or through bus events.
 */
class GroupChatViewModel : BaseViewModel<Any, Any>() {

    /**
     * Opened once from the application context. addMembers, kickMembersLocally and
     * removeMembersFromGroup use it to reread the stored conversation before changing it.
     */
    private val database: HyDatabase = HyDatabase.getInstance(HyApp.getAppContext())

    /**
     * The conversation almost every method reads. It stays null until the value posted by
     * setConversation reaches the main thread, and the member operations publish the updated bean
     * back here.
     */
    val conversationLiveData: MutableLiveData<ChatConversationBean?> = MutableLiveData()

    /**
     * Receives the reply to the invite request that InviteMemberCallback sends through
     * chatRepository.processDataForResponse.
     */
    val secondaryLiveData: MutableLiveData<BaseResponse<*>?> = MutableLiveData()

    /**
     * Used only by InviteMemberCallback, which sets the avatar path and then sends the invite
     * request.
     */
    private val chatRepository: InviteCardRepository = InviteCardRepository()

    /**
     * Used by requestAddMembers, which passes an AddMemberCallback to handle the server reply.
     */
    private val addMemberRepository: AddMemberRepository = AddMemberRepository()

    /**
     * Receives the outcome of deleteGroup, whether it is a real server response, a failure built
     * from an error, or a success built locally.
     */
    val responseLiveData: MutableLiveData<BaseResponse<*>?> = MutableLiveData()


    fun deleteGroup() {
        // Without a conversation the id is empty and the method returns without publishing
        // anything.
        val conversationId: String = conversationLiveData.value?.conversationId ?: ""
        if (TextUtils.isEmpty(conversationId)) {
            return
        }
        // A local group has no server copy. Success is reported at once with an empty-data
        // response, and the database row is removed on the io executor afterwards.
        if (ChatMsgHelper.isLocalConversation(conversationId)) {
            responseLiveData.value = ResponseHandler.baseResponseSuccess("")
            deleteConversationInBackground(conversationId)
            return
        }
        val request: ChatGroupInfoRequest = ChatGroupInfoRequest()
        request.group_id = conversationId
        // buildSignedParams returns the request parameters and their signatures as a pair, which
        // are destructured here and sent together.
        val (params, signs) = RequestSignUtil.buildSignedParams(request)
        ApiServiceLocator.getGroupApi()
                .deleteGroup(params, signs)
                .subscribeOn(Schedulers.from(HyApp.getThreadPools().netExecutor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseResponseObserver2() {
                    override fun onComplete() {
                    }

                    override fun onError(throwable: Throwable) {
                        val errorStatus : Int = getErrorStatus(throwable)
                        // Status 802428 also posts GroupDismissEvent for this id before the
                        // failure response is published.
                        if (errorStatus == 802428) {
                            RxBus.getInstance().post(GroupDismissEvent(conversationId, throwable.message))
                        }
                        responseLiveData.value = ResponseHandler.errorToFailedResponse(throwable)
                    }

                    override fun onLogout(message: String) {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    // The response is always published, but the local conversation is deleted only
                    // when the status is 200. Any other status also shows a toast with the status
                    // value.
                    override fun onSuccess(value: BaseResponse<*>) {
                        responseLiveData.value = value
                        if (value.isStatusOk200) {
                            deleteConversationInBackground(conversationId)
                        }
                        else {
                            ToastUtil.showToastText(HyApp.getAppContext(), "请求失败" + value.status)
                        }
                    }

                })
    }

    /**
     * Wraps deleteConversation so that database access never runs on the caller's thread.
     */
    private fun deleteConversationInBackground(conversationId: String) {
        HyApp.getThreadPools().ioExecutor.execute { deleteConversation(conversationId) }
    }

    /**
     * Deletes the conversation row, then posts a MessageListHolder whose list holds just this id,
     * so that subscribers on RxBus can drop it.
     */
    private fun deleteConversation(conversationId: String) {
        ChatConversationDaoProxy.deleteConversation(conversationId)
        val wl = MessageListHolder()
        val list = ArrayList<String>()
        list.add(conversationId)
        wl.messages = list
        RxBus.getInstance().post(wl)
    }

    /**
     * Builds a request that carries only notify_type and the group id. The id is derived with
     * getPeerIdFromConversation, not taken as the raw conversation id. The cast throws if no
     * conversation is loaded.
     */
    fun setNotifyType(notifyType: Int, callback: StringCallback2) {
        val request: ChatGroupInfoRequest = ChatGroupInfoRequest()
        request.notify_type = notifyType
        request.group_id = ChatMsgHelper.getPeerIdFromConversation(conversationLiveData.value?.conversationId)
        GroupConversationManager.saveGroupSettings(conversationLiveData.value as ChatConversationBean, request, callback)
    }

    /**
     * Writes the disturb setting to the local database on the io executor only. No server request
     * is made here.
     */
    fun setGroupDisturb(conversationId: String, disturbSetting: Int) {
        HyApp.getThreadPools().ioExecutor.execute { updateDisturbSetting(conversationId, disturbSetting) }
    }

    private fun updateDisturbSetting(conversationId: String, disturbSetting: Int) {
        ChatConversationDaoProxy.updateGroupDisturb(conversationId, disturbSetting)
    }


    /**
     * Same flow as setNotifyType, except the request carries save_group instead of notify_type.
     */
    fun setSaveGroup(saveGroup: Int, callback: StringCallback2) {
        val request: ChatGroupInfoRequest = ChatGroupInfoRequest()
        request.save_group = saveGroup
        request.group_id = ChatMsgHelper.getPeerIdFromConversation(conversationLiveData.value?.conversationId)
        GroupConversationManager.saveGroupSettings(conversationLiveData.value as ChatConversationBean, request, callback)
    }

    fun setConversation(conversation: ChatConversationBean) {
        // postValue makes this callable from any thread. conversationLiveData.value changes only
        // once the main thread handles the post, so a method called right after this may still
        // read the old conversation.
        conversationLiveData.postValue(conversation)
    }

    /**
     * 添加群成员，超出单次添加上限时先确认
     */
    fun addMembers(users: MutableList<UserDataBean>, activity: FragmentActivity)  {
        // The stored row is preferred over the in-memory bean, and the in-memory bean is used when
        // no row exists. The branches below pick one of four paths by group kind and by the
        // combined member count.
        Observable.create { emitter: ObservableEmitter<Any> ->
            Logger2.log("chatdebug", "get userdata size: " + users.size)
            val proxy: ChatConversationDao = database.getChatConversationDao()
            val conversationId: String = conversationLiveData.value!!.conversationId
            val conversation: ChatConversationBean? = proxy.select(conversationId)
            val conversationBean: ChatConversationBean? = conversation ?: conversationLiveData.value
            // The limit is compared with current users plus new users. For example, if the limit
            // were 100 and the group had 95 users, adding 5 gives 100 and goes straight through,
            // while adding 6 gives 101 and takes the confirmation path.
            if (users.size > 0 && conversationBean != null) {
                if (ChatMsgHelper.isLocalConversation(conversationBean.conversationId)) {
                    // 本地群聊添加新用户
                    if (conversationBean.users.size + users.size <= ChatNetConfig.groupAddMemberOnceCountMax) {
                        // A local group under the limit gets the members written in directly,
                        // along with a local add-member message.
                        addMembersToConversation(users, conversationBean, 115)
                    } else {
                        // A local group over the limit first goes through updateGroupMembers.
                        // GroupInviteCallback opens the invite confirmation only if that call
                        // reports success.
                        val onlineConversationId = conversationBean.conversationId
                        val callback = GroupInviteCallback(this, users, conversationBean, activity)
                        GroupConversationManager.updateGroupMembers(conversationBean, onlineConversationId, callback, activity = activity)
                    }
                } else {
                    if (conversationBean.users.size + users.size <= ChatNetConfig.groupAddMemberOnceCountMax) {
                        // A server group under the limit sends the add request directly. Over the
                        // limit, the user must confirm an invite instead.
                        requestAddMembers(users, conversationBean)
                    } else {
                        showInviteConfirmDialog(users, conversationBean, activity)
                    }
                }
            }
            // The conversation is emitted even when no users were given, so the observer
            // republishes it and posts the refresh event. If conversationBean is null, the error
            // goes to an onError that does nothing.
            emitter.onNext(conversationBean!!)
        }.compose(RxSchedulers.applySchedulers())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(conversation: Any) {
                        handleConversation(conversation as ChatConversationBean)
                    }
                    fun handleConversation(conversation: ChatConversationBean) {
                        // setValue must be called on the main thread, so this relies on the
                        // compose step delivering onNext there. The other member operations use
                        // postValue instead.
                        conversationLiveData.setValue(conversation)
                        GroupConversationManager.postRefreshEvent(conversation, 9)

                    }
                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
    }

    /**
     * Connects the result of updateGroupMembers to the invite confirmation dialog. A failure does
     * nothing, so the selected users are neither added nor invited.
     */
    class GroupInviteCallback constructor(
            private val viewModel: GroupChatViewModel,
            private val users: MutableList<UserDataBean>,
            private val conversationBean: ChatConversationBean,
            private val activity: FragmentActivity,
    ): StringCallback2 {
        override fun onSuccess(data: String) {
            viewModel.showInviteConfirmDialog(users, conversationBean, activity)
        }

        override fun onFailed() {
        }
    }

    /**
     * Shows a two-button dialog. Only confirming it sends the invite, and that is handled by
     * InviteMemberCallback.
     */
    private fun showInviteConfirmDialog(users: MutableList<UserDataBean>, conversationBean: ChatConversationBean, activity: FragmentActivity) {
        DialogHelper2.showTwoButtonDialog(activity, HyApp.getAppContext().getString(R.string.group_invite_confirm),
                HyApp.getAppContext().getString(R.string.cancel),
                HyApp.getAppContext().getString(R.string.group_invite_ok),
                InviteMemberCallback(conversationBean, users, this))
    }

    /**
     * Sends the invite when the dialog is confirmed. It keeps references to the conversation, the
     * users and the view model, so that it can reach the private chatRepository.
     */
    class InviteMemberCallback constructor(
        private val bean: ChatConversationBean,
        private val list: MutableList<UserDataBean>,
        private val viewModel: GroupChatViewModel,
    ) : BaseDialogFragment.DialogListener {
        override fun onConfirm(dialog: BaseDialogFragment) {
            val request: InviteGroupMemberRequest = InviteGroupMemberRequest()
            request.group_id = bean.conversationId
            Logger2.log("chatdebug", "groupid: " + request.group_id)
            // Joins user ids with commas and no trailing comma. For example, users a, b and c give
            // "a,b,c", one user gives just its id, and an empty list gives an empty string.
            val sbud: StringBuilder = StringBuilder()
            for (i in list.indices) {
                if (i == list.size - 1) {
                    sbud.append(list[i].user_id)
                } else {
                    sbud.append(list[i].user_id)
                    sbud.append(",")
                }
            }
            request.invitee_id_list = sbud.toString()
            // The avatar path is set on the repository before the request is processed, so it is
            // available while the reply is handled.
            viewModel.chatRepository.setAvatarPath(bean.avatarPath)
            viewModel.chatRepository.processDataForResponse(request, viewModel.secondaryLiveData)
        }
        override fun onCancel(dialog: BaseDialogFragment) {
            // Cancel dismisses the dialog here, while onConfirm does not dismiss it.
            dialog.dismissDialog()
        }
    }

    fun removeMembers(conversationId: String, users: MutableList<ChatGroupUserBean>) {
        // Only the first user in the list is removed, and the list must not be empty.
        val kickUser = users[0].userId
        // For a local group, a UserDataBean is built from the member stored in the current
        // conversation. The avatar and name stay null if that member is not found.
        if (ChatMsgHelper.isLocalConversation(conversationId)) {
            val localUsers = ArrayList<UserDataBean>()
            val groupUser: ChatGroupUserBean? = conversationLiveData.value?.users?.get(kickUser)
            val data = UserDataBean()
            data.user_id = kickUser
            data.avatar = groupUser?.avatar
            data.user_name = groupUser?.userName
            localUsers.add(data)
            kickMembersLocally(localUsers, conversationId)
            // For a local group, success is posted immediately, while the database change is still
            // running in the background.
            LiveDataBus.post(UserRemovedEvent(kickUser, true))
            return
        }

        val request = GroupKickRequest()
        // group_id is numeric in this request, so a conversation id that is not a number throws
        // NumberFormatException before any request is sent.
        request.group_id = conversationId.toInt()
        request.invitee_id = kickUser
        val (params, signs) = RequestSignUtil.buildSignedParams(request)
        ApiServiceLocator.getGroupApi().kickMember(params, signs)
                .subscribeOn(Schedulers.from(HyApp.getThreadPools().netExecutor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(GroupKickObserver(kickUser, this, users, conversationId))
    }

    /**
     * Removes the users from the stored conversation and refreshes its time and count. It then
     * either records a local remove-member message or saves the updated conversation.
     */
    fun kickMembersLocally(localUsers: MutableList<UserDataBean>, conversationId: String) {
        Observable.create { emitter: ObservableEmitter<Any> ->
            val conversation: ChatConversationBean? = database.getChatConversationDao().select(conversationId)
            if (conversation != null) {
                for (user in localUsers) {
                    // Removing an id that is not in the map leaves the map unchanged, so ids
                    // absent from the group are harmless.
                    conversation.users.remove(user.user_id)
                }
                // These beans describe the removed members for the system message, and each group
                // nickname is set to the user name.
                val members: ArrayList<ChatGroupUserBean> = ArrayList<ChatGroupUserBean>()
                for (user in localUsers) {
                    val groupBean = ChatGroupUserBean()
                    groupBean.userId = user.user_id
                    groupBean.avatar = user.avatar
                    groupBean.userName = user.user_name
                    groupBean.officialMark = user.officialMark
                    groupBean.groupNickName = user.user_name
                    conversation.users.remove(user.user_id)
                    members.add(groupBean)
                }
                conversation.updateTime = TimeAdjustManager.getCurrentTimeInMillis()
                // userCount is recomputed from the map size after the removals. For example, 10
                // members with 2 removed gives 8.
                conversation.userCount = conversation.users.size
                // Only local groups get a remove-member message stored and a ChatMsgMapEvent
                // posted, keyed by conversation id with a one-message list. Server groups have the
                // conversation saved through ChatConversationDaoProxy.update instead.
                if (ChatMsgHelper.isLocalConversation(conversation.conversationId)) {
                    val msg = ChatMsgBuilder.buildRemoveMemberMsg(members)
                    ChatMsgDaoProxy.insertLocalGroupMsg(msg, conversation)
                    val map: HashMap<String, List<ChatMsgBean>> = HashMap<String, List<ChatMsgBean>>()
                    val list: ArrayList<ChatMsgBean> = ArrayList()
                    list.add(msg)
                    map[conversation.conversationId] = list
                    RxBus.getInstance().post(ChatMsgMapEvent(map))
                } else {
                    ChatConversationDaoProxy.update(conversation, ChatUserProvider.getInstance())
                }
            }
            // A missing row makes this throw, and the error goes to the empty onError, so nothing
            // is published.
            emitter.onNext(conversation!!)
        }.compose(RxSchedulers.applySchedulers())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(conversation: Any) {
                        handleConversation(conversation as ChatConversationBean)
                    }
                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                    fun handleConversation(conversation: ChatConversationBean) {
                        conversationLiveData.postValue(conversation)
                        GroupConversationManager.postRefreshEvent(conversation, 9)
                    }
                })
    }

    /**
     * Handles the server reply to a single kick. kickerId is the id of the user being kicked, and
     * it is the id carried by every UserRemovedEvent posted here.
     */
    class GroupKickObserver constructor(
        private val kickerId: String,
        private val viewModel: GroupChatViewModel,
        private val users: MutableList<ChatGroupUserBean>,
        private val conversationId: String,
    ) : BaseResponseObserver2() {

        override fun onLogout(message: String) {
        }

        override fun onSubscribe(d: Disposable) {
        }

        /**
         * Status 200 posts a success event and shows the server's message. Any other status posts
         * a failure event and runs removeMembersFromGroup on a copy of users, so later changes to
         * the caller's list do not affect it.
         */
        override fun onSuccess(value: BaseResponse<*>) {
            if (value.isStatusOk200) {
                LiveDataBus.post(UserRemovedEvent(kickerId, true))
                ToastUtil.showToastText(HyApp.getAppContext(), value.getShowMessage())
            } else {
                LiveDataBus.post(UserRemovedEvent(kickerId, false))
                val copyUsers = users.toMutableList()
                viewModel.removeMembersFromGroup(copyUsers, conversationId)
            }
        }


        override fun onError(throwable: Throwable) {
            val errorStatus : Int = getErrorStatus(throwable)
            // Status 802428 posts GroupDismissEvent. A failure UserRemovedEvent is posted on every
            // error.
            if (errorStatus == 802428) {
                RxBus.getInstance().post(GroupDismissEvent(conversationId, throwable.message))
            }
            LiveDataBus.post(UserRemovedEvent(kickerId, false))
        }

        override fun onComplete() {
        }
    }

    /**
     * Changes only the bean in memory, then refreshes its update time and member count. Nothing is
     * written to the database here.
     */
    private fun removeMembersFromConversation(
        conversation: ChatConversationBean,
        users: MutableList<ChatGroupUserBean>
    ) {
        for (member in users) {
            conversation.users.remove(member.userId)
        }
        conversation.updateTime = TimeAdjustManager.getCurrentTimeInMillis()
        conversation.userCount = conversation.users.size
    }

    /**
     * Unlike the other member operations, this chain names its threads directly: the io executor
     * for the database read and the main thread for delivery.
     */
    fun removeMembersFromGroup(users: MutableList<ChatGroupUserBean>, conversationId: String) {
        Observable.create { emitter: ObservableEmitter<Any> ->
            val conversation: ChatConversationBean? = database.getChatConversationDao().select(conversationId)
            if (conversation != null) {
                removeMembersFromConversation(conversation, users)
            }
            // If no row exists, the error reaches the empty onError and nothing is published.
            emitter.onNext(conversation!!)
        }.subscribeOn(Schedulers.from(HyApp.getThreadPools().ioExecutor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onError(e: Throwable) {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(conversation: Any) {
                        handleConversation(conversation as ChatConversationBean)
                    }

                    fun handleConversation(conversation: ChatConversationBean?) {
                        conversationLiveData.postValue(conversation)
                        GroupConversationManager.postRefreshEvent(conversation, 9)
                    }
                    override fun onComplete() {
                    }
                })
    }

    /**
     * Handles the add-member reply. list is the same list object passed to requestAddMembers, so
     * the in-place pruning below also changes the caller's list.
     */
    class AddMemberCallback constructor(
        val list: MutableList<UserDataBean>,
        private val viewModel: GroupChatViewModel,
        private val bean: ChatConversationBean,
    ) : ResultCallback<Any?> {
        fun onAddMemberResponse(response: BaseResponse<*>?) {
            if (response != null) {
                if (response.isStatusOk200) {
                    Observable.create { emitter: ObservableEmitter<Any> ->
                        val validUsers: List<String>? = (response.data as AddMemberResponse).valid_users
                        if (validUsers != null && validUsers.size > 0) {
                            // Drops users the server did not accept. For example, if a, b and c
                            // were requested and a and c were accepted, b is removed, hasAllAdded
                            // becomes false, and a partial-add toast follows.
                            val iterator = list.iterator()
                            var hasAllAdded = true
                            while (iterator.hasNext()) {
                                val userDataBean = iterator.next()
                                if (!(response.data as AddMemberResponse).valid_users.contains(userDataBean.user_id)) {
                                    iterator.remove()
                                    hasAllAdded = false
                                }
                            }
                            viewModel.addMembersToConversation(list, bean, 115)
                            // The empty string marks a full add, and the subscriber below shows a
                            // toast only for non-empty text.
                            if (hasAllAdded) emitter.onNext("") else emitter.onNext("你邀请的部分好友已在群中")
                        } else {
                            emitter.onNext("你邀请的好友已在群中")
                        }
                    }.compose(RxSchedulers.applySchedulers())
                            .subscribe({ msg ->
                                if (!TextUtils.isEmpty(msg.toString())) {
                                    ToastUtil.showToastText(HyApp.getAppContext(), msg.toString())
                                }
                            }, { })
                } else if (response.status == 802401) {
                    ToastUtil.showToastText(HyApp.getAppContext(), "你已经不在群中")
                }
            }
        }

        override fun onSuccess(response: Any?) {
            // The untyped result is cast to BaseResponse, and a null result is passed on and
            // ignored.
            onAddMemberResponse(response as BaseResponse<*>?)
        }
    }

    /**
     * Sends the chosen user ids as one comma-joined string, such as "a,b". The reply goes to
     * AddMemberCallback, which adds only the accepted users.
     */
    fun requestAddMembers(users: MutableList<UserDataBean>, conversationBean: ChatConversationBean) {
        val request: AddMemberRequest = AddMemberRequest()
        request.group_id = conversationBean.conversationId
        val sbud: StringBuilder = StringBuilder()
        for (i in users.indices) {
            if (i == users.size - 1) {
                sbud.append(users[i].user_id)
            } else {
                sbud.append(users[i].user_id)
                sbud.append(",")
            }
        }
        request.user_list = sbud.toString()
        addMemberRepository.processData(request, AddMemberCallback(users, this, conversationBean))
    }

    /**
     * Puts each user into the users map keyed by id, replacing any entry already stored for that
     * id, and refreshes updateTime. userCount is left unchanged here.
     */
    fun addMembersToConversation(
        userList: MutableList<UserDataBean>,
        conversationBean: ChatConversationBean,
        arg: Int
    ) {
        val members: ArrayList<ChatGroupUserBean> = ArrayList<ChatGroupUserBean>()
        for (i in userList.indices) {
            val groupBean = ChatGroupUserBean()
            val user = userList[i]
            groupBean.userId = user.user_id
            groupBean.avatar = user.avatar
            groupBean.userName = user.user_name
            groupBean.officialMark = user.officialMark
            groupBean.groupNickName = user.user_name
            conversationBean.users[user.user_id] = groupBean
            members.add(groupBean)
        }
        conversationBean.updateTime = TimeAdjustManager.getCurrentTimeInMillis()
        // Only local groups get an add-member message stored and broadcast. For server groups only
        // the in-memory bean changes.
        if (ChatMsgHelper.isLocalConversation(conversationBean.conversationId)) {
            val msg = ChatMsgBuilder.buildAddMemberMsg(members)
            ChatMsgDaoProxy.insertLocalGroupMsg(msg, conversationBean)
            val map: HashMap<String, List<ChatMsgBean>> = HashMap<String, List<ChatMsgBean>>()
            val list: ArrayList<ChatMsgBean> = ArrayList()
            list.add(msg)
            map[conversationBean.conversationId] = list
            RxBus.getInstance().post(ChatMsgMapEvent(map))
        }
    }

    /**
     * 删除群成员，本地群直接在本地移除
     */
    fun deleteMembers(list: MutableList<UserDataBean>, group_id: String) {
        // A local group is changed in the database only, and no request is sent.
        if (ChatMsgHelper.isLocalConversation(group_id)) {
            kickMembersLocally(list, group_id)
            return
        }
        // The delete request reuses AddMemberRequest, and the ids are sent as a comma-joined
        // user_list.
        val request: AddMemberRequest = AddMemberRequest()
        request.group_id = group_id
        val sbud: StringBuilder = StringBuilder()
        for (i in list.indices) {
            if (i == list.size - 1) {
                sbud.append(list[i].user_id)
            } else {
                sbud.append(list[i].user_id)
                sbud.append(",")
            }
        }
        request.user_list = sbud.toString()
        val (params, signs) = RequestSignUtil.buildSignedParams(request)
        // subscribeOn affects the source wherever it appears in the chain, so the call runs on the
        // net executor even though observeOn comes first, and the reply arrives on the main
        // thread.
        ApiServiceLocator.getGroupApi().deleteMembers(params, signs)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getThreadPools().netExecutor))
                .unsubscribeOn(Schedulers.from(HyApp.getThreadPools().netExecutor))
                .subscribe(GroupDeleteObserver(group_id, this, list))
    }

    /**
     * Handles the server reply to a bulk member deletion. On success it applies the same removal
     * locally through kickMembersLocally.
     */
    class GroupDeleteObserver constructor(
            private val conversationId: String,
            private val chatViewModel: GroupChatViewModel,
            private val list: MutableList<UserDataBean>,
    ) :
            BaseResponseObserver2() {
        override fun onError(throwable: Throwable) {
            // Status 802428 posts GroupDismissEvent and returns, skipping the default network
            // message.
            if (getErrorStatus(throwable) == 802428) {
                RxBus.getInstance().post(GroupDismissEvent(conversationId, throwable.message))
                return
            }
            setDefaultServerMsgAndSpecialNetMsg("删除失败，请检查网络连接")
        }

        override fun onLogout(message: String) {
        }

        override fun onSubscribe(d: Disposable) {
        }

        override fun onSuccess(value: BaseResponse<*>?) {
            // The reply may be null here. Only status 200 removes the members locally, and any
            // other status shows the server's message if it has one.
            if (value?.isStatusOk200 == true) {
                chatViewModel.kickMembersLocally(list, conversationId)
            } else {
                if (value != null && !TextUtils.isEmpty(value.showMessage))
                    ToastUtil.showToastText(HyApp.getAppContext(), value.showMessage)
            }
        }

        override fun onComplete() {
        }
    }

    /**
     * 获取指定用户在群内的昵称
     */
    fun getUserNickName(userId: String): String? {
        // Returns null when no conversation is loaded, when the user is not in it, or when that
        // member has no group nickname.
        val peerBean = conversationLiveData.value
        val group = peerBean?.users ?: return null
        val user = group[userId]
        return user?.groupNickName
    }

    fun clearMessages() {
        // Runs on the io executor because clearConversationMessages deletes from the database.
        HyApp.getThreadPools().ioExecutor.execute { clearConversationMessages() }
    }

    private fun clearConversationMessages() {
        // Reads conversationLiveData.value from the io thread, so a conversation posted just
        // before may not be visible yet.
        ChatMsgDaoProxy.deleteAllMsg(conversationLiveData.value?.conversationId)
        val simpleBean = SimpleBean()
        simpleBean.name = conversationLiveData.value?.conversationId
        // The SimpleBean carries the conversation id in its name field, so subscribers know which
        // conversation was cleared.
        RxBus.getInstance().post(simpleBean)
        val proxy: ChatConversationDao = HyDatabase.getInstance(HyApp.getAppContext()).getChatConversationDao()
        // The stored row is looked up by peer id, not by conversation id. The refresh event is
        // posted even if no row is found.
        val conversation: ChatConversationBean? = proxy.select(ChatMsgHelper.getPeerIdFromConversation(conversationLiveData.value?.conversationId))
        GroupConversationManager.postRefreshEvent(conversation, 9)
    }
}
