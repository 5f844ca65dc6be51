/*
 * Shows one team-up by its activityId: initData asks TeamUpViewModel for the detail, and the
 * detail observer in setListener binds the header, bottom bar, nav icon and tab pager from each
 * response. The pull-to-refresh header and the blank page's retry button both request the detail
 * again. The ViewPager is built once, on the first usable detail, from a lazily created pair of
 * fragments whose arguments come from teamUpDetail at that moment. Join and exit results edit
 * teamUpDetail.activityBilateral in place and restyle the screen without reloading. A
 * CircleRelationEvent from source page 88 can trigger a join request directly.
 */
package hy.sohu.com.app.circle.teamup

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.base.WebViewUtil
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.teamup.bean.TeamUpDetailBean
import hy.sohu.com.app.circle.teamup.bean.TeamUpDiscussListBean
import hy.sohu.com.app.circle.teamup.view.TeamUpDetailHeadView
import hy.sohu.com.app.circle.util.HyCoordinatorScrollingBehavior
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.feedoperation.view.halfscreen.FeedRepostUtils
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean
import hy.sohu.com.share_module.OnShareDialogClickListener
import hy.sohu.com.share_module.ShareData
import hy.sohu.com.share_module.ShareDialog
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import hy.sohu.com.ui_lib.widgets.RefreshBehavior
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import unnamed.BaseContainerActivity
import unnamed.BaseFragment2
import unnamed.BaseResponseObserver
import unnamed.CircleRelationEvent
import unnamed.CircleViewModel
import unnamed.ClickListenerWrapper
import unnamed.CommentHalfFragment
import unnamed.CommentHalfFragment2
import unnamed.DialogHelper2
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import unnamed.IconBitmapFactory
import unnamed.Logger2
import unnamed.PullRefreshHeader
import unnamed.ReportHelper
import hy.sohu.com.report_module.ReportManager
import unnamed.ShareChannelDialog
import unnamed.StringUtil2
import unnamed.TeamUpCommentFragment
import unnamed.TeamUpDialogs
import unnamed.TeamUpPagerAdapter
import unnamed.TeamUpQrcodeGetter
import unnamed.TeamUpViewModel
import unnamed.ToastUtil
import androidx.lifecycle.ViewModelProvider

class TeamUpDetailActivity : BaseContainerActivity(), View.OnClickListener {
    /**
     * Exposed as a plain JVM field so it can be assigned directly. It is sent with every detail
     * and join request and put into both fragments' arguments; the share paths use activityId!!,
     * so a null here throws there.
     */
    @JvmField
    var activityId: String? = ""

    /**
     * -1 means no tab was requested, and setupViewPager then picks the tab from activityBilateral.
     * onPageSelected overwrites it, and the current value goes into the share link, the
     * more-options link and the long-image getter.
     */
    @JvmField
    var selectedPage = -1
    /**
     * When it equals TeamUpPublishActivity's canonical name, a dissolved (status 4) response is
     * retried instead of shown. The retry loop clears it to end the retries.
     */
    @JvmField
    var returnPage = ""
    @JvmField
    var source = ""
    /**
     * source and fromPage are only forwarded to teamUpHeader.bind.
     */
    @JvmField
    var fromPage = ""

    //导航栏
    private lateinit var navGation: HyNavigation

    //折叠bar
    private lateinit var collapsingBarLayout: CollapsingToolbarLayout

    //下拉刷新头和进度动画
    private lateinit var pullRefreshProgress: LottieAnimationView
    private lateinit var pullRefreshProgressSecond: LottieAnimationView
    private lateinit var headerContainer: FrameLayout
    /**
     * Created in initView and given a listener in setListener, so setListener must run after
     * initView or the lateinit access throws.
     */
    lateinit var mRefreshHeaderCreator: PullRefreshHeader

    private lateinit var teamUpHeader: TeamUpDetailHeadView

    //tab
    private lateinit var smartTabLayout: SmartTabLayout
    private lateinit var tvStartComment: TextView
    private lateinit var rlTab: RelativeLayout

    private lateinit var appbarLayout: AppBarLayout

    //下方列表
    private lateinit var viewPagerTeamup: ViewPager
    /**
     * Stays null until getFragments first runs; index 0 is the comment fragment and index 1 the
     * discuss fragment.
     */
    private var fragments: ArrayList<BaseFragment2>? = null

    //底部按钮相关
    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var ivTeamUpShare: ImageView
    private lateinit var tvTeamUpJoin:TextView
    private lateinit var llBottom: LinearLayout

    //空白页
    private lateinit var teamupBlankpage: HyBlankPage

    var viewModel: TeamUpViewModel? = null
        private set
    var discussViewModel: CircleViewModel? = null
        private set
    /**
     * Holds the last response whose status was not 4. The join and exit observers change its
     * activityBilateral locally, so it can differ from the server until the next reload.
     */
    var teamUpDetail: TeamUpDetailBean? = null

    /**
     * Filled from discussViewModel's circle detail result; CircleRelationEvent updates its
     * circleBilateral.
     */
    var circleBean: CircleBean? = null
        private set
    /**
     * Counts delayed reloads made while returnPage still matches the publish activity.
     */
    var refreshCount = 0
    /**
     * Set once by reportPageView and never reset, so at most one page-view log is sent per
     * activity instance.
     */
    private var pageViewReported = false

    /**
     * Builds the list only when it is null or empty, so later calls return the same two fragments.
     * Arguments are copied from teamUpDetail at build time: if it is still null, both fragments
     * get only activity_id and never receive the circle values.
     */
    fun getFragments(): ArrayList<BaseFragment2>? {
        if (fragments == null || fragments!!.size == 0) {
            fragments = ArrayList()

            val commentFragment = TeamUpCommentFragment()
            val commentArgs = Bundle().apply {
                putString("activity_id", activityId)
                teamUpDetail?.let {
                    putString("circle_id", it.circleId)
                    putString("circle_name", it.circleName)
                    putInt("team_up_bilateral", it.activityBilateral)
                }
            }
            commentFragment.arguments = commentArgs

            val discussFragment = TeamUpDiscussFragment()
            val discussArgs = Bundle().apply {
                putString("activity_id", activityId)
                teamUpDetail?.let {
                    putString("circle_id", it.circleId)
                    putString("circle_name", it.circleName)
                    putInt("team_up_bilateral", it.activityBilateral)
                }
            }
            discussFragment.arguments = discussArgs

            fragments?.add(commentFragment)
            fragments?.add(discussFragment)
        }
        return fragments
    }

    /**
     * True when the page at the pager's current index is the TeamUpCommentFragment, which is index
     * 0. Before an adapter is set, currentItem is 0, so this still returns true once getFragments
     * has built the list.
     */
    private fun isDiscussTabSelected(): Boolean {
        val currentFragment = getFragments()?.get(viewPagerTeamup.currentItem)
        return currentFragment is TeamUpCommentFragment
    }

    /**
     * tvStartComment shows only on page 0 with status 1 and activityBilateral 0; any other
     * combination, including no detail yet, hides it.
     */
    fun updateCommentEntry() {
        if (isDiscussTabSelected() && teamUpDetail?.status == 1 && teamUpDetail?.activityBilateral == 0) {
            tvStartComment.visibility = View.VISIBLE
        } else {
            tvStartComment.visibility = View.GONE
        }
    }

    override fun getFeedIdList(): Array<String> {
        return arrayOf(activityId ?: "")
    }

    /**
     * Kotlin string concatenation turns null parts into the text "null", so with no detail this
     * yields "null_null".
     */
    override fun getCircleName(): String {
        return teamUpDetail?.circleName + "_" + teamUpDetail?.circleId
    }

    override fun getReportPageEnumId(): Int = 170

    /**
     * Page views stay disabled until reportPageView has run once, and after that follow the
     * inherited reportEnable flag.
     */
    override fun getReportPageViewEnable(): Boolean {
        return pageViewReported && reportEnable
    }

    private fun reportPageView() {
        if (!pageViewReported) {
            pageViewReported = true
            reportPageViewLog()
        }
    }

    override fun getStatusBarColorId(): Int {
        return R.color.team_up_boottom_color
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navGation = findViewById(R.id.nav_gation)
        pullRefreshProgress = findViewById(R.id.pull_to_refresh_progress)
        pullRefreshProgressSecond = findViewById(R.id.pull_to_refresh_progress1)
        headerContainer = findViewById(R.id.appbar_header)
        teamUpHeader = findViewById(R.id.team_up_header)
        collapsingBarLayout = findViewById(R.id.collapsing_bar_layout)
        smartTabLayout = findViewById(R.id.smartTabLayout)
        tvStartComment = findViewById(R.id.tv_start_comment)
        rlTab = findViewById(R.id.rl_tab)
        appbarLayout = findViewById(R.id.appbar_layout)
        viewPagerTeamup = findViewById(R.id.view_pager_teamup)
        coordinatorLayout = findViewById(R.id.coordinatorLayout)
        ivTeamUpShare = findViewById(R.id.iv_team_up_share)
        tvTeamUpJoin = findViewById(R.id.tv_team_up_join)
        llBottom = findViewById(R.id.ll_bottom)
        teamupBlankpage = findViewById(R.id.teamup_blankpage)
    }

    /**
     * The view models are created here; setListener registers its observers through viewModel?.,
     * so those observers exist only if this ran first.
     */
    override fun initData() {
        viewModel = ViewModelProvider(this).get(TeamUpViewModel::class.java)
        discussViewModel = ViewModelProvider(this).get(CircleViewModel::class.java)
        viewModel?.loadDetail(activityId)
    }

    /**
     * 根据组局状态更新底部样式
     */
    private fun updateLayoutForStatus(data: TeamUpDetailBean?) {
        // The params object is edited in place; it is never reassigned to collapsingBarLayout, so
        // the new scroll flags depend on the view reading its existing params again.
        val layoutParams = collapsingBarLayout.layoutParams as AppBarLayout.LayoutParams
        if (data?.status == 1) {
            llBottom.visibility = View.VISIBLE
            // With SCROLL plus EXIT_UNTIL_COLLAPSED the header can collapse down to its minimum
            // height while the list scrolls.
            layoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
            when (data.activityBilateral) {
                0 -> {
                    // activityBilateral 0 shows the join style; 1 and 2 show the comment style,
                    // and any other value leaves the button as it was.
                    showJoinButton()
                }
                1 -> {
                    showCommentButton()
                }
                2 -> {
                    showCommentButton()
                }
                else -> {

                }
            }
        } else {
            // Any status other than 1 hides the bottom bar, pager and tabs, and scroll flags 0
            // keep the app bar from scrolling.
            llBottom.visibility = View.GONE
            viewPagerTeamup.visibility = View.GONE
            rlTab.visibility = View.GONE
            layoutParams.scrollFlags = 0
        }
    }

    /**
     * Only restyles the button; unlike showCommentButton it leaves the button's visibility
     * unchanged.
     */
    fun showJoinButton() {
        tvTeamUpJoin.background = resources?.getDrawable(R.drawable.shape_bg_teamup_blue_btn, null)
        tvTeamUpJoin.text = StringUtil2.getStringRes(R.string.teamup_btn_join)
        tvTeamUpJoin.setTextColor(resources?.getColor(com.sohu.scad.R.color.white)!!)
    }

    fun showCommentButton() {
        tvTeamUpJoin.background = resources?.getDrawable(R.drawable.shape_bg_teamup_white_btn, null)
        tvTeamUpJoin.text = StringUtil2.getStringRes(R.string.teamup_btn_comment_input_hint)
        tvTeamUpJoin.setTextColor(resources?.getColor(R.color.Blk_4)!!)

        tvTeamUpJoin.visibility = View.VISIBLE
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_team_up_detail
    }

    override fun initView() {
        LauncherService.bind(this)
        // The initial blank-page status stays until the first detail response replaces it; the
        // retry button repeats the same request as initData.
        teamupBlankpage.setStatus(11)
        teamupBlankpage.setBackgroundColor(resources.getColor(com.sohu.scad.R.color.white))
        teamupBlankpage.setNetButtonClickListener {
            viewModel?.loadDetail(activityId)
        }

        // The app bar gets a RefreshBehavior driven by a PullRefreshHeader rooted at
        // appbar_header; refreshing starts as true and is ended by onRefreshComplete in the detail
        // observer.
        var mParams = appbarLayout.layoutParams as CoordinatorLayout.LayoutParams
        mRefreshHeaderCreator = PullRefreshHeader()
        mRefreshHeaderCreator.rootView = findViewById(R.id.appbar_header)
        mRefreshHeaderCreator.refreshing = true
        val appBarlayoutBehavior = RefreshBehavior(this)
        appBarlayoutBehavior.attachRefreshHeader(mRefreshHeaderCreator)
        mParams.behavior = appBarlayoutBehavior
        navGation.setBackgroundColor(resources.getColor(R.color.team_up_boottom_color))

        //让viewPager随着appBarLayout滚动
        val viewPagerBehavior = HyCoordinatorScrollingBehavior()
        // The scrolling behavior is given the rv_discuss id so the pager moves with the app bar
        // when that list scrolls.
        viewPagerBehavior.setRecyclerViewIds(arrayListOf(R.id.rv_discuss))
        val viewPagerParams = viewPagerTeamup.layoutParams as CoordinatorLayout.LayoutParams
        viewPagerParams.behavior = viewPagerBehavior
    }

    override fun setListener() {
        tvStartComment.setOnClickListener(ClickListenerWrapper(this))
        ivTeamUpShare.setOnClickListener(ClickListenerWrapper(this))
        tvTeamUpJoin.setOnClickListener(ClickListenerWrapper(this))

        navGation.setTitle(StringUtil2.getStringRes(R.string.teamup_detail))
        navGation.setImageRight2Description("更多")
        // The more-options dialog opens only after a detail with a non-empty circle id and name
        // has arrived; otherwise the click does nothing.
        navGation.setImageRight2ClickListener(ClickListenerWrapper {
            if (teamUpDetail != null && !TextUtils.isEmpty(teamUpDetail?.circleId) && !TextUtils.isEmpty(teamUpDetail?.circleName)) {
                val shareLink = WebViewUtil.getTeamUpDetailLink(activityId, teamUpDetail?.circleId, teamUpDetail?.circleName, selectedPage)
                val dialogUtil = TeamUpDialogs()
                dialogUtil.showMoreOptions(mContext, teamUpDetail, shareLink, activityId)
            }
        })
        navGation.setGoBackClickListener {
            finish()
        }

        // A completed pull starts a detail reload; the detail observer then ends the refresh
        // animation.
        mRefreshHeaderCreator.addListener(object : PullRefreshHeader.PullListener {
            override fun onRefreshStarted() {
                viewModel?.loadDetail(activityId)
            }

            override fun onPullProgress(percent: Float) {

            }
        })
        // Every response ends the refresh first. A failed status or null data becomes the error
        // page (-1), status 4 becomes the dissolved page or a retry, and any other status binds
        // the whole screen.
        viewModel?.detailLiveData?.observe(this, object : BaseResponseObserver<BaseResponse<TeamUpDetailBean>> {
            override fun onChanged(response: BaseResponse<TeamUpDetailBean>) {
                mRefreshHeaderCreator.onRefreshComplete()
                val data = if(response.isStatusOk()){
                    response.data
                } else {
                    null
                }
                if(data != null){
                    when(data.status){
                        4 -> {  //组局已解散
                            // Retry trace: responses with refreshCount 0, 1, 2 only reload; at 3
                            // returnPage is cleared before the fourth reload, so the fifth
                            // dissolved response shows the dissolved page. Each retry waits 500 ms
                            // and returns early, leaving teamUpDetail unchanged.
                            if (returnPage == TeamUpPublishActivity::class.java.canonicalName) {
                                navGation.postDelayed({
                                    if (refreshCount >= 3) {
                                        returnPage = ""
                                    }
                                    refreshCount++
                                    viewModel?.loadDetail(activityId)
                                }, 500)
                                return
                            } else {
                                teamupBlankpage.setStatus(-2)
                                teamupBlankpage.setBackgroundColor(resources.getColor(com.sohu.scad.R.color.white))
                                teamupBlankpage.setEmptyTitleText(StringUtil2.getStringRes(R.string.teamup_has_dissolve))
                                // An empty button text is set on the dissolved page, which has no
                                // retry action here.
                                teamupBlankpage.setNetButtonText("")
                            }
                        }
                        else -> {
                            // Order matters: teamUpDetail must be set before setupViewPager so
                            // getFragments copies the circle values, and before
                            // updateCommentEntry, which reads status and activityBilateral.
                            teamUpDetail = response.data
                            val teamUpData = response.data
                            val cirClrId = teamUpData?.circleId
                            // The circle detail is requested on each such response, so circleBean
                            // refreshes along with the team-up detail.
                            if (cirClrId != null) {
                                discussViewModel?.loadCircleDetail(cirClrId)
                            }
                            updateNavRightIcon(data.status)
                            teamUpHeader.bind(teamUpDetail, activityId, fromPage, source)

                            reportPageView()
                            updateLayoutForStatus(data)
                            // Runs on each response but builds the pager only the first time;
                            // later refreshes keep the existing fragments and tab.
                            setupViewPager()
                            updateCommentEntry()

                            teamupBlankpage.setStatus(-3)
                        }
                    }
                } else {
                    teamupBlankpage.setStatus(-1)
                    teamupBlankpage.setBackgroundColor(resources.getColor(com.sohu.scad.R.color.white))
                }
            }
        })

        // The participant list from the discussion response replaces the header's participants;
        // failed or empty responses are ignored.
        viewModel?.discussListLiveData?.observe(this, object : BaseResponseObserver<BaseResponse<TeamUpDiscussListBean>> {
            override fun onChanged(response: BaseResponse<TeamUpDiscussListBean>) {
                if(!response.isStatusOk() || response.data == null){
                    return
                }
                if(response.data.participants != null){
                    teamUpHeader.setParticipants(response.data.participants?.toMutableList())
                }
            }
        })

        // After a successful exit the bottom bar returns to the join style and the comment entry
        // is re-evaluated without reloading the detail.
        viewModel?.exitLiveData?.observe(this) { response ->
            if(response.isStatusOk()){
                teamUpDetail?.activityBilateral = 0
                teamUpHeader.addSelfToMembers()
                updateLayoutForStatus(teamUpDetail)
                updateCommentEntry()
                ToastUtil.showToastText(this@TeamUpDetailActivity, StringUtil2.getStringRes(R.string.teamup_exit_success))
            }
        }

        // A successful join sets activityBilateral to 2, so the bottom button switches to the
        // comment style.
        viewModel?.joinLiveData?.observe(this) { response ->
            if(response.isStatusOk()){
                teamUpDetail?.activityBilateral = 2
                updateLayoutForStatus(teamUpDetail)
                teamUpHeader.removeSelfFromMembers()
                updateCommentEntry()
                //toast joinSuccess
                ToastUtil.showToastText(this@TeamUpDetailActivity, StringUtil2.getStringRes(R.string.teamup_join_success))
            } else {
                // Only status 243006 gets a special reaction; other failures show nothing here.
                when(response.status){
                    243006 -> { //未加入圈的提示，是否申请加圈
                        DialogHelper2.showTwoButtonDialog(this@TeamUpDetailActivity,
                            StringUtil2.getStringRes(R.string.circle_join_tips_teamup),
                            StringUtil2.getStringRes(R.string.cancel),
                            StringUtil2.getStringRes(R.string.join_circle),
                            TeamUpDetailDialogListener(this@TeamUpDetailActivity))
                    }
                }
            }
        }
        // The screen closes only after the server confirms deletion.
        viewModel?.deleteLiveData?.observe(this) { response ->
            if(response.isStatusOk()){
                finish()
            }
        }
        viewPagerTeamup.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                Logger2.log("IReportPageView", "onPageScrolled: " + position + " " + positionOffset + " " + positionOffsetPixels)
                // While page 0 is current, the comment entry fades with the swipe: a
                // positionOffset of 0.25 gives alpha 0.75.
                if (isDiscussTabSelected()) {
                    tvStartComment.alpha = 1.0f - positionOffset
                }
            }

            // updateCommentEntry runs before selectedPage is updated; it reads the pager's current
            // index, not selectedPage.
            override fun onPageSelected(position: Int) {
                updateCommentEntry()
                selectedPage = position
            }
        })
        discussViewModel?.getDetailResult()?.observe(this) { response ->
            if (response.isSuccessful) {
                circleBean = response.data as CircleBean
            }
        }
        // Only PASS results are applied. For source page 88 with circleBilateral 1, 2 or 4 the
        // join request is sent at once, without the confirmation dialog or the 332 event that
        // joinTeamUp sends.
        LiveDataBus.get(CircleRelationEvent::class.java).observe(this) { event ->
            Logger2.log("TeamUpDetail", "CircleRelationEvent sourcepage = " + event.sourcePage)
            if (event.result == "PASS") {
                circleBean?.circleBilateral = event.circleBilateral
                if (event.sourcePage == 88) {
                    if (event.circleBilateral == 2 || event.circleBilateral == 1 || event.circleBilateral == 4) {
                        viewModel?.joinTeamUp(activityId, this)
                    }
                }
            }
        }
    }

    /**
     * 首次拿到详情时创建ViewPager并选中初始tab
     */
    private fun setupViewPager() {
        // The adapter check makes this a one-time setup, so the initial tab is chosen only from
        // the first usable detail.
        if (viewPagerTeamup.adapter == null) {
            var fragments = getFragments() ?: arrayListOf()
            viewPagerTeamup.adapter = TeamUpPagerAdapter(supportFragmentManager, fragments)
            LayoutInflater.from(this@TeamUpDetailActivity).cloneInContext(this@TeamUpDetailActivity).inflate(contentViewResId, null)
            smartTabLayout.setCustomTabView(R.layout.item_team_up_tab, R.id.tv_team_up_tab)
            smartTabLayout.setViewPager(viewPagerTeamup)
            // With no requested tab, activityBilateral 0 opens page 0 and any other value opens
            // page 1; for example a detail with activityBilateral 2 lands on page 1.
            if (selectedPage == -1) {
                if (teamUpDetail?.activityBilateral == 0) {
                    viewPagerTeamup.setCurrentItem(0, false)
                } else {
                    viewPagerTeamup.setCurrentItem(1, false)
                }
            } else {
                viewPagerTeamup.setCurrentItem(selectedPage, false)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_team_up_share -> {
                // The blank page is made transparent before sharing, so the status that
                // shareTeamUp's callbacks set on it leaves the content visible.
                teamupBlankpage.setBackgroundColor(resources.getColor(R.color.transparent))
                shareTeamUp()
            }

            R.id.tv_start_comment -> {
                forwardFeed()
            }

            R.id.tv_team_up_join -> {
                // The detail is read once into a local, so the choice uses a single snapshot of
                // teamUpDetail.
                val tempDetail = teamUpDetail
                // Only activityBilateral 0 opens the join confirmation. Every other value,
                // including no detail yet, opens the comment or discussion half screen.
                when(tempDetail?.activityBilateral){
                    0 ->{   //确认后加入组局
                        val dialogUtil = TeamUpDialogs()
                        dialogUtil.showJoinDialog(mContext) {
                            joinTeamUp()
                        }
                    }
                    else -> {
                        forwardFeed()
                    }
                }

            }

        }
    }

    fun shareTeamUp() {
        // Missing circle values become empty strings, and the empty check below then stops the
        // share before any dialog opens.
        val circleId = if (teamUpDetail?.circleId != null) teamUpDetail?.circleId else ""
        val circleName = if (teamUpDetail?.circleName != null) teamUpDetail?.circleName else ""
        // 分享
        if (TextUtils.isEmpty(circleId) || TextUtils.isEmpty(circleName)) {
            return
        }
        val dialogUtil = TeamUpDialogs()
        // The callback's feed carries the activity id and circle values so the share report can
        // identify the item.
        dialogUtil.showShareDialog(this, activityId!!, object : OnShareDialogClickListener {
            override fun onClick(dialog: ShareDialog, platform: Int, shareData: ShareData): Boolean {
                val feed = NewFeedBean()
                feed.feedId = activityId
                feed.circleName = circleName
                feed.circleId = circleId!!

                ReportHelper.reportFeedOpen(platform, feed, "组局详情页", this@TeamUpDetailActivity)


                // Platforms other than 5 and 100 set blank-page status 12 on the transparent page;
                // onClickSuccess and onClickFail set it back to -3.
                if (platform != 5 && platform != 100) {
                    teamupBlankpage.setStatus(12)
                }
                //长图生成分享
                if (platform == 11) {
                    // For platform 11 the long image is built through TeamUpQrcodeGetter and
                    // handed to the dialog's picture listener; returning true tells the dialog the
                    // click is handled here.
                    var qrCodeGetter = TeamUpQrcodeGetter(mContext, activityId!!, circleId, circleName, selectedPage, "group-detail", teamUpDetail)
                    qrCodeGetter.attachCallback((dialog as ShareChannelDialog).createPicCreatedListener())
                    return true
                }
                return false
            }

            override fun onClickSuccess(dialog: ShareDialog?, platform: Int, data: ShareData?) {
                teamupBlankpage.setStatus(-3)
            }

            // Platform 11 failures show the feed-share error through the application context, and
            // all other failures show the general share-fail text.
            override fun onClickFail(shareDialog: ShareDialog?, platform: Int, shareData: ShareData?) {
                teamupBlankpage.setStatus(-3)
                if (platform == 11) {
                    ToastUtil.showToastByResId(HyApp.getContext(), R.string.share_feed_error)
                } else {
                    ToastUtil.showToastText(mContext, StringUtil2.getStringRes(R.string.share_fail))
                }

            }
        })
    }

    /**
     * The join request is sent first and event 332 is reported right after, without waiting for
     * the result.
     */
    private fun joinTeamUp() {
        viewModel?.joinTeamUp(activityId, this)
        ReportManager.getInstance().reportEvent(332,
            contentId = activityId, circleName = getCircleName())
    }

    /**
     * Builds a minimal feed from activityId and, when loaded, the detail's circle and author
     * fields; with no detail the circle and user fields stay unset.
     */
    private fun forwardFeed() {
        val feed = NewFeedBean()
        val sourceFeedBean = NewSourceFeedBean()
        feed.feedId = activityId
        if (teamUpDetail != null) {
            feed.circleName = teamUpDetail?.circleName
            feed.circleId = teamUpDetail?.circleId
            sourceFeedBean.userName = teamUpDetail?.userName
            sourceFeedBean.userId = teamUpDetail?.userId
        }
        feed.sourceFeed = sourceFeedBean
        // Which half-screen fragment class opens depends only on the current page, through
        // isDiscussTabSelected.
        feed.tpl = 1
        // Index 0 (TeamUpCommentFragment) opens the comment half screen. The other page opens the
        // discussion half screen, which posts to the team-up's discussion.
        if(isDiscussTabSelected()){
            FeedRepostUtils.openCommentHalfScreenWithText(mContext, feed, null, 14, 0, CommentHalfFragment2::class.qualifiedName ?: "", null)
        } else {
            FeedRepostUtils.openCommentHalfScreenWithText(mContext, feed, null, 14, 0, CommentHalfFragment::class.qualifiedName ?: "", null)
        }
    }

    /**
     * The more-options icon shows only for status 1, so the nav bar has no more action for other
     * statuses.
     */
    private fun updateNavRightIcon(status: Int) {
        if (status == 1) {
            navGation.setImageRight2Visibility(View.VISIBLE)
            navGation.setImageRight2Bitmap(IconBitmapFactory.createIconBitmap(R.string.ic_gdheng_1, 20, R.color.Blk_4))
        } else {
            navGation.setImageRight2Visibility(View.GONE)
        }
    }

    companion object

    /**
     * 详情页tab下标
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER)
    annotation class TeamUpDetailTab {
        /**
         * Named tab indexes for the pager; COMMENT matches index 0, the TeamUpCommentFragment, and
         * DISCUSS matches index 1.
         */
        companion object {
            const val COMMENT = 0
            const val DISCUSS = 1
        }
    }
}
