/*
 * Runs a people-picker screen whose behaviour is chosen by an integer type set through the chained
 * setters before the view is built. Three view models load candidates; their LiveData results flow
 * into onUserListLoaded, which merges recent users with the loaded page. That method builds index
 * letters on a worker thread, then hands the list back to the main thread for the adapter and
 * index bar. Picks are tracked in two places: the main adapter's selected list, and a horizontal
 * strip adapter that types 0, 9 and 11 keep in step. The right button, the search screen and bus
 * events all end in finishing the activity, posting the picks on the bus or passing them to the
 * "select_people" provider.
 */
package unnamed

import hy.sohu.com.app.relation.at.view.SelectedUserListAdapter

import hy.sohu.com.app.relation.mutual_follow.viewmodel.RelationViewModel

import hy.sohu.com.app.relation.at.viewmodel.AtListViewModel

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.sohu.generate.UserSearchActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.chat.view.message.saved_group.view.SavedGroupList
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView
import hy.sohu.com.app.chat.event.LoginEvent
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.profilesettings.bean.UserSettingEvent
import hy.sohu.com.app.relation.at.bean.UserListResponseBean
import hy.sohu.com.app.relation.at.view.AtList
import hy.sohu.com.app.relation.at.view.AtListAdapter
import hy.sohu.com.app.relation.mutual_follow.view.letter.IndexBar
import hy.sohu.com.app.relation.mutual_follow.view.letter.LetterBean
import hy.sohu.com.app.chat.bean.ConversationUserResponse
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.search.HySearchBar
import hy.sohu.com.ui_lib.widgets.HyNavigation
import kotlin.jvm.internal.Ref

/**
 * Every setter below must be called before initView and setListener run, because both read type,
 * the counts and the preset lists only once while wiring the views and adapter.
 */
class AtListFragment : BaseFragment2() {
    private lateinit var navigation: HyNavigation
    lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var searchBar: HySearchBar

    private lateinit var recyclerView: HyRecyclerView
    private lateinit var indexBar: IndexBar
    private lateinit var pinyinIndicator: TextView
    private lateinit var blankPage: HyBlankPage

    lateinit var viewModel: AtListViewModel
    lateinit var relationViewModel: RelationViewModel
    lateinit var sendtoViewModel: ChatListViewModel

    /**
     * Chooses the list mode, title, loader, search mode and submit path; 0 is the default and
     * shares most branches with 11.
     */
    private var type = 0
    /**
     * For type 1 this holds the create_time of the last loaded row and is sent as the paging
     * cursor; a refresh resets it to 0 so loading starts from the top.
     */
    var lastCreateTime = 0L// 为了加载更多
    /**
     * Lets the right button stay enabled with nothing picked. Only the type 8 branch of
     * setListener sets it true, when preset users or selected conversations exist.
     */
    var hasPreSelected = false
    /**
     * Read only in onLettersReady, where it is compared with the row count to pick the status
     * shown for types 3 and 8.
     */
    var pageNum = 1

    @Suppress("PropertyName")
    lateinit var adapter: AtListAdapter
    lateinit var layoutManager: HyLinearLayoutManager
    /**
     * Guards requestLoad against overlapping requests; onUserListLoaded clears it once a response
     * arrives, and onLoginEvent clears it before reloading.
     */
    var loading = false
    /**
     * 预选的用户数
     */
    private var preSelectedCount = 0
    private var hasGroupItem = false
    private var singleSelect = false
    private var onlyUse = false
    private var activityId = ""
    /**
     * Upper bound passed to the adapter, the saved group picker and the search screen; search uses
     * 1 instead when singleSelect is set.
     */
    private var totalSelectableCount = Integer.MAX_VALUE
    private var title = ""
    /**
     * When non-empty, requestLoad loads these users whatever the type, instead of going through
     * the type's own loader.
     */
    val sourceDataList = ArrayList<UserDataBean>()
    val userIdList = ArrayList<String>()
    private var groupId = ""
    private var emptyText = ""
    private var excludeSelectedUser = false
    /**
     * Stays -1 until the search bar first gains focus, then caches the navigation bar's measured
     * height.
     */
    var navigationHeight = -1
    /**
     * 预选列表
     */
    val userList = ArrayList<UserDataBean>()
    /**
     * 聊天人的列表
     */
    val conversationList = ArrayList<ChatConversationBean>()
    private lateinit var selectedList: RecyclerView
    private lateinit var selectedAdapter: SelectedUserListAdapter
    private lateinit var selectedLayout: RelativeLayout
    /**
     * 已选择的会话列表
     */
    val selectedConversations = ArrayList<ChatConversationBean>()
    /**
     * Holds the user picked in single-select mode while fetchUserRelation runs, so
     * onQueryUserResult can refresh its name and avatar and return it.
     */
    private var currentUser: UserDataBean= UserDataBean()

    override fun getRootViewResource(): Int {
        return R.layout.fragment_at_list
    }

    override fun initData() {

    }

    /**
     * Binds the three view models to this fragment and looks up the views. Type 1 hides the index
     * bar and pinyin indicator and keeps pull paging; every other type turns paging off and shows
     * the index bar.
     */
    override fun initView() {
        AtListViewModel()
        viewModel = FragmentWrappers.wrapFragment(this).get(AtListViewModel::class.java )
        RelationViewModel()
        relationViewModel = FragmentWrappers.wrapFragment(this).get(RelationViewModel::class.java)
        ChatListViewModel()
        sendtoViewModel = FragmentWrappers.wrapFragment(this).get(ChatListViewModel::class.java)
        searchBar = rootView.findViewById(com.sohu.scad.R.id.search_bar)
        navigation = rootView.findViewById(R.id.navigation)
        coordinatorLayout = rootView.findViewById(R.id.coordinatorLayout)
        appBarLayout = rootView.findViewById(R.id.appbar)
        searchBar = rootView.findViewById(com.sohu.scad.R.id.search_bar)
        recyclerView = rootView.findViewById(R.id.recyclerView)
        indexBar = rootView.findViewById(R.id.indexBar)
        selectedLayout = rootView.findViewById(R.id.selectedLayout)
        selectedList = rootView.findViewById(R.id.selectedList)
        pinyinIndicator = rootView.findViewById(R.id.pinyinIndicator)
        if (type == 1) {
            indexBar.visibility = View.GONE
            pinyinIndicator.visibility = View.GONE
        } else {
            recyclerView.setLoadEnable(false)
            recyclerView.setRefreshEnable(false)
            indexBar.visibility = View.VISIBLE
        }
        blankPage = rootView.findViewById(R.id.blank_page)
        selectedAdapter = SelectedUserListAdapter(mContext!!)
        val linearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        selectedList.layoutManager = linearLayoutManager
        selectedList.adapter = selectedAdapter
    }

    /**
     * Wires the adapter, listeners and LiveData observers and sends the first load, so it must run
     * after initView has found the views. It registers on the bus, and onDestroy unregisters.
     */
    override fun setListener() {
        RxBus.getDefault().register(this)
        layoutManager = HyLinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        val pool = RecyclerView.RecycledViewPool()
        // Lets up to 20 views of view type 0 wait in the recycled pool.
        pool.setMaxRecycledViews(0, 20)
        recyclerView.setRecycledViewPool(pool)
        adapter = AtListAdapter(context)
        adapter.setSelectionHelper(this)
        adapter.setMode(type)
            .setBaseCount(preSelectedCount)
            .setMaxSelectCount(totalSelectableCount)
            .setHideCheckbox(singleSelect)
        when (type) {
            // For type 8, existing conversations count toward the base, selected conversations set
            // the unread count, and only non-group conversations (isGroup other than 1) become
            // preset users.
            8 -> {
                adapter.setSelectedUsers(userList)
                    .setBaseCount(conversationList.size)
                    .setUnreadCount(selectedConversations.size)
                if (!conversationList.isEmpty()) {
                    val users = ArrayList<UserDataBean>()
                    for (conversation in conversationList) {
                        if (conversation.isGroup != 1) {
                            users.add(ChatUtils.toUserData(conversation))
                        }
                    }
                    adapter.setPresetUsers(users)
                }
                hasPreSelected = userList.isNotEmpty() || selectedConversations.isNotEmpty()
            }
            else -> {
                adapter.setPresetUsers(userList)
            }
        }
        recyclerView.setAdapter(adapter)
        when (type) {
            1 -> {
                // Only type 1 pages. A refresh that arrives during a load is dropped, while
                // loadMore always calls requestLoad, whose own loading guard drops the duplicate.
                recyclerView.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
                    override fun onRefresh() {
                        if (!loading) {
                            lastCreateTime = 0
                            requestLoad()
                        }
                    }

                    override fun onLoadMore(page: Int) {
                        requestLoad()
                    }
                })
            }
            else -> {
                recyclerView.setOnItemClickListener { view, position -> onItemClick(view, position) }
                // With a group item at the top, headers stay sticky only from position 1, so row 0
                // never sticks.
                val decoration = StickyHeaderDecoration(adapter, ::onIndexIgnored)
                if (hasGroupItem) {
                    decoration.setMinStickyPosition(1)
                }
                recyclerView.addItemDecoration(decoration)
                indexBar.setOnIndexChangedListener { s, show -> onIndexLetterChanged(s, show) }
            }
        }

        // For types 0, 9 and 11 a checkbox change is copied to the strip: it adds the user once,
        // or removes it and any matching saved conversation. The strip is shown only while it
        // holds someone. Every type then recounts the right button.
        adapter.setSelectListener(object : HyRelationFaceHolderView.CheckChangeListenerWithUser {
            override fun onCheckChangedWithUser(isChecked: Boolean, bean: UserDataBean) {
                if (type == 0
                    || 11 == type
                    || 9 == type)
                {
                    if (isChecked) {
                        if (!selectedAdapter.getDatas().contains(bean)) {
                            selectedAdapter.addItem(bean)
                        }
                        if (9 == type) {
                            // In type 9 a saved chat picked from the list also joins
                            // conversationList, so the saved group picker sees it as an available
                            // item.
                            if (bean.savedChat) {
                                conversationList.add(ChatUtils.toConversation(bean))
                            }
                        }
                    } else {
                        val index = selectedAdapter.getDatas().indexOf(bean)
                        if (index != -1) {
                            selectedAdapter.removeData(index)
                        }
                        removeSavedSelection(bean)
                        if (9 == type) {
                            if (bean.savedChat) {
                                conversationList.remove(ChatUtils.toConversation(bean))
                            }
                        }
                    }
                    if (!CollectionUtils2.isEmpty(selectedAdapter.getDatas())) {
                        selectedLayout.visibility = View.VISIBLE
                    } else {
                        selectedLayout.visibility = View.GONE
                    }
                }
                refreshRightButton()
            }

            override fun onCheckChanged(isChecked: Boolean) {

            }
        })

        navigation.setTextLeftVisibility(View.VISIBLE)
        navigation.setTextLeftClickListener { v -> onBackClick(v) }
        if (title.isEmpty()) {
            title = when (type) {
                0 -> "@列表"
                1 -> this.getResources().getString(R.string.un_followed_user_list)
                2 -> "互关通讯录"
                9 -> "发送给"
                11 -> "@列表"
                else -> "选择联系人"
            }
        }
        navigation.setTitle(title)
        navigation.setGoBackVisibility(View.GONE)
        refreshRightButton()
        if (singleSelect) {
            navigation.setRightNormalButtonVisibility(View.INVISIBLE)
        } else {
            navigation.setRightNormalButtonVisibility(View.VISIBLE)
        }
        // 保存弹出的对话框，提交结果返回后关闭
        val dialogRef = Ref.ObjectRef<CommonDialog?>()
        navigation.setRightNormalButtonClickListener { v -> onRightButtonClick(dialogRef, v) }
        // Mutual-follow results from the relation view model are copied into the follow list
        // LiveData by postResponse, so they go through onUserListLoaded like the other loaders'
        // results.
        relationViewModel.getUserListData().observe(this, Observer { response -> postResponse(response) })
        if (type == 0 || type == 11) {
            viewModel.getAtListData().observe(this, Observer { response -> onFollowListLoaded(response) })
        }
        if (type == 9) {
            // The conversation list arrives untyped and is cast to a UserDataBean list; each
            // change replaces the recent users and reloads mutual follows.
            sendtoViewModel.getConversations().observe(this, Observer<Any?> { conversations ->
                @Suppress("UNCHECKED_CAST")
                onSendToListChanged(conversations as List<UserDataBean>?)
            })
        }
        viewModel.getFollowListData()
            .observe(this, Observer { response ->
                onUserListLoaded(response)
            })
        viewModel.getBlackListResult()
            .observe(this, Observer { response ->
                onSubmitResult(dialogRef, response)
            })

        // 加载失败后点击重试
        blankPage.setNetButtonClickListener { v -> onNetRetryClick(v) }
        searchBar.setOnSearchFocusListener { view, hasFocus ->
            onSearchFocusChange(
                view,
                hasFocus
            )
        }
        searchBar.setScanClickListener { view ->
            onScanClick(view)
        }
        // Status 11 is set just before the first request, the same pair of steps the retry button
        // runs.
        blankPage.setStatusNoPadding(11)
        requestLoad()
        selectedAdapter.setListener(object: SelectedUserListAdapter.OnUserActionListener {
            override fun onAvatarClick(block: View, data: UserDataBean?) {
                // Both strip callbacks use !!, so a null bean throws; the close handler swallows
                // that exception, the avatar handler does not.
                scrollToUser(data!!)
            }

            override fun onCloseClick(delete: View, data: UserDataBean?) {
                try {
                    removeSelectedUser(data!!)
                }catch (e: Exception){

                }
            }

        })

        // Answers to fetchUserRelation, sent from queryUserIds or queryRelation, finish the pick
        // here.
        relationViewModel.getResult().observe(this, Observer { response ->
            onQueryUserResult(response)
        })
    }

    private fun selectSingleUser(user: UserDataBean) {
        val resultList = ArrayList<UserDataBean>()
        resultList.add(user)
        sendResult(resultList)
    }

    /**
     * Handles every user list response. On success, types 0 and 11 put the adapter's recent users
     * ahead of the page, type 9 does the same only when recent users exist, and other types update
     * the no-more flag. With 0 existing rows and 0 new ones the empty page is shown. Otherwise
     * letter building moves to a worker thread. On failure it shows status -1 when nothing is
     * listed, or a toast chosen by type and status -3 when rows exist. loading is cleared on every
     * path, including a null response.
     */
    protected fun onUserListLoaded(response: BaseResponse<*>?) {
        if (response != null) {
            // 请求成功才去合并数据，否则直接报状态页
            if (response.isStatusOk() && response.data != null) {
                val resultList = ArrayList<UserDataBean>()
                when (type) {
                    0, 11 -> {
                        resultList.addAll(adapter.getRecentUsers())
                    }
                    9 -> {
                        if (!CollectionUtils2.isEmpty(adapter.getRecentUsers())) {
                            resultList.addAll(adapter.getRecentUsers())
                        }
                    }
                    else -> {
                        recyclerView.setNoMore(!(response.data as UserListResponseBean).hasMore())
                    }
                }
                resultList.addAll((response.data as UserListResponseBean).userList)
                // Counts rows already in the adapter too, so an empty later page does not blank a
                // list that already has rows.
                if (adapter.datas.size + resultList.size == 0) {
                    showEmptyPage()
                } else {
                    HyApp.getExecutors().workerThread().execute { onUsersFiltered(resultList, response) }
                }
            } else {
                if (adapter.datas.isEmpty()) {
                    blankPage.setStatusNoPadding(-1)
                } else {
                    if (response.isNetError()) {
                        ToastUtil.showShort(context, R.string.tip_network_error)
                    } else {
                        when (type) {
                            0 -> {
                                ToastUtil.showShort(context, R.string.tip_un_know_error)
                            }
                            1 -> {
                                if (response.data != null && (response.data as UserListResponseBean).isRefresh) {
                                    ToastUtil.showShort(context, R.string.tip_refresh_fail)
                                } else {
                                    ToastUtil.showShort(context, R.string.tip_un_know_error)
                                }
                            }
                            11 -> {
                                ToastUtil.showShort(context, R.string.tip_un_know_error)
                            }

                            else -> {
                                ToastUtil.showShort(context, R.string.tip_network_error)
                            }
                        }
                    }
                    blankPage.setStatusNoPadding(-3)
                }
                recyclerView.stopRefresh()
                recyclerView.stopLoadMore()
            }
        }
        loading = false
    }

    /**
     * Runs on the worker thread; only the letter list is built here, and the adapter is touched
     * only after hopping back to the main thread.
     */
    private fun onUsersFiltered(list: ArrayList<UserDataBean>, response: BaseResponse<*>) {
        val letters = toLetterBeans(list)
        HyApp.getExecutors().mainThread().execute { onLettersReady(letters, response, list) }
    }

    /**
     * Applies letters to the index bar and adapter (not for type 1), then replaces the rows on a
     * refresh or appends them on load more. After that it moves the paging cursor to the last
     * row's create_time.
     */
    private fun onLettersReady(letters: List<LetterBean>, response: BaseResponse<*>, list: ArrayList<UserDataBean>) {
        if (type != 1) {
            indexBar.updateLetterStates(letters)
            adapter.setLetters(letters)
        }
        if ((response.data as UserListResponseBean).isRefresh) {
            adapter.setData(list)
            if (type == 1) {
                recyclerView.stopRefresh()
            }
        } else {
            adapter.addData(list)
            if (type == 1) {
                recyclerView.stopLoadMore()
            }
        }
        lastCreateTime = if (adapter.datas.isEmpty()) 0L else (adapter.datas.last() as UserDataBean).create_time
        // Status -3 is shown unless the type is 3 or 8 and the row count equals pageNum; with
        // pageNum at its initial 1, that is a type 3 or 8 list holding exactly one row.
        if ((type != 3 && type != 8) || pageNum != adapter.datas.size) {
            blankPage.setStatusNoPadding(-3)
            return
        }
        blankPage.setEmptyImage(R.drawable.img_wuren)
        blankPage.setEmptyContentText(getString(R.string.blank_page_huguan))
        blankPage.setStatusNoPadding(-2)
        blankPage.setEmptyTitleText("")
    }

    /**
     * Picks the empty page text. With no custom text, type 1 gets one message and all others
     * another. Custom text longer than 10 characters goes in the content line and the title is
     * cleared. Shorter text becomes the title, so a 6-character text shows as the title and a
     * 12-character one as content under an empty title.
     */
    private fun showEmptyPage() {
        blankPage.setEmptyImage(R.drawable.img_wuren)
        if (TextUtils.isEmpty(emptyText)) {
            if (type == 1) {
                blankPage.setEmptyContentText("这里会出现向您发过消息的未关注用户哦")
            } else {
                blankPage.setEmptyContentText("暂时没有可@的人哦，快去关注吧~")
            }
        } else {
            if (emptyText.length > 10) {
                blankPage.setEmptyContentText(emptyText)
            } else {
                blankPage.setEmptyTitleText(emptyText)
            }
        }
        blankPage.setStatusNoPadding(-2)
        if (TextUtils.isEmpty(emptyText) || emptyText.length > 10) {
            blankPage.setEmptyTitleText("")
        }
    }


    /**
     * Result of the type 1 blacklist submit: the button disabled on submit is enabled again either
     * way. Success dismisses the dialog, finishes the activity and posts the picks; failure only
     * toasts.
     */
    private fun onSubmitResult(dialogRef: Ref.ObjectRef<CommonDialog?>, response: BaseResponse<*>?){
        if(response != null) {
            navigation.setRightNormalButtonEnabled(true)
            if (response.isStatusOk()) {
                dialogRef.element?.dismissDialog()
                activity?.finish()
                RxBus.getDefault().post(TitledItemList(activityId, adapter.getSelectedUserList()))
            } else {
                ToastUtil.showShort(context, R.string.tip_network_error)
            }
            blankPage.setStatusNoPadding(-3)
        }
    }

    /**
     * Hands the list to the "select_people" provider along with the type; if no provider is
     * registered nothing is sent.
     */
    protected fun sendResult(selectList: List<UserDataBean>?) {
        val provider = EventBusHelper.getInstance().getProvider("select_people")
        provider?.process(selectList, null, type)
    }

    fun onBackClick(v: View) {
        activity?.finish()
        RxBus.getDefault().post(CloseEvent(activityId))
    }

    private fun onScanClick(view: View) {
        ToastUtil.showText(context, "进入扫一扫页")
    }

    /**
     * A null list leaves the current recent users untouched; a non-null one replaces them in place
     * and asks for mutual follows again.
     */
    private fun onSendToListChanged(conversations: List<UserDataBean>?) {
        if (conversations != null) {
            adapter.getRecentUsers().clear()
            adapter.getRecentUsers().addAll(conversations)
            relationViewModel.loadMutualFollow(false)
        }
    }

    /**
     * 已存群列表选择完成后的回调
     */
    private fun onSelectCallback(list: List<*>){
        Logger2.debug("ferncrow", "setOnItemSelectListener get callback")
        when (type) {
            3 -> {
                val provider = EventBusHelper.getInstance().getProvider("select_people")
                val chats = ArrayList<String>()
                val conversationId = (list[0] as ChatConversationBean).conversationId
                chats.add(conversationId)
                provider?.process(null, chats, type)
            }
            8 -> {
                setSelectedConversations(list as List<ChatConversationBean>)
                adapter.setUnreadCount(selectedConversations.size)
                refreshRightButton()
                adapter.notifyItemChanged(0)
            }
            9 -> {
                if (!CollectionUtils2.isEmpty(selectedConversations)) {
                    // i moves forward only when the entry is kept, so the entry that takes the
                    // removed one's place is checked next.
                    var i = 0
                    while (i < selectedAdapter.getDatas().size) {
                        if (selectedAdapter.getDatas()[i].savedChat &&
                            this@AtListFragment.selectedConversations.contains(
                                ChatUtils.toConversation(
                                    selectedAdapter.getDatas()[i]
                                )
                            )
                        ) {
                            removeSelectedUser(selectedAdapter.getDatas()[i])
                        } else {
                            i++
                        }
                    }
                }
                if (!CollectionUtils2.isEmpty(list)) {
                    for (conversation in list as List<ChatConversationBean>) {
                        val user = ChatUtils.toUserData(conversation, true)
                        selectUser(user, false)
                        adapter.addSelectedUser(user)
                    }
                }
                setSelectedConversations(list as List<ChatConversationBean>)
                adapter.setUnreadCount(selectedConversations.size)
                refreshRightButton()
                adapter.notifyItemChanged(0)
            }
        }
    }

    /**
     * Runs after fetchUserRelation and ignores any response that failed or holds no users. In
     * single-select mode it refreshes currentUser's name and avatar, posts it, finishes the
     * activity and also sends it to the provider. Otherwise it patches each returned user's
     * changed name or avatar into the selected list, then finishes and posts the list. Database
     * writes run on the disk IO executor.
     */
    private fun onQueryUserResult(response: BaseResponse<*>?) {
        //更新user数据
        if(response != null && response.isStatusOk() && response.data != null && !(response.data as ConversationUserResponse).userInfos.isEmpty()) {
            if(singleSelect) {
                for (userInfo in (response.data as ConversationUserResponse).userInfos) {
                    if (currentUser.user_id == userInfo.user_id) {
                        if (currentUser.user_name != userInfo.user_name || currentUser.avatar != userInfo.avatar) {
                            currentUser.user_name = userInfo.user_name
                            currentUser.avatar = userInfo.avatar
                            //更新缓存的数据
                            HyApp.getExecutors().diskIO()
                                .execute { saveUserToDb(userInfo) }
                        }
                    }
                }
                val userList = ArrayList<UserDataBean>()
                userList.add(currentUser)
                RxBus.getDefault().post(TitledItemList(activityId, userList))
                activity?.finish()
                if (userList.isNotEmpty()) {
                    selectSingleUser(userList[0])
                }
            } else {
                for (userInfo in (response.data as ConversationUserResponse).userInfos) {
                    var position = adapter.getSelectedUserList().indexOf(userInfo)
                    if (position != -1) {
                        val selected = adapter.getSelectedUserList()[position]
                        if (selected.user_name != userInfo.user_name || selected.avatar != userInfo.avatar) {
                            selected.user_name = userInfo.user_name;
                            selected.avatar = userInfo.avatar;
                            //更新缓存的数据
                            HyApp.getExecutors().diskIO()
                                .execute { saveUserRecord(userInfo); }
                        }
                    }
                }
                activity?.finish()
                RxBus.getDefault().post(TitledItemList(activityId, adapter.getSelectedUserList()))
            }
        }
    }

    /**
     * Writes the name, avatar and official mark for this user id to the local user table;
     * saveUserRecord below does the same.
     */
    private fun saveUserToDb(userInfo: UserDataBean){
        HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().updateNameAvatarMark(userInfo.user_id, userInfo.user_name, userInfo.avatar, userInfo.officialMark)
    }

    private fun saveUserRecord(userInfo: UserDataBean){
        HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().updateNameAvatarMark(userInfo.user_id, userInfo.user_name, userInfo.avatar, userInfo.officialMark)
    }

    /**
     * For types 0, 9 and 11 it adds the user to the strip once and shows or hides the strip. When
     * jump is true and the user is listed, it also scrolls to that user. Other types ignore the
     * call.
     */
    fun selectUser(userInfo: UserDataBean, jump: Boolean){
        if (type == 0
            || type == 11
            || type == 9
        ) {
            if (selectedAdapter.getDatas().indexOf(userInfo) == -1) {
                selectedAdapter.addItem(userInfo)
            }
            if (!CollectionUtils2.isEmpty(selectedAdapter.getDatas())) {
                selectedLayout.visibility = View.VISIBLE
            } else {
                selectedLayout.visibility = View.GONE
            }

            if (adapter.datas.indexOf(userInfo) != -1 && jump) {
                scrollToUser(userInfo)
            }
        }
    }

    /**
     * Scrolls so the user's first row sits near the top. Rows inside the recent-users block use
     * the header height as the offset and other rows use the adapter's default padding. The
     * position is shifted by the recycler's placeholder and header counts, because the layout
     * manager counts those rows too.
     */
    fun scrollToUser(userInfo: UserDataBean){
        val firstFoundIndex = adapter.datas.indexOf(userInfo)
        if (firstFoundIndex >= 0) {
            adapter.notifyItemChanged(firstFoundIndex)
            var height = adapter.getDefaultPadding()
            // 位于最近联系人区域时以头部高度作为偏移
            if (firstFoundIndex < adapter.getRecentUsers().size) {
                height = adapter.getHeaderHeight()
            }
            layoutManager.scrollToPositionWithOffset(
                firstFoundIndex + recyclerView.getPlaceHolderCount() + recyclerView.getHeadersCount(),
                height
            )
        }

    }

    private fun onEmptyCallback(releaseList: List<*>?) {

    }

    /**
     * Returns at once while a load is running. Types 0, 11, 1 and 9 load without a login check,
     * and the rest only when logged in. Types 4 and 7 load the group's users by the given ids, and
     * the remaining types use sourceDataList when onlyUse is set and mutual follows otherwise.
     */
    private fun requestLoad() {

        if (loading) {
            return
        }

        if ((type == 0 || type == 11 ||
                    type == 1 || type == 9 ||
                    UserManager2.getInstance().isLogin())
        ) {
            loading = true
            if(sourceDataList.isEmpty()) {
                when (type) {
                    0 -> viewModel.loadAtList()
                    11 -> viewModel.loadAtList()
                    1 -> viewModel.loadMutualFollow(lastCreateTime)
                    4, 7 -> viewModel.loadGroupUserInfo(
                        groupId,
                        userIdList
                    )
                    9 -> sendtoViewModel.refresh()
                    else -> if(onlyUse) {
                        viewModel.loadUsersAsync(sourceDataList)
                    } else {
                        relationViewModel.loadMutualFollow(false)
                    }
                }
            } else {
                viewModel.loadUsersAsync(sourceDataList)
            }
        }
    }

    fun onIndexIgnored(index: Int){

    }

    /**
     * In single-select mode a tap fetches that user's latest data and returns through
     * onQueryUserResult. Otherwise only rows whose id ChatUtils marks as mutual follow or group
     * chat react. A group chat row opens the saved group picker with a minimum of 1 for type 3, 2
     * for types 8 and 9, and 0 otherwise.
     */
    fun onItemClick(view: View, position: Int){
        val data = adapter.datas[position] as UserDataBean
        if (singleSelect) {
            val list = ArrayList<UserDataBean>()
            list.add(data)
            queryRelation(list)
            return
        }

        if (ChatUtils.isMutualFollow(data.user_id)) {
            AtList.create(context as FragmentActivity)
                .setType(8)
                .setSelectedListener { onEmptyCallback(it as List<*>?) }
                .show()
            return
        } else if (ChatUtils.isGroupChat(data.user_id)) {
            val minCount = when (type) {
                3 -> 1
                8, 9 -> 2
                else -> 0
            }
            // Type 9 counts only picks that are not saved chats, since saved chats are handed to
            // the picker as selected items.
            val count = if (type == 9) {
                countUnsaved()
            } else {
                adapter.getSelectedUserList().size
            }
            SavedGroupList.newInstance(activity)
                .setMinCount(minCount)
                .setMaxCount(totalSelectableCount)
                .setCheckedCount(count)
                .setSelectedItems(selectedConversations)
                .setItems(conversationList)
                .setOnSearchItemSelectedListener2 { onSelectCallback(it as List<*>) }
                .show()
        }
    }

    /**
     * Example: three picks where one is a saved chat give 2.
     */
    fun countUnsaved(): Int {
        var count = 0
        for (data in adapter.getSelectedUserList()) {
            if (!data.savedChat) {
                count++
            }
        }
        return count
    }

    /**
     * A user can appear twice, once among recent users and once in the main list, so both its
     * first and last occurrence get the new avatar. Only those rows are redrawn. A name change is
     * handed to the view model to update every list.
     */
    @Synchronized
    fun updateUserInList(data: UserDataBean, jump: Boolean){
        if (type == 0
            || 11 == type
            || 9 == type) {
            val position = adapter.datas.indexOf(data)
            val lastPos = adapter.datas.lastIndexOf(data)
            if (position != -1 && (adapter.datas[position] as UserDataBean).avatar != data.avatar) {
                if (position == lastPos) {
                    (adapter.datas[position] as UserDataBean).avatar = data.avatar
                    adapter.notifyItemChanged(position)
                } else {
                    (adapter.datas[position] as UserDataBean).avatar = data.avatar
                    (adapter.datas[lastPos] as UserDataBean).avatar = data.avatar
                    adapter.notifyItemChanged(position)
                    adapter.notifyItemChanged(lastPos)
                }
            }
            if (position != -1 && (adapter.datas[position] as UserDataBean).user_name != data.user_name) {
                viewModel.updateUserInAllLists(data)
            }
        }
    }

    /**
     * Counts distinct ids across picked users and selected conversations, keyed by user id and by
     * the peer id taken from each conversation id. An id found in both counts once, so a picked
     * user plus a selected conversation with the same peer gives 1.
     */
    fun countSelected(): Int {
        val selectedIds: MutableMap<String, Int> = HashMap()
        if (!CollectionUtils2.isEmpty(adapter.getSelectedUserList())) {
            for (bean in adapter.getSelectedUserList()) {
                selectedIds[bean.user_id] = 1
            }
        }
        if (!CollectionUtils2.isEmpty(selectedConversations)) {
            for (conversation in selectedConversations) {
                selectedIds[ChatMsgHelper.getPeerIdFromConversation(conversation.conversationId)] = 1
            }
        }
        return selectedIds.size
    }
    /**
     * Shows status 11 again and repeats the load; a load still marked as running makes this a
     * no-op.
     */
    fun onNetRetryClick(view: View){
        blankPage.setStatusNoPadding(11)
        requestLoad()
    }
    /**
     * Recent users are replaced only by a successful, non-empty response, so a failure or an empty
     * list keeps the previous ones.
     */
    protected fun onFollowListLoaded(response: BaseResponse<*>?){
        if(response != null && response.isStatusOk() && response.data != null
            && !(response.data as UserListResponseBean).userList.isEmpty()) {
            adapter.setRecentUsers((response.data as UserListResponseBean).userList)
        }
    }

    /**
     * Shows the touched letter and scrolls its first row to the top. The letter is found by
     * indexOf with a bean holding only that letter, and the position is shifted by the placeholder
     * and header counts. Releasing the touch hides the indicator.
     */
    fun onIndexLetterChanged(s: String, show: Boolean){
        if (show) {
            pinyinIndicator.text = s
            pinyinIndicator.visibility = View.VISIBLE
            val indexBean = LetterBean("", s)
            //查找位置
            val pos: Int
            if (adapter.getLetters() == null || adapter.getLetters().isEmpty()) {
                pos = 0
            } else {
                pos = adapter.getLetters().indexOf(indexBean)
            }

            layoutManager.scrollToPositionWithOffset(
                pos + recyclerView.getPlaceHolderCount() + recyclerView.getHeadersCount(),
                0
            )
        } else {
            pinyinIndicator.visibility = View.GONE
        }
    }

    /**
     * Submit depends on type. Types 0 and 11 fetch fresh data for the picks first. Type 1 asks for
     * confirmation before the blacklist call. Type 8 posts users and conversations on the bus.
     * Type 9 splits the strip into real users and conversations for the provider. All other types
     * send the selected users straight to the provider.
     */
    fun onRightButtonClick(dialogRef: Ref.ObjectRef<CommonDialog?>, v: View){
        if(type == 0 || type == 11) {
            queryUserIds()
            return
        }
        if (type == 1) {
            val dialog = CommonDialog.Builder()
                .setTitle(this.getResources().getString(R.string.dialog_black_list_title))
                .setContentStyle(1)
                .setLeftButton(this.getResources().getString(R.string.cancel),object : ButtonClickBinder() {
                    override fun onBtnClick(dialogFragment: BaseDialogFragment) {}
                })
                .setRightButton(this.getResources().getString(R.string.add),object :  ButtonClickBinder() {
                    override fun onBtnClick(dialogFragment: BaseDialogFragment) {
                        //显示加载中
                        blankPage.setStatusNoPadding(12)
                        navigation.setRightNormalButtonEnabled(false)
                        val list = ArrayList<String>()
                        for (data in adapter.getSelectedUserList()) {
                            list.add(data.user_id)
                        }
                        viewModel.operateBlackList(list)
                    }
                })
                .setButtonStyle(2)
                .setItems(DialogHelper2.toDialogUserList(adapter.getSelectedUserList() as ArrayList<UserDataBean>))
                .build() as CommonDialog
            dialogRef.element = dialog
            dialog.setCancelableOnTouchOutside(false)
            dialogRef.element?.show(activity)
            return
        }

        if (type == 8) {
            RxBus.getDefault().post(NamedTagPayload(activityId, adapter.getSelectedUserList(), selectedConversations))

            activity?.finish()
            return
        }

        if(type == 9) {
            val users = ArrayList<UserDataBean>()
            val conversations = ArrayList<ChatConversationBean>()

            // Strip entries that are not real users are converted back into conversations for the
            // provider.
            for (user in selectedAdapter.getDatas()) {
                if (user.isRealUser) {
                    users.add(user)
                } else {
                    conversations.add(ChatUtils.toConversation(user))
                }
            }
            val provider = EventBusHelper.getInstance().getProvider("select_people")
            provider?.process(users, conversations, 9)
            return
        }
        sendResult(adapter.getSelectedUserList())
    }

    /**
     * Joins the picked ids with commas and cuts the trailing one, so users "a" and "b" build
     * "a,b," and send "a,b". The answer arrives in onQueryUserResult.
     */
    protected fun queryUserIds(){
        val userIds = StringBuilder()
        val list = adapter.getSelectedUserList()
        if (list != null) {
            for (user in list) {
                userIds.append(user.user_id).append(",")
            }
        }
        // Nobody picked: the list closes with an empty pick.
        if (userIds.isEmpty()) {
            activity?.finish()
            RxBus.getDefault().post(TitledItemList(activityId, ArrayList<UserDataBean>()))
            return
        }
        relationViewModel.fetchUserRelation(userIds.toString().substring(0, userIds.length - 1))
    }

    /**
     * Three distinct picks show the label with "(3)" and an enabled button; zero picks show the
     * bare label, enabled only when hasPreSelected is true.
     */
    fun refreshRightButton(){
        val count = countSelected()
        if (count == 0) {
            navigation.setRightNormalButtonEnabled(hasPreSelected)
            navigation.setRightNormalButtonText("完成")
        } else {
            navigation.setRightNormalButtonEnabled(true)
            navigation.setRightNormalButtonText("完成(" + count + ")")
        }
    }

    /**
     * 搜索框获取焦点的回调
     */
    protected fun onSearchFocusChange(view: View, hasFocus: Boolean){
        if (navigationHeight < 0) {
            navigationHeight = navigation.measuredHeight
        }

        if ((type == 1 && adapter.datas.isEmpty())) {
            return
        }
        // 触发搜索页面
        var preSelectCount = preSelectedCount;
        if (type == 8 || type == 9) {
            preSelectCount = conversationList.size + selectedConversations.size
        }
        var mode = 3
        when (type) {
            0 -> mode = 1
            1 -> mode = 2
            8 -> mode = 4
            9, 11 -> mode = 1
        }
        var careTipId = R.string.can_not_at
        if (type == 9) {
            careTipId = R.string.can_not_repost
        }
        UserSearchActivityLauncher.Builder(mode)
            .setCallback(object : UserSearchActivityLauncher.CallBack {
                override fun onSuccess(users: List<UserDataBean>?) {
                    if (users != null) {
                        // The search result replaces the adapter's selected list outright rather
                        // than merging into it.
                        val current = adapter.getSelectedUserList()
                        current.clear()
                        current.addAll(users)
                        //这里另外判断一下，如果是单选，应该是直接返回
                        if(singleSelect){
                            //单选时向服务器查询用户最新信息
                            queryRelation(ArrayList(users))
                            return
                        }
                        if (!users.isEmpty()) {
                            // Except for types 1 and 8, only the last returned user is redrawn,
                            // added to the strip and refreshed in the list; types 1 and 8 redraw
                            // everything.
                            if(type != 1 && type != 8) {
                                val targetUser = users.last()
                                val firstIndex = adapter.datas.indexOf(targetUser)
                                val lastIndex = adapter.datas.lastIndexOf(targetUser)
                                if (firstIndex >= 0) {
                                    adapter.notifyItemChanged(firstIndex)
                                }
                                if (lastIndex >= 0) {
                                    adapter.notifyItemChanged(lastIndex)
                                }

                                if (selectedAdapter.getDatas().indexOf(targetUser) == -1) {
                                    selectUser(targetUser, false)
                                }
                                updateUserInList(targetUser, false)
                            } else {
                                adapter.notifyDataSetChanged()
                            }
                        }
                        refreshRightButton()
                    }
                }

                override fun onCancel() {
                }
            })

            .setPreSelectedCount(preSelectCount)
            .setPreSelectedList(ArrayList(adapter.getPresetUsers()))
            .setCurrentSelectedList(ArrayList(adapter.getSelectedUserList()))
            .setTotalSelectableCount(if (singleSelect) 1 else totalSelectableCount)
            .setSourceDataList(ArrayList(adapter.datas.filterIsInstance<UserDataBean>()))
            .setCareTips(careTipId)
            .lunch(context)
    }

    /**
     * Only type 9 keeps saved conversations here. When one matches the user it is removed, and row
     * 0 is redrawn with the new unread count.
     */
    fun removeSavedSelection(user: UserDataBean) {
        if (type == 9) {
            if (selectedConversations.indexOf(ChatUtils.toConversation(user)) != -1) {
                selectedConversations.remove(ChatUtils.toConversation(user))
                adapter.setUnreadCount(selectedConversations.size)
                adapter.notifyItemChanged(0)
            }
        }
    }

    /**
     * Undoes a pick everywhere: the main adapter, the strip, saved selections and, for type 9, the
     * available conversations. Then it syncs the strip visibility and the button.
     */
    fun removeSelectedUser(user: UserDataBean){
        adapter.removeUser(user)

        selectedAdapter.removeData(selectedAdapter.getDatas().indexOf(user))
        removeSavedSelection(user)
        if (9 == type) {
            if (conversationList.toTypedArray().contains(ChatUtils.toConversation(user))) {
                conversationList.remove(ChatUtils.toConversation(user))
            }
        }

        if (!CollectionUtils2.isEmpty(selectedAdapter.getDatas())) {
            selectedLayout.visibility = View.VISIBLE
        } else {
            selectedLayout.visibility = View.GONE
        }
        refreshRightButton()
    }

    /**
     * Each user's index letter is the first character of user_pinyinFirst, so "zhang" gives "z".
     * An empty value gives "%", which keeps users without pinyin together.
     */
    protected fun toLetterBeans(listData: List<UserDataBean>): List<LetterBean> {
        val result = ArrayList<LetterBean>()
        for (data in listData) {
            val pinyin: String
            val mFirstWordPinyin = data.user_pinyinFirst
            if (mFirstWordPinyin.isEmpty()) {
                pinyin = "%"
            } else {
                val firstPinyin = data.user_pinyinFirst.toCharArray()
                pinyin = firstPinyin[0].toString()
            }
            result.add(LetterBean(data.user_name, pinyin))
        }
        return result
    }

    /**
     * Only the first user is queried; an empty list changes nothing.
     */
    fun queryRelation(query: ArrayList<UserDataBean>){
        if(!query.isNullOrEmpty()) {
            currentUser = query[0]
            relationViewModel.fetchUserRelation(currentUser.user_id)
        }
    }

    protected fun postResponse(response: BaseResponse<UserListResponseBean>?){
        response?.let {
            viewModel.getFollowListData().value = it
        }
    }

    /**
     * Posts a close event for this activity id. The recycler is checked first because onDestroy
     * can run before initView has assigned it; when it is set, its pool is released and the
     * adapter's pending callbacks are cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        RxBus.getDefault().unregister(this)
        RxBus.getDefault().post(CloseEvent(activityId, null, false))
        if (::recyclerView.isInitialized) {
            recyclerView.setRecycledViewPool(null)
            val realAdapter = recyclerView.getRealAdapter()
            if (realAdapter is AtListAdapter) {
                realAdapter.clearPendingCallbacks()
            }
        }
    }

    /**
     * Action 1 selects the user, scrolls to it and copies the strip into the adapter's selected
     * list. Other actions only update the listed user, and type 9 does so only for mutual follows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInsertEvent(event: UserInsertEvent) {
        val user = event.user
        if (user != null) {
            if (event.action != 1) {
                if (type != 9 || RelationUtils.isCaredEachOther(user.bilateral)) {
                    updateUserInList(user, false)
                }
            } else {
                selectUser(user, true)
                adapter.getSelectedUserList().clear()
                adapter.getSelectedUserList().addAll(selectedAdapter.getDatas())
                refreshRightButton()
            }
        }
    }

    /**
     * Only types that require login reload. loading is cleared first so a request still marked as
     * running cannot block the new one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        if (type != 0 && type != 11 && type != 1 && type != 9) {
            loading = false
            requestLoad()
        }
    }

    /**
     * Only alias changes are handled. The row is found with a bean holding only the user id, its
     * alias is set and the row is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserChangedEvent(event: UserSettingEvent) {
        if (event.isUpdateAlias()) {
            val realAdapter = recyclerView.getRealAdapter()
            if (realAdapter is AtListAdapter) {
                val bean = UserDataBean()
                bean.user_id = event.getUserId()
                val index = realAdapter.datas.indexOf(bean)
                if (index >= 0) {
                    (realAdapter.datas[index] as UserDataBean).alias = event.getValue()
                    realAdapter.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Each setter returns the fragment so calls can be chained; list setters copy the given items
     * into their own list, replacing what was there.
     */
    fun setActivityId(value: String): AtListFragment{
        activityId = value
        return this
    }

    fun setType(value: Int): AtListFragment{
        type = value
        return this
    }

    fun setUserList(value: List<UserDataBean>): AtListFragment{
        userList.clear()
        userList.addAll(value)
        return this
    }

    fun setSingleSelect(value: Boolean): AtListFragment{
        singleSelect = value
        return this
    }

    fun setOnlyUse(value: Boolean): AtListFragment{
        onlyUse = value
        return this
    }

    fun setGroupId(value: String): AtListFragment{
        groupId = value
        return this
    }

    fun setUserIdList(value: List<String>): AtListFragment{
        userIdList.clear()
        userIdList.addAll(value)
        return this
    }

    fun setExcludeSelectedUser(value: Boolean): AtListFragment{
        excludeSelectedUser = value
        return this
    }

    fun setEmptyText(value: String): AtListFragment{
        emptyText = value
        return this
    }

    fun setTotalSelectableCount(value: Int): AtListFragment{
        totalSelectableCount = value
        return this
    }

    fun setPreSelectedCount(value: Int): AtListFragment{
        preSelectedCount = value
        return this
    }

    fun setSelectedConversations(value: List<ChatConversationBean>): AtListFragment{
        selectedConversations.clear()
        selectedConversations.addAll(value)
        return this
    }

    fun setConversationList(value: List<ChatConversationBean>): AtListFragment{
        conversationList.clear()
        conversationList.addAll(value)
        return this
    }

    fun setTitle(value: String): AtListFragment{
        title = value
        return this
    }

    fun setHasGroupItem(value: Boolean): AtListFragment{
        hasGroupItem = value
        return this
    }

    fun setSourceDataList(value: List<UserDataBean>): AtListFragment{
        sourceDataList.clear()
        sourceDataList.addAll(value)
        return this
    }
}
