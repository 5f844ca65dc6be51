/*
 * Shows circle members matched by a search and lets the user open a profile, pick a member for the
 * host activity, or manage a member through a popup menu. initView creates two fragment-scoped
 * view models and one scoped to the host activity, then configures the adapter with the epithets,
 * the full member list and a manage mode taken from memberType. Menu actions call view model
 * methods, and their callbacks or observers edit the adapter list in place. They also adjust the
 * admin and top-item counters kept on CircleMemberSearchAdapter and record the affected users in
 * removedMembers. A removal posts the new member count over RxBus, and onDestroy passes the first
 * recorded user to removeItem.
 */
package hy.sohu.com.app.search.circle_member

import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.ViewModelStoreOwner
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.FeedActions
import hy.sohu.com.app.circle.event.CircleMemberCountEvent
import hy.sohu.com.app.circle.event.UserSecretEvent
import hy.sohu.com.app.circle.view.circletogether.CircleMemberActivity
import hy.sohu.com.app.circle.view.circletogether.CircleMemberAdapter
import hy.sohu.com.app.circle.viewmodel.CircleMemberViewModel
import hy.sohu.com.app.circle.viewmodel.CircleSecretViewModel
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.dialog.DialogUtil
import hy.sohu.com.app.feedoperation.view.NormalPopupWithArrow
import hy.sohu.com.app.relation.mutual_follow.view.letter.LetterHeaderDecoration
import hy.sohu.com.app.search.common.view.CommonSearchFragment
import hy.sohu.com.app.user.bean.UserBean
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.StringUtils2
import unnamed.RxBus
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.ui_lib.common.utils.StateListModel
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.app.common.net.BaseResponse
import network.ResponseThrowable
import searchresult.SearchResultBean
import unnamed.ToastUtil
open class CircleMemberSearchFragment : CommonSearchFragment<BaseResponse<SearchResultBean>, UserBean> {
    val TAG = CircleMemberSearchFragment::class.java.simpleName
    /**
     * Assigned only in initAdapter, and only when getListAdapter returns an adapter. The secret
     * observer and updateMemberRole read it, so they need that assignment to have happened.
     */
    private lateinit var adapter: CircleMemberSearchAdapter
    /**
     * Fragment-scoped model that handles master transfer, admin toggling and member removal.
     */
    lateinit var viewModle: CircleMemberViewModel

    protected var circleId = ""
    protected var searchCircleName = ""
    protected var epithet: String = ""
    protected var adminEpithet: String = ""
    protected var masterEpithet: String = ""
    protected var memberType = CircleMemberAdapter.TYPE_MEMBER
    /**
     * Obtained from the host activity's ViewModelStore, so it is the same instance other fragments
     * of that activity get. It is used here only to ban members.
     */
    private var ownerViewModel: CircleMemberViewModel? = null
    var secretViewModel: CircleSecretViewModel? = null

    /**
     * Full member list handed to the adapter through setAllMembers. It stays empty when the
     * no-argument constructor is used.
     */
    private var dataBeans: ArrayList<UserBean> = ArrayList()
    /**
     * Collects users removed by updateMemberRole and users whose admin status was toggled. Only
     * its first entry is read, in onDestroy.
     */
    private var removedMembers: ArrayList<UserBean> = ArrayList()
    /**
     * Decremented once per successful removal, then broadcast in CircleMemberCountEvent.
     */
    protected var memberCount = 0
    /**
     * Only the value 1 adds the admin toggle, transfer and cancel-secret entries to the member
     * menu.
     */
    var role = 0

    constructor(circleId: String, circleName: String, type: Int,
                epithet: String, adminEpithet: String, masterEpithet: String, dataBeans: ArrayList<UserBean>, memberCount: Int, role: Int) {
        this.circleId = circleId
        this.searchCircleName = circleName
        this.memberCount = memberCount
        this.memberType = type
        this.dataBeans = dataBeans
        this.epithet = epithet
        this.adminEpithet = adminEpithet
        this.masterEpithet = masterEpithet
        this.role = role
    }

    /**
     * Leaves every field at its default: empty circle id, TYPE_MEMBER, empty member list, count 0
     * and role 0.
     */
    constructor()

    override fun setupListeners() {
        super.setupListeners()
        // A transfer is only a request, so a successful response shows a hint toast and leaves the
        // list unchanged.
        viewModle?.getTransferMasterResult()?.observe(this, object : Observer<BaseResponse<Any>?> {
            override fun onChanged(value: BaseResponse<Any>?) {
                if (value != null && value.isStatusOk()) {
                    ToastUtil.show(mContext, StringUtils2.getString(R.string.circle_transfer_request_hint))
                }
            }
        })

        // The response's requestCode is compared with user ids, so it identifies the affected
        // user. Only the first matching row gets its pass flag cleared and only that row is
        // redrawn. The success toast shows even when no row matches.
        secretViewModel?.getCancelSecretResult()?.observe(this) { response ->
            if (response != null && response.isStatusOk()) {
                RxBus.getDefault().post(UserSecretEvent().apply { setRequestCode(response.data.requestCode) })
                for (i in 0 until (adapter.getList()?.size ?: 0)) {
                    if (adapter.getList()!![i].getUser_id() == response.data.requestCode) {
                        adapter.getList()!![i].secret?.pass = false
                        adapter.notifyItemChanged(i)
                        break
                    }
                }
                ToastUtil.show(mContext, StringUtils2.getString(R.string.circle_cancel_secret_identity_success))
            }
        }
    }

    override fun onItemClick(view: View, position: Int, data: UserBean) {
        super.onItemClick(view, position, data)
        // Opens the tapped user's profile, passing the fixed value 10 with the id, name and
        // avatar.
        FeedActions.openUserProfile(mContext, 10, data.getUser_id(), data.getUser_name(), data.getAvatar())
    }

    override fun getReportPageEnumId(): Int {
        return 304
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger2.e(TAG, "onDestroy:${removedMembers.size}")
        // Only the first recorded user is handed to removeItem, however many entries were
        // collected.
        if (removedMembers.isNotEmpty()) {
            removeItem(removedMembers[0])
        }
    }

    override fun initView() {
        super.initView()
        viewModle = ViewModelProviders.of(this).get(CircleMemberViewModel::class.java)
        // mContext must implement ViewModelStoreOwner, otherwise this cast throws
        // ClassCastException.
        ownerViewModel = ViewModelProvider(mContext as ViewModelStoreOwner)
            .get(CircleMemberViewModel::class.java)
        secretViewModel = ViewModelProviders.of(this).get(CircleSecretViewModel::class.java)
        initAdapter()
    }

    override fun initData() {}

    private fun initAdapter() {
        val listAdapter = getListAdapter()
        // When no list adapter exists, the whole setup is skipped and the adapter field stays
        // unassigned.
        if (listAdapter != null) {
            adapter = listAdapter as CircleMemberSearchAdapter
            listAdapter.setCheckMode(listAdapter.getDefaultCheckMode())
            adapter.setShowType(listAdapter.getDefaultShowType())
            adapter.setEpithet(epithet)
            adapter.setAdminEpithet(adminEpithet)
            adapter.setMasterEpithet(masterEpithet)
            adapter.setAllMembers(dataBeans)
            adapter.setCurrentType(memberType)
            // TYPE_MASTER selects manage mode 0 and every other type selects mode 1.
            when (memberType) {
                CircleMemberAdapter.TYPE_MASTER -> adapter.setManageMode(0)
                CircleMemberAdapter.TYPE_ADMIN -> adapter.setManageMode(1)
                else -> adapter.setManageMode(1)
            }
            // Letter-group headers are drawn with no offset and an empty callback.
            val decoration = LetterHeaderDecoration(adapter) { }
            decoration.setOffset(0)
            getRecyclerView().addItemDecoration(decoration)
            adapter.setCheckChangeListener(object : CircleMemberAdapter.CheckChangeListener {
                // Picking a member stores it as the result on the host BaseActivity and finishes
                // that activity, which ends the search screen. The context must be a BaseActivity
                // for these casts.
                override fun onMemberSelected(userData: UserBean, isChecked: Boolean) {
                    if (listAdapter.getContext() != null) {
                        (listAdapter.getContext() as BaseActivity).setResultUser(userData)
                        (listAdapter.getContext() as BaseActivity).finish()
                    }
                }

                // Multi-selection is ignored in this screen.
                override fun onMembersSelected(userDataList: ArrayList<UserBean>) {
                }

                override fun onMemberMenuClick(userData: UserBean, view: View) {
                    view.getLocationInWindow(IntArray(2))
                    // The admin flag decides whether the menu offers removing or adding admin
                    // rights, and which branch the toggle takes.
                    showMemberMenu(
                        userData,
                        adapter.getMemberType(userData) == CircleMemberActivity.TYPE_ADMIN,
                        view
                    )
                }
            })
        }
    }

    override fun onBlankPageError(throwable: ResponseThrowable, blankPage: HyBlankPage): Boolean {
        // Code -10 is the one updateMemberRole raises when the list becomes empty. It is shown as
        // an empty-result page with status -2 and reported as handled. Other codes return false
        // and fall back to the base handling.
        if (throwable.getErrorCode() == -10) {
            blankPage.setEmptyImage(R.drawable.img_wuren)
            blankPage.setEmptyTitleText(getString(R.string.search_empty))
            blankPage.setStatus(-2)
            return true
        }
        return false
    }

    /**
     * Entries are matched to actions by position, so they must be added in the same order the when
     * below expects. Entries 0 to 2 are always present. With role 1, entries 3 (admin toggle) and
     * 4 (transfer) are added, and entry 5 appears only if the user's secret pass is true. For
     * example, role 1 without a secret gives five items, positions 0 to 4.
     */
    private fun showMemberMenu(userData: UserBean, isAdminNum: Boolean, view: View) {
        val list = ArrayList<NormalPopupWithArrow.MenuItem>()
        list.add(NormalPopupWithArrow.MenuItem.Builder(R.string.circle_remove_member).build())
        list.add(NormalPopupWithArrow.MenuItem.Builder(R.string.circle_ban).build())
        list.add(NormalPopupWithArrow.MenuItem.Builder(R.string.circle_remove_member_and_join_dark_room).build())
        if (role == 1) {
            list.add(
                NormalPopupWithArrow.MenuItem.Builder(
                    if (isAdminNum) R.string.circle_member_remove_admin else R.string.circle_member_add_admin
                ).build()
            )
            list.add(NormalPopupWithArrow.MenuItem.Builder(R.string.circle_transfer_master).build())
            if (userData.secret?.pass == true) {
                list.add(NormalPopupWithArrow.MenuItem.Builder(R.string.circle_cancel_secret_identity).build())
            }
        }
        val popup = NormalPopupWithArrow(mContext)
        popup.setItems(1, list, { _, position, _, _, _ ->
            popup.dismiss()
            when (position) {
                0 -> DialogUtil.showConfirmDialog(
                    requireActivity(),
                    getString(R.string.circle_member_remove_title_pro)
                ) {
                    // Plain removal, which maps to REMOVE_TYPE_NORMAL.
                    updateMemberRole(userData, false)
                }
                1 -> {
                    val userId = userData.getUser_id()
                    // Passes an empty string and false with the circle and user id. The result is
                    // not observed in this fragment.
                    ownerViewModel?.banMember(mContext, circleId, userId, "", false)
                }
                2 -> DialogUtil.showTitleConfirmDialog(
                    requireActivity(),
                    getString(R.string.circle_member_remove_title_pro),
                    getString(R.string.circle_member_remove_content)
                ) {
                    // Removal that also blocks the user, which maps to REMOVE_TYPE_BLOCK.
                    updateMemberRole(userData, true)
                }
                3 -> DialogUtil.showConfirmDialog(
                    requireActivity(),
                    getString(if (isAdminNum) R.string.circle_member_remove_admin_dialog else R.string.circle_member_add_admin_dialog)
                ) {
                    viewModle.updateAdmin(
                        circleId,
                        userData.getUser_id(),
                        if (isAdminNum) CircleMemberActivity.OPERATE_CANCEL_ADMIN else CircleMemberActivity.OPERATE_SET_ADMIN
                    ) { response ->
                        if (response.isStatusOk()) {
                            val listAdapter = getListAdapter()
                            if (listAdapter != null) {
                                val index = listAdapter.getList().indexOf(userData)
                                if (index >= 0) {
                                    // Demotion moves the user to the end of the list and shrinks
                                    // both counters. For example, with adminCount 3, an admin at
                                    // index 1 is appended last and adminCount becomes 2.
                                    if (isAdminNum) {
                                        listAdapter.removeAt(index)
                                        userData.circleMemberType = CircleMemberActivity.TYPE_MEMBER
                                        listAdapter.appendItem(userData)
                                        CircleMemberSearchAdapter.adminCount--
                                        CircleMemberSearchAdapter.topItemCount--
                                    } else {
                                        // Promotion inserts at the current adminCount before
                                        // incrementing it, so the new admin lands right after the
                                        // existing admins. For example, with adminCount 2 the user
                                        // goes to index 2 and the count becomes 3.
                                        listAdapter.removeAt(index)
                                        userData.circleMemberType = CircleMemberActivity.TYPE_ADMIN
                                        listAdapter.insertItem(userData, CircleMemberSearchAdapter.adminCount)
                                        CircleMemberSearchAdapter.adminCount++
                                        CircleMemberSearchAdapter.topItemCount++
                                    }
                                    // Makes the list visible and hides the blank page in case an
                                    // empty-state page was showing.
                                    getRecyclerView()?.visibility = View.VISIBLE
                                    getBlankPage()?.visibility = View.GONE
                                    // Toggled users are recorded alongside removed ones.
                                    removedMembers.add(userData)
                                }
                            }
                        }
                    }
                }
                4 -> DialogUtil.showConfirmDialog(
                    requireActivity(),
                    getString(R.string.circle_transfer_master_hint)
                ) {
                    viewModle?.transferMaster(circleId, userData.getUser_id())
                }
                // The outcome arrives through the cancel-secret observer registered in
                // setupListeners.
                5 -> secretViewModel?.cancelSecret(circleId, userData.getUser_id())
            }
        }, StateListModel.getColor(mContext, "Blk_2", false), 16)
        popup.showAtView(view, 0, false)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateMemberRole(userBean: UserBean, isAdmin: Boolean) {
        // Report event 240 uses an attach id made of getCircleName() and circleId joined by an
        // underscore.
        ReportManager.getInstance()!!.report(240, attachID = "${getCircleName()}_$circleId")
        val role = if (isAdmin) CircleMemberViewModel.REMOVE_TYPE_BLOCK else CircleMemberViewModel.REMOVE_TYPE_NORMAL
        viewModle.removeMember(getCircleName(), circleId, role, userBean.getUser_id()) {
            removedMembers.add(userBean)
            // The row is found by indexOf on the same user instance that was shown in the menu.
            adapter.removeAt(adapter.getList().indexOf(userBean))
            memberCount--
            adapter.notifyDataSetChanged()
            // An empty list raises code -10, which onBlankPageError turns into the empty-search
            // page.
            if (adapter.getList().size == 0) {
                showErrorPage(ResponseThrowable(-10, "data is empty!!"))
            }
            // memberCount has already been decremented, so the event carries the count after
            // this removal. For example, 10 members become 9 locally and the event carries 9.
            RxBus.getDefault().post(
                CircleMemberCountEvent(
                    memberCount,
                    circleId
                )
            )
        }
    }
}
