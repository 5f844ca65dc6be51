/*
 * Shows a paged list of the users blacklisted from one circle and lets them be removed one at a
 * time or in bulk. initView builds the views and the adapter, initData starts the first load and
 * observes the view model's results, and setListener wires refresh, load-more, search, item clicks
 * and the navigation buttons. Paging uses score as a cursor: null asks for the first page, and
 * each successful response stores the cursor for the next one. The navigation's right button
 * switches the adapter into manage mode, and removals go through a confirmation dialog, the view
 * model, and a callback that drops the rows.
 */
package hy.sohu.com.app.circle.view


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.JsonArray
import com.sohu.generate.CircleBlackSearchActivityLauncher
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleMemberBean
import hy.sohu.com.app.circle.view.circletogether.CircleMemberAdapter
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.search.HySearchBar
import hy.sohu.com.ui_lib.widgets.HyNavigation
import androidx.lifecycle.Observer
import hy.sohu.com.app.circle.adapter.CircleBlackRoomAdapter
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import unnamed.BaseDialogFragment
import unnamed.BannedUserViewModel
import unnamed.ChatEventListener
import unnamed.DialogHelper2
import unnamed.Logger2
import unnamed.NumberFormats
import unnamed.UserDataHolder
import androidx.lifecycle.ViewModelProviders
class CircleBlackRoomActivity : BaseActivity() {

    lateinit var viewModle: BannedUserViewModel
    lateinit var searchbar: HySearchBar
    lateinit var mHyNavigation: HyNavigation
    lateinit var mHyRecylerView: HyRecyclerView
    lateinit var mBlankPage: HyBlankPage
    lateinit var mAdapter: CircleBlackRoomAdapter
    /**
     * Paging cursor taken from the last response's pageInfo; null requests the first page and
     * makes the next response replace the list instead of appending to it.
     */
    var score: Double? = null
    var tag = CircleBlackRoomActivity::class.java.simpleName
    /**
     * Total count from the first page's pageInfo, shown in the title; the delete listener
     * decrements it, while bulk and single removals through the dialogs leave it unchanged.
     */
    var totalCount = 0

    /**
     * Copied into the adapter in initView, so it must already be set by then; also sent with every
     * load, removal and search launch.
     */
    @JvmField
    var circleId = ""

    /**
     * Only passed to the adapter as its pageSource.
     */
    @JvmField
    var keyword = ""

    override fun getContentViewResId(): Int {
        return R.layout.activity_circle_black_room
    }

    /**
     * The result is not returned here; it arrives later through blackListLiveData and is handled
     * by the observer in initData.
     */
    fun loadData() {
        viewModle.loadBlackList(circleId, score)
    }

    override fun initData() {
        loadData()
        viewModle.blackListLiveData
                .observe(this, object : Observer<BaseResponse<CircleMemberBean>?> {
                    override fun onChanged(response: BaseResponse<CircleMemberBean>?) {
                        response?.run {
                            // Ends any running refresh or load-more, whether the request succeeded
                            // or not.
                            mHyRecylerView.resetState()
                            if (isSuccessful) {
                                mBlankPage.setStatus(-3)
                                data?.circleBlackList?.let {
                                    // A null cursor marks a first page, from the initial load, a
                                    // pull-to-refresh or a retry. Old rows are cleared and the
                                    // title is rebuilt from this page's totalCount; later pages
                                    // only append.
                                    if (score == null) {
                                        mAdapter.clearData()
                                        data?.pageInfo?.let { pageInfo ->
                                            totalCount = pageInfo.totalCount
                                        }
                                        updateTitle(totalCount)
                                    }
                                    mAdapter.addData(it.toMutableList())
                                    // The cursor advances only after the rows are appended.
                                    // hasMore false turns on the no-more footer.
                                    data?.pageInfo?.let {
                                        score = it.score
                                        mHyRecylerView.setNoMore(!it.hasMore)
                                    }
                                    // An empty result after appending disables load-more and shows
                                    // status -2.
                                    if (mAdapter.getItemCount() == 0) {
                                        mHyRecylerView.setLoadEnable(false)
                                        mBlankPage.setStatus(-2)
                                    } else {
                                        mHyRecylerView.setLoadEnable(true)
                                    }
                                }

                            } else {
                                // A failed request replaces the page with an error only while
                                // nothing is listed; rows already shown stay visible when a later
                                // page fails.
                                if (mAdapter.getItemCount() == 0) {
                                    ResponseHandler.applyErrorToPage(responseThrowable, mBlankPage, null)
                                }
                            }
                            if (mAdapter.getItemCount() < 3) {
                                mHyRecylerView.setLoadEnable(false)
                            }
                        }
                    }
                })
        // Removes the row for a user posted on the bus, found with indexOf and so with
        // UserDataBean equality; no match leaves the list as it is. totalCount and the title are
        // not updated here.
        LiveDataBus.get(UserDataHolder::class.java).observe(this, { o ->
            if (mAdapter.datas.size > 0) {
                val datas = mAdapter.datas
                val index = datas.indexOf(o.userData)
                if (index >= 0) {
                    mAdapter.removeData(index)
                }
            }
        })
    }

    override fun initView() {
        // Runs before the adapter below copies circleId and keyword.
        LauncherService.bind(this)

        // Scoped to this activity, so the view model and its LiveData outlive configuration
        // changes.
        viewModle = ViewModelProviders.of(this).get(BannedUserViewModel::class.java)
        searchbar = findViewById(R.id.searchbar)
        mHyNavigation = findViewById(R.id.navigation)
        mHyNavigation.setRightNormalButtonVisibility(View.VISIBLE)

        mHyNavigation.setRightNormalButtonText(getString(R.string.circle_member_black_room_remove_all))
        mHyRecylerView = findViewById(R.id.recycler_view)

        mBlankPage = HyBlankPage(this)
        mBlankPage.setEmptyImage(R.drawable.img_wuren)
        mBlankPage.setEmptyTitleText(resources.getString(R.string.circle_member_black_room_empty))
        mBlankPage.setStatus(-10)
        // listMode 1 with MODE_VIEW is the browsing state; listMode 0 with MODE_MANAGE is the
        // selection state. The back handlers and the right button switch between these same pairs.
        mAdapter = CircleBlackRoomAdapter(this).apply {
            circleId = this@CircleBlackRoomActivity.circleId
            pageSource = this@CircleBlackRoomActivity.keyword
            this.listMode = 1
            this.displayMode = CircleMemberAdapter.MODE_VIEW
        }
        mHyRecylerView.setAdapter(mAdapter)
        mHyRecylerView.setLayoutManager(LinearLayoutManager(this as Context?, LinearLayoutManager.VERTICAL, false))
        // Load-more stays off until the first successful response turns it on.
        mHyRecylerView.setLoadEnable(false)
        mHyRecylerView.setRefreshEnable(true)
        mHyRecylerView.setPlaceHolderView(mBlankPage)
        updateTitle(0)
    }

    /**
     * The count is formatted with formatWanShort into the title string. In manage mode only the
     * title changes, because the right button then reflects the selection; otherwise a count of 0
     * disables the remove-all button.
     */
    private fun updateTitle(totalCount: Int) {
        mHyNavigation.setTitle(String.format(getString(R.string.circle_black_member_navigation_title), NumberFormats.formatWanShort(totalCount)))
        if (mAdapter.isManageMode) {
            return
        }
        if (totalCount == 0) {
            mHyNavigation.startRightNormalButtonLoading()
            mHyNavigation.setRightNormalButtonEnabled(false)
        } else {
            mHyNavigation.resetRightNormalButton()
            mHyNavigation.setRightNormalButtonEnabled(true)
        }
    }

    /**
     * With no selection, the button shows the plain manage text and is disabled; with, for
     * example, 3 selected users, the count 3 is formatted into the text and the button is enabled.
     */
    fun updateRightButtonText(userDataList: List<UserDataBean>) {
        if (userDataList.isEmpty()) {
            mHyNavigation.setRightNormalButtonText(String.format(getString(R.string.circle_black_member_manage_right_text)))
            mHyNavigation.startRightNormalButtonLoading()
            mHyNavigation.setRightNormalButtonEnabled(false)
        } else {
            mHyNavigation.setRightNormalButtonText(String.format(getString(R.string.circle_black_member_manage_right_text_num), NumberFormats.formatWanShort(userDataList.size)))
            mHyNavigation.resetRightNormalButton()
            mHyNavigation.setRightNormalButtonEnabled(true)
        }
    }

    /**
     * The system back press leaves manage mode first: it restores the button, returns the adapter
     * to view mode and drops the selection, and only in view mode does it leave the screen.
     */
    override fun onActivityBackPressed() {
        if (mAdapter.isManageMode) {
            mHyNavigation.setRightNormalButtonText(getString(R.string.circle_member_black_room_remove_all))
            mHyNavigation.resetRightNormalButton()
            mHyNavigation.setRightNormalButtonEnabled(true)
            mAdapter.listMode = 1
            mAdapter.displayMode = CircleMemberAdapter.MODE_VIEW
            mAdapter.selectedUsers.clear()
            mAdapter.notifyDataSetChanged()
        } else {
            super.onActivityBackPressed()
        }
    }

    /**
     * Reached only with a non-empty selection, from the right button. The selected ids are sent as
     * one JSON array string, for example ["a","b"], and on success BlackListClearCallback drops
     * the rows.
     */
    fun showRemoveAllDialog() {
        DialogHelper2.showTwoButtonDialog(mContext as FragmentActivity, getString(R.string.circle_black_member_remove_tips),
                getString(R.string.cancel), getString(R.string.ok), object : BaseDialogFragment.DialogListener {
            override fun onConfirm(dialog: BaseDialogFragment?) {
                val jsonArray = JsonArray()
                for (i in mAdapter.selectedUsers) {
                    jsonArray.add(i.user_id)
                }
                viewModle.removeBlackMembers(circleId, jsonArray.toString()) {
                    BlackListClearCallback(this@CircleBlackRoomActivity).onSuccess(it)
                }
            }

            override fun onCancel(dialog: BaseDialogFragment?) {

            }
        })
    }

    override fun setListener() {
        searchbar.setOnSearchBarClickListener {
            CircleBlackSearchActivityLauncher.Builder()
                    .setMCircleId(circleId)
                    .lunch(this)
        }
        mHyRecylerView.setOnItemClickListener { view, position ->
            val userDataBean = mAdapter.getItem(position) as? UserDataBean
            userDataBean?.let {
                ActivityModel.toProfileActivity(
                        mContext, 0, userDataBean.user_id,
                        userDataBean.user_name, userDataBean.avatar
                )
            }
        }
        mHyRecylerView.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            override fun onRefresh() {
                // Resetting the cursor makes the next response be handled as a fresh first page.
                score = null
                loadData()
            }

            override fun onLoadMore(count: Int) {
                Logger2.d(tag, "onStartLoading$score")
                loadData()
            }
        })
        mAdapter.memberActionListener = object : CircleMemberAdapter.MemberActionListener {
            override fun onMemberClicked(userBean: UserDataBean) {
                showRemoveUserDialog(userBean)
            }

            override fun onSelectionUpdated(userDataList: ArrayList<UserDataBean>) {
                Logger2.d(tag, "onCheckChange:" + userDataList.size)
                updateRightButtonText(userDataList)
            }
        }
        // Called by the adapter with an int event and a user; the int is passed on as position,
        // but only the count and title change. The adapter's rows are only read here, to show
        // status -2 once none remain.
        mAdapter.setDeleteListener(object : ChatEventListener {
            override fun onEvent(event: Int, params: Any?) {
                removeItem(event, params as UserDataBean?)
            }

            fun removeItem(position: Int, userDataBean: UserDataBean?) {
                totalCount--
                updateTitle(totalCount)
                if (mAdapter.datas.size == 0) {
                    mBlankPage.setStatus(-2)
                }
            }
        })
        mBlankPage.setNetButtonClickListener { v ->
            Logger2.d(tag, "reload")
            score = null
            loadData()
        }
        // With nothing selected, the click enters manage mode and disables the button until a user
        // is checked; with users selected, it asks to confirm their removal.
        mHyNavigation.setRightNormalButtonClickListener { v ->
            if (mAdapter.selectedUsers.isEmpty()) {
                mAdapter.listMode = 0
                mAdapter.displayMode = CircleMemberAdapter.MODE_MANAGE
                updateRightButtonText(mAdapter.selectedUsers)
                mAdapter.notifyDataSetChanged()
            } else {
                showRemoveAllDialog()
            }
        }
        // Same exit from manage mode as onActivityBackPressed, but in view mode it calls finish()
        // directly.
        mHyNavigation.setGoBackClickListener({ v ->
            if (mAdapter.isManageMode) {
                mHyNavigation.setRightNormalButtonText(getString(R.string.circle_member_black_room_remove_all))
                mHyNavigation.resetRightNormalButton()
                mHyNavigation.setRightNormalButtonEnabled(true)
                mAdapter.listMode = 1
                mAdapter.displayMode = CircleMemberAdapter.MODE_VIEW
                mAdapter.selectedUsers.clear()
                mAdapter.notifyDataSetChanged()
            } else {
                finish()
            }
        })
    }

    /**
     * Confirming removes this one user; BlackUserRemoveConfirm sends the request.
     */
    private fun showRemoveUserDialog(userBean: UserDataBean) {
        DialogHelper2.showTwoButtonDialog(mContext as FragmentActivity, getString(R.string.circle_black_member_remove_tips),
                getString(R.string.cancel), getString(R.string.ok),
                BlackUserRemoveConfirm(userBean, this)
        )
    }

    /**
     * Runs after a bulk removal succeeds. Every selected row is removed, the selection is cleared,
     * and the right button goes back to its empty-selection state. An empty selection makes it do
     * nothing.
     */
    class BlackListClearCallback(private val activity: CircleBlackRoomActivity) {
        fun onSuccess(response: BaseResponse<Any>) {
            if (!activity.mAdapter.selectedUsers.isEmpty()) {
                activity.mAdapter.removeData(ArrayList<Any>(activity.mAdapter.selectedUsers))
                activity.mAdapter.selectedUsers.clear()
                if (activity.mAdapter.datas.size == 0) {
                    activity.mBlankPage.setStatus(-2)
                }
                activity.updateRightButtonText(activity.mAdapter.selectedUsers)
            }
        }

    }

    /**
     * Sends a one-element JSON array holding this user's id, so single and bulk removals use the
     * same view-model call.
     */
    class BlackUserRemoveConfirm(private val bean: UserDataBean, private val activity: CircleBlackRoomActivity) : BaseDialogFragment.DialogListener {
        override fun onConfirm(dialog: BaseDialogFragment?) {
            val jsonArray = JsonArray()
            jsonArray.add(bean.user_id)
            activity.viewModle.removeBlackMembers(activity.circleId, jsonArray.toString()) {
                BlackUserRemoveCallback(activity, bean).onSuccess(it)
            }
        }

        override fun onCancel(dialog: BaseDialogFragment?) {}

        /**
         * Removes only the confirmed user's row and shows status -2 when the list is left empty;
         * the selection and totalCount are not touched.
         */
        class BlackUserRemoveCallback(private val activity: CircleBlackRoomActivity, private val bean: UserDataBean) {
            fun onSuccess(response: BaseResponse<Any>) {
                activity.mAdapter.removeData(bean)
                if (activity.mAdapter.datas.size == 0) {
                    activity.mBlankPage.setStatus(-2)
                }

            }

        }

    }
}
