/*
 * Shows a selectable list of users whose source and behavior depend on listType, and returns the
 * chosen users or conversations to its caller. The chained setters must run before initView and
 * initData, because both read listType, singleSelect and the preselected lists to configure views
 * and the adapter. initData wires the listeners and observers and then calls loadData. Each view
 * model result flows into the getUserListResult observer, where pinyin letters are computed on the
 * computation executor and applied on the main thread by applyResult. Checked users are mirrored
 * between the adapter's current selection and the horizontal selectedAdapter strip, and
 * saved-group conversations are tracked in selectedChats. Confirming posts an RxBus result event
 * or runs the "select_people" chain.
 */
package hy.sohu.com.app.relation.at.view

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.CheckResult
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bilateral.BilateralUtils
import com.google.android.material.appbar.AppBarLayout
import com.sohu.generate.UserSearchActivityLauncher
import converter.ChatUserConverter
import event.ActivityCancelEvent
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.chat.dao.ChatConversation
import hy.sohu.com.app.chat.event.ChatRefreshEvent
import hy.sohu.com.app.chat.util.ChatHelper
import hy.sohu.com.app.chat.util.ChatMessageUtils
import hy.sohu.com.app.chat.util.chain.ChainManager
import hy.sohu.com.app.chat.view.message.saved_group.view.SavedGroupList
import hy.sohu.com.app.common.base.view.BaseFragment
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.app.common.dialog.DialogUtils
import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView
import hy.sohu.com.app.profilesettings.bean.UserSettingEvent
import hy.sohu.com.app.relation.at.viewmodel.AtListViewModel
import hy.sohu.com.app.relation.mutual_follow.view.letter.IndexBar
import hy.sohu.com.app.relation.mutual_follow.view.letter.LetterHeaderDecoration
import hy.sohu.com.app.relation.mutual_follow.viewmodel.RelationViewModel
import hy.sohu.com.app.relation.repost_list.SendtoViewModel
import hy.sohu.com.app.user.bean.UserDataBean
import unnamed.Logger2
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog
import hy.sohu.com.ui_lib.dialog.commondialog.FoxTitleBgDialog
import hy.sohu.com.ui_lib.dialog.commondialog.HyDialogInterface
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import hy.sohu.com.ui_lib.loading.HyBlankPage
import unnamed.CollectionUtils2
import hy.sohu.com.ui_lib.search.HySearchBar
import hy.sohu.com.ui_lib.widgets.HyNavigation
import pinyin.PinyinUserItem
import hy.sohu.com.app.common.net.BaseResponse
import selection.UserSelectEvent
import unnamed.ToastUtil
import userlist.UserListResponse

class AtListFragment : BaseFragment() {
    private var activityId: String = ""
    /**
     * When non-empty, loadData sends these users to loadSourceUsers for every listType that passes
     * the chat-availability check, ahead of the type-specific branches.
     */
    private val sourceDataList = arrayListOf<UserDataBean>()
    /**
     * Passed with groupId to loadGroupUsers, only for listType 4 or 7.
     */
    private val userIdList = arrayListOf<String>()
    /**
     * Users preselected by the caller. For listType 8 they seed the adapter's selection; for every
     * other type they go to setAndDisableUserList.
     */
    private val userList = arrayListOf<UserDataBean>()
    /**
     * For listType 8, the non-group entries are turned into users and given to
     * setAndDisableUserList. For listType 9 the list grows and shrinks as saved-chat rows are
     * checked and unchecked.
     */
    private val preSelectedChats = arrayListOf<ChatConversation>()
    /**
     * Saved-group conversations currently chosen. They are counted by countSelectedChats, posted
     * on a listType 8 confirm, and replaced wholesale by setSelectedChats.
     */
    private val selectedChats = arrayListOf<ChatConversation>()
    private var preSelectedCount = 0
    private var sourceMode = false
    /**
     * Paging cursor for listType 1. Refresh resets it to 0, and applyResult sets it to the
     * create_time of the last adapter row, or to 0 when the adapter is empty.
     */
    private var lastCreateTime = 0L
    private var groupId = ""
    private var listType = 0
    private var emptyText = ""
    private var title = ""
    /**
     * Int.MAX_VALUE means this fragment imposes no cap. The value is forwarded to the adapter,
     * SavedGroupList and the search screen.
     */
    private var maxSelectable = Int.MAX_VALUE
    /**
     * Compared with the adapter size in applyResult for listType 3 and 8. With the default of 1, a
     * list holding exactly one row switches the blank page to the empty-image state.
     */
    private var expectedCount = 1
    //是否允许点击确定
    private var confirmEnabled = false
    //页面的loading状态
    private var loading = false
    //是否是单选
    private var singleSelect = false
    /**
     * Makes LetterHeaderDecoration reserve one header when true.
     */
    private var showLetterHeader = false
    private var showSearch = false
    /**
     * The user picked in single-select mode, set by queryRelation. The getUsersResult observer
     * refreshes its name and avatar before it is posted.
     */
    var currentUser = UserDataBean()
    /**
     * Stays -1 until the first search focus change, then caches the navigation bar's measured
     * height.
     */
    private var navigationHeight = -1

    private lateinit var viewModel: AtListViewModel
    private lateinit var relationViewModel: RelationViewModel
    private lateinit var sendtoViewModel: SendtoViewModel
    private lateinit var blankPage: HyBlankPage
    private lateinit var navigation: HyNavigation
    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var selectedLayout: RelativeLayout
    private lateinit var selectedList: RecyclerView
    private lateinit var selectedAdapter: SelectedUserListAdapter

    private lateinit var searchBar: HySearchBar
    private lateinit var recyclerView: HyRecyclerView
    private lateinit var indexBar: IndexBar
    private lateinit var pinyinIndicator: TextView
    lateinit var adapter: AtListAdapter
    lateinit var layoutManager: HyLinearLayoutManager

    override fun initData() {
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below only
        // fire while the fragment is alive.
        RxBus.getDefault().register(this)
        layoutManager = HyLinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        val recycledViewPool = RecyclerView.RecycledViewPool().apply {
            // Keeps up to 20 recycled views of view type 0. onDestroy detaches this pool again.
            setMaxRecycledViews(0, 20)
        }
        recyclerView.setRecycledViewPool(recycledViewPool)

        adapter = AtListAdapter(context)
        adapter.atFragment = this
        // Reads the builder fields, so setListType, setSingleSelect and the related setters must
        // already have been called.
        adapter.setItemViewType(listType)
            .setPreSelectedCount(preSelectedCount)
            .setMaxSelectable(maxSelectable)
            .setSingleSelect(singleSelect)
        // For listType 8 the preselected users start checked, and the Done button is enabled
        // whenever anything was preselected. This holds even while countSelectedChats is 0,
        // because updateConfirmButton then falls back to confirmEnabled.
        if (listType == 8) {
            adapter.initSelectedUsers(userList)
                .setPreSelectedCount(preSelectedChats.size)
                .setSelectedGroupCount(selectedChats.size)
            if (preSelectedChats.isNotEmpty()) {
                val removeUsers = ArrayList<UserDataBean>()
                preSelectedChats.forEach {
                    if (it.isGroup != 1) {
                        removeUsers.add(ChatUserConverter.toUser(it))
                    }
                }
                adapter.setAndDisableUserList(removeUsers)
            }
            confirmEnabled = userList.isNotEmpty() || selectedChats.isNotEmpty()
        } else {
            adapter.setAndDisableUserList(userList)
        }

        recyclerView.adapter = adapter

        // listType 1 is the only paged mode. A refresh resets the cursor only when no load is
        // running, while load-more relies on the loading guard inside loadData.
        if (listType == 1) {
            recyclerView.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
                override fun onRefresh() {
                    if (!loading) {
                        lastCreateTime = 0L
                        loadData()
                    }
                }

                override fun onLoadMore(state: Int) {
                    loadData()
                }
            })
        } else {
            // In single-select mode a tap fetches the tapped user through queryRelation, and the
            // getUsersResult observer then finishes the screen. In multi-select mode a tap acts
            // only on the special rows that ChatUserConverter recognizes by user_id: one opens a
            // nested type 8 list, the other opens the saved-group picker.
            recyclerView.setOnItemClickListener { v, position ->
                val data = adapter.getDatas()[position]
                if (singleSelect) {
                    val list = ArrayList<UserDataBean>()
                    list.add(data)
                    queryRelation(list)
                } else {
                    if (ChatUserConverter.isMutualUser(data.user_id)) {
                        AtList.with(context as FragmentActivity)
                            .setListType(8)
                            .setOnSelectListener { }
                            .show()
                    } else if (ChatUserConverter.isSavedGroup(data.user_id)) {
                        onSavedGroupPicked()
                    }
                }
            }
            recyclerView.addItemDecoration(LetterHeaderDecoration(adapter) {}
                .apply {
                    if (showLetterHeader) {
                        this.setHeaderCount(1)
                    }
                })
            // Index bar touches scroll the list through onIndexChanged.
            indexBar.setOnIndexChangedListener { letter, isTouched -> this.onIndexChanged(letter, isTouched) }
        }
        adapter.setOnCheckChangedWithUserListener(object :
            HyRelationFaceHolderView.OnCheckChangedWithUserListener {
            override fun onCheckChanged(isChecked: Boolean) {}

            // For listType 0, 9 and 11, a check adds the user to the selected strip, skipping
            // entries already present. An uncheck removes the user from the strip and, through
            // removeSavedChat, from selectedChats. For listType 9, saved-chat rows are also added
            // to or removed from preSelectedChats. The strip is hidden when it is empty, and the
            // Done button is refreshed for every listType.
            override fun onCheckChangedWithUser(isChecked: Boolean, user: UserDataBean?) {
                if (listType == 0
                    || 11 == listType
                    || 9 == listType
                ) {
                    if (isChecked) {
                        if (!selectedAdapter.getDatas().contains(user))
                            selectedAdapter.addItem(user!!)
                        if (9 == listType) {
                            if (user!!.savedChat) {
                                preSelectedChats.add(ChatUserConverter.toConversation(user))
                            }
                        }
                    } else {
                        val index = selectedAdapter.getDatas().indexOf(user)
                        if (index != -1)
                            selectedAdapter.removeItem(index)
                        removeSavedChat(user!!)
                        if (9 == listType) {
                            if (user.savedChat) {
                                preSelectedChats.remove(ChatUserConverter.toConversation(user))
                            }
                        }
                    }
                    selectedLayout.visibility =
                        if (CollectionUtils2.isEmpty(selectedAdapter.getDatas())) View.GONE else View.VISIBLE
                }
                updateConfirmButton()
            }

        })

        navigation.setTextLeftVisibility(View.VISIBLE)
        // Posts a cancel event with this activityId. onDestroy posts a second one with isCancel =
        // false.
        navigation.setTextLeftClickListener {
            activity?.finish()
            //添加activity取消事件
            RxBus.getDefault().post(ActivityCancelEvent(activityId))
        }
        // A non-empty title from setTitle wins. Otherwise the title is chosen by listType, with a
        // generic title for any type not listed.
        if (title.isEmpty()) {
            title = when (listType) {
                0 -> "@列表"
                1 -> resources.getString(R.string.un_followed_user_list)
                2 -> "互关通讯录"
                9 -> "发送给"
                11 -> "@列表"
                else -> "选择联系人"
            }
        }

        navigation.setTitle(title)
        navigation.setGoBackVisibility(View.GONE)
        updateConfirmButton()
        // In single-select mode the confirm button is hidden, because a tap already submits the
        // user.
        navigation.setRightNormalButtonVisibility(if (singleSelect) View.INVISIBLE else View.VISIBLE)
        // Kept outside the click listener so the getAddResult observer can dismiss the dialog
        // after a successful add.
        var dialog: FoxTitleBgDialog? = null
        navigation.setRightNormalButtonClickListener {
            when (listType) {
                // For listType 0 and 11, the selected users are re-fetched by id first. The
                // getUsersResult observer then refreshes stale names and avatars before it posts
                // the result and finishes.
                0, 11 -> {
                    queryRelationByIds()
                }
                1 -> {
                    dialog = FoxTitleBgDialog.Builder()
                        .setTitle(resources.getString(R.string.dialog_black_list_title))
                        .setButtonCount(2)
                        .setLeftButton(resources.getString(R.string.cancel), object : HyDialogInterface.OnBtnClickListener() {
                            override fun onBtnClick(baseDialog: BaseDialog) {}
                        })
                        .setRightButton(resources.getString(R.string.add), object : HyDialogInterface.OnBtnClickListener() {
                            override fun onBtnClick(baseDialog: BaseDialog) {
                                // Puts the blank page into status 12 and disables confirm while
                                // addToBlackList runs. The getAddResult observer re-enables the
                                // button and resets the status.
                                blankPage.setStatusNoPadding(12)
                                navigation.setRightNormalButtonEnabled(false)
                                val ids = ArrayList<String>()
                                for (user in adapter.getCurrentSelectedUserList()) {
                                    ids.add(user.user_id)
                                }
                                viewModel.addToBlackList(ids)
                            }
                        })
                        .setContentStyle(1)
                        .setUserList(DialogUtils.convertDialogUserBean(adapter.getCurrentSelectedUserList() as ArrayList<UserDataBean>))
                        .build() as FoxTitleBgDialog
                    dialog?.setOutsideCancelable(false)
                    dialog?.show(activity)
                }
                8 -> {
                    RxBus.getDefault().post(AtListChatResultEvent(activityId, adapter.getCurrentSelectedUserList(), selectedChats))
                    activity?.finish()
                }
                // Splits the strip into real users and conversations, converting each non-real
                // entry back into a ChatConversation. Both lists go to the "select_people" chain
                // with type 9, and nothing happens if no chain is registered.
                9 -> {
                    val users = ArrayList<UserDataBean>()
                    val chats = ArrayList<ChatConversation>()
                    for (user in selectedAdapter.getDatas()) {
                        if (user.isRealUser) {
                            users.add(user)
                        } else {
                            chats.add(ChatUserConverter.toConversation(user))
                        }
                    }
                    val chainCallback = ChainManager.getInstance().find("select_people")
                    chainCallback?.execute(users, chats, 9)
                }
                else -> {
                    submitUsers(adapter.getCurrentSelectedUserList())
                }
            }
        }

        // Forwards follow-list results into the same LiveData as the other loaders, so every
        // source is handled by the single user-list observer below.
        relationViewModel.getFollowListResult().observe(this) {
            it ?: return@observe
            viewModel.getUserListResult().value = it
        }

        if (listType == 0 || listType == 11) {
            // Header users are stored in the adapter and are only prepended to the list if they
            // have already arrived when the user-list result is processed.
            viewModel.getHeaderUsersResult().observe(this) {
                if (it != null && it.isStatusOk()) {
                    val data = it.data
                    if (data != null && data.userList.isNotEmpty()) {
                        adapter.setHeaderUsers(it.data.userList)
                    }
                }
            }
        }

        if (listType == 9) {
            // For listType 9, recent users replace the header rows and only then are followed
            // users requested, so the recent users always come first.
            sendtoViewModel.getRecentUsers().observe(this) {
                if (it != null) {
                    adapter.getHeaderUsers().clear()
                    adapter.getHeaderUsers().addAll(it)
                    relationViewModel.loadFollowUsers()
                }
            }
        }
        // On success, headerData holds the header users (for listType 0, 9 and 11) followed by the
        // fetched users. For example, 2 header users and 30 follows give 32 rows. Other listTypes
        // have no header and instead update the no-more flag. Pinyin items are built off the main
        // thread and applied back on the main thread. On failure, an empty adapter gets blank
        // status -1; otherwise a toast is chosen by error kind and listType. The loading flag is
        // cleared for any emitted value, including null.
        viewModel.getUserListResult().observe(this) {
            if (it != null) {
                if (it.isStatusOk() && it.data != null) {
                    val headerData = arrayListOf<UserDataBean>()
                    if (listType == 0 || listType == 11) {
                        headerData.addAll(adapter.getHeaderUsers())
                    } else if (listType == 9) {
                        if (!CollectionUtils2.isEmpty(adapter.getHeaderUsers())) {
                            headerData.addAll(adapter.getHeaderUsers())
                        }

                    } else {
                        // Only modes without header rows, including the paged listType 1, set the
                        // no-more flag from hasMore.
                        recyclerView.setNoMore(!it.data.hasMore())
                    }
                    headerData.addAll(it.data.userList)
                    // The empty view is shown only when nothing is displayed and nothing new
                    // arrived, so an empty page of more results keeps the existing rows.
                    if (adapter.getDatas().size + headerData.size == 0) {
                        updateEmptyView()
                    } else {
                        //对获取到的列表进行处理
                        HyApp.getExecutors().getComputationExecutor().execute(Runnable {
                            val pinyinItemUsers = queryNames(headerData)
                            HyApp.getExecutors().getMainExecutor().execute(Runnable {
                                applyResult(pinyinItemUsers, it, headerData)
                            })
                        })
                    }
                } else {
                    if (adapter.getDatas().isEmpty()) {
                        blankPage.setStatusNoPadding(-1)
                    } else {
                        if (it.isNetError()) {
                            ToastUtil.show(context, R.string.tip_network_error)
                        } else {
                            when (listType) {
                                1 -> {
                                    val data = it.data
                                    if (data != null && data.isRefresh) {
                                        ToastUtil.show(context, R.string.tip_refresh_fail)
                                    } else {
                                        ToastUtil.show(context, R.string.tip_un_know_error)
                                    }
                                }
                                0 -> {
                                    ToastUtil.show(context, R.string.tip_un_know_error)
                                }
                                11 -> {
                                    ToastUtil.show(context, R.string.tip_un_know_error)
                                }
                                else -> {
                                    ToastUtil.show(context, R.string.tip_network_error)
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

        // On success the dialog is dismissed, the screen finishes, and the selected users are
        // posted. On failure a network toast is shown. Either way the button is re-enabled and the
        // blank status is reset.
        viewModel.getAddResult().observe(this) {
            it ?: return@observe
            navigation.setRightNormalButtonEnabled(true)
            if (it.isStatusOk()) {
                dialog?.dismiss()
                activity?.finish()
                RxBus.getDefault().post(AtListResultEvent(activityId, adapter.getCurrentSelectedUserList()))
            } else {
                ToastUtil.show(context, R.string.tip_network_error)
            }
            blankPage.setStatusNoPadding(-3)
        }

        blankPage.setNetButtonClickListener(View.OnClickListener {
            // Retry switches to status 11 before reloading, the same status used for the initial
            // load below.
            blankPage.setStatusNoPadding(11)
            loadData()
        })
        searchBar.setOnSearchFocusChangeListener { v, hasFocus -> this.onSearchFocusChange(v, hasFocus) }
        //扫一扫
        searchBar.setOnScanClickListener {
            ToastUtil.showText(context, "进入扫一扫页")
        }
        //查询后台列表
        blankPage.setStatusNoPadding(11)
        loadData()

        selectedAdapter.setOnItemActionListener(object : SelectedUserListAdapter.SelectedUserActionListener {
            override fun onItemClick(v: View, item: UserDataBean?) {
                // Tapping a chip in the strip scrolls the main list to that user.
                scrollToUser(item!!)
            }

            override fun onItemDelete(v: View, item: UserDataBean?) {
                try {
                    // Any exception thrown while removing is swallowed, so a failed delete leaves
                    // the selection unchanged without crashing.
                    removeSelectedUser(item!!)
                } catch (e: Exception) {
                }
            }
        })
        // In single-select mode, currentUser takes the fetched name and avatar when they differ,
        // and the change is written to the database on the disk executor. Then a one-user result
        // is posted, the activity is finished, and the user is also sent through submitUsers. In
        // multi-select mode each fetched user is matched against the current selection by indexOf
        // and updated the same way, and then the whole selection is posted.
        relationViewModel.getUsersResult().observe(this) {
            if (it != null && it.isStatusOk()) {
                val data = it.data
                if (data != null && data.userInfos.isNotEmpty()) {
                    if (singleSelect) {
                        for (user in it.data.userInfos) {
                            if (user.user_id == currentUser.user_id
                                && (currentUser.user_name != user.user_name || currentUser.avatar != user.avatar)
                            ) {
                                currentUser.user_name = user.user_name
                                currentUser.avatar = user.avatar
                                HyApp.getExecutors().getDiskExecutor().execute { updateUserInDb(user) }
                            }
                        }
                        val list = ArrayList<UserDataBean>()
                        list.add(currentUser)
                        val activityId = activityId
                        RxBus.getDefault().post(AtListResultEvent(activityId, list))
                        activity?.finish()
                        if (list.isNotEmpty()) {
                            onSelectUsers(list[0])
                        }
                    } else {
                        for (user in it.data.userInfos) {
                            val index = adapter.getCurrentSelectedUserList().indexOf(user)
                            if (index != -1) {
                                val userModel = adapter.getCurrentSelectedUserList()[index]
                                if (userModel.user_name != user.user_name || userModel.avatar != user.avatar) {
                                    userModel.user_name = user.user_name
                                    userModel.avatar = user.avatar//替换未关注用户的新昵称
                                    HyApp.getExecutors().getDiskExecutor().execute { updateUserInDb(user) }
                                }
                            }
                        }
                        activity?.finish()
                        val list = adapter.getCurrentSelectedUserList()
                        val activityId = activityId
                        RxBus.getDefault().post(AtListResultEvent(activityId, list))
                    }
                }
            }
        }
    }

    /**
     * Blocking database write, so it is only called from the disk executor.
     */
    private fun updateUserInDb(user: UserDataBean) {
        HyDatabase.getInstance(HyApp.getContext()).getUserDataDao()
            .updateUserNameAndAvatar(user.user_id, user.user_name, user.avatar)
    }

    /**
     * 跳转到选择已保存群列表页
     */
    private fun onSavedGroupPicked() {
        // Maps listType to the picker type: 3 becomes 1, 8 and 9 become 2, and everything else
        // becomes 0.
        val type = when (listType) {
            3 -> 1
            8, 9 -> 2
            else -> 0
        }
        // For listType 9 saved-chat rows are excluded, so groups are not counted twice against
        // maxSelectable. Any other type counts the whole selection.
        val alreadyRepostCount =
                if (listType == 9) getRepostCount() else adapter.getCurrentSelectedUserList().size

        SavedGroupList.with(activity)
            .setType(type)
            .setMaxCount(maxSelectable)
            .setSelectedCount(alreadyRepostCount)
            .setSelectedChats(selectedChats)
            .setPreSelectedChats(preSelectedChats)
            .setOnItemSelectListener { onChatSelected(it) }
            .show()
    }

    /**
     * Wraps a single user in a list and sends it through the "select_people" chain.
     */
    private fun onSelectUsers(userBean: UserDataBean) {
        val list = ArrayList<UserDataBean>()
        list.add(userBean)
        submitUsers(list)
    }

    /**
     * 已选中的非已保存群数量
     */
    fun getRepostCount(): Int {
        // Counts selected rows that are not saved chats. For example, 3 selected rows with 1 saved
        // chat give 2.
        var count = 0
        adapter.getCurrentSelectedUserList().forEach {
            if (!it.savedChat) {
                count++
            }
        }
        return count
    }

    /**
     * Produces one item per user in the same order, so an item's index matches the row's position
     * in headerData. The letter is the first character of user_pinyinFirst, or "%" when that field
     * is empty; for example "abc" gives "a".
     */
    private fun queryNames(data: List<UserDataBean>): List<PinyinUserItem> {
        val pinyinUserItems = arrayListOf<PinyinUserItem>()
        data.forEach {
            val pinyin = if (it.user_pinyinFirst.isEmpty()) "%" else it.user_pinyinFirst.toCharArray()[0].toString()
            pinyinUserItems.add(PinyinUserItem(it.user_name, pinyin))

        }
        return pinyinUserItems
    }

    private fun applyResult(
        pinyinItems: List<PinyinUserItem>,
        it: BaseResponse<UserListResponse>,
        userList: java.util.ArrayList<UserDataBean>
    ) {
        // The index bar and pinyin items are skipped for listType 1, where initView hides the
        // index bar.
        if (listType != 1) {
            indexBar.updateEnabledLetters(pinyinItems)
            adapter.setPinyinItems(pinyinItems)
        }
        // A refresh result replaces the rows and a non-refresh result appends them. For listType 1
        // the matching refresh or load-more spinner is stopped.
        if (it.data.isRefresh) {
            adapter.setDatas(userList)
            if (listType == 1) {
                recyclerView.stopRefresh()
            }
        } else {
            adapter.addItems(userList)
            if (listType == 1) {
                recyclerView.stopLoadMore()
            }
        }

        lastCreateTime = if (adapter.getDatas().isEmpty()) {
            0L
        } else {
            adapter.getDatas().last().create_time
        }

        // For listType 3 and 8, when the row count equals expectedCount, the blank page shows an
        // image and text with status -2 and an empty title. Otherwise it goes to status -3.
        if ((listType == 3 || listType == 8)
            && expectedCount == adapter.getDatas().size
        ) {
            blankPage.setEmptyImage(R.drawable.img_wuren)
            blankPage.setEmptyContentText(getString(R.string.blank_page_huguan))
            blankPage.setStatusNoPadding(-2)
            blankPage.setEmptyTitleText("")
        } else {
            blankPage.setStatusNoPadding(-3)
        }
    }


    private fun updateEmptyView() {
        blankPage.setEmptyImage(R.drawable.img_wuren)
        // With no custom text, the default message depends on listType. Custom text longer than 10
        // characters goes into the content area, and shorter text becomes the title. For example,
        // 11 characters are shown as content and the title is then cleared.
        if (TextUtils.isEmpty(emptyText)) {
            if (listType == 1) {
                blankPage.setEmptyContentText("这里会出现向您发过消息的未关注用户哦")
            } else {
                blankPage.setEmptyContentText("暂时没有可@的人哦，快去关注吧~")
            }
        } else if (emptyText.length > 10) {
            blankPage.setEmptyContentText(emptyText)
        } else {
            blankPage.setEmptyTitleText(emptyText)
        }
        blankPage.setStatusNoPadding(-2)
        if (TextUtils.isEmpty(emptyText) || emptyText.length > 10) {
            blankPage.setEmptyTitleText("")
        }
    }


    private fun scrollToUser(user: UserDataBean) {
        val index = adapter.getDatas().indexOf(user)
        if (index >= 0) {
            adapter.notifyItemChanged(index)
            // Rows inside the header-user range use the header offset, and the rest use the item
            // offset.
            val offset = if (index < adapter.getHeaderUsers().size) {
                adapter.getHeaderOffset()
            } else {
                adapter.getItemOffset()
            }
            // Adds the recycler view's placeholder and header counts to turn a data index into a
            // layout position.
            layoutManager.scrollToPositionWithOffset(index + recyclerView.getPlaceHolderCount() + recyclerView.getHeadersCount(), offset)
        }

    }

    private fun queryRelation(data: ArrayList<UserDataBean>) {
        if (data.isEmpty()) {
            return
        }
        // Only the first user is queried. An empty list returns early, leaving currentUser
        // unchanged.
        currentUser = data[0]
        relationViewModel.queryUsers(currentUser.user_id)
    }

    private fun queryRelationByIds() {
        // Joins the selected ids with commas and drops the trailing comma. For example, ids a and
        // b become "a,b," and then "a,b".
        val stringBuilder = StringBuilder()
        val currentList = adapter.getCurrentSelectedUserList()
        if (currentList != null) {
            for (user in currentList) {
                stringBuilder.append(user.user_id)
                stringBuilder.append(",")
            }
        }
        val s = stringBuilder.toString()
        relationViewModel.queryUsers(s.substring(0, stringBuilder.length - 1))
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        // The loading flag prevents overlapping requests. Any listType other than 0, 11, 1 or 9
        // needs chat to be available, and returns before loading is set if it is not.
        if (loading) {
            return
        }
        if (listType != 0
            && listType != 11
            && listType != 1
            && listType != 9
            && !ChatHelper.isChatAvailable()
        ) {
            return
        }
        loading = true
        // Caller-supplied source users take priority over every type-specific loader.
        if (sourceDataList.isNotEmpty()) {
            viewModel.loadSourceUsers(sourceDataList)
            return
        }

        // listType 0 and 11 load followed users. listType 1 loads from the cursor, 4 and 7 load
        // group members, and 9 loads recent users. Any remaining type falls through to the
        // sourceMode check.
        if (listType != 0 && listType != 11) {
            if (listType == 1) {
                viewModel.loadUnFollowedUsers(lastCreateTime)
                return
            } else if (listType == 4 || listType == 7) {
                viewModel.loadGroupUsers(groupId, userIdList)
                return
            } else if (listType == 9) {
                sendtoViewModel.loadRecentUsers()
                return
            }
        } else {
            viewModel.loadFollowedUsers()
            return
        }
        if (sourceMode) {
            viewModel.loadSourceUsers(sourceDataList)
        } else {
            relationViewModel.loadFollowUsers()
        }
    }

    private fun onSearchFocusChange(v: View?, hasFocus: Boolean) {

        // Measured lazily on the first focus change, because the view has a measured height only
        // after layout.
        if (navigationHeight < 0) {
            navigationHeight = navigation.measuredHeight
        }

        // Search is not opened for listType 1 while its list is empty.
        if (listType == 1 && adapter.getDatas().isEmpty()) {
            return
        }
        var localUserPreSelected = preSelectedCount
        // For listType 8 and 9, the count passed as preselected comes from the preselected and
        // selected conversation lists instead of preSelectedCount.
        if (listType == 8 || listType == 9) {
            localUserPreSelected = preSelectedChats.size + selectedChats.size
        }
        // Maps listType to the search screen mode: 0, 9 and 11 use 1, listType 1 uses 2, 8 uses 4,
        // and any other type uses 3.
        val mode = when (listType) {
            0 -> 1
            1 -> 2
            8 -> 4
            9, 11 -> 1
            else -> 3
        }
        val tips = if (listType == 9) R.string.can_not_repost else R.string.can_not_at
        UserSearchActivityLauncher.Builder(mode).setCallback(object : UserSearchActivityLauncher.CallBack {
            override fun onCancel() {
            }

            override fun onSuccess(data: List<UserDataBean>?) {
                if (data == null) {
                    return
                }
                // The search result replaces the adapter's current selection in place.
                // Single-select mode then queries the first returned user.
                adapter.getCurrentSelectedUserList().apply {
                    this.clear()
                    this.addAll(data)
                }
                if (singleSelect) {
                    queryRelation(ArrayList(data))
                } else {
                    if (data.isNotEmpty()) {
                        // Outside listType 1 and 8, only the last returned user is refreshed in
                        // both possible rows, added to the strip and synced. listType 1 and 8
                        // redraw the whole list instead.
                        if (listType != 1 && listType != 8) {
                            val user = data.last()
                            val preIndex = adapter.getDatas().indexOf(user)
                            val lastIndex = adapter.getDatas().lastIndexOf(user)

                            if (preIndex >= 0) {
                                adapter.notifyItemChanged(preIndex)
                            }
                            if (lastIndex >= 0) {
                                adapter.notifyItemChanged(lastIndex)
                            }
                            if (selectedAdapter.getDatas().indexOf(user) == -1) {
                                addUserToSelected(user, false)
                            }
                            updateUserInList(user, false)
                        } else {
                            adapter.notifyDataSetChanged()
                        }
                    }
                    updateConfirmButton()
                }
            }

        })
            .setPreSelectedCount(localUserPreSelected)
            .setPreSelectedList(ArrayList(adapter.getPreSelectedUserList()))
            .setCurrentSelectedList(ArrayList(adapter.getCurrentSelectedUserList()))
            .setTotalSelectableCount(if (singleSelect) 1 else maxSelectable)
            .setSourceDataList(ArrayList(adapter.getDatas()))
            .setCareTips(tips)
            .lunch(context)
    }

    private fun onIndexChanged(letter: String, touched: Boolean) {
        if (touched) {
            pinyinIndicator.text = letter
            pinyinIndicator.visibility = View.VISIBLE

            //在有分组头和placeHolder的情况下，获取真正的position
            val currentPosition = PinyinUserItem("", letter)
            val realPosition =
                if (adapter.getPinyinItems().isNullOrEmpty() || adapter.getPinyinItems().isEmpty()) {
                    0
                } else {
                    adapter.getPinyinItems().indexOf(currentPosition)
                }
            // The same placeholder and header offset as scrollToUser, so the matched row is
            // scrolled to the top.
            layoutManager.scrollToPositionWithOffset(realPosition + recyclerView.getPlaceHolderCount() + recyclerView.getHeadersCount(), 0)
        } else {
            pinyinIndicator.visibility = View.GONE
        }
    }

    /**
     * [onChatSelected] 从已保存群跳转回来
     */
    private fun onChatSelected(list: List<ChatConversation>?) {
        // Called with the picker's new conversation list. For listType 9 and 8 that list replaces
        // selectedChats, the group count is updated, and row 0 is redrawn.
        Logger2.e("at_list", "setOnItemSelectListener get callback")
        when (listType) {
            9 -> {
                if (!CollectionUtils2.isEmpty(selectedChats)) {
                    // Drops the strip entries for previously chosen saved chats. The index is not
                    // advanced after a removal, because the next element shifts into slot i.
                    var i = 0
                    while (i < selectedAdapter.getDatas().size) {
                        if (selectedAdapter.getDatas()[i].savedChat) {
                            if (selectedChats.contains(ChatUserConverter.toConversation(selectedAdapter.getDatas()[i]))) {
                                // 移除后后面的元素前移，下标不变
                                removeSelectedUser(selectedAdapter.getDatas()[i])
                                continue
                            }
                        }
                        i++
                    }
                }
                if (!CollectionUtils2.isEmpty(list)) {
                    // Each returned conversation becomes a saved-chat user that is added to the
                    // strip and marked selected in the adapter.
                    for (conversation in list!!) {
                        val user = ChatUserConverter.toUser(conversation, true)
                        addUserToSelected(user, false)
                        //显示在已选人list中
                        adapter.selectUser(user)
                    }
                }
                setSelectedChats(list!!)
                adapter.setSelectedGroupCount(selectedChats.size)
                updateConfirmButton()
                adapter.notifyItemChanged(0)
            }
            8 -> {
                setSelectedChats(list!!)
                adapter.setSelectedGroupCount(selectedChats.size)
                updateConfirmButton()
                adapter.notifyItemChanged(0)
            }
            3 -> {
                val chain = ChainManager.getInstance().find("select_people")
                val ids = arrayListOf<String>()
                // listType 3 passes only the first conversation id to the chain, with no users.
                ids.add(list!![0].conversationId)
                chain?.execute(null, ids, listType)
            }
            else -> {
            }
        }
    }

    /**
     * [updateUserInList] 更新单个用户
     */
    @Synchronized
    private fun updateUserInList(user: UserDataBean, updateSavedGroup: Boolean) {
        // Only listType 0, 11 and 9 keep rows in sync with user updates.
        if (listType != 0 && listType != 11 && listType != 9) {
            return
        }
        // A user can appear twice, for example as a header row and a list row, so both the first
        // and the last occurrence are updated.
        val pre = adapter.getDatas().indexOf(user)
        val last = adapter.getDatas().lastIndexOf(user)
        if (pre != -1) {
            if (adapter.getDatas()[pre].avatar != user.avatar) {
                if (pre == last) {
                    adapter.getDatas()[pre].avatar = user.avatar
                    adapter.notifyItemChanged(pre)
                } else {
                    adapter.getDatas()[pre].avatar = user.avatar
                    adapter.getDatas()[last].avatar = user.avatar
                    adapter.notifyItemChanged(pre)
                    adapter.notifyItemChanged(last)
                }
            }
        }
        // A name change is handed to viewModel.updateUser instead of being patched here.
        if (pre != -1 && adapter.getDatas()[pre].user_name != user.user_name) {
            viewModel.updateUser(user)
        }
    }


    /**
     * 添加用户到已选列表中
     */
    private fun addUserToSelected(user: UserDataBean, scroll: Boolean) {
        // Adds the user to the strip only for listType 0, 11 and 9, without duplicates, and
        // scrolls to the user on request when the user is in the main list.
        if (listType != 0 && listType != 11 && listType != 9) {
            return
        }
        if (selectedAdapter.getDatas().indexOf(user) == -1) {
            selectedAdapter.addItem(user)
        }
        if (!CollectionUtils2.isEmpty(selectedAdapter.getDatas())) {
            selectedLayout.visibility = View.VISIBLE
        } else {
            selectedLayout.visibility = View.GONE
        }
        if (adapter.getDatas().indexOf(user) != -1 && scroll) {
            scrollToUser(user)
        }
    }

    /**
     * 提交用户列表
     */
    private fun submitUsers(users: List<UserDataBean>) {
        // Runs the "select_people" chain with users and no conversations. Nothing happens if no
        // chain is registered.
        val chain = ChainManager.getInstance().find("select_people")
        chain?.execute(users, null, listType)
    }

    /**
     * The setters below return this so calls can be chained before the fragment is shown. Each
     * list setter copies its input into its own list.
     */
    fun setSelectedChats(list: List<ChatConversation>): AtListFragment {
        selectedChats.clear()
        selectedChats.addAll(list)
        return this
    }

    fun setPreSelectedChats(list: List<ChatConversation>): AtListFragment {
        preSelectedChats.clear()
        preSelectedChats.addAll(list)
        return this
    }

    fun setPreSelectedCount(count: Int): AtListFragment {
        this.preSelectedCount = count
        return this
    }

    fun setPreSelectedUsers(userList: List<UserDataBean>): AtListFragment {
        this.userList.clear()
        this.userList.addAll(userList)
        return this
    }

    @CheckResult
    fun setSourceMode(mode: Boolean): AtListFragment {
        this.sourceMode = mode
        return this
    }

    fun setSingleSelect(singleSelect: Boolean): AtListFragment {
        this.singleSelect = singleSelect
        return this
    }

    /**
     * 将已保存群加入已选群
     */
    fun onUserSelected(user: UserDataBean) {
        //转发的已保存群
        if (listType == 9 && user.savedChat) {
            // Only listType 9 saved-chat users are added, and only when the conversation is not
            // already in selectedChats. Row 0 is then redrawn with the new group count.
            val chat = ChatUserConverter.toConversation(user)
            //传入的已保存群不在已选群中
            if (selectedChats.indexOf(chat) == -1) {
                selectedChats.add(chat)
                adapter.setSelectedGroupCount(selectedChats.size)
                adapter.notifyItemChanged(0)
            }
        }
    }

    fun setSourceDataList(sourceDataList: List<UserDataBean>): AtListFragment {
        this.sourceDataList.clear()
        this.sourceDataList.addAll(sourceDataList)
        return this
    }

    fun setTitle(title: String): AtListFragment {
        this.title = title
        return this
    }

    /**
     * 设置最大可选数
     */
    fun setMaxSelectable(max: Int): AtListFragment {
        // Read in initData and when opening the picker or search, so it has to be set before those
        // run.
        this.maxSelectable = max
        return this
    }

    /**
     * 设置列表数据类型
     */
    fun setListType(@AtListType listType: Int): AtListFragment {
        // Drives almost every branch in this fragment and has to be set before initView.
        this.listType = listType
        return this
    }

    fun setUserIdList(userIdList: List<String>): AtListFragment {
        this.userIdList.clear()
        this.userIdList.addAll(userIdList)
        return this
    }

    private fun updateConfirmButton() {
        // With nothing selected, enablement falls back to confirmEnabled. Otherwise the button is
        // enabled and shows the count; for example 2 users and 1 saved group give "完成(3)".
        val count = countSelectedChats()
        if (count == 0) {
            navigation.setRightNormalButtonEnabled(confirmEnabled)
            navigation.setRightNormalButtonText("完成")
        } else {
            navigation.setRightNormalButtonEnabled(true)
            navigation.setRightNormalButtonText("完成($count)")
        }
    }

    /**
     * 已选用户数+已选已保存群数
     */
    fun countSelectedChats(): Int {
        // Keys a map by user id, so a user selected both directly and through a conversation that
        // resolves to the same user id counts once. For example, users u1 and u2 plus a chat
        // resolving to u2 give 2.
        val set = HashMap<String, Int>()
        if (!CollectionUtils2.isEmpty(adapter.getCurrentSelectedUserList())) {
            adapter.getCurrentSelectedUserList().forEach { set[it.user_id] = 1 }
        }
        if (!CollectionUtils2.isEmpty(selectedChats)) {
            selectedChats.forEach { set[ChatMessageUtils.getUserIdFromConversationId(it.conversationId)] = 1 }
        }
        return set.size
    }

    /**
     * [onUserEvent]
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserEvent(event: UserSelectEvent) {
        // Event type 1 adds the user to the strip, scrolls to the user, and copies the strip back
        // into the adapter's current selection. Any other type updates the displayed row, except
        // for listType 9 users that are not followed.
        val user = event.user ?: return
        when (event.type) {
            1 -> addSelectedAndRefresh(user)
            else -> {
                if (listType == 9 && !BilateralUtils.isFollowed(user.bilateral)) {
                    return
                }
                updateUserInList(event.user, false)
            }
        }
    }

    private fun addSelectedAndRefresh(user: UserDataBean) {
        addUserToSelected(user, true)
        adapter.getCurrentSelectedUserList().clear()
        adapter.getCurrentSelectedUserList().addAll(selectedAdapter.getDatas())
        updateConfirmButton()
    }

    /**
     * Any listType other than 0, 11 and 1 reloads on a chat refresh. loading is cleared first so
     * the guard in loadData cannot skip the reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatEvent(event: ChatRefreshEvent) {
        if (listType != 0 && listType != 11 && listType != 1) {
            loading = false
            loadData()
        }
    }

    /**
     * Unregisters from RxBus and posts a non-cancel event for this activityId. When the recycler
     * view was bound, the pool is detached and the adapter is released.
     */
    override fun onDestroy() {
        super.onDestroy()
        RxBus.getDefault().unregister(this)
        RxBus.getDefault().post(ActivityCancelEvent(activityId, isCancel = false))
        if (this::recyclerView.isInitialized) {
            recyclerView.setRecycledViewPool(null)
            val realAdapter = recyclerView.getRealAdapter()
            if (realAdapter is AtListAdapter) {
                realAdapter.release()
            }
        }
    }

    /**
     * 从已选列表中移除用户
     */
    fun removeSelectedUser(data: UserDataBean) {
        // Clears the selection in the adapter and in the strip, and drops the matching saved chat
        // from selectedChats and, for listType 9, from preSelectedChats.
        adapter.unselectUser(data)
        selectedAdapter.removeItem(selectedAdapter.getDatas().indexOf(data))
        removeSavedChat(data)
        if (9 == listType) {
            if (preSelectedChats.contains(ChatUserConverter.toConversation(data))) {
                preSelectedChats.remove(ChatUserConverter.toConversation(data))
            }
        }
        if (!CollectionUtils2.isEmpty(selectedAdapter.getDatas())) {
            selectedLayout.visibility = View.VISIBLE
        } else {
            selectedLayout.visibility = View.GONE
        }
        updateConfirmButton()
    }

    /**
     * Alias updates are matched through a probe bean with only user_id set, so the lookup depends
     * on how UserDataBean equality treats user_id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAliasUpdated(event: UserSettingEvent) {
        if (event.isUpdateAlias) {
            //更新了别名
            val adapter = recyclerView.getRealAdapter()
            if (adapter is AtListAdapter) {
                val user = UserDataBean().apply { user_id = event.userId }
                val index = adapter.getDatas().indexOf(user)
                if (index >= 0) {
                    adapter.getDatas()[index].alias = event.value
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * [removeSavedChat] 移除已保存群
     */
    fun removeSavedChat(user: UserDataBean) {
        //转发的已保存群
        if (listType == 9) {
            // Only listType 9 tracks saved chats here. Removing one updates the adapter's group
            // count and redraws row 0.
            val chat = ChatUserConverter.toConversation(user)
            //选中的已保存群包含传入的已保存群
            if (selectedChats.indexOf(chat) != -1) {
                selectedChats.remove(chat)
                adapter.setSelectedGroupCount(selectedChats.size)
                adapter.notifyItemChanged(0)
            }
            return
        }
    }

    fun setActivityId(activityId: String): AtListFragment {
        this.activityId = activityId
        return this
    }

    @CheckResult
    fun setEmptyText(emptyText: String): AtListFragment {
        this.emptyText = emptyText
        return this
    }

    fun setShowSearch(show: Boolean): AtListFragment {
        this.showSearch = show
        return this
    }

    fun setGroupId(groupId: String): AtListFragment {
        this.groupId = groupId
        return this
    }

    fun setShowLetterHeader(show: Boolean): AtListFragment {
        this.showLetterHeader = show
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_at_list
    }

    /**
     * Empty, because loading starts directly from initData.
     */
    override fun lazyLoad() {}

    /**
     * The view models are scoped to this fragment. listType 1 hides the index bar and pinyin
     * indicator, while every other type disables pull refresh and load-more. The selected strip is
     * a horizontal list backed by selectedAdapter.
     */
    override fun initView() {
        viewModel = ViewModelProviders.of(this).get(AtListViewModel()::class.java)
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel()::class.java)
        sendtoViewModel = ViewModelProviders.of(this).get(SendtoViewModel()::class.java)
        searchBar = mRootView.findViewById(R.id.search_bar)
        navigation = mRootView.findViewById(R.id.navigation)
        coordinatorLayout = mRootView.findViewById(R.id.coordinatorLayout)
        appBarLayout = mRootView.findViewById(R.id.appbar)
        searchBar = mRootView.findViewById(R.id.search_bar)
        recyclerView = mRootView.findViewById(R.id.recyclerView)
        indexBar = mRootView.findViewById(R.id.indexBar)
        selectedLayout = mRootView.findViewById(R.id.selectedLayout)
        selectedList = mRootView.findViewById(R.id.selectedList)
        pinyinIndicator = mRootView.findViewById(R.id.pinyinIndicator)
        if (listType == 1) {
            indexBar.visibility = View.GONE
            pinyinIndicator.visibility = View.GONE
        } else {
            recyclerView.setLoadEnable(false)
            recyclerView.setRefreshEnable(false)
            indexBar.visibility = View.VISIBLE
        }
        blankPage = mRootView.findViewById(R.id.blank_page)
        selectedAdapter = SelectedUserListAdapter(mContext)
        val manager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        selectedList.layoutManager = manager
        selectedList.adapter = selectedAdapter
    }

}
