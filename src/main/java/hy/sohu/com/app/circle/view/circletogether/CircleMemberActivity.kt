/*
 * Shows a paged list of a circle's members and lets a manager remove, ban, promote, demote or hand
 * over ownership, either one member at a time from a popup menu or in bulk through a selection
 * mode. loadMembers asks BannedUserViewModel for a page keyed by the score cursor. The member-list
 * observer in initData appends each reply to CircleMemberAdapter, and builds the master and admin
 * header rows only on the first page. The activity keeps score, totalCount, isLoading and
 * selectedList in step with the adapter's rows, headerCount and selectedUsers, and refreshes the
 * navigation title and right button after every change. setListener and initData rely on the
 * adapter and view models that initView creates, and onDestroy undoes the RxBus registration made
 * in initView.
 */
package hy.sohu.com.app.circle.view.circletogether

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sohu.generate.CircleMemberSearchActivityLauncher
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleMemberBean
import hy.sohu.com.app.circle.bean.CircleMemberData
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.feedoperation.view.NormalPopupWithArrow
import hy.sohu.com.app.relation.recommend_follow.bean.RequestCodeBean
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.common.utils.StateListModel
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.search.HySearchBar
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.BannedUserViewModel
import unnamed.CircleMemberChangedEvent
import unnamed.DialogUtils2
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog
import unnamed.Logger2
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import unnamed.NumberFormats
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import hy.sohu.com.report_module.ReportManager
import unnamed.RxBus
import hy.sohu.com.app.circle.viewmodel.CircleSecretViewModel
import unnamed.StickyHeaderDecoration
import unnamed.StringUtil2
import unnamed.CancelSecretEvent
import unnamed.ToastUtil

/**
 * 圈子成员
 */
class CircleMemberActivity : BaseActivity() {
    @JvmField
    var circleData: CircleMemberData? = null
    /**
     * Set before each request and cleared in the member-list observer, so overlapping load-more or
     * retry calls are dropped until a reply arrives.
     */
    var isLoading = false

    private val tag = CircleMemberActivity::class.java.simpleName
    /**
     * Paging cursor sent with each member request. 0.0 marks the first page, which builds the
     * header rows; after every successful reply it takes pageInfo.score.
     */
    var score = 0.0
    /**
     * Copy of circleData.circleBilateral taken in setupRecyclerView. Only the value 1 adds the
     * role, transfer and cancel-secret items to the member menu; it is also passed to the search
     * screen.
     */
    private var circleBilateral: Int = 0
    /**
     * Taken from pageInfo.totalCount on the first page and then adjusted locally by removals, so
     * the title changes without refetching.
     */
    var totalCount: Int = 0

    /**
     * 从搜索页选中后插入列表的成员，加载更多时需从返回数据中去掉
     */
    var selectedList = ArrayList<UserDataBean>()

    /**
     * bilateral 为 1 或 4 时显示完整成员列表
     */
    private val isCircleManager: Boolean
        get() {
            return circleData?.circleBilateral == 1 ||
                    circleData?.circleBilateral == 4
        }
    @JvmField
    var adapterType = CircleMemberAdapter.MODE_VIEW

    lateinit var mHyNavigation: HyNavigation
    lateinit var mRecycleView: HyRecyclerView
    lateinit var mBlankPage: HyBlankPage
    lateinit var adapter: CircleMemberAdapter
    lateinit var mSearchView: HySearchBar

    private var activityModel: BannedUserViewModel? = null
    private var secretIdentityModel: CircleSecretViewModel? = null

    /**
     * Owned by this activity. It carries the member list, removal, role change and transfer calls,
     * while activityModel is used only for banning.
     */
    private var memberModel: BannedUserViewModel? = null

    override fun getContentViewResId(): Int = R.layout.activity_circle_member

    override fun getReportPageEnumId(): Int {
        return if (circleData?.manageMember == true) {
            130
        } else {
            129
        }
    }

    override fun initView() {
        // The isRegistered check avoids a duplicate registration; onDestroy unregisters under the
        // same check.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this)
        }

        LauncherService.bind(this)

        // Built from mContext cast to ViewModelStoreOwner, so the cast fails if mContext is not
        // one. This model is only used for banUser.
        activityModel = ViewModelProvider(mContext as ViewModelStoreOwner).get(BannedUserViewModel::class.java)
        memberModel = ViewModelProvider(this).get(BannedUserViewModel::class.java)
        secretIdentityModel = ViewModelProvider(this).get(CircleSecretViewModel::class.java)
        mHyNavigation = findViewById(R.id.hynavigation)
        mBlankPage = findViewById(R.id.blankPage)
        mBlankPage.setEmptyImage(R.drawable.img_wuren)
        mBlankPage.setEmptyTitleText(resources.getString(R.string.circle_member_empty))
        mRecycleView = findViewById(R.id.recyclerView)
        mSearchView = findViewById(R.id.search_view)
        mSearchView.setHint(getString(R.string.circle_member_search_hit))

        // Starts the title at zero members, which also disables the right button until the first
        // page reports a count.
        refreshTitle(0)
        setupRecyclerView()
        // Managers start in view mode with the right button shown. Others take displayMode from
        // circleData.adapterType, and the !! throws NullPointerException when that value or
        // circleData is null.
        if (circleData?.manageMember == true) {
            mHyNavigation.setRightNormalButtonVisibility(View.VISIBLE)
            mHyNavigation.setRightNormalButtonText(getString(R.string.circle_member_manage_right_text_all))
            adapter.listMode = 1
            adapter.displayMode = CircleMemberAdapter.MODE_VIEW
        } else {
            adapter.listMode = 1
            adapter.displayMode = circleData?.adapterType!!
        }
        // The blank page stays at status -10 until the first reply sets -3, -2 or an error state.
        mBlankPage.setStatus(-10)
    }


    override fun initData() {
        // LiveData hands its latest value to an observer when it becomes active, so a reply that
        // arrives before observe is called is not lost.
        loadMembers()

        memberModel?.getMemberListLiveData()?.observe(this, object : Observer<BaseResponse<*>?> {
            override fun onChanged(response: BaseResponse<*>?) {
                // Cleared before anything else, so even a failed or empty reply allows the next
                // loadMembers call.
                isLoading = false
                if (response != null) {
                    val pageInfo = (response.data as CircleMemberBean?)?.pageInfo
                    if (pageInfo != null) {
                        // Non-managers only ever get one page because noMore is forced true.
                        // Managers follow pageInfo.hasMore.
                        if (isCircleManager) {
                            mRecycleView.setNoMore(!pageInfo.hasMore)

                        } else {
                            mRecycleView.setNoMore(true)
                        }
                    }
                    mRecycleView.resetState()
                    if (response.isSuccessful) {
                        mBlankPage.setStatus(-3)
                        val data = response.data as CircleMemberBean?
                        if (data != null) {
                            // score 0.0 means a fresh list, either on first open or after
                            // openMemberSearch reset it. Rows are appended master first, then
                            // admins, then members, and headerCount records the admin count, which
                            // role changes later move up or down.
                            if (score == 0.0) {
                                val masterUser = data.circleMasterUser
                                if (masterUser != null) {
                                    masterUser.circleMemberType = TYPE_MASTER
                                    adapter.masterCount = 1
                                    adapter.addData(masterUser)
                                }
                                val adminList = data.circleAdminList
                                if (adminList != null) {
                                    for (adminBean in adminList) {
                                        adminBean.circleMemberType = TYPE_ADMIN
                                    }
                                    adapter.headerCount = adminList.size
                                    adapter.addData(adminList.toMutableList())
                                }
                                if (isCircleManager) {
                                    val memberList = data.circleMemberList
                                    if (memberList != null) {
                                        for (memberBean in memberList) {
                                            memberBean.circleMemberType = TYPE_MEMBER
                                        }
                                        adapter.addData(memberList.toMutableList())
                                    }
                                } else {
                                    // Without manager rights the real member list is not shown; a
                                    // single blank UserDataBean tagged TYPE_MEMBER is appended in
                                    // its place.
                                    val memberBean = UserDataBean()
                                    memberBean.circleMemberType = TYPE_MEMBER
                                    adapter.addData(memberBean)
                                }
                                val pageInfoBean = data.pageInfo
                                if (pageInfoBean != null) {
                                    totalCount = pageInfoBean.totalCount
                                }

                                data.circleAdminList?.let {
                                    adapter.headerCount = it!!.size
                                }

                                refreshTitle(totalCount)

                            } else {//获取加载内容
                                // On later pages, members already inserted from the search screen
                                // (selectedList) are removed from the page before it is appended,
                                // matched with contains. For example, if selectedList holds B and
                                // the page returns A, B, C, only A and C are added.
                                val memberBeans = data.circleMemberList?.toMutableList()

                                if (memberBeans != null) {
                                    for (selectedUser in selectedList) {
                                        if (memberBeans.contains(selectedUser)) {
                                            Logger2.log(tag, "remove local Bean:${selectedList.size}")
                                            memberBeans.remove(selectedUser)
                                        }
                                    }
                                    for (memberBean in memberBeans) {
                                        memberBean.circleMemberType = TYPE_MEMBER
                                    }
                                    adapter.addData(memberBeans.toMutableList())
                                }
                            }
                            // The cursor advances in both branches, so the next loadMembers
                            // continues after this page.
                            val pageInfo = data.pageInfo
                            if (pageInfo != null) {
                                score = pageInfo.score
                            }
                        }

                        // After a successful reply that leaves no rows at all, the blank page
                        // switches to status -2.
                        if (adapter.itemCount == 0) {
                            mBlankPage.setStatus(-2)
                        }

                    } else {
                        // A failed request shows an error page only when nothing is listed, so a
                        // failed load-more keeps the rows already on screen.
                        if (adapter.itemCount == 0) {
                            ResponseHandler.applyErrorToPage(
                                response.responseThrowable, mBlankPage
                            )
                        }
                    }
                }
            }
        })

        // A successful transfer reply only shows a hint toast; the list is not changed here.
        memberModel?.transferResult()?.let {
            it.observe(this, object : Observer<BaseResponse<*>?> {
                override fun onChanged(response: BaseResponse<*>?) {
                    if (response == null || !response.isStatusOk) {
                        return
                    }
                    ToastUtil.showToastText(this@CircleMemberActivity, StringUtil2.getStringRes(R.string.circle_transfer_request_hint))
                }
            })
        }

        secretIdentityModel?.cancelResult?.let {
            it.observe(this, Observer { baseResponse: BaseResponse<Any>? ->
                // The cancel request answers with a RequestCodeBean (CircleApi.getCancelIdentity).
                val requestCode = (baseResponse?.data as? RequestCodeBean)?.requestCode
                // On success, the first row whose user_id equals the returned requestCode loses
                // its secret pass flag and is redrawn, and the loop stops there. Every row is cast
                // to UserDataBean, so the adapter must hold only that type.
                if (baseResponse != null && baseResponse.isStatusOk) {
                    val cnt = adapter.datas?.size ?: 0
                    for (i in 0 until cnt) {
                        val user = adapter.datas[i] as UserDataBean
                        if (user.user_id == requestCode) {
                            user.secret?.pass = false
                            adapter.notifyItemChanged(i)
                            break
                        }
                    }
                    ToastUtil.showToastText(this, StringUtil2.getStringRes(R.string.circle_cancel_secret_identity_success))
                }
            })
        }
    }

    override fun setListener() {
        mRecycleView.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            // Stays empty because setupRecyclerView disables pull-to-refresh. Paging runs only
            // through onLoadMore, which ignores the page number and relies on score.
            override fun onRefresh() {
            }

            override fun onLoadMore(page: Int) {
                loadMembers()
            }
        })
        mRecycleView.setOnItemClickListener { view, position ->
            val bean = adapter.getItem(position) as UserDataBean
            // Clicking a row with an empty user_id opens nothing.
            if (!TextUtils.isEmpty(bean.user_id)) {
                ActivityModel.toProfileActivity(
                    mContext, 32,
                    bean.user_id, bean.user_name, bean.avatar
                )
            }
        }

        adapter.memberActionListener = object : CircleMemberAdapter.MemberActionListener {
            override fun onSelectChanged(data: UserDataBean, isRemove: Boolean) {
                super.onSelectChanged(data, isRemove)
            }

            override fun onMoreClicked(data: UserDataBean, rootView: View) {
                val location = IntArray(2)
                rootView.getLocationInWindow(location)
                showMemberMenu(data, rootView)
            }

            override fun onMemberClicked(data: UserDataBean) {
                super.onMemberClicked(data)
            }

            // The adapter reports the whole current selection, and that selection drives the right
            // button's text and enabled state.
            override fun onSelectionUpdated(selectedUser: ArrayList<UserDataBean>) {
                Logger2.log(tag, "onCheckChange:" + selectedUser.size)
                updateSelectionButton(selectedUser)
            }
        }

        // The right button has two roles. With nothing selected, it switches the adapter into
        // manage mode (listMode 0, MODE_MANAGE) and redraws every row. Once users are selected, it
        // asks for confirmation and removes them all.
        mHyNavigation.setRightNormalButtonClickListener { view: View? ->
            if (adapter.selectedUsers.isEmpty()) {
                adapter.listMode = 0
                adapter.displayMode = CircleMemberAdapter.MODE_MANAGE
                updateSelectionButton(adapter.selectedUsers)
                adapter.notifyDataSetChanged()
                return@setRightNormalButtonClickListener
            }
            val content = getString(R.string.circle_member_remove_title_pro)
            showConfirm(content) {
                removeSelectedMembers()
            }
        }
        // In manage mode the search screen opens for picking members to select; otherwise it opens
        // a plain search whose success resets this list.
        mSearchView.setOnSearchFocusChangeListener { v: View?, hasFocus: Boolean ->
            if (adapter.isManageMode) {
                openMemberSearchSelect()
            } else {
                openMemberSearch()
            }
        }

        mBlankPage.setNetButtonClickListener {
            Logger2.log(tag, "reload")
            loadMembers()
        }

        // In manage mode, going back resets the button, the adapter modes and the selection
        // instead of closing; only view mode finishes the activity.
        mHyNavigation.setGoBackClickListener { view: View? ->
            if (adapter.isManageMode) {
                mHyNavigation.setRightNormalButtonText(getString(R.string.circle_member_manage_right_text_all))
                mHyNavigation.showDivider()
                mHyNavigation.setRightNormalButtonEnabled(true)
                adapter.listMode = 1
                adapter.displayMode = CircleMemberAdapter.MODE_VIEW

                adapter.selectedUsers.clear()
                adapter.notifyDataSetChanged()
            } else {
                finish()
            }
        }
    }


    /**
     * The system back key follows the same rule as the navigation back button, with the same reset
     * steps.
     */
    override fun onActivityBackPressed() {
        if (adapter.isManageMode) {
            mHyNavigation.setRightNormalButtonText(getString(R.string.circle_member_manage_right_text_all))
            mHyNavigation.showDivider()
            mHyNavigation.setRightNormalButtonEnabled(true)
            adapter.listMode = 1
            adapter.displayMode = CircleMemberAdapter.MODE_VIEW

            adapter.selectedUsers.clear()
            adapter.notifyDataSetChanged()
        } else {
            super.onActivityBackPressed()
        }
    }

    override fun onDestroy() {
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unRegister(this)
        }
        super.onDestroy()
    }

    /**
     * Runs on the main thread for each CancelSecretEvent. event.text is matched against user_id,
     * and the first match loses its secret pass flag and is redrawn; an empty text changes
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun cancelSecret(event: CancelSecretEvent) {
        if (!TextUtils.isEmpty(event.text)) {
            val cnt = adapter.datas?.size ?: 0
            for (i in 0 until cnt) {
                val user = adapter.datas[i] as UserDataBean
                if (user.user_id == event.text) {
                    user.secret?.pass = false
                    adapter.notifyItemChanged(i)
                    break
                }
            }
        }
    }

    /**
     * Cancel / confirm prompt; only the confirm button runs the action.
     */
    private fun showConfirm(content: String, onConfirm: () -> Unit) {
        DialogUtils2.showConfirmDialog(this, content, getString(R.string.cancel), getString(R.string.ok),
            object : BaseDialog.DialogCallback {
                override fun onCreated(dialog: BaseDialog) {
                    onConfirm()
                }

                override fun onDestroyed(dialog: BaseDialog) {
                }
            })
    }

    /**
     * 更新界面上人数
     */
    private fun refreshTitle(cnt: Int) {
        // The title formats userEpithet (empty when circleData is null) and the count run through
        // NumberFormats.formatIntWan.
        mHyNavigation.setTitle(
            String.format(
                getString(R.string.circle_member_navigation_title),
                circleData?.userEpithet ?: "",
                NumberFormats.formatIntWan(cnt)
            )
        )
        // A count of zero hides the divider and disables the right button; any other count enables
        // it again.
        if (cnt == 0) {
            mHyNavigation.hideDivider()
            mHyNavigation.setRightNormalButtonEnabled(false)
            return
        }
        mHyNavigation.showDivider()
        mHyNavigation.setRightNormalButtonEnabled(true)
    }

    /**
     * Removes one member. The report label is "<circleName>_<circleId>", and isAddToDarkRoom picks
     * the dark-room type over the plain remove type.
     */
    fun removeMember(userDataBead: UserDataBean, isAddToDarkRoom: Boolean) {
        ReportManager.getInstance()?.also {
            it.report(240, circleName = "${getCircleName()}_${circleData?.circleId}")
        }
        memberModel?.removeUser(getCircleName(), circleData?.circleId
                ?: "", if (isAddToDarkRoom) BannedUserViewModel.getDarkRoomType() else BannedUserViewModel.getRemoveType(), userDataBead.user_id) {
            // Runs after the request reports back. indexOf skips a row that is already gone.
            // totalCount is decremented before refreshTitle reads it, so a count of 10 shows 9.
            val index = adapter.datas.indexOf(userDataBead)
            if (index >= 0) {
                adapter.removeData(index)
            }
            refreshTitle(--totalCount)
            if (adapter.datas.size == 0) {
                mBlankPage.setStatus(-2)
            }
            // 通知圈子成员数变化
            RxBus.getDefault().post(CircleMemberChangedEvent(totalCount + 1, circleData?.circleId
                    ?: ""))
        }
    }

    fun removeSelectedMembers() {
        ReportManager.getInstance()?.also {
            it.report(240, circleName = "${getCircleName()}_${circleData?.circleId}")
        }
        // Joins user ids with commas and drops the trailing comma: ids a and b give "a,b," and
        // then "a,b". With no selection the string is empty.
        val builder = StringBuilder()
        val iterator = adapter.selectedUsers.iterator()
        while (iterator.hasNext()) {
            val url = iterator.next().user_id
            builder.append(url)
            builder.append(",")
        }
        //当前剪切掉了 ","
        memberModel
            ?.removeUser(getCircleName(), circleData?.circleId
                    ?: "", BannedUserViewModel.getRemoveType(), builder.toString().dropLast(1)) {
                // Does nothing when the selection is already empty. Otherwise totalCount drops by
                // the number removed, the selection is cleared and the button updated, and
                // selectedList is emptied so later pages no longer filter those users.
                if (!adapter.selectedUsers.isEmpty()) {
                    adapter.removeData(adapter.selectedUsers)
                    totalCount -= adapter.selectedUsers.size
                    refreshTitle(totalCount)
                    adapter.selectedUsers.clear()
                    if (adapter.datas.size == 0) {
                        mBlankPage.setStatus(-2)
                    }

                    updateSelectionButton(adapter.selectedUsers)
                    RxBus.getDefault().post(CircleMemberChangedEvent(totalCount + 1, circleData?.circleId
                            ?: ""))
                    selectedList.clear()
                }

            }
    }

    /**
     * Allows only one request at a time; a call while isLoading is true is ignored. manageMember
     * picks ACTION_GET_MANAGE_MEMBERS over ACTION_GET_MEMBERS, and score is passed as the page
     * cursor.
     */
    fun loadMembers() {
        if (!isLoading) {
            isLoading = true
            if (circleData?.manageMember == true) {
                memberModel?.requestMembers(circleData?.circleId
                        ?: "", BannedUserViewModel.ACTION_GET_MANAGE_MEMBERS, score)
            } else {
                memberModel?.requestMembers(circleData?.circleId
                        ?: "", BannedUserViewModel.ACTION_GET_MEMBERS, score)
            }
        }
    }

    fun setupRecyclerView() {
        // Creates the adapter that every other method uses, so this must run before the mode
        // settings in initView and before setListener. It copies the circle identity and the three
        // epithets into the adapter.
        adapter = CircleMemberAdapter(this)
        adapter.circleName = getCircleName()
        adapter.circleId = circleData?.circleId ?: ""
        adapter.defaultHeader = circleData?.userEpithet ?: ""
        adapter.firstHeader = circleData?.masterEpithet ?: ""
        adapter.secondHeader = circleData?.adminEpithet ?: ""
        circleBilateral = circleData?.circleBilateral ?: 0
        adapter.circleBilateral = circleData?.circleBilateral ?: 0

        val manager = LinearLayoutManager(this)
        manager.orientation = RecyclerView.VERTICAL
        mRecycleView.setAdapter(adapter)
        mRecycleView.setLayoutManager(manager)

        // Headers stick from position 0 onward; the decoration's callback is empty.
        val xz = StickyHeaderDecoration(adapter) {
        }
        xz.setMinStickyPosition(0)
        mRecycleView.addItemDecoration(xz)
        mRecycleView.setLoadEnable(true)
        mRecycleView.setRefreshEnable(false)
    }


    private fun showMemberMenu(memberBean: UserDataBean, rootView: View) {
        val items = ArrayList<NormalPopupWithArrow.Item>()

        // Admin status is read from the adapter before the menu is built, so the role item can
        // read as either add admin or remove admin.
        val isCircleAdmin = adapter.getMemberType(memberBean) == TYPE_ADMIN
        val itemDeleteMember = NormalPopupWithArrow.Item.Builder(R.string.circle_remove_member).build()
        items.add(itemDeleteMember)

        val itemBanned = NormalPopupWithArrow.Item.Builder(R.string.circle_ban).build()
        items.add(itemBanned)

        val itemMoveToDarkRoom = NormalPopupWithArrow.Item.Builder(R.string.circle_remove_member_and_join_dark_room).build()
        items.add(itemMoveToDarkRoom)

        // Popup positions follow this list order: 0 remove, 1 ban, 2 remove to dark room. Only
        // when circleBilateral is 1 do 3 role change, 4 transfer master and 5 cancel secret
        // identity appear, and 5 only for members whose secret pass is true.
        if (circleBilateral == 1) {
            val itemSetAdmin = NormalPopupWithArrow.Item.Builder(
                    if (isCircleAdmin)
                        R.string.circle_member_remove_admin
                    else
                        R.string.circle_member_add_admin).build()
            items.add(itemSetAdmin)

            val itemTransferMaster = NormalPopupWithArrow.Item.Builder(R.string.circle_transfer_master).build()
            items.add(itemTransferMaster)

            if (memberBean.secret?.pass == true) {
                val itemCancelSecret = NormalPopupWithArrow.Item.Builder(R.string.circle_cancel_secret_identity).build()
                items.add(itemCancelSecret)
            }
        }

        val popupWindow = NormalPopupWithArrow(mContext)
        popupWindow.setItems(1, items, { _, position, _, _, _ ->
            popupWindow.dismiss()

            when (position) {
                0 -> {
                    val content = getString(R.string.circle_member_remove_title_pro)
                    showConfirm(content) {
                        removeMember(memberBean, false)
                    }
                }
                1 -> {
                    activityModel?.banUser(this, circleData?.circleId
                            ?: "", memberBean.user_id, "", false)
                }
                2 -> {
                    val content: String = getString(R.string.circle_member_remove_title_pro)
                    val text = getString(R.string.circle_member_remove_content)

                    // The dark-room option shows the remove title plus an extra line of content
                    // before asking for confirmation.
                    showConfirm("$content\n$text") {
                        removeMember(memberBean, true)
                    }
                }
                3 -> {
                    val content: String = if (isCircleAdmin)
                        getString(R.string.circle_member_remove_admin_dialog) else
                        getString(R.string.circle_member_add_admin_dialog)
                    showConfirm(content) {
                        memberModel?.changeRole(
                            circleData?.circleId
                                    ?: "", memberBean.user_id, if (isCircleAdmin)
                            REMOVE_ADMIN_ACTION else ADD_ADMIN_ACTION
                        ) { response ->
                            if (response.isStatusOk) {
                                // On success the member moves between blocks. Demoting removes the
                                // row, decrements headerCount and appends the row at the end.
                                // Promoting removes it, increments headerCount and inserts at
                                // headerCount - 1; for example, headerCount 2 becomes 3 and the
                                // row goes to index 2.
                                val index = adapter.datas.indexOf(memberBean)
                                if (index >= 0) {
                                    if (isCircleAdmin) {
                                        adapter.removeData(index)
                                        memberBean.circleMemberType = TYPE_MEMBER
                                        adapter.headerCount = adapter.headerCount - 1
                                        adapter.addData(memberBean)
                                    } else {
                                        adapter.removeData(index)
                                        memberBean.circleMemberType = TYPE_ADMIN
                                        adapter.headerCount = adapter.headerCount + 1
                                        adapter.insertData(memberBean, adapter.headerCount - 1)
                                    }
                                }
                            }
                        }
                    }
                }
                4 -> {
                    val content: String = getString(R.string.circle_transfer_master_hint)
                    showConfirm(content) {
                        // The result is handled by the transferResult observer in initData, which
                        // shows a toast.
                        memberModel?.transferMaster(
                            circleData?.circleId
                                    ?: "", memberBean.user_id
                        )
                    }
                }
                5 -> {
                    // The reply arrives through cancelResult, observed in initData, which clears
                    // the matching row's secret flag.
                    secretIdentityModel?.cancelApply(circleData?.circleId ?: "", memberBean.user_id)
                }
            }
        },
                StateListModel.getStateList(mContext, "Blk_2", false),
                16,
        )
        popupWindow.showAutoDirection(rootView, 0, false)
    }

    fun openMemberSearch() {
        // Opens a plain search. On success the list is cleared, score is reset to 0.0 and the
        // first page is reloaded, so the header rows are rebuilt.
        CircleMemberSearchActivityLauncher.Builder()
            .setCircleId(circleData?.circleId ?: "")
            .setCircleName(getCircleName())
            .setEpithet(circleData?.userEpithet ?: "")
            .setAdminEpithet(circleData?.adminEpithet ?: "")
            .setMasterEpithet(circleData?.masterEpithet ?: "")
            .setAdapterType(adapter.displayMode)
            .setCircleBilateral(circleBilateral)
            .setTotalCount(totalCount)
            .setCallback(object : CircleMemberSearchActivityLauncher.CallBack {
                override fun onCancel() {
                    Logger2.log(tag, "setCallback:onCancel")
                }

                override fun onSuccess(selected: UserDataBean?) {
                    Logger2.log(tag, "setCallback:onSuccess")
                    //点击搜索结果后刷新当前界面,清除之前的数据
                    adapter.clearData()
                    mBlankPage.setStatus(-10)
                    score = 0.0
                    loadMembers()
                }
            }).lunch(mContext)
    }

    fun openMemberSearchSelect() {
        // Opens search in manage mode and passes the current selection. A returned user already in
        // the list toggles selection and redraws that row. A user not yet loaded is selected and
        // remembered in selectedList, so load-more drops the server's copy.
        CircleMemberSearchActivityLauncher.Builder()
            .setCircleId(circleData?.circleId ?: "")
            .setCircleName(getCircleName())
            .setEpithet(circleData?.userEpithet ?: "")
            .setAdminEpithet(circleData?.adminEpithet ?: "")
            .setDataBeans(adapter.selectedUsers)
            .setAdapterType(adapter.displayMode)
            .setCircleBilateral(circleBilateral)
            .setTotalCount(totalCount)
            .setCallback(object : CircleMemberSearchActivityLauncher.CallBack {
                override fun onCancel() {
                }

                override fun onSuccess(selected: UserDataBean?) {
                    if (selected != null) {
                        val index = adapter.datas.indexOf(selected)
                        if (index >= 0 && index < adapter.itemCount) {
                            if (adapter.selectedUsers.contains(selected)) {
                                adapter.selectedUsers.remove(selected)
                            } else {
                                adapter.selectedUsers.add(selected)
                            }
                            adapter.modifyData(selected, adapter.datas.indexOf(selected))
                            updateSelectionButton(adapter.selectedUsers)
                        } else {
                            // 不在当前列表中的成员选中后插入到头部之后
                            selectedList.add(selected)
                            adapter.selectedUsers.add(selected)
                            updateSelectionButton(adapter.selectedUsers)
                            adapter.insertData(selected, adapter.headerCount)
                        }
                    }
                }
            }).lunch(mContext)
    }

    /**
     * An empty selection shows the plain label, hides the divider and disables the button.
     * Otherwise the label carries the count formatted by NumberFormats.formatWanShort inside
     * circle_member_manage_right_text_num.
     */
    fun updateSelectionButton(selectedUsers: ArrayList<UserDataBean>) {
        if (selectedUsers.isEmpty()) {
            mHyNavigation.setRightNormalButtonText(
                String.format(
                    getString(R.string.circle_member_manage_right_text),
                )
            )
            mHyNavigation.hideDivider()
            mHyNavigation.setRightNormalButtonEnabled(false)
        } else {
            mHyNavigation.setRightNormalButtonText(
                String.format(
                    getString(R.string.circle_member_manage_right_text_num),
                    NumberFormats.formatWanShort(selectedUsers.size)
                )
            )
            mHyNavigation.showDivider()
            mHyNavigation.setRightNormalButtonEnabled(true)
        }
    }

    companion object {

        /**
         * Values stored in circleMemberType: master 1, admin 2, member 3. They are set when rows
         * arrive from the server or change role.
         */
        val TYPE_MASTER = 1
        val TYPE_ADMIN = 2
        val TYPE_MEMBER = 3

        /**
         * Action codes sent to changeRole from the member menu's role item.
         */
        val ADD_ADMIN_ACTION = 1
        val REMOVE_ADMIN_ACTION = 2
    }
}
