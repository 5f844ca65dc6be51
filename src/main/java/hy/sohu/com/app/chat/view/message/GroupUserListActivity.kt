/*
 * Shows a group chat's members in a five-column grid and opens pickers to add or remove members.
 * initData picks the data source: for a non-local conversation it requests group info from the
 * network, otherwise it reads the cached conversation from the database on the disk IO executor.
 * Both paths fill `conversation.users` and end in displayMembers, which orders the list, adds the
 * add/remove tiles and posts the result to the main thread, where showMembers fills the adapter
 * and writes the users back to the database. RxBus events later patch avatars, change the group
 * status or replace the whole conversation. `conversation`, `adminId` and `memberCount` are
 * written from both the disk IO thread and the main thread.
 */
package hy.sohu.com.app.chat.view.message

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.chat.bean.ChatGroupInfoRequest
import hy.sohu.com.app.chat.bean.ChatGroupInfoResponse
import hy.sohu.com.app.chat.bean.ChatGroupUserBean
import hy.sohu.com.app.chat.bean.ConversationUserResponse
import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.chat.event.RefreshConversationEvent
import hy.sohu.com.app.chat.init.ChatNetConfig
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import unnamed.AtSelectHelper
import unnamed.ChainHandler
import unnamed.ChatBaseActivity
import unnamed.ChatMsgHelper
import unnamed.ChatMsgMapEvent
import unnamed.GroupChatViewModel
import unnamed.GroupInfoRepository
import unnamed.GroupInviteViewModel
import unnamed.GroupUserAdapter
import unnamed.Logger2
import unnamed.RelationOperationShowDialog
import unnamed.ResultCallback
import unnamed.RxBus
import unnamed.RxSchedulers
import unnamed.ToastUtil
import unnamed.UserManager2
import unnamed.UserUpdateEvent

class GroupUserListActivity : ChatBaseActivity() {

    /**
     * Runs the group info request made in requestGroupInfo and delivers the result to its
     * ResultCallback.
     */
    private val groupInfoProcessor = GroupInfoRepository()
    /**
     * Comes from the intent. It also serves as the conversation id and as the database key for
     * every DAO select and update here.
     */
    var groupId: String = ""
    /**
     * Starts as the count passed in the intent. It is later replaced by the size of the response's
     * user list and then by the size of `conversation.users` in showMembers.
     */
    var memberCount = 0
    /**
     * Holds the id of a member whose groupLevel is 2. displayMembers compares it with the current
     * user's id to decide whether to append the remove tile, so it stays "" unless a level-2
     * member is found.
     */
    var adminId = ""
    lateinit var mAdapter: GroupUserAdapter
    private lateinit var recyclerView: HyRecyclerView
    private lateinit var blankPage: HyBlankPage
    private lateinit var hyNavigation: HyNavigation
    /**
     * Its queryUsersByList results come back through `userQueryResult` to onUserListLoaded.
     */
    private val viewModel = GroupInviteViewModel()
    var presenter = GroupChatViewModel()
    /**
     * Its `users` map, keyed by user id, is the single source for the grid. loadConversation,
     * requestGroupInfo and fetchUsersFromEvent each replace it wholesale.
     */
    var conversation: ChatConversationBean = ChatConversationBean()

    companion object {
        val groupIdKey = "groupId"
        val groupCountKey = "groupCount"
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_group_userlist
    }

    override fun initData() {
        // A missing extra gives an empty id and a count of 0.
        groupId = intent.getStringExtra(groupIdKey) ?: ""
        memberCount = intent.getIntExtra(groupCountKey, 0)
        setConversationId(groupId)
        // Relies on initView having already assigned hyNavigation, since it is lateinit. The title
        // shows the count passed in the intent until a response or the built list replaces it.
        hyNavigation.setTitle(resources.getString(R.string.group_member_value, memberCount))
        if (!ChatMsgHelper.isLocalConversation(groupId)) {
            requestGroupInfo(groupId)
        } else {
            // The database read runs off the main thread. loadConversation ends in displayMembers,
            // which posts the UI work back to the main thread.
            HyApp.getAppExecutors().diskIO().execute(Runnable {
                loadConversation()
            })
        }
    }

    override fun initView() {
        recyclerView = findViewById(R.id.recyclerView)
        blankPage = findViewById(R.id.blankPage)
        hyNavigation = findViewById(R.id.hyNavigation)
        mAdapter = GroupUserAdapter(this)
        // Paging and pull-to-refresh are off because the whole member list is set at once.
        recyclerView.setRefreshEnable(false)
        recyclerView.setLoadEnable(false)
        recyclerView.setLayoutManager(GridLayoutManager(this, 5))
        recyclerView.setAdapter(mAdapter)
        blankPage.setStatus(11)
        hyNavigation.setDefaultGoBackClickListener(this)
        // Paired with the unregister in onDestroy. The @Subscribe methods receive their events on
        // the main thread.
        RxBus.getInstance().register(this)
    }

    override fun setListener() {
        viewModel.userQueryResult
            .observe(
                this@GroupUserListActivity, ::onUserListLoaded
            )
        mAdapter.setAddMemberClickListener(::openAddMember)
        mAdapter.setRemoveMemberClickListener(::kickMember)
        blankPage.setNetButtonClickListener(::retryLoad)
    }

    private fun kickMember(v: View) {
        // A groupStatus of 2 blocks member changes. onReceiveMsg sets this value through
        // roleFromMsgType when a message of type 122 arrives.
        if (conversation.groupStatus == 2) {
            ToastUtil.showToastByResId(this, R.string.chat_group_forbidden_tips_modifymember)
            return
        }
        // The current user is left out, so they are never offered to themselves as a candidate for
        // removal.
        val list = ArrayList<String?>()
        for (value in conversation.users.values) {
            if (value.userId == UserManager2.getInstance().getUserIdOrAlternative()) {
                continue
            }
            list.add(value.userId)
        }
        // Passes Int.MAX_VALUE where openAddMember passes
        // `ChatNetConfig.groupAddMemberOnceCountMax`.
        val atSelectHelper =
            AtSelectHelper(
                this,
                Int.MAX_VALUE,
                groupId,
                list,
                false,
                mContext.resources!!.getString(R.string.kick_member)
            )
        // The confirmation dialog is chained after the picker, and the final result reaches
        // RemoveMemberCallback.
        atSelectHelper.setNextHandler(
            RelationOperationShowDialog(
                this,
                mContext.resources!!.getString(R.string.kick_member)
            )
        )
        atSelectHelper.openAtList(null, null, 4)
        atSelectHelper.setCallback(RemoveMemberCallback(this))
    }

    private fun openAddMember(v: View) {
        if (conversation.groupStatus == 2) {
            ToastUtil.showToastByResId(this, R.string.chat_group_forbidden_tips_modifymember)
            return
        }
        // Every current member, including the current user, is converted to a UserDataBean and
        // handed to the picker.
        val list = ArrayList<UserDataBean>()
        for (value in conversation.users.values) {
            val userDataBean = UserDataBean()
            userDataBean.user_id = value.userId
            userDataBean.avatar = value.avatar
            userDataBean.user_name = value.userName
            list.add(userDataBean)
        }
        val atSelectHelper =
            AtSelectHelper(
                this,
                ChatNetConfig.groupAddMemberOnceCountMax,
                list,
                null,
                false
            )
        atSelectHelper.setNextHandler(RelationOperationShowDialog(this))
        atSelectHelper.openAtList(null, null, 3)
        atSelectHelper.setCallback(AddMemberCallback(this))
    }

    /**
     * A non-empty id list triggers a network query whose result arrives later in onUserListLoaded.
     * A null or empty list goes straight to updateUserList(null), which shows `conversation.users`
     * as they are. requestGroupInfo calls this from the disk IO thread.
     */
    fun fetchUserDetails(ids: List<String>?) {
        Logger2.log("cx_refresh", "getDetailUserInfo")
        if (ids != null && ids.isNotEmpty()) {
            viewModel.queryUsersByList(ids)
            Logger2.log("cx_refresh", "network logic")
        } else {
            updateUserList(null)
            Logger2.log("cx_refresh", "local logic")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshAvatarEvent(event: UserUpdateEvent) {
        // Counts the adapter items checked before a match. When no item matches, it ends equal to
        // the list size.
        var index = 0
        if (mAdapter != null) {
            val list = mAdapter.datas
            // Every adapter item is cast to ChatGroupUserBean, and that includes the add/remove
            // placeholder tiles.
            for (userDataBean in list.map { it as ChatGroupUserBean }) {
                if (userDataBean.userId == event.userId) {
                    userDataBean.userName = event.userName
                    userDataBean.avatar = event.avatar
                    break
                }
                index++
            }
            // 未找到该用户时不更新
            if (index < list.size) {
                // The matched bean was already changed in place, so this passes the same object
                // back to the adapter at its position.
                mAdapter.modifyData(list[index], index)
            }
        }
        // The database copy is updated even when the user is not in the adapter.
        HyApp.getAppExecutors().diskIO().execute(Runnable {

            updateLocalUser(event)
        })
    }

    /**
     * Always retries through the network request, whatever path initData took.
     */
    private fun retryLoad(v: View) {
        requestGroupInfo(groupId)
    }

    /**
     * A null or non-OK response sets the blank page to status -1, the same status used by the
     * other failure paths.
     */
    private fun onUserListLoaded(detailUserInfoResultBeanBaseResponse: BaseResponse<*>?) {
        Logger2.log("cx_refresh", "observe")
        if (detailUserInfoResultBeanBaseResponse != null && detailUserInfoResultBeanBaseResponse.isStatusOk()) {
            // Null data gives a null list, which takes updateUserList's no-network branch and
            // keeps the existing users.
            val response = detailUserInfoResultBeanBaseResponse.data as ConversationUserResponse?
            updateUserList(response?.userInfos)
        } else {
            blankPage.setStatus(-1)
        }
    }

    /**
     * Fresh details are merged only into members already in `conversation.users`. Returned users
     * who are not in the map are ignored, and members absent from the response keep their old
     * fields. Both branches end by showing every map value in the map's iteration order.
     */
    fun updateUserList(userList: List<UserDataBean?>?) {
        Logger2.log("cx_refresh", "updateUI")
        val groupUserList: MutableList<ChatGroupUserBean?> = ArrayList()
        val userMap = conversation.users
        if (userList != null) {
            //有网络的时候
            for (userDataBean in userList) {
                // Each element must be non-null, because a null element throws
                // NullPointerException at `!!`.
                if (userMap.containsKey(userDataBean!!.user_id)) {
                    userMap[userDataBean.user_id]?.userId = userDataBean.user_id
                    userMap[userDataBean.user_id]?.userName = userDataBean.user_name
                    userMap[userDataBean.user_id]?.avatar = userDataBean.avatar
                    userMap[userDataBean.user_id]?.alias = userDataBean.alias
                    userMap[userDataBean.user_id]?.officialMark = userDataBean.officialMark
                }
            }
            groupUserList.addAll(userMap.values)
        } else {
            groupUserList.addAll(userMap.values)
        }

        displayMembers(groupUserList)
    }

    private fun loadConversation() {
        // Replaces the in-memory conversation with the stored row for this group.
        conversation = HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().select(groupId)
        val chatGroupUserBean = conversation.users[UserManager2.getInstance().getUserIdOrAlternative()]
        // adminId changes only when the current user is at level 2. Otherwise it keeps its
        // previous value.
        if (chatGroupUserBean != null && chatGroupUserBean.groupLevel == 2) {
            adminId = UserManager2.getInstance().getUserIdOrAlternative()
        }
        updateUserList(null)
    }

    /**
     * Orders the list and adds the action tiles. For example, [u1, u2, admin, oldAdd] becomes
     * [admin, u1, u2] once the old tile is removed. Because 3 is below the maximum, an add tile
     * follows, and if the current user is adminId a remove tile is appended: [admin, u1, u2, Add,
     * Remove]. The list passed in is changed in place.
     */
    fun displayMembers(groupUserList: MutableList<ChatGroupUserBean?>) {
        var adminUser: ChatGroupUserBean? = null
        var addBean: ChatGroupUserBean? = null
        var moveBean: ChatGroupUserBean? = null
        Logger2.log("cx_refresh", "doUpdate")
        // When several entries match a kind, the last one wins. Only one occurrence of each is
        // removed below.
        for (bean in groupUserList) {
            if (bean != null && bean.groupLevel == 2) {
                adminUser = bean
            }
            if ("AddMember" == bean?.specialLocalData) {
                addBean = bean
            }
            if ("RemoveMember" == bean?.specialLocalData) {
                moveBean = bean
            }
        }
        if (adminUser != null) {
            // 手动为群主排第一
            groupUserList.remove(adminUser)
            groupUserList.add(0, adminUser)
        }
        if (addBean != null) {
            groupUserList.remove(addBean)
        }
        if (moveBean != null) {
            groupUserList.remove(moveBean)
        }
        // The size is checked after the old tiles are removed, so it counts real members only. At
        // the maximum, no add tile is shown.
        if (groupUserList.size < ChatNetConfig.groupMenberCountMax) {
            addBean = ChatGroupUserBean()
            addBean.specialLocalData = "AddMember"
            groupUserList.add(addBean)
        }
        if (adminId == UserManager2.getInstance().getUserIdOrAlternative()) {
            moveBean = ChatGroupUserBean()
            moveBean.specialLocalData = "RemoveMember"
            groupUserList.add(moveBean)
        }
        // Callers run on the disk IO thread as well as the main thread, so adapter work is always
        // posted to the main thread.
        HyApp.getAppExecutors().mainThread().execute(Runnable {

            showMembers(groupUserList);
        })
    }

    private fun showMembers(groupUserList: MutableList<ChatGroupUserBean?>) {
        // Each call also writes the current users back to the database on the disk IO executor.
        mAdapter.setData(groupUserList)
        saveUsersAsync()
        blankPage.setStatus(-3)
        // Counts `conversation.users`, not the displayed list, so the add/remove tiles do not
        // inflate the title.
        memberCount = conversation.users.values.size
        hyNavigation.setTitle(resources.getString(R.string.group_member_value, memberCount))
    }

    /**
     * Reads a fresh row instead of the in-memory conversation, and writes only when the event's
     * user is among that row's users.
     */
    private fun updateLocalUser(event: UserUpdateEvent) {
        val conversationDao = HyDatabase.getInstance(HyApp.getContext()).chatConversationDao
        val conversation = conversationDao.select(groupId)
        if (conversation != null && conversation.users != null && conversation.users.isNotEmpty()) {
            if (conversation.users.containsKey(event.userId)) {
                val b: ChatGroupUserBean? = conversation.users[event.userId]
                b?.userName = event.userName
                b?.avatar = event.avatar
                conversationDao.updateUsers(groupId, conversation.users, conversation.users.size)
            }
        }
    }

    fun requestGroupInfo(groupId: String) {
        Logger2.log("cx_refresh", "getGroupInfo")
        val request = ChatGroupInfoRequest()
        request.group_id = groupId
        groupInfoProcessor.processData(
            request,
            object : ResultCallback<Any?> {
                fun handleResponse(response: BaseResponse<*>?) {
                    // A missing response or missing data sets the same status -1 used by onError.
                    if (response == null || response.data == null) {
                        // 获取群信息错误
                        blankPage.setStatus(-1)
                    } else {
                        // The data must be a ChatGroupInfoResponse, or the cast throws
                        // ClassCastException.
                        conversation.name = (response.data as ChatGroupInfoResponse).name
                        conversation.groupActivity =
                            (response.data as ChatGroupInfoResponse).activity.name
                        // The map is empty from here until the disk IO task below assigns the
                        // merged map.
                        conversation.users = LinkedHashMap<String, ChatGroupUserBean>()
                        conversation.users.clear()
                        // The title count comes from the size of the response's user list, before
                        // any merge.
                        memberCount = (response.data as ChatGroupInfoResponse?)?.user_info?.size ?: 0
                        hyNavigation.setTitle(
                            resources.getString(
                                R.string.group_member_value,
                                memberCount
                            )
                        )
                        // The merge with the cached users runs on the disk IO executor. It ends in
                        // fetchUserDetails, which either queries the network or displays the
                        // members directly.
                        HyApp.getAppExecutors().diskIO().execute(Runnable {
                            val conversationDao =
                                HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao()
                            val localConversation = conversationDao.select(groupId)
                            val existIds: MutableList<String> = java.util.ArrayList<String>()
                            val newUsers = LinkedHashMap<String, ChatGroupUserBean>()
                            // With a cached member list, a response user whose cached entry has a
                            // non-empty avatar is copied from the cache and not refetched. The
                            // other users are built from the response and collected for a detail
                            // query. For example, if the response has A, B and C and the cache has
                            // A with an avatar and B without one, A is copied while B and C are
                            // built, giving existIds [B, C].
                            if (localConversation != null && localConversation.users != null && localConversation.users.isNotEmpty()) {
                                val localUsers = localConversation.users
                                for (userInfo in (response.data as ChatGroupInfoResponse).user_info) {
                                    // Users with an empty id are skipped only in this cached
                                    // branch.
                                    if (TextUtils.isEmpty(userInfo.user_suid)) {
                                        continue
                                    }
                                    if (localUsers.containsKey(userInfo.user_suid) && !TextUtils.isEmpty(
                                            localUsers[userInfo.user_suid]?.avatar
                                        )
                                    ) {
                                        val existUser = ChatGroupUserBean()
                                        existUser.userId = localUsers[userInfo.user_suid]?.userId
                                        existUser.userName = localUsers[userInfo.user_suid]?.userName
                                        existUser.groupLevel =
                                            localUsers[userInfo.user_suid]?.groupLevel ?: 0
                                        existUser.avatar = localUsers[userInfo.user_suid]?.avatar
                                        existUser.groupNickName =
                                            localUsers[userInfo.user_suid]?.groupNickName
                                        existUser.officialMark =
                                            localUsers[userInfo.user_suid]?.officialMark
                                        // For reused users, the level comes from the cache, not
                                        // from the response.
                                        if (localUsers[userInfo.user_suid]?.groupLevel == 2) {
                                            adminId = localUsers[userInfo.user_suid]?.userId!!
                                        }
                                        // The map key is the cached userId rather than the
                                        // response's id.
                                        newUsers[localUsers[userInfo.user_suid]?.userId!!] =
                                            existUser
                                        continue
                                    }
                                    existIds.add(userInfo.user_suid)
                                    val newUser = ChatGroupUserBean()
                                    newUser.userId = userInfo.user_suid
                                    newUser.userName = userInfo.nickname
                                    newUser.groupLevel = userInfo.level
                                    if (newUser.groupLevel == 2) {
                                        adminId = userInfo.user_suid
                                    }
                                    newUsers[userInfo.user_suid] = newUser
                                }
                                // The map is assigned before the detail query so that
                                // updateUserList can merge into it.
                                conversation.users = newUsers
                                fetchUserDetails(existIds)
                            } else {
                                // With no cached users, every response user is built from the
                                // response and all their ids are queried.
                                for (user in (response.data as ChatGroupInfoResponse).user_info) {
                                    existIds.add(user.user_suid)
                                    val newUser: ChatGroupUserBean = ChatGroupUserBean()
                                    newUser.userId = user.user_suid
                                    newUser.userName = user.nickname
                                    newUser.groupLevel = user.level
                                    if (newUser.groupLevel == 2) {
                                        adminId = user.user_suid
                                    }
                                    newUsers[user.user_suid] = newUser
                                }
                                conversation.users = newUsers
                                fetchUserDetails(existIds)
                            }
                        })
                    }
                }

                override fun onError(e: Throwable) {
                    blankPage.setStatus(-1)
                }

                // The result object must be a BaseResponse, or the cast throws.
                override fun onSuccess(o: Any?) {
                    handleResponse(o as BaseResponse<*>?)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMsg(chatMsgListEvent: ChatMsgMapEvent) {
        // Returns early when the event carries no messages for this conversation.
        val list =
            chatMsgListEvent.msgMap[conversation.conversationId] as List<ChatMsgBean>? ?: return
        for (chatMsgBean in list) {
            val msgType = chatMsgBean.type
            // Each matching message overwrites groupStatus, so the last type 122 or 123 in the
            // list decides it.
            if (msgType == 122 || msgType == 123) {
                conversation.groupStatus = roleFromMsgType(msgType)
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEvent(refreshConversationEvent: RefreshConversationEvent) {
        onRefreshEvent(refreshConversationEvent)
    }

    fun saveUsersAsync() {
        // The Observable never emits. Subscribing only runs saveConversationUsers, and subscribeOn
        // places that work on the disk IO executor.
        Observable.create<Any?> { emitter ->
            saveConversationUsers(
                emitter
            )
        }
            .observeOn(Schedulers.from(HyApp.getAppExecutors().diskIO()))
            .subscribeOn(Schedulers.from(HyApp.getAppExecutors().diskIO()))
            .subscribe()
    }

    /**
     * The conversation is replaced and its users copied on the io side. The copied list is then
     * displayed on the main thread. Errors and completion are not acted on.
     */
    fun onRefreshEvent(refreshConversationEvent: RefreshConversationEvent) {
        Logger2.log("cx_refresh", "refreshEvent")
        Observable.create<Any?> { emitter -> fetchUsersFromEvent(refreshConversationEvent, emitter) }
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : Observer<Any?> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(o: Any) {
                    @Suppress("UNCHECKED_CAST")
                    handleList(o as List<ChatGroupUserBean?>)
                }

                private fun handleList(list: List<ChatGroupUserBean?>) {
                    displayMembers(list.toMutableList());
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    private fun fetchUsersFromEvent(
        refreshConversationEvent: RefreshConversationEvent,
        emitter: ObservableEmitter<Any?>
    ) {
        // The event's conversation becomes the one that later add, kick and save calls use.
        conversation = refreshConversationEvent.conversation
        val users = conversation.users
        // The values are copied into a new list, so the placeholder changes in displayMembers
        // never touch the map.
        val list: List<ChatGroupUserBean?> = ArrayList<ChatGroupUserBean?>(users.values)
        emitter.onNext(list)
    }

    /**
     * Maps type 122 to status 2. Any other type, including 123, gives 0.
     */
    fun roleFromMsgType(msgType: Int): Int {
        if (msgType == 122) {
            return 2
        }
        return 0
    }

    private fun saveConversationUsers(emitter: ObservableEmitter<Any?>) {
        // Writes the whole in-memory user map and its size for this group. The emitter is never
        // signalled.
        HyDatabase.getInstance(this).getChatConversationDao()
            .updateUsers(groupId, conversation.users, conversation.users.size);
    }

    class AddMemberCallback(private val activity: GroupUserListActivity) : ChainHandler.Callback2 {
        override fun onComplete(result1: Any?, result2: Any?) {
            // The picker hands back the chosen users.
            @Suppress("UNCHECKED_CAST")
            val uids = result1 as MutableList<UserDataBean>?
            val names = result2 as List<String>?
            onMembersAdded(uids, names)
        }

        fun onMembersAdded(uids: MutableList<UserDataBean>?, names: List<String>?) {
            // A null selection does nothing. Otherwise the presenter adds the chosen users, with
            // the activity passed along.
            uids?.let { activity.presenter.addMembers(it, activity) }
        }
    }

    class RemoveMemberCallback(private val activity: GroupUserListActivity) : ChainHandler.Callback2 {
        override fun onComplete(result1: Any?, result2: Any?) {
            // The picker hands back the chosen users.
            @Suppress("UNCHECKED_CAST")
            val uids = result1 as MutableList<UserDataBean>?
            val names = result2 as List<String>?
            onMembersRemoved(uids, names)
        }

        fun onMembersRemoved(uids: MutableList<UserDataBean>?, names: List<String>?) {
            if (uids != null) {
                // Only a non-null selection reaches deleteMembers, which gets the chosen users and
                // this activity's groupId.
                activity.presenter.deleteMembers(uids, activity.groupId)
                Logger2.log("cx_refresh", "onChainFinished")
            }
        }
    }
}
