/*
 * Lists a group's members so users can be picked for removal. The group id and member list arrive
 * in the intent. The member ids are sent to the server to fetch avatars, and the local
 * conversation is read from the database inside an Observable. Removal results arrive as
 * UserRemovedEvent on the LiveDataBus: a kicked user's row is dropped, the user is removed from
 * the cached conversation, and that conversation is saved with a refresh event posted in the
 * background.
 */
package hy.sohu.com.app.chat.view.message


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.chat.bean.ChatGroupUserBean
import hy.sohu.com.app.chat.bean.ConversationUserResponse
import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.chat.dao.ChatConversationDaoProxy
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import unnamed.ChatBaseActivity
import unnamed.ChatUserProvider
import unnamed.GroupConversationManager
import unnamed.GroupInviteViewModel
import unnamed.GroupUserKickAdapter
import unnamed.RxSchedulers
import unnamed.ToastUtil
import unnamed.UserRemovedEvent

class GroupKickActivity : ChatBaseActivity() {
    companion object {
        val groupIdExtra = "groupId"
        val groupMembersExtra = "groupMembers"

    }

    private var viewModel = GroupInviteViewModel()
    private lateinit var hyNavigation: HyNavigation
    private lateinit var recyclerView: HyRecyclerView
    private lateinit var blankPage: HyBlankPage

    private lateinit var adapter: GroupUserKickAdapter
    private var groupMembers: MutableList<ChatGroupUserBean> = ArrayList()

    private var groupId = ""
    private var conversation: ChatConversationBean? = null

    /**
     * Copies each server avatar onto the member with the same user id. The list is shown whether
     * or not the query succeeded, and paging is marked as finished.
     */
    private fun handleUsersLoaded(response: BaseResponse<*>) {
        if (response.isSuccessful) {
            if (response.data != null && (response.data as ConversationUserResponse).userInfos != null) {
                groupMembers.forEach { user ->
                    (response.data as ConversationUserResponse).userInfos.forEach {
                        if (user.userId == it.user_id) user.avatar = it.avatar
                    }
                }
            }
        }
        adapter.setFilterText(groupId)
        adapter.setData(groupMembers)
        recyclerView.setNoMore(true)
        blankPage.status = -3

    }



    /**
     * Removes the first row whose user id matches the event, then drops that user from the cached
     * conversation. A failed kick only shows a toast.
     */
    private fun handleKickResult(event: UserRemovedEvent) {
       if (event.kicked) {
            val size = adapter.datas.size
            var index = -1
            for (i in 0 until size) {
                if ((adapter.datas[i] as ChatGroupUserBean).userId == event.userId) {
                    index = i
                    break
                }
            }
            if (index != -1) {
                adapter.removeData(index)
                removeUserFromConversation(event.userId)
            }
        } else ToastUtil.showToastText(
            mContext,
            mContext.getString(R.string.kick_group_member_failed)
        )
    }
    private fun ignoreGroupList(list: List<ChatGroupUserBean>) {
        // The local result is not used; members come from the server query
    }
    /**
     * Reads the conversation for groupId into the field; it runs inside the Observable subscribed
     * in initData.
     */
    private fun loadConversation(emitter: ObservableEmitter<List<ChatGroupUserBean>>) {
        conversation = HyDatabase.getInstance(this).chatConversationDao.select(groupId)
    }


     /**
      * users is a map here, so contains checks its keys. The removal and the background save both
      * lock on the activity, so the save does not run while the entry is being removed.
      */
     fun removeUserFromConversation(uid: String) {
        if (conversation?.users != null && conversation?.users?.contains(uid) == true) {
            synchronized(this) { conversation?.users?.remove(uid) }
            HyApp.getAppExecutors().backgroundExecutor().execute { saveConversation() }
        }
    }
    /**
     * Writes the whole conversation through the DAO proxy and posts a refresh event with the
     * updated bean. conversation must already be loaded when this runs.
     */
    private fun saveConversation() {
        synchronized(this) {
            ChatConversationDaoProxy.update(conversation, ChatUserProvider.getInstance())
            GroupConversationManager.postRefreshEvent(conversation!!, 7)
        }
    }
    override fun getContentViewResId() = R.layout.activity_group_kick

    /**
     * Reads the group id and member list from the intent, sends the member ids to the server query
     * and loads the local conversation.
     */
    override fun initData() {
        viewModel = ViewModelProvider(this)[GroupInviteViewModel::class.java]
        groupId = intent.getStringExtra(groupIdExtra) ?: ""
        setConversationId(groupId)
        val serializableExtra = intent.getSerializableExtra(groupMembersExtra)
        if (serializableExtra == null || TextUtils.isEmpty(groupId)) finish()
        try {
            groupMembers = serializableExtra!! as MutableList<ChatGroupUserBean>
        } catch (e: Exception) {
            groupMembers = arrayListOf()
            finish()
        }
        // Joins member ids with commas and drops the trailing one: ids u1 and u2 give "u1,u2", and
        // an empty list gives an empty string.
        val ids = StringBuilder()
        for (m in groupMembers) ids.append(m.userId + ",")
        val id = if (ids.isEmpty()) "" else ids.substring(0, ids.length - 1)
        viewModel.queryUsersByIds(id)
        Observable.create<List<ChatGroupUserBean>> { emitter ->
            loadConversation(emitter)
        }.compose(RxSchedulers.ioToMain())
            .subscribe(::ignoreGroupList)
    }

    /**
     * The blank page gets its first status here; handleUsersLoaded changes it once the list is
     * filled.
     */
    override fun initView() {
        hyNavigation = findViewById(R.id.hyNavigation)
        recyclerView = findViewById(R.id.recyclerView)
        blankPage = findViewById(R.id.blankPage)
        setAdapter(GroupUserKickAdapter(this))
        hyNavigation.setDefaultGoBackClickListener(this)
        hyNavigation.setTitle("选择要移出的成员")
        recyclerView.setLayoutManager(HyLinearLayoutManager(this))
        recyclerView.setAdapter(getAdapter())
        recyclerView.setRefreshEnable(false)
        recyclerView.setLoadEnable(false)
        recyclerView.setNoMoreBottomState(2)
        blankPage.status = 11
    }

    fun setAdapter(adaper: GroupUserKickAdapter) {
    this.adapter = adaper
    }
    fun getAdapter(): GroupUserKickAdapter {
        return this.adapter
    }


    override fun setListener() {
        viewModel.userQueryResult.observe(this, ::handleUsersLoaded)
        LiveDataBus.get(UserRemovedEvent::class.java)
            .observe(this, ::handleKickResult)
    }

}
