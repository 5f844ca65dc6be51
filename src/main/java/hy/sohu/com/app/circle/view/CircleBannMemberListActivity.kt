/*
 * Shows the banned members of one circle in a paged list and lets the user lift bans, either one
 * at a time or for a multi-selection. initData asks BannedUserViewModel for a page, keyed by
 * circleId and the paging score. It then observes the LiveData, which fills CircleBanMemberAdapter
 * and updates the title, blank page and load-more state. Right-button and back handlers switch the
 * adapter between view mode and manage mode. Unban confirmations build a CircleUnBanUserRequest
 * and remove the rows locally once the callback fires.
 */
package hy.sohu.com.app.circle.view

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleBannedUserData
import hy.sohu.com.app.circle.bean.CircleUnBanUserRequest
import hy.sohu.com.app.circle.view.circletogether.CircleMemberAdapter
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.BannedUserViewModel
import unnamed.CircleBanMemberAdapter
import unnamed.BaseDialogFragment
import unnamed.DialogHelper2
import unnamed.Logger2
import unnamed.NumberFormats
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import unnamed.ChatEventListener
import androidx.lifecycle.ViewModelProvider
import java.util.ArrayList

class CircleBannMemberListActivity : BaseActivity() {
    var tag = CircleBannMemberListActivity::class.java.simpleName

    /**
     * Created in initData; every load and unban request goes through it.
     */
    lateinit var mViewModel: BannedUserViewModel
    @JvmField
    var keyword = ""
    /**
     * Paging cursor sent with each load; null means the next response is treated as a first page,
     * so the list is cleared and the total is taken from it.
     */
    var score: Double? = null
    @JvmField
    var circleId = ""
    /**
     * Total shown in the title; set from a first-page response and decremented by the adapter's
     * delete events.
     */
    var totalNum = 0
    lateinit var mAdapter: CircleBanMemberAdapter

    private lateinit var recyclerView: HyRecyclerView
    private lateinit var blankPage: HyBlankPage
    private lateinit var navigation: HyNavigation

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
//generate by tool

        recyclerView = findViewById(R.id.recycler_view)
        blankPage = findViewById(R.id.blankPage)
        navigation = findViewById(R.id.navigation)
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_circle_banned_member
    }

    override fun initData() {
        LauncherService.bind(this)

        // The view model comes from ViewModelProvider scoped to this activity, and loadData needs
        // it, so it must be assigned before the first load.
        mViewModel = ViewModelProvider(this)[BannedUserViewModel::class.java]
        loadData()
        mViewModel.getBannedUsersLiveData().observe(this) { response ->
            recyclerView.resetState()
            recyclerView.stopLoadMore()
            if (response.isSuccessful) {
                blankPage.setStatus(-3)
                (response.data as CircleBannedUserData?)?.userList?.let {
                    // Example: a refresh sets score to null, the response clears the adapter and
                    // sets totalNum from num, and pageInfo.score becomes the cursor for the next
                    // load-more.
                    if (score == null) {
                        mAdapter.clearData()
                        totalNum = response.data.num
                        updateTitle(totalNum)
                    }

                    mAdapter.addData(it.toMutableList())
                    response.data.pageInfo?.let { pageInfo ->
                        score = pageInfo.score
                        // hasMore false marks the list as finished, so no further load-more is
                        // offered.
                        recyclerView.setNoMore(!pageInfo.hasMore)
                    }
                    val size = mAdapter.getItemCount()
                    // An empty result after a success shows the blank page with the status that
                    // the delete and unban paths also use when no rows remain.
                    if (size == 0) {
                        recyclerView.setLoadEnable(false)
                        blankPage.setStatus(-2)
                    } else {
                        recyclerView.setLoadEnable(true)
                    }
                }
            } else {
                // A failure only replaces the page with an error when nothing is listed, so rows
                // already loaded stay visible.
                if (mAdapter.getItemCount() == 0) {
                    ResponseHandler.applyErrorToPage(response.responseThrowable, blankPage, null)
                }
            }
            // Runs after either branch: with fewer than three rows load-more is turned off, even
            // if the server reported more pages.
            if (mAdapter.getItemCount() < 3) {
                recyclerView.setLoadEnable(false)
            }
        }
    }

    override fun initView() {
        // initRecyclerView creates mAdapter, so it has to run before updateTitle, which reads
        // mAdapter.isManageMode.
        initNavigation()
        initBlankPage()
        initRecyclerView()
        updateTitle(0)
    }

    override fun setListener() {
        recyclerView.setOnItemClickListener { view, position ->
            mAdapter.getItem(position)?.let {
                // Anonymous entries are not clickable; the rest open the user's profile with their
                // id, name and avatar.
                if (!(it as CircleBannedUserData.CircleBannerUserBean).isAnonymous()) {
                    ActivityModel.toProfileActivity(
                        mContext,
                        0,
                        it.user_id,
                        it.user_name,
                        it.avatar
                    )
                }
            }
        }
        recyclerView.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            override fun onRefresh() {
                // Resetting the cursor makes the observer treat the coming response as a fresh
                // first page.
                score = null
                loadData()
            }

            // Load-more keeps the current score, so the next page continues after the last one
            // received.
            override fun onLoadMore(size: Int) {
                Logger2.log(tag, "onStartLoading" + score.toString())
                loadData()
            }
        })


        mAdapter.memberActionListener = (object : CircleMemberAdapter.MemberActionListener {
            override fun onSelectChanged(bean: UserDataBean, isManagerable: Boolean) {
                super.onSelectChanged(bean, isManagerable)
            }

            // Each selection change relabels the right button with the selected count.
            override fun onSelectionUpdated(users: ArrayList<UserDataBean>) {
                Logger2.log(tag, "onCheckChange:" + users.size)
                updateRightButton(users)
            }

            // A direct tap on a member asks to unban just that one.
            override fun onMemberClicked(bean: UserDataBean) {
                showRemoveOneDialog(bean)
            }

            override fun onMoreClicked(bean: UserDataBean, anchor: View) {
                super.onMoreClicked(bean, anchor)
            }

        })

        mAdapter.setDeleteListener(object : ChatEventListener {
            override fun onEvent(what: Int, any: Any?) {
                // Called once per deletion event, so the title count drops by one each time.
                totalNum-- // list total number
                updateTitle(totalNum)
                if (mAdapter.datas.size == 0)
                    blankPage.setStatus(-2)
            }

        })

        // Retry from the error page restarts from the first page.
        blankPage.setNetButtonClickListener {
            Logger2.log(tag, "reload")
            score = null
            loadData()
        }

        navigation.setRightNormalButtonClickListener {
            // With nothing selected the button switches the adapter into manage mode; once users
            // are selected it asks to unban them all.
            if (mAdapter.selectedUsers.isEmpty()) {
                //进入编辑

                mAdapter.listMode = 0
                mAdapter.displayMode = CircleMemberAdapter.MODE_MANAGE
                // The selection is still empty here, so this labels the button and disables it
                // until a member is picked.
                updateRightButton(mAdapter.selectedUsers)
                mAdapter.notifyDataSetChanged()
            } else {
                //移除清理用户
                showRemoveDialog()
            }
        }
        navigation.setGoBackClickListener {
            // In manage mode, going back returns to view mode: label restored, button enabled,
            // selection dropped. Otherwise the activity closes.
            if (mAdapter.isManageMode) {
                navigation.setRightNormalButtonText(getString(R.string.circle_member_black_room_remove_all))
                navigation.resetRightNormalButton()
                navigation.setRightNormalButtonEnabled(true)
                mAdapter.listMode = 1
                mAdapter.displayMode = CircleMemberAdapter.MODE_VIEW
                mAdapter.selectedUsers.clear()
                mAdapter.notifyDataSetChanged()
            } else {
                finish()
            }
        }
    }

    override fun onActivityBackPressed() {
        // The system back key follows the same rule as the navigation back button: leave manage
        // mode first, finish only from view mode.
        if (mAdapter.isManageMode) {
            navigation.setRightNormalButtonText(getString(R.string.circle_member_black_room_remove_all))
            navigation.resetRightNormalButton()
            navigation.setRightNormalButtonEnabled(true)
            mAdapter.listMode = 1
            mAdapter.displayMode = CircleMemberAdapter.MODE_VIEW
            mAdapter.selectedUsers.clear()
            mAdapter.notifyDataSetChanged()
        } else {
            super.onActivityBackPressed()
        }
    }

    private fun initBlankPage() {
        blankPage.setEmptyImage(R.drawable.img_wuren)
        blankPage.setEmptyTitleText(resources.getString(R.string.circle_banned_member_empty))
        // Initial status of the blank page before any response arrives.
        blankPage.setStatus(-10)
    }

    fun initNavigation() {
        navigation.setRightNormalButtonVisibility(View.VISIBLE)
        navigation.setRightNormalButtonText(getString(R.string.circle_member_black_room_remove_all))
    }

    fun initRecyclerView() {
        mAdapter = CircleBanMemberAdapter(this)
        mAdapter.pageSource = keyword
        mAdapter.circleId = circleId
        // The adapter starts in view mode; the manage-mode switch sets listMode 0 and MODE_MANAGE.
        mAdapter.listMode = 1
        mAdapter.displayMode = CircleMemberAdapter.MODE_VIEW

        recyclerView.setAdapter(mAdapter)
        recyclerView.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        // Load-more stays off until the first successful response with rows turns it on;
        // pull-to-refresh is available at once.
        recyclerView.setLoadEnable(false)
        recyclerView.setRefreshEnable(true)

    }

    fun loadData() {
        // Passing the current score picks the page: null for the first page, the last
        // pageInfo.score for the next one.
        mViewModel.loadBannedUsers(circleId, score)

    }

    fun updateRightButton(userDataList: ArrayList<UserDataBean>) {
        // An empty list means manage mode was just entered, or the selection was cleared or
        // removed.
        val isDirectClick = userDataList.isEmpty()

        if (isDirectClick) {
            navigation.setRightNormalButtonText(
                String.format(
                    getString(R.string.circle_black_member_manage_right_text)
                )
            )
            navigation.startRightNormalButtonLoading()
            // With no selection there is nothing to unban, so the button is put into its loading
            // state and disabled.
            navigation.setRightNormalButtonEnabled(false)
        } else {

            // Example: with three users selected the count is formatted by
            // NumberFormats.formatWanShort and put into the numbered label.
            navigation.setRightNormalButtonText(
                String.format(
                    getString(R.string.circle_black_member_manage_right_text_num),
                    NumberFormats.formatWanShort(userDataList.size)
                )
            )

            navigation.resetRightNormalButton()
            navigation.setRightNormalButtonEnabled(true)
        }
    }

    private fun updateTitle(totalCount: Int) {
        navigation.setTitle(
            String.format(
                getString(R.string.circle_banned_member_title),
                NumberFormats.formatWanShort(totalCount)
            )
        )

        // In manage mode the right button reflects the selection, so only the title is updated
        // here.
        if (mAdapter.isManageMode)
            return
        // In view mode an empty list leaves nothing to remove, so the button is disabled.
        if (totalCount == 0) {
            navigation.startRightNormalButtonLoading()
            navigation.setRightNormalButtonEnabled(false)
        } else {
            navigation.resetRightNormalButton()
            navigation.setRightNormalButtonEnabled(true)
        }

    }


    fun showRemoveDialog() {
        DialogHelper2.showTwoButtonDialog(
            mContext as FragmentActivity,
            getString(R.string.circle_banned_member_remove_tips),
            getString(R.string.cancel),
            getString(R.string.ok),
            object : BaseDialogFragment.DialogListener {
                override fun onConfirm(dialog: BaseDialogFragment) {
                    val sb = StringBuilder()
                    val size = mAdapter.selectedUsers.size
                    // Joins the selected ban ids with commas and no trailing separator, for
                    // example ids 7, 8 and 9 become "7,8,9".
                    for (i in 0 until size) {
                        val o = mAdapter.selectedUsers[i]
                        // The cast assumes every selected entry is a CircleBannerUserBean; any
                        // other type would throw ClassCastException.
                        val bean: CircleBannedUserData.CircleBannerUserBean =
                            o as CircleBannedUserData.CircleBannerUserBean
                        sb.append(bean.banId)

                        if (i < mAdapter.selectedUsers.size - 1) {
                            sb.append(",")
                        }
                    }
                    var request = CircleUnBanUserRequest()
                    request.ban_ids = sb.toString()
                    request.circle_id = circleId
                    // The lambda runs when the view model calls back, and onRemoveSuccess then
                    // updates the list locally.
                    mViewModel.unBanUsers(this@CircleBannMemberListActivity, request) { response ->
                        onRemoveSuccess(response)
                    }
                }

                override fun onCancel(dialog: BaseDialogFragment) {

                }

                private fun onRemoveSuccess(response: BaseResponse<*>) {
                    // Rows are removed using a copy of the selection, then the selection is
                    // cleared and the button goes back to its disabled state.
                    if (!mAdapter.selectedUsers.isEmpty()) {
                        mAdapter.removeData(ArrayList<Any>(mAdapter.selectedUsers))
                        mAdapter.selectedUsers.clear()
                        // If the last rows were removed, the blank page shows the empty status.
                        if (mAdapter.datas.size == 0) {
                            blankPage.setStatus(-2)
                        }
                        updateRightButton(mAdapter.selectedUsers)
                    }
                }
            })
    }

    private fun showRemoveOneDialog(userBean: UserDataBean) {
        DialogHelper2.showTwoButtonDialog(
            mContext as FragmentActivity,
            getString(R.string.circle_banned_member_remove_tips),
            getString(R.string.cancel),
            getString(R.string.ok),
            object : BaseDialogFragment.DialogListener {

                override fun onConfirm(dialog: BaseDialogFragment) {
                    var request = CircleUnBanUserRequest()
                    // A single unban sends one banId, with no comma joining.
                    request.ban_ids =
                        (userBean as CircleBannedUserData.CircleBannerUserBean).banId
                    request.circle_id = circleId
                    mViewModel.unBanUsers(this@CircleBannMemberListActivity, request) { response ->
                        onSingleRemoveSuccess(response)
                    }
                }

                override fun onCancel(dialog: BaseDialogFragment) {
                }

                private fun onSingleRemoveSuccess(response: BaseResponse<*>) {

                    // Only the tapped bean is removed; the selection in manage mode is left as it
                    // is.
                    mAdapter.removeData(userBean)
                    if (mAdapter.datas.size == 0)
                        blankPage.setStatus(-2)

                }
            })
    }

}
