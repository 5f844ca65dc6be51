/*
 * Shows a circle's member list and lets the viewer remove, ban, promote, demote, transfer
 * ownership to, or revoke the secret identity of a member through a popup menu. initView gets the
 * view models and configures the header adapter with epithets, mode and selection. It also wires
 * in a CircleMemberActionListener, so "more" taps come back to showMemberPopup. A chosen menu
 * entry runs a view model request, usually after a confirm dialog. The request's callback or
 * observed result then updates the adapter rows, totalCount and the shared sortMode/filterMode
 * counters. Successful changes are collected in changedUserDatas, and onDestroy passes the first
 * one to notifyLaunchData.
 */
package unnamed


import hy.sohu.com.report_module.ReportManager
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.ViewModelStoreOwner
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.view.circletogether.CircleMemberActivity
import hy.sohu.com.app.circle.view.circletogether.CircleMemberAdapter
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.circle.viewmodel.CircleSecretViewModel
import hy.sohu.com.app.relation.recommend_follow.bean.RequestCodeBean
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.app.feedoperation.view.NormalPopupWithArrow
import hy.sohu.com.app.search.common.bean.CircleMemberSearchBean
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.ui_lib.common.utils.StateListModel
import hy.sohu.com.ui_lib.loading.HyBlankPage
import java.util.ArrayList

/**
 * @Description: 在圈成员列表
 */
open class CircleMemberListFragment() :
    BlankPageListFragment<BaseResponse<CircleMemberSearchBean>, UserDataBean>() {
    val TAG = CircleMemberListFragment::class.java.simpleName
    var circleId = ""
    var circlename = ""
    var adapterType = CircleMemberAdapter.MODE_EDIT
    /**
     * Given to the adapter as selectedUsers. It is the same list object, not a copy.
     */
    private var userDataBeans = ArrayList<UserDataBean>()
    /**
     * Gets every member whose removal or role change succeeded, in order. A member changed twice
     * appears twice. It is read only in onDestroy.
     */
    private var changedUserDatas = ArrayList<UserDataBean>()
    /**
     * Lowered by one for each successful removal, in onMemberRemoved.
     */
    var totalCount = 0
    /**
     * Only the value 1 adds the admin, transfer and cancel-secret entries to the member popup.
     */
    var circleBilateral = 0
    var epithet = ""

    private var circleMemberViewModel: BannedUserViewModel? = null
    var secretViewModel: CircleSecretViewModel? = null
    public lateinit var viewModle: BannedUserViewModel

    override fun getReportPageEnumId(): Int {
        return 304
    }

    /**
     * Used when building the fragment in code. The no-arg primary constructor leaves the defaults
     * above in place.
     */
    constructor(
        circleId: String,
        circleName: String,
        adapterType: Int,
        epithet: String,
        adminEpithet: String,
        masterEpithet: String,
        dataBeans: ArrayList<UserDataBean>,
        totalCount: Int,
        circleBilateral: Int
    ) : this() {
        this.circleId = circleId
        circlename = circleName
        this.adapterType = adapterType
        this.userDataBeans = dataBeans
        this.totalCount = totalCount
        this.epithet = epithet
        this.adminEpithet = adminEpithet
        this.masterEpithet = masterEpithet
        this.circleBilateral = circleBilateral
    }

    override fun initDataAfterDrawView() {
    }

    override fun initView() {
        super.initView()
        // Scoped to this fragment. It handles remove, role change and transfer, and setListener
        // observes its transferResult.
        viewModle = ViewModelProviders.of(this).get(BannedUserViewModel::class.java)
        // Scoped to the host context, so it is shared with the activity. Only the ban action goes
        // through it.
        circleMemberViewModel =
            ViewModelProvider(mContext as ViewModelStoreOwner).get(BannedUserViewModel::class.java)
        secretViewModel = ViewModelProviders.of(this).get(CircleSecretViewModel::class.java)
        initAdapter()
    }


    var adminEpithet: String = ""
    var masterEpithet: String = ""
    lateinit var adapter: CircleMemberHeaderAdapter
    /**
     * adapter is assigned only when mAdapter is non-null at this point. setListener and
     * onMemberRemoved read the lateinit adapter, so they depend on this having happened.
     */
    fun initAdapter() {
        val baseAdapter = mAdapter
        if (baseAdapter != null) {
            adapter = baseAdapter as CircleMemberHeaderAdapter
            adapter.pageSource = adapter.pageSource
            adapter.circleId = circleId
            adapter.defaultHeader = epithet
            adapter.secondHeader = adminEpithet
            adapter.firstHeader = masterEpithet
            adapter.selectedUsers = userDataBeans
            adapter.displayMode = adapterType
            // MODE_MANAGE gives listMode 0; every other mode, MODE_VIEW included, gives 1.
            if (adapterType == CircleMemberAdapter.MODE_MANAGE) {
                adapter.listMode = 0
            } else if (adapterType == CircleMemberAdapter.MODE_VIEW) {
                adapter.listMode = 1
            } else {
                adapter.listMode = 1
            }

            val listener = StickyHeaderDecoration.OnLetterChangeListener { position ->
                onPositionSelected(
                    position
                )
            }
            // Draws sticky headers for the adapter from position 0. Letter changes are forwarded
            // to onPositionSelected.
            val xz =
                StickyHeaderDecoration(
                    adapter,
                    listener
                )
            xz.setMinStickyPosition(0)
            listRecycler?.addItemDecoration(xz)

            // The listener gets the base adapter for casting in onSelectChanged, and this fragment
            // for showMemberPopup.
            adapter.memberActionListener = CircleMemberActionListener(baseAdapter, this)
        }

    }

    override fun onItemClick(view: View, position: Int, data: UserDataBean) {
        super.onItemClick(view, position, data)
        // Opens the tapped member's profile with their id, name and avatar.
        ActivityModel.toProfileActivity(
            mContext,
            10,
            data.user_id,
            data.user_name,
            data.avatar
        )
    }

    private fun onPositionSelected(position: Int) {
    }

    override fun setListener() {
        super.setListener()
        // A toast appears only for a non-null, status-ok transfer response. Other responses are
        // ignored.
        viewModle.transferResult()?.observe(this) { baseResponse ->
            if (baseResponse != null) {
                if (baseResponse.isStatusOk()) {
                    ToastUtil.showToastText(
                        mContext,
                        StringUtil2.getStringRes(R.string.circle_transfer_request_hint)
                    )
                }
            }
        }

        secretViewModel?.cancelResult?.observe(this) { baseResponse ->
            if (baseResponse != null) {
                if (baseResponse.isStatusOk()) {
                    // The response data carries the affected user id as requestCode. If the data
                    // is not a RequestCodeBean, requestCode is null and the cancel event is posted
                    // with it.
                    val requestCode = (baseResponse.data as? RequestCodeBean)?.requestCode
                    val cancelEvent = CancelSecretEvent()
                    cancelEvent.setText(requestCode)
                    RxBus.getInstance().post(cancelEvent)
                    val count: Int = adapter.datas?.size ?: 0
                    // A linear scan for the first row whose user_id equals requestCode. Only that
                    // row's secret.pass is cleared and redrawn. If no row matches, the toast still
                    // shows.
                    for (i in 0 until count) {
                        val item = adapter.datas!![i] as UserDataBean
                        if (item.user_id == requestCode) {
                            item.secret?.pass = false
                            adapter.notifyItemChanged(i)
                            break
                        }
                    }
                    ToastUtil.showToastText(
                        mContext,
                        StringUtil2.getStringRes(R.string.circle_cancel_secret_identity_success)
                    )
                }
            }
        }
    }

    /**
     * Menu positions follow the order items are added here: 0 remove, 1 ban, 2 remove to dark
     * room, 3 add/remove admin, 4 transfer, 5 cancel secret. onMemberMenuItemSelected switches on
     * these indexes.
     */
    fun showMemberPopup(bean: UserDataBean, isAdmin: Boolean, anchor: View) {
        val actionList = ArrayList<NormalPopupWithArrow.Item>()
        actionList.add(NormalPopupWithArrow.Item.Builder(R.string.circle_remove_member).build())
        actionList.add(NormalPopupWithArrow.Item.Builder(R.string.circle_ban).build())
        actionList.add(
            NormalPopupWithArrow.Item.Builder(R.string.circle_remove_member_and_join_dark_room)
                .build()
        )

        // With circleBilateral other than 1, only positions 0–2 exist. Position 5 also needs
        // bean.secret to be non-null with pass true.
        if (circleBilateral == 1) {
            val roleRes = if (isAdmin) R.string.circle_member_remove_admin else R.string.circle_member_add_admin
            actionList.add(NormalPopupWithArrow.Item.Builder(roleRes).build())
            actionList.add(NormalPopupWithArrow.Item.Builder(R.string.circle_transfer_master).build())
            val secret = bean.secret
            if (secret != null && secret.pass) {
                actionList.add(NormalPopupWithArrow.Item.Builder(R.string.circle_cancel_secret_identity).build())
            }
        }

        val popupWindow = NormalPopupWithArrow(mContext)
        popupWindow.setItems(1, actionList, { _, position, text, resId, item ->
            onMemberMenuItemSelected(popupWindow, bean, isAdmin, position, text, resId, item)
        }, StateListModel.createSelector(mContext, "Blk_2", false),16)
        popupWindow.showAutoDirection(anchor, 0, false)
    }

    private fun onMemberMenuItemSelected(
        popupWindow: NormalPopupWithArrow,
        bean: UserDataBean,
        isAdmin: Boolean,
        position: Int,
        text: String?,
        resId: Int,
        item: Any?
    ) {
        // The popup is dismissed before any action, so a confirm dialog never stacks on top of it.
        popupWindow.dismiss()
        when (position) {
            0 -> {
                showConfirm(
                    getString(R.string.circle_member_remove_title_pro)
                ) {
                    removeMember(bean)
                }
            }

            1 -> {
                // Bans without a confirm dialog, through the activity-scoped view model.
                circleMemberViewModel?.banUser(
                    mContext,
                    circleId,
                    bean.user_id,
                    "",
                    false
                )
            }

            2 -> {
                showConfirm(
                    getString(R.string.circle_member_remove_title_pro) + "\n" +
                        getString(R.string.circle_member_remove_content)
                ) {
                    removeMemberToDarkRoom(bean)
                }
            }

            3 -> {
                val message = getString(
                    if (isAdmin) R.string.circle_member_remove_admin_dialog
                    else R.string.circle_member_add_admin_dialog
                )
                showConfirm(message) {
                    changeAdminRole(bean, isAdmin)
                }
            }

            4 -> {
                showConfirm(
                    getString(R.string.circle_transfer_master_hint)
                ) {
                    transferMaster(bean)
                }
            }

            // Runs without a confirm dialog. The result comes back through the cancelResult
            // observer in setListener.
            5 -> secretViewModel?.cancelApply(circleId, bean.user_id)
        }
    }

    /**
     * Cancel / confirm prompt as in CircleMemberActivity; only the confirm button runs the action.
     */
    private fun showConfirm(content: String, onConfirm: () -> Unit) {
        // onConfirm is called from the callback's onCreated hook. onDestroyed does nothing.
        DialogUtils2.showConfirmDialog(requireActivity(), content, getString(R.string.cancel), getString(R.string.ok),
            object : BaseDialog.DialogCallback {
                override fun onCreated(dialog: BaseDialog) {
                    onConfirm()
                }

                override fun onDestroyed(dialog: BaseDialog) {
                }
            })
    }

    private fun removeMemberToDarkRoom(userDataBean: UserDataBean) {
        removeMemberRequest(userDataBean, true)
    }

    private fun removeMember(userDataBean: UserDataBean) {
        removeMemberRequest(userDataBean,false)
    }

    /**
     * Both removal entries share this path. isDarkRoom only chooses the removal type passed to
     * removeUser. The report event fires before the request, whatever its outcome.
     */
    private fun removeMemberRequest(userDataBean: UserDataBean, isDarkRoom: Boolean) {
        ReportManager.getInstance().report(
            240,
            circleName = getCircleName() + "_" + circleId
        )

        viewModle.removeUser(
            getCircleName(),
            circleId,
            if (isDarkRoom) BannedUserViewModel.getDarkRoomType() else BannedUserViewModel.getRemoveType(),
            userDataBean.user_id
        ) { response -> onMemberRemoved(userDataBean, response) }
    }

    /**
     * Runs from the removeUser callback; does nothing unless response is ok.
     */
    private fun onMemberRemoved(
        userDataBean: UserDataBean,
        response: hy.sohu.com.app.common.net.BaseResponse<*>
    ) {
        if (!response.isStatusOk()) {
            return
        }
        // These steps run only on an ok response. The member is recorded as changed, their row is
        // removed and totalCount drops by one.
        changedUserDatas.add(userDataBean)
        adapter.removeData(adapter.datas.indexOf(userDataBean))
        totalCount--
        adapter.notifyDataSetChanged()
        // An emptied list leads to showErrorPage with code -10, which the override below turns
        // into the empty page.
        if (adapter.datas.size == 0) {
            showErrorPage(ResponseThrowable(-10, "data is empty!!"))
        }
        // The event carries the count before this removal. For example, totalCount 10 becomes 9
        // and the event sends 10.
        RxBus.getInstance().post(CircleMemberChangedEvent(totalCount + 1, circleId))
    }

    private fun changeAdminRole(userDataBean: UserDataBean, isAdmin: Boolean) {
        viewModle.changeRole(
            circleId,
            userDataBean.user_id,
            if (isAdmin) CircleMemberActivity.REMOVE_ADMIN_ACTION else CircleMemberActivity.ADD_ADMIN_ACTION
        ) { response -> applyAdminChange(userDataBean, isAdmin, response) }
    }

    private fun applyAdminChange(
        userDataBean: UserDataBean,
        isAdmin: Boolean,
        response: hy.sohu.com.app.common.net.BaseResponse<*>
    ) {
        if (response.isStatusOk()) {
            // Works on mAdapter rather than the lateinit adapter. It returns without changes if
            // mAdapter is null or the member is no longer in the list.
            val adapter = mAdapter ?: return
            val index: Int = adapter.datas.indexOf(userDataBean)
            if (index < 0) {
                return
            }
            // Demoting moves the member to the end of the list and lowers the static sortMode and
            // filterMode by one. Promoting inserts the member at index sortMode and then raises
            // both. For example, with sortMode 2 a new admin lands at position 2 and sortMode
            // becomes 3.
            if (isAdmin) {
                adapter.removeData(index)
                userDataBean.circleMemberType = CircleMemberActivity.TYPE_MEMBER
                adapter.addData(userDataBean)
                CircleMemberHeaderAdapter.sortMode -= 1
                CircleMemberHeaderAdapter.filterMode -= 1
            } else {
                adapter.removeData(index)
                userDataBean.circleMemberType = CircleMemberActivity.TYPE_ADMIN
                adapter.insertData(userDataBean, CircleMemberHeaderAdapter.sortMode)
                CircleMemberHeaderAdapter.sortMode += 1
                CircleMemberHeaderAdapter.filterMode += 1
            }
            // The list is non-empty again, so any empty page shown after a removal is hidden.
            listRecycler?.visibility = View.VISIBLE
            scrollBlankpage?.visibility = View.GONE
            changedUserDatas.add(userDataBean)
        }
    }

    private fun transferMaster(userDataBean: UserDataBean) {
        // Nothing changes locally here. Success only produces the toast from the transferResult
        // observer.
        viewModle.transferMaster(circleId, userDataBean.user_id)
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger2.info(TAG, "onDestroy:${changedUserDatas.size}")
        // Only the first recorded member is passed on, even when several were changed.
        if (changedUserDatas.size > 0) {
            notifyLaunchData(changedUserDatas[0])
        }
    }

    /**
     * Only error code -10 is handled here. It shows the empty image and title with status -2 and
     * returns true. Any other code returns false.
     */
    override fun showErrorPage(throwable: ResponseThrowable, blankPage: HyBlankPage): Boolean  {
        // 数据为空

        if (throwable.errorCode == -10) {
            blankPage.setEmptyImage(R.drawable.img_wuren)
            blankPage.setEmptyTitleText(
                getString(R.string.search_empty)
            )
            blankPage.setStatus(-2)

            return true
        }
        return false
    }

}
