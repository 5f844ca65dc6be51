/*
 * Lists the groups the user created or joined and lets them pick some to disband or quit. initView
 * finds the views, sets up the adapter and paging, reads the arguments and registers on RxBus.
 * initData then observes the view model and requests the first page, and it uses blankPage, so
 * initView must run first. The confirm button is enabled only while the adapter holds a selection.
 * A successful clear deletes the local conversations on a disk thread, posts a GroupIdsEvent and
 * finishes the activity, optionally reopening a chat. Any ChatStateEvent also closes the screen.
 */
package hy.sohu.com.app.chat.view.message.groupclear


import unnamed.NetworkUtil2
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.FeedActions
import hy.sohu.com.app.chat.bean.ClearGroupResponse
import hy.sohu.com.app.chat.bean.GroupListResponse
import hy.sohu.com.app.chat.dao.ConversationDao
import hy.sohu.com.app.chat.event.ChatStateEvent
import hy.sohu.com.app.chat.event.GroupIdsEvent
import hy.sohu.com.app.chat.viewmodel.ClearGroupViewModel
import hy.sohu.com.app.common.base.view.BaseFragment
import hy.sohu.com.app.common.dialog.DialogUtils
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import hy.sohu.com.ui_lib.loading.HyBlankPage
import unnamed.CollectionUtils2
import hy.sohu.com.ui_lib.widgets.HyNavigation

import unnamed.ToastUtil
class ClearGroupFragment : BaseFragment(), ClearGroupAdapter.OnSelectionChangedListener {

    private lateinit var viewModel: ClearGroupViewModel
    private lateinit var adapter: ClearGroupAdapter
    private lateinit var navigation: HyNavigation
    private lateinit var rvGroups: HyRecyclerView
    private lateinit var tvClearTips: TextView
    private lateinit var blankPage: HyBlankPage

    /**
     * Stays create mode when no arguments are given; it picks the tip text, the warning text, the
     * request and the clear call.
     */
    private var clearType = TYPE_CLEAR_BY_CREATE
    /**
     * Empty means no chat is reopened after a successful clear.
     */
    private var convId = ""

    companion object {
        const val TYPE_CLEAR_BY_CREATE = 1
        const val TYPE_CLEAR_BY_JOIN = 2
        const val KEY_CONV_ID = "conv_id"
        const val KEY_CLEAR_TYPE = "clear_type"
    }

    override fun getRootViewResource(): Int = R.layout.fragment_clear_group

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call at the end of initView.
        RxBus.getDefault().unregister(this)
    }

    override fun initData() {
        viewModel =
            ViewModelProviders.of(this).get(ClearGroupViewModel::class.java)
        viewModel.getGroupsLiveData().observe(this) { onGroupsLoaded(it) }

        viewModel.getClearLiveData().observe(this) { onClearResult(it) }

        // The retry listener in loadGroups sets this same status before it reloads from offset 0.
        blankPage.setStatus(11)
        loadGroups(0)
    }

    override fun initView() {
        navigation = mRootView.findViewById(R.id.navigation)
        rvGroups = mRootView.findViewById(R.id.rv_groups)
        tvClearTips = mRootView.findViewById(R.id.tv_clear_tips)
        blankPage = mRootView.findViewById(R.id.blank_page)

        navigation.setTitle("清理群聊")
        navigation.setDefaultGoBackClickListener(activity)
        navigation.setGoBackVisibility(View.VISIBLE)
        navigation.setRightNormalButtonVisibility(View.VISIBLE)
        // Stays disabled until onSelectionChanged sees a non-empty selection.
        navigation.setRightNormalButtonEnabled(false)
        navigation.setRightNormalButtonText(getString(R.string.ok))
        adapter = ClearGroupAdapter(mContext)
        adapter.setListener(this)
        rvGroups.setAdapter(adapter)
        rvGroups.setRefreshEnable(false)
        rvGroups.setProLoadIndex(6)
        rvGroups.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            override fun onLoadMore(s: Int) {
                // The offset is the number of items already shown, e.g. 40 after two full pages of
                // 20.
                loadGroups(adapter.getDataList().size)
            }

            override fun onRefresh() {
            }
        })

        // With null arguments the mode falls back to 1, which is TYPE_CLEAR_BY_CREATE.
        clearType = arguments?.getInt(KEY_CLEAR_TYPE) ?: 1
        if (clearType == TYPE_CLEAR_BY_CREATE) {
            tvClearTips.text = "按群聊创建时间排序，清理后群聊将会解散"
        } else if (clearType == TYPE_CLEAR_BY_JOIN) {
            tvClearTips.text = "按加入群聊时间排序，清理后将会退出群聊"
        }
        convId = arguments?.getString(KEY_CONV_ID)?:""

        RxBus.getDefault().register(this)
    }

    override fun setListener() {
        navigation.setRightNormalButtonClickListener {
            var warningText = "清理后您将解散这些群聊，确定清理？"
            if (clearType != TYPE_CLEAR_BY_CREATE) {
                warningText = "清理后您将退出这些群聊，确定清理？"
            }
            // The dialog only starts the request; closing the screen happens later in
            // onClearResult.
            DialogUtils.showConfirmDialog(
                activity,
                warningText,
                getString(R.string.cancel),
                getString(R.string.ok),
                object : BaseDialog.OnButtonClickListener {
                    override fun onConfirm(dialog: BaseDialog) {
                        if (clearType == TYPE_CLEAR_BY_CREATE) {
                            // Passes the adapter's live selection set.
                            viewModel.disbandGroups(adapter.getSelectedGroupIds())
                        } else {
                            viewModel.quitGroups(adapter.getSelectedGroupIds())
                        }
                    }

                    override fun onCancel(dialog: BaseDialog) {
                    }
                })
        }
    }

    override fun onSelectionChanged() {
        val selectedIds = adapter.getSelectedGroupIds()
        navigation.setRightNormalButtonEnabled(selectedIds.isNotEmpty())
    }

    // ======== 1. 缓存清理逻辑 =========
    private fun runClearTask(response: BaseResponse<ClearGroupResponse>) {
        // The database deletes and the event post run on the disk executor, off the main thread,
        // so they can finish after the activity has closed.
        HyApp.getAppExecutors().diskIO().execute {
            //需要解散的群或者批量退出的群需要从本地数据库中删除
            val deleteGroupIdStrList = ArrayList<String>()
            // A response fills one of the two lists: the disband list is used when non-empty,
            // otherwise the batch quit list, so in quit mode the empty disband list falls through
            // to the quit ids.
            val deleteGroupIds =
                if (CollectionUtils2.isNotEmpty(response.data.disband_group_ids)) {
                    response.data.disband_group_ids
                } else {
                    response.data.batch_quit_group_ids
                }
            for (groupId in deleteGroupIds) {
                val groupIdStr = groupId.toString()
                ConversationDao.deleteConversation(groupIdStr)
                deleteGroupIdStrList.add(groupIdStr)
            }
            val event = GroupIdsEvent().apply {
                deleteGroupIdList = deleteGroupIdStrList
            }
            RxBus.getDefault().post(event)
        }
    }

    // ======== 2. 调用接口获取群聊列表 =========
    private fun loadGroups(offset: Int) {
        // Only the first page is blocked when offline. It shows the network error page, whose
        // button restarts from offset 0; later pages are requested anyway.
        if (!NetworkUtil2.INSTANCE.isMobileOrWifi() && offset == 0) {
            blankPage.setStatus(-1)
            blankPage.setNetButtonClickListener(View.OnClickListener {
                blankPage.setStatus(11)
                loadGroups(0)
            })
            return
        }
        // Any other clearType value sends no request.
        when (clearType) {
            TYPE_CLEAR_BY_CREATE -> viewModel.getCreatedGroups(offset)
            TYPE_CLEAR_BY_JOIN -> viewModel.getJoinedGroups(offset)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupClearedEvent(event: ChatStateEvent) {
        activity?.finish()
    }

    // ======== 3. 回调处理 =========
    private fun onGroupsLoaded(response: BaseResponse<GroupListResponse>) {
        // Hidden on every response, so a failed first page leaves an empty list behind the toast.
        blankPage.hide()
        if (response.isStatusOk()) {
            // The empty page appears only when nothing has been loaded yet; an empty later page
            // just ends paging below.
            if (adapter.getDataList().isEmpty() && (response.data == null || CollectionUtils2.isEmpty(
                    response.data.group_infos
                ))
            ) {
                //没有数据
                blankPage.show()
                blankPage.setEmptyTitleText("暂无内容")
                blankPage.setStatus(-2)
                rvGroups.setNoMore(true)
                return
            }
            val groups = response.data?.group_infos
            if (groups != null) adapter.addData(groups)
            // Fewer than 20 groups marks the last page, e.g. 13 returned means no more, while
            // exactly 20 allows another load.
            rvGroups.setNoMore(
                groups == null || groups.size < 20
            )
        } else {
            ToastUtil.show(mContext, response.getShowMessage())
        }
    }

    private fun onClearResult(response: BaseResponse<ClearGroupResponse>) {
        if (response.isStatusOk()) {
            // The local cleanup is queued before the activity finishes, and its GroupIdsEvent is
            // posted from the disk thread afterwards.
            runClearTask(response)
            ToastUtil.show(mContext, "清理成功")
            activity?.finish()
            // Reopens the conversation the screen was started from, when one was passed in.
            if(!TextUtils.isEmpty(convId)) {
                FeedActions.startChat(context, convId, 0, true)
            }
        } else {
            ToastUtil.show(mContext, response.getShowMessage())
        }
    }
}
