/*
 * Shows a circle's bump user list and lets a manager start bumping or renew a user.
 * circleBump.status picks the first screen in initData. List loads go out through
 * CircleManageViewModel.queryBumpList and come back through bumpListResult, which fills
 * BumpUserAdapter and restores scrollOffset. Start-button, renew and settings-change events each
 * end in a fresh ALL query. Edit events go through ProfileViewModel, whose profile result fills
 * UserManager2's profile and then opens profile settings. RxBus registration in initView is paired
 * with unregistering in onDestroy.
 */
package hy.sohu.com.app.circle.view


import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.sohu.generate.ProfileSettingActivityLauncher
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleBump
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.profile.bean.UserProfileBean
import hy.sohu.com.app.profilesettings.bean.UserProfileExBean
import hy.sohu.com.app.profilesettings.bean.UserSettingEvent
import hy.sohu.com.app.user.bean.UserInfoBean
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.BaseDialogFragment
import unnamed.BumpEditEvent
import hy.sohu.com.app.circle.event.BumpStatusEvent
import unnamed.BumpUserAdapter
import unnamed.ButtonClickBinder
import unnamed.CircleManageViewModel
import unnamed.CommonDialog2
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import unnamed.ProfileViewModel
import unnamed.BumpRenewEvent
import unnamed.RxBus
import unnamed.StringUtil2
import unnamed.ToastUtil
import unnamed.UserManager2
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
class FillContentActivity : BaseActivity() {
    /**
     * Source-only annotation that holds the query-type constants; every queryBumpList call in this
     * activity passes ALL.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class QUERY_TYPE {
        companion object {
            const val ALL = 1
            const val NORMAL = 2
        }
    }
    @JvmField var navigation: HyNavigation? = null
    @JvmField var recyclerView: HyRecyclerView? = null
    private var blankPage: HyBlankPage? = null
    @JvmField var startButton: HyNormalButton? = null
    @JvmField var bottomLayout: RelativeLayout? = null

    private var viewModel: CircleManageViewModel? = null
    private var adapter: BumpUserAdapter? = null
    /**
     * First visible adapter position to restore after the next list result, where 0 means the top.
     * onSettingsChange sets it, and both the retry button and pull-to-refresh reset it to 0.
     */
    private var scrollOffset = 0
    /**
     * The query and status logic read circleId and circleBump, but nothing in this class assigns
     * them directly, so they must already hold values when initData and setListener run.
     */
    @JvmField var circleId = ""
    @JvmField
    var circleBump: CircleBump? = null
    private var userViewModel: ProfileViewModel? = null

    override fun getContentViewResId(): Int = R.layout.activity_fill_content

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = findViewById<HyNavigation>(R.id.nav)
        recyclerView = findViewById<HyRecyclerView>(R.id.rv_fill_content)
        blankPage = findViewById<HyBlankPage>(R.id.blk_page)
        startButton = findViewById<HyNormalButton>(R.id.btn_start)
        bottomLayout = findViewById<RelativeLayout>(R.id.rl_bottom)
    }

    /**
     * Shared fallback used when bumping is off, when opening it fails, or when the list comes back
     * with neither data nor an error.
     */
    private fun showEmptyState() {
        blankPage?.setEmptyImage(R.drawable.img_wuneirong)
        blankPage?.setEmptyTitleText(StringUtil2.getStringRes(R.string.state_normal_hint))
        blankPage?.setStatus(-2)
    }

    override fun initData() {
        // Picks the first screen from circleBump.status. Status 1 loads the list, 2 shows the
        // empty page with the bottom start area, and 3 shows banDesc with no start area. A null
        // bump or any other status changes nothing.
        when (circleBump?.status) {
            1 -> {
                recyclerView?.visibility = View.VISIBLE
                bottomLayout?.visibility = View.GONE
                blankPage?.setStatus(-10)
                // viewModel is created in initView; if it is still null here, the ?. call skips
                // the query without error.
                viewModel?.queryBumpList(circleId, QUERY_TYPE.ALL)
            }
            2 -> {
                recyclerView?.visibility = View.GONE
                bottomLayout?.visibility = View.VISIBLE
                showEmptyState()
            }
            3 -> {
                recyclerView?.visibility = View.GONE
                bottomLayout?.visibility = View.GONE
                blankPage?.setEmptyImage(R.drawable.img_wuyemian)
                // A null banDesc leaves an empty title rather than failing.
                blankPage?.setEmptyTitleText(circleBump?.banDesc ?: "")
                blankPage?.setStatus(-2)
            }
        }
    }

    override fun initView() {
        LauncherService.bind(this)
        // This guard stops a repeated initView from registering the same subscriber twice.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
        navigation?.setTitle(StringUtil2.getStringRes(R.string.circle_fill_content))
        navigation?.setDefaultGoBackClickListener(this)
        viewModel = ViewModelProvider(this).get(CircleManageViewModel::class.java)
        userViewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
        startButton?.setText(StringUtil2.getStringRes(R.string.fill_content_click_start))
        adapter = BumpUserAdapter(this)
        recyclerView?.setAdapter(adapter)
        // Load-more is turned off and no-more is set up front because each query reloads the full
        // list; onLoadMore is empty.
        recyclerView?.setLoadEnable(false)
        recyclerView?.setNoMore(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this)
        }
    }

    /**
     * RxBus delivers this on the main thread because the handler touches views. It fires only
     * while the activity is registered, from initView until onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSettingsChange(event: UserSettingEvent) {
        // Keep the first visible item so the reloaded list can return near where the user was.
        scrollOffset = (recyclerView?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
        // 重新拉取发放人列表
        viewModel?.queryBumpList(circleId, QUERY_TYPE.ALL)
    }

    override fun setListener() {
        // A retry from the error page starts again at the top.
        blankPage?.setNetButtonClickListener {
            scrollOffset = 0
            viewModel?.queryBumpList(circleId, QUERY_TYPE.ALL)
        }
        recyclerView?.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            override fun onRefresh() {
                scrollOffset = 0
                viewModel?.queryBumpList(circleId, QUERY_TYPE.ALL)
            }

            override fun onLoadMore(firstVisiblePosition: Int) {
            }
        })
        startButton?.setOnClickListener {
            // The blank page is put into status -10 until bumpOperateResult arrives.
            blankPage?.setStatus(-10)
            viewModel?.openBump(circleId)
        }

        viewModel?.bumpOperateResult?.observe(this, Observer { response -> //收到开启发放成功，主动刷新列表请求
            if (response.isStatusOk() && response.data != null) {
                recyclerView?.visibility = View.VISIBLE
                bottomLayout?.visibility = View.GONE
                LiveDataBus.post(BumpStatusEvent(true, circleId))
                viewModel?.queryBumpList(circleId, QUERY_TYPE.ALL)
            } else {
                showEmptyState()
            }
        })
        viewModel?.bumpListResult?.observe(this, Observer { response ->
            if (response != null && response.isStatusOk() &&
                    response.data?.list != null) {
                // The !! is backed by the null check above. The list is replaced as a whole and
                // the view then jumps to scrollOffset; for example, if item 7 was first visible
                // before a settings change, position 7 is shown again.
                blankPage?.setStatus(-3)
                adapter?.setData(response.data.list!!)
                recyclerView?.stopRefreshing()
                recyclerView?.setNoMore(true)
                recyclerView?.scrollToPosition(scrollOffset)
            } else if (response.responseThrowable != null) {
                ResponseHandler.applyErrorToPage(response.responseThrowable, blankPage!!)
                recyclerView?.stopRefreshing()
            } else {
                showEmptyState()
                recyclerView?.stopRefreshing()
            }
        })
        // Edit events with a blank user id are ignored. Others fetch that user's profile, and the
        // profileLiveData observer below handles the result.
        LiveDataBus.get(BumpEditEvent::class.java).observe(this, Observer { event ->
            if (!TextUtils.isEmpty(event.userId())) {
                // 请求用户首页信息接口
                userViewModel?.requestBumpUser(event.userId(), true, circleId, this, false)
            }
        })
        // Renew events only open the confirmation dialog; the actual request is sent from its
        // confirm button.
        LiveDataBus.get(BumpRenewEvent::class.java).observe(this, Observer { event ->
            showRenewDialog(event.userId(), event.userName())
        })
        // The list is queried again whether or not renewal succeeded; only success shows a toast.
        viewModel?.getBumpRenewResult()?.observe(this, Observer { response ->
            if (response.isStatusOk()) {
                // 续约成功
                ToastUtil.showToastText(this, getString(R.string.bump_renew_success))
            }
            // 重新获取续约状态列表
            viewModel?.queryBumpList(circleId, QUERY_TYPE.ALL)
        })
        userViewModel?.profileLiveData?.observe(this, Observer<BaseResponse<Any?>> { response ->
            if (response.isStatusOk()) {
                // A new UserProfileExBean is created first so the three copy calls below do not
                // run on a null profile.
                if (UserManager2.getInstance().getUserProfile() == null) {
                    UserManager2.getInstance().setUserProfile(UserProfileExBean())
                }
                UserManager2.getInstance().getUserProfile().copyBump(circleId, true)
                // response.data is cast to both UserInfoBean and UserProfileBean, so it must be an
                // instance of both or these casts throw ClassCastException.
                UserManager2.getInstance().getUserProfile().copyUserReduce(response.data as UserInfoBean)
                UserManager2.getInstance().getUserProfile().copyUserDetail(response.data as UserProfileBean)
                // The profile settings screen opens only after the shared profile is filled, and
                // it receives the circle id and the bump flag for direct editing.
                ProfileSettingActivityLauncher.Builder()
                    .setIsBumpUser(true)
                    .setCircleId(circleId)
                    .setUserBean(response.data as UserProfileBean)
                    .setMEditDirect(true)
                    .lunch(this@FillContentActivity)
            }
        })
    }

    /**
     * Builds a confirm dialog that names the user with userName when it is non-empty and userId
     * otherwise; for example, userName "" with userId "42" puts "42" into the message.
     */
    private fun showRenewDialog(userId: String, userName: String?) {
        val dialog = CommonDialog2.Builder()
            .setContent(getString(R.string.bump_renew_dialog_title))
            .setMessage(getString(R.string.bump_renew_dialog_content, if (userName == null || userName.isEmpty()) userId else userName))
            .setDialogStyle(2)
            .setIconRes(2)
            .setNeutralButton(getString(R.string.cancel), CancelDialogListener())
            .setConfirmButton(getString(R.string.bump_renew_dialog_confirm), object : ButtonClickBinder() {
                override fun onBtnClick(dialog: BaseDialogFragment) {
                    dialog.dismiss()
                    // The blank page goes to status -9 while renewBumpUser runs; the
                    // getBumpRenewResult observer then queries the list again.
                    blankPage?.setStatus(-9)
                    viewModel?.renewBumpUser(circleId, userId)
                }
            })
            .build()
        dialog.show(this)
    }

    /**
     * Empty click handler for the cancel button, so that button adds no action of its own.
     */
    class CancelDialogListener : ButtonClickBinder() {
        override fun onBtnClick(dialog: BaseDialogFragment) {
        }
    }
}
