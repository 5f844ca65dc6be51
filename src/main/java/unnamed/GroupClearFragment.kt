/*
 * Lists the groups the user created or joined, chosen by the clear_type argument, and disbands or
 * quits the selected ones after confirmation. GroupClearViewModel does the loading and clearing,
 * and its groupsResult and clearResult LiveData feed onGroupsLoaded and onClearResult. Pages are
 * fetched using the adapter's current item count as the offset. The confirm button is enabled only
 * while something is selected. After a successful clear, local conversations are deleted on a disk
 * executor, a DeleteConversationEvent is posted on RxBus, and the screen closes.
 */
package unnamed

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.chat.bean.ClearGroupResponse
import hy.sohu.com.app.chat.bean.DisbandGroupResponse
import hy.sohu.com.app.chat.dao.ChatConversationDaoProxy
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation

class GroupClearFragment  : BaseFragment2(), GroupClearAdapter.SelectionListener {

    companion object {
    }

    private lateinit var mViewModel: GroupClearViewModel
    private lateinit var mAdapter: GroupClearAdapter
    private lateinit var navigation: HyNavigation
    private lateinit var rvGroups: HyRecyclerView
    private lateinit var tvClearTips: TextView
    private lateinit var blankPage: HyBlankPage

    /**
     * A value of 1 means created groups, which are disbanded; any other value means quitting.
     * loadData requests data only for 1 or 2.
     */
    private var clearType = 1
    /**
     * Empty unless conv_id is passed. A non-empty value reopens that group chat after a successful
     * clear.
     */
    private var convId = ""

    override fun getRootViewResource(): Int = R.layout.fragment_clear_group

    /**
     * Uses blankPage and clearType, which are set in initView, so initView has to run first. Both
     * observers are registered before the first loadData so that its response is handled.
     */
    override fun initData() {
        mViewModel = ViewModelProvider(this).get(GroupClearViewModel::class.java)

        mViewModel.groupsResult.observe(this) { onGroupsLoaded(it) }
        mViewModel.clearResult.observe(this) { onClearResult(it) }

        blankPage.status = 11
        loadData()
    }

    override fun initView() {
        navigation = rootView.findViewById(R.id.navigation)
        rvGroups = rootView.findViewById(R.id.rv_groups)
        tvClearTips = rootView.findViewById(R.id.tv_clear_tips)
        blankPage = rootView.findViewById(R.id.blank_page)

        navigation.setTitle("清理群聊")
        navigation.setDefaultGoBackClickListener(activity)
        navigation.setGoBackVisibility(View.VISIBLE)
        navigation.setRightNormalButtonVisibility(View.VISIBLE)
        // The confirm button starts disabled; onSelectionChanged enables it once any group is
        // selected.
        navigation.setRightNormalButtonEnabled(false)
        navigation.setRightNormalButtonText(getString(R.string.ok))

        mAdapter = GroupClearAdapter(mContext!!)
        mAdapter.selectionListener = this
        rvGroups.adapter = mAdapter

        // 分页
        rvGroups.setRefreshEnable(false)
        rvGroups.setProLoadIndex(6)
        rvGroups.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            override fun onRefresh() {}

            override fun onLoadMore(lastPosition: Int) {
                // The offset is the number of groups already shown. For example, after two full
                // pages of 20, the next request starts at 40.
                val index = mAdapter.datas.size
                loadData(index)
            }
        })

        // Bundle.getInt returns 0 for a missing key, so the fallback to 1 applies only when
        // arguments is null. With 0, no tip text is set and loadData requests nothing.
        clearType = arguments?.getInt("clear_type") ?: 1
        when (clearType) {
            1 -> tvClearTips.text = "按群聊创建时间排序，清理后群聊将会解散"
            2 -> tvClearTips.text = "按加入群聊时间排序，清理后将会退出群聊"
        }

        convId = arguments?.getString("conv_id") ?: ""

        // Registered here and unregistered in onDestroy, so onLogout can finish the activity while
        // this fragment is alive.
        RxBus.getInstance().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().unregister(this)
    }

    /**
     * Any ApiErrorResult delivered on RxBus closes the hosting activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogout(event: ApiErrorResult) {
        activity?.finish()
    }

    override fun setListener() {
        navigation.setRightNormalButtonClickListener {
            showClearConfirmDialog(it)
        }
    }

    /**
     * The empty page appears only when no groups are shown yet and the response has none.
     * Otherwise groups are appended, and fewer than 20 marks the last page: 13 groups are appended
     * and further loading stops.
     */
    private fun onGroupsLoaded(response: BaseResponse<ClearGroupResponse>) {
        blankPage.hide()
        if (response.isStatusOk()) {
            if (mAdapter.datas.isEmpty() && (response.data == null || CollectionUtils2.isEmpty(response.data.group_infos))) {
                blankPage.setDefaultEmptyImage()
                blankPage.setEmptyTitleText("暂无内容")
                blankPage.status = -2
                rvGroups.setNoMore(true)
            } else {
                val groups = response.data?.group_infos
                if (groups != null) mAdapter.addData(groups)
                rvGroups.setNoMore(groups == null || groups.size < 20)
            }
        } else {
            ToastUtil.showToastText(mContext, response.showMessage)
        }
    }

    /**
     * The activity is finished before toGroupChatActivity is called, and the group chat opens only
     * when convId was passed in the arguments.
     */
    private fun onClearResult(response: BaseResponse<DisbandGroupResponse>) {
        if (response.isStatusOk()) {
            deleteConversationsAsync(response)
            ToastUtil.showToastText(mContext, "清理成功")
            activity?.finish()
            if (!TextUtils.isEmpty(convId))
                ActivityModel.toGroupChatActivity(context, convId, 0, true)
        } else {
            ToastUtil.showToastText(mContext, response.showMessage)
        }
    }

    /**
     * Any clearType other than 1 gets the quit wording, matching the else branch in
     * ClearConfirmListener.
     */
    private fun showClearConfirmDialog(view: View) {
        val msg = when (clearType) {
            1 -> "清理后您将解散这些群聊，确定清理？"
            else -> "清理后您将退出这些群聊，确定清理？"
        }
        DialogHelper2.showTwoButtonDialog(activity,
            msg,
            getString(R.string.cancel),
            getString(R.string.ok),
            ClearConfirmListener(this))
    }

    /**
     * Runs on the disk IO executor so that the local conversation deletes stay off the main
     * thread.
     */
    fun deleteConversationsAsync(response: BaseResponse<DisbandGroupResponse>) {
        HyApp.getExecutors().diskIO().execute {
            deleteDisbandedConversations(response)
        }
    }

    /**
     * Uses disband_group_ids when it has entries and batch_quit_group_ids otherwise, so one
     * response type serves both clear types. Each id is deleted locally, and its string form is
     * collected into the DeleteConversationEvent, which is posted from the IO thread.
     */
    private fun deleteDisbandedConversations(response: BaseResponse<DisbandGroupResponse>) {
        val messages = ArrayList<String>()

        val ids: List<Int> = if (CollectionUtils2.isNotEmpty(response.data.disband_group_ids)) {
            response.data.disband_group_ids
        } else {
            response.data.batch_quit_group_ids
        }

        for (id in ids) {
            val groupId = id.toString()
            ChatConversationDaoProxy.deleteConversation(groupId)
            messages.add(groupId)
        }

        val wl = DeleteConversationEvent()
        wl.messages = messages
        RxBus.getInstance().post(wl)
    }

    override fun onSelectionChanged() {
        val selectedItems = mAdapter.selectedItems()
        // An empty selection disables the confirm button again.
        navigation.setRightNormalButtonEnabled(selectedItems.isNotEmpty())
    }

    /**
     * Without a network, only the first page (index 0) shows the offline blank page with a retry
     * button. A load-more without a network still calls the view model.
     */
    private fun loadData(index: Int = 0) {
        if (!NetworkUtil2.INSTANCE.isMobileOrWifi() && index == 0) {
            blankPage.status = -1
            blankPage.setNetButtonClickListener {
                retryLoad(it)
            }
            return
        }
        when (clearType) {
            1 -> mViewModel.loadCreatedGroups(index)
            2 -> mViewModel.loadJoinedGroups(index)
        }
    }

    /**
     * Retry puts the blank page back to status 11 and reloads from offset 0.
     */
    private fun retryLoad(v: View) {
        blankPage.status = 11
        loadData()
    }

    /**
     * Holds the fragment and reads its clearType, view model and selection when confirm is
     * pressed, so the clear uses whatever is selected at that moment. Cancel does nothing.
     */
    class ClearConfirmListener(private val fragment: GroupClearFragment) : BaseDialogFragment.DialogListener {
        override fun onCancel(dialog: BaseDialogFragment?) {
        }

        override fun onConfirm(dialog: BaseDialogFragment?) {
            if (fragment.clearType == 1) {
                fragment.mViewModel.disbandGroups(fragment.mAdapter.selectedItems())
            } else {
                fragment.mViewModel.quitGroups(fragment.mAdapter.selectedItems())
            }
        }
    }
}
