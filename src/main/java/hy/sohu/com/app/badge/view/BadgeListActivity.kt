/*
 * Shows a user's badge list: a header card with avatar, name, worn badge and unlock count, above
 * the badges grouped by topic in a RecyclerView. initView builds the list, header and footer, and
 * initData asks BadgeViewModel to load the list for userId. Every response comes back through the
 * list LiveData into onBadgeListResponse, which fills the adapter and header and only then turns
 * on page-view reporting. Badge taps and wear changes arrive as LiveDataBus events, and
 * onNewIntent reloads for the new intent. When isFromDispatcher is set and badgeId is non-empty, a
 * successful load also opens that badge's detail page.
 */
package hy.sohu.com.app.badge.view

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.sohu.generate.BadgeDetailActivityLauncher
import com.sohu.generate.BadgeListActivityLauncher
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R

import hy.sohu.com.app.badge.bean.BadgeListRespBean
import hy.sohu.com.app.badge.bean.BadgeUserBean
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.avatar.HyAvatarView
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.HeaderAndFooterAdapter
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation

import unnamed.BadgeListAdapter
import unnamed.BadgeSelectEvent
import hy.sohu.com.app.badge.model.BadgeViewModel
import unnamed.BadgeWearEvent
import unnamed.BaseContainerActivity
import unnamed.ImageLoadUtils
import unnamed.StringUtil2
import unnamed.UserManager2
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import androidx.lifecycle.ViewModelProvider

class BadgeListActivity : BaseContainerActivity() {

    /**
     * Created in initData; every use goes through ?. so calls made while it is null are skipped.
     */
    private var viewModel: BadgeViewModel? = null
    private var adapter: BadgeListAdapter? = null
    private var recyclerView: HyRecyclerView? = null
    private var navigation: HyNavigation? = null

    private var avatarView: HyAvatarView? = null
    private var nameView: TextView? = null
    private var badgeView: ImageView? = null
    private var getBadgeView: TextView? = null  // 去获得勋章按钮
    private var countView: TextView? = null
    private var hintView: TextView? = null

    private var blankPage: HyBlankPage? = null
    /**
     * Set from each successful response; getReportContent reads its unlock count from here.
     */
    private var user: BadgeUserBean? = null
    // 当前展示勋章列表的用户 ID（自己看自己 or 别人的主页）
    @JvmField
    var userId = ""
    @JvmField
    var badgeId = ""  // 勋章 ID（非空且 isFromDispatcher 时自动跳转详情）
    @JvmField
    var isFromDispatcher: Boolean = false  // 标记：列表加载完成后是否需要跳转勋章详情

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = findViewById(R.id.nav)
        recyclerView = findViewById(R.id.rv_badge)
        blankPage = findViewById(R.id.blk_page)
    }

    // 上报内容：已解锁勋章数
    override fun getReportContent(): String {
        // A null user or null count reports an empty string, which is the case before the first
        // successful load.
        return user?.badgeUnlockCount?.toString() ?: ""
    }

    override fun getReportBeUID(): String {
        return userId
    }

    override fun getReportPageEnumId(): Int {
        return 321
    }

    override fun getReportPageViewEnable(): Boolean {
        return reportEnable
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_badge_list
    }

    override fun initView() {
        // Reporting stays off until onBadgeListResponse has the user, so the report it triggers
        // carries the unlock count.
        reportEnable = false
        LauncherService.bind(this)
        setSwipeBackEnable(false)
        recyclerView?.setLoadEnable(false)
        recyclerView?.setRefreshEnable(false)
        adapter = BadgeListAdapter(this)
        val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        recyclerView?.setLayoutManager(layoutManager)
        recyclerView?.setAdapter(adapter)

        // Inflated with the RecyclerView as parent but not attached, so the root's layout params
        // are resolved; addHeaderView then places it above the items.
        val headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_badge_header, recyclerView, false)
        recyclerView?.addHeaderView(headerView)

        val spaceView = View(this)
        spaceView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtils.dpToPx(this, 20f)
        )
        // The factory hands back the same 20dp spacer instance on every call.
        recyclerView?.setFooterViewFactory(HeaderAndFooterAdapter.ViewFactory<View> { spaceView })

        bindHeaderViews(headerView)
        updateTitle()
        // The blank page starts in status 11 here and again in onNewIntent; a successful response
        // switches it to -3, and a failure hands it to ResponseHandler.
        blankPage?.setStatus(11)
    }

    private fun bindHeaderViews(headerView: View) {
        avatarView = headerView.findViewById(R.id.hy_av)
        nameView = headerView.findViewById(R.id.tv_name)
        badgeView = headerView.findViewById(R.id.iv_badge)
        getBadgeView = headerView.findViewById(R.id.tv_get_badge)
        countView = headerView.findViewById(R.id.tv_count)
        hintView = headerView.findViewById(R.id.tv_badge_hint)
    }

    private fun updateTitle() {
        val currentUserId = UserManager2.getInstance().getUserIdOrAlternative()
        // Equal IDs pick the own-list title; any other userId gets the other-user title.
        if (currentUserId == userId) {
            navigation?.setTitle(StringUtil2.getStringRes(R.string.badge_list_title))
        } else {
            navigation?.setTitle(StringUtil2.getStringRes(R.string.badge_list_title_other))
        }
    }

    override fun initData() {
        viewModel = ViewModelProvider(this).get(BadgeViewModel::class.java)
        viewModel?.loadBadgeList(userId)
    }

    override fun setListener() {
        navigation?.setDefaultGoBackClickListener(this)
        blankPage?.setNetButtonClickListener {
            // Retry reloads for the same userId, and its response returns through the same list
            // observer.
            viewModel?.loadBadgeList(userId)
        }
        // Initial loads, retries and onNewIntent reloads all end up in onBadgeListResponse.
        viewModel?.getListLiveData()?.observe(this) {
            this.onBadgeListResponse(it)
        }
        LiveDataBus.get(BadgeSelectEvent::class.java).observe(this) {
            openBadgeDetail(it)
        }
        LiveDataBus.get(BadgeWearEvent::class.java).observe(this) {
            updateWearBadge(it)
        }
    }

    /**
     * 勋章列表请求响应回调。
     * 成功时：解析用户信息、刷新顶部卡片、构建列表数据；
     * 若 isFromDispatcher 为 true，则在刷新完成后跳转勋章详情。
     * 失败时：展示 blankPage 错误页。
     */
    private fun onBadgeListResponse(response: BaseResponse<BadgeListRespBean?>) {
        // A status-ok response with null data takes the error branch.
        if (response.isStatusOk() && response.data != null) {
            blankPage?.setStatus(-3)
            response.data?.let { data ->
                val items = viewModel?.groupBadgesByTopic(data.badgeList, data.user?.userId)
                items?.let { adapter?.setData(ArrayList<Any>(it)) }
                // Assigned before reportPageViewLog so getReportContent sees the new unlock count.
                user = data.user
                reportEnable = true
                reportPageViewLog()
                bindUserInfo(data.user)
                // 跳转到勋章详情页
                if (isFromDispatcher && !TextUtils.isEmpty(badgeId)) {
                    // Cleared before launching so later responses, from retry or a reload, do not
                    // open the detail page again unless the flag is set anew.
                    isFromDispatcher = false
                    BadgeDetailActivityLauncher.Builder()
                        .setBadgeId(badgeId)
                        .setUserId(userId)
                        .setIsFromBadgeList(true)
                        .lunch(mContext)
                }
            }
        } else {
            val page = blankPage
            val throwable = response.responseThrowable
            if (page != null && throwable != null) {
                // A failed response without a throwable leaves the blank page in its current
                // status.
                ResponseHandler.applyErrorToPage(throwable, page, null)
            }
        }
    }

    /**
     * 绑定勋章用户基本信息（头像、昵称、佩戴徽章、解锁数量）到顶部卡片。
     */
    private fun bindUserInfo(user: BadgeUserBean?) {
        ImageLoadUtils.loadImageLogError(avatarView, user?.avatar)
        ImageLoadUtils.loadImageLogError(badgeView, user?.badgeImage)
        nameView?.text = user?.userName
        // Posted so the check runs after the new name is laid out; before layout nameView.layout
        // is null and the ellipsis count falls back to 0.
        nameView?.post {
            adjustBadgeMargin()
        }

        countView?.text = user?.badgeUnlockCount?.toString()
    }

    /**
     * 响应 BadgeSelectEvent 点击事件，跳转到勋章详情页。
     * 从事件中取出 badgeId，进入详情页查看该勋章的完整信息。
     */
    private fun openBadgeDetail(event: BadgeSelectEvent) {
        // The detail page gets this activity's userId together with the badge ID from the event.
        BadgeDetailActivityLauncher.Builder()
            .setBadgeId(event.badgeId)
            .setUserId(userId)
            .setIsFromBadgeList(true)
            .lunch(mContext)
    }

    private fun updateWearBadge(event: BadgeWearEvent) {
        val badge = event.badge
        // 情况1：佩戴了某个勋章，显示并加载其图片
        if (badge != null && badge.isWear) {
            badgeView?.visibility = View.VISIBLE
            ImageLoadUtils.loadImageLogError(badgeView, event.badge?.badgeImage)

        } else {
            // 情况2：未佩戴（badge 为 null 或未处于佩戴状态）
            hide()
        }
    }

    private fun hide(){
        badgeView?.visibility = View.GONE
    }
    /**
     * 调整用户名与徽章之间的间距，防止名字过长时徽章布局异常。
     * 名字被省略且徽章可见时清除徽章的左间距。
     */
    private fun adjustBadgeMargin() {
        var linesCount = nameView?.layout?.getEllipsisCount(0) ?: 0
        if (linesCount > 0 && badgeView != null && badgeView?.visibility == View.VISIBLE) {
            val layoutParams = badgeView?.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                // Only margin layout params carry a left margin; other param types are left alone,
                // but requestLayout still runs.
                layoutParams.leftMargin = 0
            }
            badgeView?.requestLayout()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so getIntent returns the new one from here on.
        setIntent(intent)
        // 重置状态，视为全新请求
        blankPage?.setStatus(11)
        BadgeListActivityLauncher.bind(this)
        // Title and list are refreshed against userId as it stands after rebinding, and the
        // response replaces the shown list.
        updateTitle()
        viewModel?.loadBadgeList(userId)
    }

    override fun onResume() {
        super.onResume()
    }
}
