/*
 * Shows a circle's bump user list, or an empty or banned page, depending on the status of the
 * CircleBump passed in the fragment arguments, and reloads that list after each action that can
 * change it. initView reads the arguments and creates the view models, setListener wires the
 * observers, and initData picks the starting screen from the bump status. Every list request goes
 * through CircleManageViewModel.queryBumpList with QUERY_TYPE.ALL, and handleBumpListResponse
 * fills the adapter or the blank page. Opening the bump, renewing a user and settings events all
 * end in that same reload, with scrollOffset carrying a vertical position across it.
 */
package hy.sohu.com.app.circle.view


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.sohu.generate.ProfileSettingActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.BumpUserListResp
import hy.sohu.com.app.circle.bean.CircleBump
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.profile.bean.UserProfileBean
import hy.sohu.com.app.profilesettings.bean.UserProfileExBean
import hy.sohu.com.app.profilesettings.bean.UserSettingEvent
import hy.sohu.com.app.user.bean.UserInfoBean
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import unnamed.BaseDialogFragment
import unnamed.BaseFragment2
import hy.sohu.com.app.circle.event.BumpStatusEvent
import unnamed.ButtonClickBinder
import unnamed.CircleManageViewModel
import unnamed.CommonDialog2
import hy.sohu.com.app.circle.adapter.FillContentAdapter
import unnamed.BumpEditEvent
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import unnamed.ProfileViewModel
import unnamed.BumpRenewEvent
import unnamed.RxBus
import unnamed.StringUtil2
import unnamed.ToastUtil
import unnamed.UserManager2

/**
 * @des 填充页面
 */
class FillContentAccountFragment : BaseFragment2(){
    private var recyclerView: HyRecyclerView? = null
    private var blankPage: HyBlankPage? = null
    private var startButton: HyNormalButton? = null
    private var bottomLayout: RelativeLayout? = null
    /**
     * Comes from the "circleId" argument and falls back to "" when the argument is absent; every
     * request and posted event here uses it.
     */
    var circleId: String = ""
        private set
    private var circleBump: CircleBump? = null
    private var viewModel: CircleManageViewModel? = null
    private var mAdapter: FillContentAdapter? = null
    private var actionViewModel: ProfileViewModel? = null

    /**
     * Pixels to scroll down after the next successful list load; refresh and retry set it to 0,
     * while reloads after opening or renewing reuse whatever value was last stored.
     */
    private var scrollOffset: Int = 0

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        recyclerView = rootView.findViewById(R.id.rv_fill_content)
        blankPage = rootView.findViewById(R.id.blk_page)
        startButton = rootView.findViewById(R.id.btn_start)
        bottomLayout = rootView.findViewById(R.id.rl_bottom)
    }

    override fun getRootViewResource(): Int {
        return R.layout.fragment_fill_content
    }


    /**
     * Source-retained marker that only carries the query-type constants; every call here passes
     * ALL.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class QUERY_TYPE {
        companion object {
            const val ALL = 1
            const val NORMAL = 2
        }
    }

    /**
     * Reads circleBump and circleId, so it must run after initView has taken them from the
     * arguments. Status 1 loads the list, status 2 shows the start button area over the empty
     * state, status 3 shows the ban description, and any other value or a null bump leaves the
     * views unchanged.
     */
    override fun initData() {
        when(circleBump?.status){
            1->{
                recyclerView?.visibility = View.VISIBLE
                bottomLayout?.visibility = View.GONE
                blankPage?.status = -10
                viewModel?.queryBumpList(circleId, QUERY_TYPE.ALL)
            }
            2->{

                recyclerView?.visibility = View.GONE
                bottomLayout?.visibility = View.VISIBLE
                showEmptyState()

            }
            3->{
                recyclerView?.visibility = View.GONE
                bottomLayout?.visibility = View.GONE

                // A null banDesc becomes an empty title rather than leaving the previous text.
                blankPage?.setEmptyImage(R.drawable.img_wuyemian)
                blankPage?.setEmptyTitleText(circleBump?.banDesc ?: "")
                blankPage?.status = -2

            }
        }
    }

    /**
     * Builds the view models and adapter before reading the arguments; loading is turned off and
     * no-more is set because the list arrives as one page.
     */
    override fun initView() {
        // The guard keeps a second registration from happening if this runs again for the same
        // instance.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
        viewModel = ViewModelProvider(this).get(CircleManageViewModel::class.java)
        actionViewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
        startButton?.text=StringUtil2.getStringRes( R.string.fill_content_click_start)

        mAdapter = FillContentAdapter(requireActivity())
        recyclerView?.setAdapter(mAdapter)
        recyclerView?.setLoadEnable(false)
        recyclerView?.setNoMore(true)

        // A missing or non-CircleBump argument yields null here, which makes initData leave the
        // views as they are.
        circleBump = arguments?.getSerializable("circleBump") as CircleBump?
        circleId = arguments?.getString("circleId") ?: ""
    }

    /**
     * Unregisters only if still registered, matching the guarded register in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this)
        }
    }


    /**
     * Runs on the main thread, so reading the scroll offset and starting the reload touch views
     * safely from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSettingsChange(onEvent: UserSettingEvent?) {
        // Keep the current offset so the reload after a settings change is handed the same
        // offset. Refresh and retry reset it to 0 instead.
        scrollOffset = recyclerView?.computeVerticalScrollOffset() ?: 0
        viewModel?.queryBumpList(circleId, QUERY_TYPE.ALL)

    }

    /**
     * Observers are bound with this fragment as lifecycle owner, so they stop delivering once it
     * is destroyed.
     */
    override fun setListener() {
        blankPage?.setNetButtonClickListener {
            scrollOffset = 0

            viewModel?.queryBumpList(circleId, QUERY_TYPE.ALL)
        }

        recyclerView?.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            override fun onLoadMore(id: Int) {

            }

            override fun onRefresh() {
                scrollOffset = 0
                viewModel?.queryBumpList(circleId, QUERY_TYPE.ALL)
            }

        })

        // Sets the blank page to status -10 before the open request; handleBumpStatusResponse
        // handles the reply.
        startButton?.setOnClickListener {
            blankPage?.setStatus(-10)
            viewModel?.openBump(circleId)
        }

        viewModel?.bumpOperateResult?.observe(this,Observer(::handleBumpStatusResponse))

        viewModel?.bumpListResult?.observe(this,Observer(::handleBumpListResponse))

        LiveDataBus.get(BumpEditEvent::class.java).observe(this,androidx.lifecycle.Observer(::onJoinEvent))

        LiveDataBus.get(BumpRenewEvent::class.java).observe(this,androidx.lifecycle.Observer(::onRenewEvent))

        viewModel?.bumpRenewResult?.observe(this,Observer(::handleRenewResponse))

        actionViewModel?.profileLiveData?.observe(this,Observer(::openProfileSettingAfterBump))
    }

    /**
     * Success needs both an OK status and non-null data; then the list replaces the bottom area, a
     * BumpStatusEvent(true, circleId) is posted and the list is reloaded. Any other reply,
     * including a null one, shows the empty state.
     */
    private fun handleBumpStatusResponse(response: BaseResponse<Any?>?) {
        if (response?.isStatusOk() == true && response.data != null) {
            recyclerView?.visibility = View.VISIBLE
            bottomLayout?.visibility = View.GONE
            LiveDataBus.post(BumpStatusEvent(true, circleId))

            viewModel?.queryBumpList(circleId, QUERY_TYPE.ALL)
        } else {

            showEmptyState()
        }
    }

    /**
     * Ignores replies without an OK status. Otherwise it creates an empty cached profile if none
     * exists, copies the bump flag and the user data into it, then opens profile settings in
     * direct-edit mode.
     */
    private fun openProfileSettingAfterBump(response: BaseResponse<*>?) {
        if (response?.isStatusOk() == true) {
            if (UserManager2.getInstance().getCachedProfile() == null)
                UserManager2.getInstance().setUserProfile(UserProfileExBean())
            UserManager2.getInstance().getCachedProfile().copyBump(circleId, true)
            UserManager2.getInstance().getCachedProfile()
                .copyUserReduce(response.data as UserInfoBean)
            UserManager2.getInstance().getCachedProfile().copyUserDetail(response.data as UserProfileBean)
            ProfileSettingActivityLauncher.Builder().apply {
                setIsBumpUser(true)
                setCircleId(circleId)
                setUserBean(response.data as UserProfileBean)
                setMEditDirect(true)
                lunch(requireActivity())
            }
        }
    }

    /**
     * Treats a non-OK status, null data or a null list as failure. A failure with a throwable is
     * shown as an error page; without one it shows the empty state. Both paths end the refresh
     * animation.
     */
    private fun handleBumpListResponse(response: BaseResponse<BumpUserListResp?>?) {
        val data = response?.data
        if (response?.isStatusOk() != true || data == null || data.list == null) {
            //未取到数据
            response?.responseThrowable?.let {
                ResponseHandler.applyErrorToPage(it, blankPage!!)
            } ?: run {
                showEmptyState()
            }
            recyclerView?.finishRefresh()
            return
        }
        // An empty but non-null list still takes this path and sets status -3 on the blank page.
        blankPage?.status = -3
        mAdapter?.setData(data.list)
        recyclerView?.finishRefresh()
        recyclerView?.setNoMore(true)
        // Scrolls to the top and then by the saved offset in a posted task, so the scroll runs
        // after the new data is laid out. For example, an offset of 480 captured before a settings
        // change puts the list 480 pixels down again.
        recyclerView?.scrollToPosition(0)
        // Copies the field so that a later change to scrollOffset does not affect this pending
        // scroll.
        val offset = scrollOffset
        recyclerView?.post { recyclerView?.scrollBy(0, offset) }
    }

    /**
     * Shared by the status 2 start, a failed open and a failed load without a throwable.
     */
    private fun showEmptyState() {
        blankPage?.setEmptyImage(R.drawable.img_wuneirong)
        blankPage?.setEmptyTitleText(StringUtil2.getStringRes(R.string.state_normal_hint))
        blankPage?.status = -2
    }

    /**
     * Events with a null or empty userId are dropped; replies that arrive on profileLiveData are
     * handled by openProfileSettingAfterBump.
     */
    private fun onJoinEvent(joinEvent: BumpEditEvent?) {
        if (!TextUtils.isEmpty(joinEvent?.userId())) {
            actionViewModel?.requestBumpUser(joinEvent?.userId() ?: "", true, circleId, requireActivity(), false)
        }
    }

    /**
     * A null event still shows the dialog, with an empty userId.
     */
    private fun onRenewEvent(renewEvent: BumpRenewEvent?) {
        val userId = renewEvent?.userId() ?: ""
        showRenewDialog(userId, renewEvent?.userName())
    }

    private fun showRenewDialog(userId: String, userName: String?) {
        // Falls back to the id when the name is null or empty, so a userName of "" with id "42"
        // shows "42".
        val displayName = if (userName.isNullOrEmpty()) userId else userName
        val message = getString(R.string.bump_renew_dialog_content, displayName)
        val dialog = CommonDialog2.Builder()
            .setContent(getString(R.string.bump_renew_dialog_title))
            .setMessage(message)
            .setGravity2(2)
            .setIconRes(2)
            .setNeutralButton(getString(R.string.cancel), CancelClickListener())
            .setConfirmButton(getString(R.string.bump_renew_dialog_confirm),object:ButtonClickBinder(){
                // Dismisses first, then sets status -9 and sends the renew request;
                // handleRenewResponse handles the reply.
                override fun onBtnClick(dialog: BaseDialogFragment) {
                    dialog.dismiss()
                    blankPage?.setStatus(-9)
                    viewModel?.renewBumpUser(circleId, userId)
                }
            })
            .build()
        dialog.show(requireActivity())
    }

    /**
     * Both outcomes reload the list; only success shows the toast.
     */
    private fun handleRenewResponse(response: BaseResponse<*>?) {
        if (response?.isStatusOk() == true) {
            ToastUtil.showToastText(requireActivity(), getString(R.string.bump_renew_success))
            viewModel?.queryBumpList(circleId, QUERY_TYPE.ALL)
        }else{
            viewModel?.queryBumpList(circleId, QUERY_TYPE.ALL)
        }
    }

    /**
     * Confirms the cancel button with no extra action.
     */
    private class CancelClickListener : ButtonClickBinder() {
        override fun onBtnClick(dialog: BaseDialogFragment) {
        }
    }

}
