/*
 * Shows the user's recent chat conversations so they can pick targets to repost to, either
 * directly in the list or through a mutual-follow picker and a search screen. The chained setters
 * must run before setListener, because setListener reads type, totalSelectCount, title and
 * activityId when it builds the adapter and the navigation bar. setListener ends by calling
 * requestData, which asks the view model to load conversations; the recentChatList observer then
 * fills the adapter and switches the blank page. Two selection stores work side by side:
 * adapter.currentSelectedSet for rows picked here or in search, and the mutual-follow collections
 * filled by the AtList callback. The finish button merges both stores, splits them into users and
 * group chats, and sends them out as an RxBus event and through the "select_people" callback.
 */
package hy.sohu.com.app.relation.repost_list.view

import android.view.View
import android.widget.TextView
import androidx.annotation.CheckResult
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.sohu.generate.ChatConversationSearchActivityLauncher
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.chat.event.ChatLoginEvent
import hy.sohu.com.app.chat.util.ChatLoginUtil
import hy.sohu.com.app.chat.util.callback.SelectCallbackManager
import hy.sohu.com.app.common.base.event.ActivityBackEvent
import hy.sohu.com.app.common.base.view.BaseFragment
import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView
import hy.sohu.com.app.relation.RelationErrorHandler
import hy.sohu.com.app.relation.at.view.AtList
import hy.sohu.com.app.relation.at.view.AtListType
import hy.sohu.com.app.relation.mutual_follow.view.letter.IndexBar
import hy.sohu.com.app.relation.mutual_follow.view.letter.LetterBean
import hy.sohu.com.app.relation.mutual_follow.view.letter.LetterHeaderDecoration
import hy.sohu.com.app.relation.repost_list.RepostListViewModel
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.comm_lib.utils.OnTwoSelectedListener
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.search.HySearchBar
import unnamed.ToastUtil
import hy.sohu.com.ui_lib.widgets.HyNavigation

/**
 * @des 至新的聊天
 *
 */
class RepostListFragment : BaseFragment() {
    private lateinit var navigation: HyNavigation
    private lateinit var coordinator: CoordinatorLayout
    private lateinit var appBar: AppBarLayout
    private lateinit var searchBar: HySearchBar
    private lateinit var recyclerView: HyRecyclerView
    private lateinit var indexBar: IndexBar
    private lateinit var pinyinIndicator: TextView
    private lateinit var blankPage: HyBlankPage
    private lateinit var viewModel: RepostListViewModel
    /**
     * Only read, as the pre-selected count handed to the adapter in setListener; nothing in this
     * class assigns it, so the adapter starts with 0.
     */
    private var listMode: Int = 0
    /**
     * Guards requestData so a second load cannot start while one is pending; it is cleared when
     * the recentChatList observer fires or a ChatLoginEvent arrives.
     */
    private var isLoadingData = false

    private var activityId: String = ""
    /**
     * Int.MAX_VALUE acts as "no limit" unless setTotalSelectableAtCount is called before
     * setListener runs.
     */
    private var totalSelectCount: Int = Int.MAX_VALUE
    /**
     * Resolved from the application context when the fragment is constructed, so a title works
     * even before the fragment is attached.
     */
    private var title = HyApp.getContext().resources.getString(R.string.send_to)

    private var emptyText = ""

    //以下三个数据用于记录最后跳转时携带的参数
    private val mutualFollowSelectedUserList = ArrayList<UserDataBean>()
    /**
     * Groups picked in the AtList picker; the adapter receives this same list object in
     * setListener, so clearing and refilling it in onSelected changes what the adapter holds.
     */
    private val mutualFollowSelectedGroupList = ArrayList<ChatConversationBean>()
    /**
     * Users and groups from the picker merged as conversations; rebuilt only by
     * mergeMutualFollowList and read by the finish button and the search launcher.
     */
    private val mutualFollowSelectedList = HashSet<ChatConversationBean>()
    /**
     * -1 means not yet measured; the first search-bar click stores the navigation bar's measured
     * height.
     */
    private var navigationHeight = -1
    private var type = RepostListType.RepostList

    /**
     * The view model is scoped to this fragment. Paging and pull-to-refresh are turned off because
     * the whole conversation list arrives in one update.
     */
    override fun initView() {
        viewModel = ViewModelProviders.of(this).get(RepostListViewModel().javaClass)
        navigation = rootView.findViewById(com.sohu.sohuhy.R.id.navigation)
        searchBar = rootView.findViewById(R.id.search_bar)
        navigation = rootView.findViewById(com.sohu.sohuhy.R.id.navigation)
        coordinator = rootView.findViewById(com.sohu.sohuhy.R.id.coordinatorLayout)
        appBar = rootView.findViewById(com.sohu.sohuhy.R.id.appbar)
        searchBar = rootView.findViewById(R.id.search_bar)
        recyclerView = rootView.findViewById(com.sohu.sohuhy.R.id.recyclerView)
        indexBar = rootView.findViewById(com.sohu.sohuhy.R.id.indexBar)
        pinyinIndicator = rootView.findViewById(R.id.pinyinIndicator)
        recyclerView.setLoadEnable(false)
        recyclerView.setRefreshEnable(false)
        indexBar.visibility = View.GONE

        blankPage = rootView.findViewById(com.sohu.sohuhy.R.id.blank_page)
    }

    override fun getRootViewResource(): Int {
        return R.layout.fragment_at_list
    }

    override fun initData() {

    }

    /**
     * Builds the adapter, observers and click handlers, then starts the first load; the RxBus
     * registration here is undone in onDestroy.
     */
    override fun setListener() {
        RxBus.getDefault().register(this)
        val layoutManager = HyLinearLayoutManager(context)
        recyclerView.setLayoutManager(layoutManager)
        val pool = RecyclerView.RecycledViewPool()
        // Keeps up to 20 recycled holders for view type 0, so the list reuses rows instead of
        // inflating new ones while scrolling.
        pool.setMaxRecycledViews(0, 20)
        recyclerView.setRecycledViewPool(pool)
        val adapter = RepostListAdapter(context)
        adapter
                .setType(type)
                .setPreSelectedCount(listMode)
                .setTotalSelectableCount(totalSelectCount)
                .setSelectedUserList(mutualFollowSelectedGroupList)

        recyclerView.setAdapter(adapter)
        recyclerView.setOnItemClickListener(object : HeaderAndFooter.OnItemClickListener {
            override fun OnItemClick(view: View?, i: Int) {
                val data = adapter.datas[i]
                // Only a conversation that passes this check opens the mutual-follow picker; it is
                // seeded with the selections already made here and in earlier picker sessions.
                if (RelationErrorHandler.errorToaster.checkConversation(data.conversationId)) {
                    AtList.get(context as FragmentActivity)
                        .setType(AtListType.RepostMutualFollow)
                        .setTotalSelectableCount(totalSelectCount)
                        .setHasGroupItem(true)
                        .setTitle(HyApp.getContext().resources.getString(R.string.chat_relation_select))
                        .setSelectedUserList(mutualFollowSelectedUserList)
                        .setSelectedCount(adapter.currentSelectedSet.size)
                        .setPrePageSelectedChatList(adapter.currentSelectedSet.toList())
                        .setPostPageSelectedChatList(mutualFollowSelectedGroupList)
                        .setOnUserAndChatListSelectedListener(object : OnTwoSelectedListener<List<UserDataBean>, List<ChatConversationBean>> {
                            // Replaces both picker lists and recomputes counts. Example: 2 users
                            // and 1 group picked with 3 rows checked here makes the finish button
                            // show 6, and the adapter's mutual-follow count 3.
                            override fun onSelected(userList: List<UserDataBean>, chatList: List<ChatConversationBean>) {
                                mutualFollowSelectedUserList.clear()
                                mutualFollowSelectedUserList.addAll(userList)
                                mutualFollowSelectedGroupList.clear()
                                mutualFollowSelectedGroupList.addAll(chatList)
                                updateFinishBtn(mutualFollowSelectedUserList.size + mutualFollowSelectedGroupList.size + adapter.currentSelectedSet.size)
                                adapter.setMutualFollowSelectedCount(mutualFollowSelectedUserList.size + mutualFollowSelectedGroupList.size)
                                // Users are turned into conversations and merged with the groups,
                                // so the adapter can mark them as pre-selected and its
                                // pre-selected count matches that set.
                                adapter.setPreSelectedSet(mergeMutualFollowList(mutualFollowSelectedUserList, mutualFollowSelectedGroupList))
                                adapter.setPreSelectedCount(adapter.preSelectedSet.size)
                                adapter.notifyDataSetChanged()
                            }
                        }).show()
                }
            }
        })

        val decoration = LetterHeaderDecoration(adapter, LetterHeaderDecoration.OnLetterChangedListener { })
        // Letter headers start at adapter position 1, not 0.
        decoration.setHeaderStartPosition(1)
        recyclerView.addItemDecoration(decoration)
        indexBar.setOnIndexChangedListener(object : IndexBar.OnIndexChangedListener {
            override fun onIndexChanged(letter: String?, start: Boolean) {
                if (start) {
                    pinyinIndicator.text = letter
                    pinyinIndicator.visibility = View.VISIBLE
                    val bean = LetterBean("", letter)
                    val position: Int
                    // With no letter data yet, the list scrolls to the top; otherwise it jumps to
                    // the first entry equal to a LetterBean with an empty name and the touched
                    // letter.
                    position = if (adapter.nameLetterList.isNotEmpty()) {
                        adapter.nameLetterList.indexOf(bean)
                    } else {
                        0
                    }
                    layoutManager.scrollToPositionWithOffset(position, 0)
                } else {
                    pinyinIndicator.visibility = View.GONE
                }
            }
        })
        adapter.setOnCheckChangedListener(object : HyRelationFaceHolderView.OnCheckChangedListener {
            override fun onCheckChanged(checked: Boolean) {
                // The count passed here is the rows checked in this list plus the pre-selected
                // (mutual-follow) set.
                updateFinishBtn(adapter.currentSelectedSet.size + adapter.preSelectedSet.size)
            }
        })
        navigation.setTextLeftVisibility(View.VISIBLE)
        navigation.setTextLeftClickListener(View.OnClickListener {
            // Posting ActivityBackEvent with activityId lets listeners tied to that id react to
            // the user backing out.
            activity?.finish()
            RxBus.getDefault().post(ActivityBackEvent(activityId))
        })
        // An empty title leaves the navigation bar's own title in place.
        if (title.length > 0) {
            navigation.setTitle(title)
        }
        navigation.setGoBackVisibility(View.GONE)
        // Stays disabled until updateFinishBtn receives a non-zero count.
        navigation.setRightNormalButtonEnabled(false)
        navigation.setRightNormalButtonVisibility(View.VISIBLE)
        navigation.setRightNormalButtonClickListener(View.OnClickListener {
            // Rows checked here and mutual-follow picks are combined, then split: isGroup == 1
            // becomes a chat, any other value becomes a user.
            val userAndChatList = ArrayList<ChatConversationBean>()
            userAndChatList.addAll(adapter.currentSelectedSet)
            userAndChatList.addAll(mutualFollowSelectedList)
            val userList = filterUserList(userAndChatList)
            val chatList = filterChatList(userAndChatList)
            RxBus.getDefault().post(RepostListSelectedEvent(activityId, userList, chatList))
            val callback = SelectCallbackManager.getInstance().getCallback("select_people")
            callback?.onSelected(userList, chatList, AtListType.RepostRecentChat)
        })

        // Copies the letters into the adapter's own list, which the index bar jump and the header
        // decoration both read.
        viewModel.nameLetterList.observe(this, Observer<List<LetterBean>> { letterBeans ->
            if (letterBeans != null) {
                adapter.nameLetterList.clear()
                adapter.nameLetterList.addAll(letterBeans)
            }
        })
        viewModel.recentChatList.observe(this, object : Observer<List<ChatConversationBean>> {
            override fun onChanged(conversationBeans: List<ChatConversationBean>?) {
                // Set before the data is applied so the list never asks for another page.
                recyclerView.noMore = true
                adapter.setData(conversationBeans)
                // With no rows the blank page shows status 2 with an image and hint text;
                // otherwise status 3 is used.
                if (adapter.datas.size < 1) {
                    blankPage.setEmptyImage(R.drawable.img_wuren)
                    blankPage.setEmptyContentText(getString(R.string.blank_page_huguan))
                    blankPage.setStatusNoPadding(2)
                    blankPage.setEmptyTitleText("")
                } else {
                    blankPage.setStatusNoPadding(3)
                }
                // Clearing the flag lets the retry button or a later login event load again.
                isLoadingData = false
            }
        })
        blankPage.setNetButtonClickListener(View.OnClickListener {
            // The blank page is set to status 11, the same state used just before the first load,
            // and then the request is made again.
            blankPage.setStatusNoPadding(11)
            requestData()
        })
        searchBar.setSearchBarClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Measured only once, the first time the search bar is clicked.
                if (navigationHeight < 0)
                    navigationHeight = navigation.measuredHeight
                val userAndChatList = ArrayList<ChatConversationBean>()
                userAndChatList.addAll(adapter.currentSelectedSet)
                userAndChatList.addAll(mutualFollowSelectedList)
                ChatConversationSearchActivityLauncher.Builder()
                    .setPreSelectedCount(adapter.preSelectedSet.size)
                    .setPreSelectedList(ArrayList(adapter.preSelectedSet.toList()))
                    .setCurrentSelectedList(ArrayList(adapter.currentSelectedSet.toList()))
                    .setTotalSelectableCount(totalSelectCount)
                    .setCallback(object : ChatConversationSearchActivityLauncher.CallBack {
                        override fun onSuccess(list: List<ChatConversationBean>?) {
                            // The search screen returns the full current selection, so it replaces
                            // the set rather than adding to it; the count then adds the
                            // mutual-follow picks.
                            adapter.currentSelectedSet.clear()
                            adapter.currentSelectedSet.addAll(list!!)
                            adapter.notifyDataSetChanged()
                            updateFinishBtn(adapter.currentSelectedSet.size + mutualFollowSelectedList.size)
                        }

                        override fun onCancel() {
                        }

                    })
                    .lunch(this@RepostListFragment.context)
            }
        })
        searchBar.setScanClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ToastUtil.b(this@RepostListFragment.context, "进入扫一扫页")
            }
        })
        // First load; nothing happens if the chat login has not finished, and onLoginEvent retries
        // later.
        blankPage.setStatusNoPadding(11)
        requestData()
    }


    /**
     * The builder-style setters return this for chaining, and each must be called before
     * setListener reads the value.
     */
    fun setType2(type: RepostListType): RepostListFragment {
        this.type = type
        return this
    }

    fun setActivityId(activityId: String): RepostListFragment {
        this.activityId = activityId
        return this
    }

    fun setTitle(title: String): RepostListFragment {
        this.title = title
        return this
    }

    /**
     * Lint warns when the returned fragment is ignored; the value is stored but not read by any
     * other code in this class.
     */
    @CheckResult
    fun setEmptyText(emptyText: String): RepostListFragment {
        this.emptyText = emptyText
        return this
    }

    fun setTotalSelectableAtCount(totalSelectCount: Int): RepostListFragment {
        this.totalSelectCount = totalSelectCount
        return this
    }

    /**
     * Maps every non-group conversation to a UserDataBean through the error toaster; for example,
     * isGroup values 0 and 2 both count as users.
     */
    private fun filterUserList(userAndChatList: List<ChatConversationBean>): List<UserDataBean> {
        val userList = ArrayList<UserDataBean>()
        for (userAndChat in userAndChatList) {
            if (userAndChat.isGroup != 1) {
                userList.add(RelationErrorHandler.errorToaster.toUserData(userAndChat))
            }
        }
        return userList
    }

    /**
     * Keeps only conversations with isGroup == 1, in input order.
     */
    private fun filterChatList(userAndChatList: List<ChatConversationBean>): List<ChatConversationBean> {
        val chatList = ArrayList<ChatConversationBean>()
        for (userAndChat in userAndChatList) {
            if (userAndChat.isGroup == 1) {
                chatList.add(userAndChat)
            }
        }
        return chatList
    }

    /**
     * Overwrites mutualFollowSelectedList and returns that same field, so callers and later reads
     * share one set; duplicates collapse through the HashSet.
     */
    private fun mergeMutualFollowList(userList: List<UserDataBean>, chatList: List<ChatConversationBean>): HashSet<ChatConversationBean> {
        mutualFollowSelectedList.clear()
        mutualFollowSelectedList.addAll(chatList)
        for (user in userList) {
            mutualFollowSelectedList.add(RelationErrorHandler.errorToaster.toChatConversation(user))
        }
        return mutualFollowSelectedList
    }

    //私聊
    private fun callNextForPrivateMessage(info: UserDataBean) {
        // Wraps one user in a single-item list and passes it to the list version.
        val infoArr = ArrayList<UserDataBean>()
        infoArr.add(info)
        callNextForPrivateMessageList(infoArr)
    }

    //多选单聊
    private fun callNextForPrivateMessageList(infoArr: List<UserDataBean>) {
        SelectCallbackManager.getInstance().getCallback("select_people")
    }

    /**
     * A count of 0 disables the button with the plain label; 4 enables it and shows "完成(4)".
     */
    private fun updateFinishBtn(selectedCount: Int) {
        if (selectedCount == 0) {
            navigation.setRightNormalButtonEnabled(false)
            navigation.setRightNormalButtonText("完成")
        } else {
            navigation.setRightNormalButtonEnabled(true)
            navigation.setRightNormalButtonText("完成($selectedCount)")
        }
    }

    private fun requestData() {
        if (!isLoadingData) {
            // When not logged in, nothing is loaded and the flag stays false, so a later
            // ChatLoginEvent can start the load.
            if (ChatLoginUtil.isLoggedIn()) {
                isLoadingData = true
                viewModel.loadConversations()
            }
        }
    }

    /**
     * Delivered on the main thread; the flag is reset first, so a load still marked pending cannot
     * block the reload after login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(loginEvent: ChatLoginEvent) {
        isLoadingData = false
        requestData()
    }

    /**
     * Unregisters from RxBus, posts a final back event with null and false, and detaches the view
     * pool; any exception, such as an unset lateinit view, is swallowed so teardown still
     * finishes.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            RxBus.getDefault().unRegister(this)
            RxBus.getDefault().post(ActivityBackEvent(activityId, null, false))
            recyclerView.setRecycledViewPool(null)
        } catch (ignored: Exception) {
        }
    }
}
