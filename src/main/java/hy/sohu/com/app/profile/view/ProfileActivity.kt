/*
 * Shows a user's profile page: a collapsing header with a background image and a user card, above
 * a tab pager holding a home fragment, a timeline fragment and, when the loaded user has stories,
 * a story fragment. initView decides whether the page belongs to the signed-in user and seeds
 * userBean either from the stored profile or from the public launch fields. It then wires the
 * title bar, the app bar behavior and the view models. initData registers on RxBus and calls
 * loadProfileData, whose results come back through the LiveData observers attached in setListener
 * and observeViewModels. onProfileLoaded replaces userBean, picks the first tab once and builds
 * the tabs on the first successful load. Extra items from the share dialog go through
 * handleShareExtraItem into privacy requests tagged with a string, and onPrivacyResult matches the
 * response data against the same tags to update privacyBean.
 */
package hy.sohu.com.app.profile.view


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.sohu.generate.ProfileSettingActivityLauncher
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.circle.campus.bean.IdentityStatusEvent
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.imagecrop.ImageCropActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.home.bean.PrivacySettingSelectNetBean
import hy.sohu.com.app.home.bean.SetPrivacyRequest
import hy.sohu.com.app.profile.bean.ProfileRecommendBean
import hy.sohu.com.app.profile.bean.ProfileUserPrivacyBean
import hy.sohu.com.app.profile.bean.UserProfileBean
import hy.sohu.com.app.profile.widgets.ProfileHeaderBehavior
import hy.sohu.com.app.profilesettings.bean.UserProfileExBean
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.ugc.photo.MediaType
import hy.sohu.com.app.ugc.photo.wall.view.PhotoWall
import hy.sohu.com.app.user.BlackListChangedEvent
import hy.sohu.com.app.user.UserRelationChangedEvent
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.share_module.ShareExtraAdapter
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.loading.LoadingViewSns
import hy.sohu.com.ui_lib.widgets.CeilImageView
import hy.sohu.com.ui_lib.widgets.HyNavigation
import io.reactivex.functions.BiConsumer
import java.io.File
import kotlin.math.abs
import unnamed.ActionSheetBuilder
import unnamed.BaseContainerActivity
import unnamed.BaseResponseObserver
import unnamed.BlackListConfirmDialog
import unnamed.ClickGuard
import unnamed.CollectionUtils2
import unnamed.DialogHelper2
import unnamed.EmptyCallback
import unnamed.FeedShareImageHelper
import hy.sohu.com.app.user.viewmodel.UserRelationViewModel
import hy.sohu.com.app.profile.utils.notifyAlias
import hy.sohu.com.app.profile.utils.updateProfileBg
import unnamed.IconBitmapFactory
import unnamed.ImageLoadUtils
import unnamed.KeyHolder
import unnamed.ListResultListener
import hy.sohu.com.ui_lib.loading.LoadingUtils
import unnamed.Logger2
import unnamed.MediaUtils
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem
import unnamed.ItemActionListener
import unnamed.PrivacyItem
import unnamed.PrivacyViewModel
import hy.sohu.com.app.profile.ProfileConstants
import unnamed.ProfileHomepageFragment
import unnamed.ProfileRefreshEvent
import unnamed.ProfileShareDialogs
import unnamed.WebPageLauncher
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import unnamed.BaseDialogFragment
import unnamed.ProfileStoryFragment
import unnamed.ProfileTabPagerAdapter
import unnamed.ProfileTimelineFragment
import unnamed.ProfileViewModel
import unnamed.RelationUtils
import hy.sohu.com.report_module.ReportManager
import unnamed.ReportablePage
import unnamed.RxBus
import unnamed.ScreenshotHelper
import unnamed.ShowLoadingEvent
import unnamed.StringUtil2
import unnamed.TabPagerHelper
import unnamed.TipManager
import unnamed.ToastUtil
import unnamed.UserManager2
import unnamed.ViewTransitionUtils
import androidx.lifecycle.ViewModelProvider

/**
 * 描述: 用户个人主页
 */
class ProfileActivity : BaseContainerActivity(), ReportablePage, View.OnClickListener {
    /**
     * Created in initTabs. onProfileLoaded also uses it as the "tabs already built" flag by
     * checking it for null, and onDestroy clears it.
     */
    private var feedFragment: ProfileHomepageFragment? = null
    /**
     * Timeline tab at pager index 1. It is told about visibility on each tab switch, and
     * updateTabsUserInfo refreshes it after every successful profile load.
     */
    private var infoFragment: ProfileTimelineFragment? = null
    /**
     * Created only when the bean from the first successful load has hasStory set, at pager index
     * 2.
     */
    private var storyFragment: ProfileStoryFragment? = null
    private var profileViewModel: ProfileViewModel? = null
    private var privacyViewModel: PrivacyViewModel? = null
    /**
     * Sends follow requests for the viewed user, both from the bottom card event and when
     * needMarkBilateral is set.
     */
    private var careCardViewModel: UserRelationViewModel? = null
    /**
     * Bound to the same R.id.blank_page view as blankPageSecondary. It shows profile load errors,
     * and its network button retries loadProfileData.
     */
    private var blankPage: HyBlankPage? = null
    /**
     * Full-screen overlay. ShowLoadingEvent and the share-image callbacks in onResume set its
     * status.
     */
    private var fullBlankPage: HyBlankPage? = null
    /**
     * Installed on the app bar in initHeader. Its loading callbacks drive loadingView, and
     * onProfileLoaded resets it after every response.
     */
    private var headerBehavior: ProfileHeaderBehavior? = null

    /**
     * Assigned in findViewsGenerateByTool and again in initView. Taps on it reach onClick because
     * initView sets this activity as the listener.
     */
    private lateinit var profileBgView: CeilImageView
    private lateinit var profileHeaderView: ProfileHeaderView
    private lateinit var loadingView: LoadingViewSns
    private lateinit var viewTopMargin: View
    private lateinit var titleBar: HyNavigation
    private lateinit var titleBarContainer: LinearLayout
    private lateinit var collapsingToolbarLayout: CollapsingToolbarLayout
    private lateinit var profileTopDivider: View
    private lateinit var tabLayout: SmartTabLayout
    private lateinit var bannedTips: TextView
    private lateinit var tabFrame: LinearLayout
    private lateinit var appbar: AppBarLayout
    private lateinit var viewPager: ViewPager
    private lateinit var blankPageSecondary: HyBlankPage
    private lateinit var blankScrollView: NestedScrollView
    private lateinit var llContent: LinearLayout
    private lateinit var coordinatorLayout: CoordinatorLayout

    override fun getReportSourcePage(): Int = reportSourcePage

    override fun getReportSourceClick(): Int = reportSourceClick

    /**
     * Fixed page identifiers for reporting. The same value 2 is passed as sourcePage in this
     * page's own report calls.
     */
    override fun getCurrentSourcePage(): Int = 2

    /**
     * Reports the single feed id taken from the launch fields, which may be the empty default.
     */
    override fun getFeedIdList(): Array<String> = arrayOf(feedId)

    override fun getReportBeUID(): String = userId

    override fun getReportPageEnumId(): Int = 4

    override fun getBoardId(): String = boardId

    /**
     * Circle names of one character or less are reported as empty. For example, "a" gives "" and
     * "ab" is passed through.
     */
    override fun getCircleName(): String = if (circleName.length > 1) circleName else ""

    override fun getFlowName(): Int = flowName

    override fun getLayoutType(): Int = 1

    override fun getEdgeView(): View = coordinatorLayout

    /**
     * Page-view reporting turns on only after reportPageView has run, which happens on the first
     * successful profile load, and only when the base reportEnable flag is also set.
     */
    override fun getReportPageViewEnable(): Boolean {
        return pageViewReported && this.reportEnable
    }

    /**
     * The reported content is the current tab's name. While currentTabIndex is still -1, before
     * the first load, and for any index other than 0 to 2, the result is an empty string.
     */
    override fun getReportContent(): String {
        fun pageName() = when (this.currentTabIndex) {
            0 -> "HOME"
            1 -> "FEED"
            2 -> "STORY"
            else -> ""
        }

        return pageName()
    }

    @JvmField
    var userId = ""
    @JvmField
    var userName = ""
    @JvmField
    var userAvatar = ""
    @JvmField
    var feedId = ""
    @JvmField
    var circleName = ""
    @JvmField
    var boardId = ""
    @JvmField
    var reportSourcePage = 0
    @JvmField
    var reportSourceClick = 0
    @JvmField
    var needMarkBilateral = false
    @JvmField
    var flowName = 0

    /**
     * Passed to the header together with userBean on every bindProfileHeader call. It may stay
     * null.
     */
    @JvmField
    var feedBean: NewFeedBean? = null
    /**
     * Replaced by each successful profile response. Before that it is the stored UserProfileExBean
     * for the own profile, or a stub with bilateral -1 for anyone else.
     */
    private lateinit var userBean: UserProfileBean
    /**
     * First element of the privacy judge response. That request is made only for other users'
     * profiles, so it stays null on the own profile. The toggles in handleShareExtraItem and
     * onPrivacyResult read and flip its flags.
     */
    private var privacyBean: ProfileUserPrivacyBean? = null
    /**
     * Fetched only for the own profile. Share item 100 needs it before it will switch to the home
     * tab.
     */
    private var privacySettingBean: PrivacySettingSelectNetBean? = null
    /**
     * One-shot flag set by reportPageView; it also gates getReportPageViewEnable.
     */
    private var pageViewReported = false
    override fun getContentViewResId(): Int {
        return R.layout.activity_profile
    }

    override fun getStatusBarColorId(): Int = R.color.transparent

    /**
     * Assigns every lateinit view field. Any access to one of them before this runs throws
     * UninitializedPropertyAccessException.
     */
    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()

        profileBgView = findViewById(R.id.ivProfileBg)
        profileHeaderView = findViewById(R.id.profile_headerView)
        loadingView = findViewById(R.id.loadingView)
        viewTopMargin = findViewById(R.id.viewTopMargin)
        titleBar = findViewById(R.id.vTitleBar)
        titleBarContainer = findViewById(R.id.ll_titleBar_container)
        collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout)
        profileTopDivider = findViewById(R.id.profile_top_devider)
        tabLayout = findViewById(R.id.tabLayout)
        bannedTips = findViewById(R.id.bannedTips)
        tabFrame = findViewById(R.id.tabFrame)
        appbar = findViewById(R.id.appbar)
        viewPager = findViewById(R.id.viewPager)
        blankPageSecondary = findViewById(R.id.blank_page)
        blankScrollView = findViewById(R.id.blank_scollview)
        llContent = findViewById(R.id.llContent)
        coordinatorLayout = findViewById(R.id.coordinatorLayout)
        fullBlankPage = findViewById(R.id.full_blank_page)
    }

    override fun initView() {
        // Swipe-back is turned off for this page.
        setSwipeBackEnable(false)
        profileBgView = findViewById(R.id.ivProfileBg)
        profileBgView.setOnClickListener(this)
        // Called before userId is read on the next line.
        LauncherService.bind(this)
        // isSelfProfile must be set before initHeader, because bindProfileHeader and the click
        // handlers depend on it. The own profile reuses the stored profile cast to
        // UserProfileExBean. Other users get a stub built from the launch fields, with bilateral
        // -1 until the response replaces it.
        isSelfProfile = UserManager2.getInstance().isCurrentUser(userId)
        userBean = if (isSelfProfile) {
            UserManager2.getInstance().userProfile as UserProfileExBean
        } else {
            UserProfileBean().apply {
                userName = this@ProfileActivity.userName
                avatar = this@ProfileActivity.userAvatar
                userId = this@ProfileActivity.userId
                bilateral = -1
            }
        }
        // Order matters: the title bar and header are set up first, and the view models are
        // created last. Before initViewModels runs, every profileViewModel and privacyViewModel
        // call elsewhere, all made with ?., does nothing.
        initTitleBarAndAppBar()
        initHeader()
        initViewModels()
    }

    override fun initData() {
        // Registration is checked first so a repeated initData does not register twice. onDestroy
        // unregisters with the same check.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
        loadProfileData()
    }

    override fun initDataAfterDrawView() {
        super.initDataAfterDrawView()
        checkStackSizeAndMemory()
        // For visits from the invite source, the invite share dialog opens 500 ms after the first
        // draw. It is skipped if the activity is finishing or destroyed by then, and onDestroy
        // removes the pending callback from mHandler.
        if (ProfileConstants.VALUE_SOURCE_PAGE_FROM_INVITE == reportSourcePage) {
            mHandler.postDelayed({
                if (!isFinishing && !isDestroyed) {
                    ProfileShareDialogs.INSTANCE.showInviteShareDialog(this)
                }
            }, 500)
        }
    }

    override fun setListener() {
        titleBar.setDefaultGoBackClickListener(this)
        titleBar.setImageRight2Visibility(View.VISIBLE)
        // Initial share icon colour. The app bar offset listener redraws this icon whenever the
        // offset changes.
        titleBar.setImageRight2Bitmap(IconBitmapFactory.createIconBitmap(R.string.ic_gdheng_1, 20, R.color.Blk_4))
        privacyViewModel?.run {
            // Results of privacy set requests, tagged by handleShareExtraItem and
            // requestAddToBlack, go to onPrivacyResult.
            this.getSetPrivacyResult()?.observe(this@ProfileActivity, {
                onPrivacyResult(it)
            })
        }
        titleBar.imageRight1?.let {
            // Enlarges the first right image's touch area by 10, 10, 30 and 30 dp through the
            // helper, which applies it later.
            ViewTransitionUtils.expandTouchAreaLater(it, DensityUtils.dp2px(this, 10f),
                DensityUtils.dp2px(this, 10f), DensityUtils.dp2px(this, 30f), DensityUtils.dp2px(this, 30f))
        }
        titleBar.setImageRight2ClickListener {
            // On another user's profile, when RelationUtils reports relation one or mutual care,
            // any showing tip popup is dismissed before the share dialog opens. The dialog's extra
            // item clicks come back through handleShareExtraItem.
            if (!isSelfProfile) {
                if (RelationUtils.isRelationOne(userBean.bilateral)
                    || RelationUtils.isCaredEachOther(userBean.bilateral)) {
                    TipManager.INSTANCE.dismissCurrentPopup()
                }
            }
            ProfileShareDialogs.INSTANCE.showProfileShareDialog(
                this,
                isSelfProfile,
                userBean,
                privacyBean
            ) { type, info -> handleShareExtraItem(type, info) }
        }
        titleBar.setTitle(userName)
        titleBar.setOnDoubleClickToTopImpl(this)
        // Attaches the remaining LiveData observers once the title bar listeners are in place.
        observeViewModels()
    }

    override fun scrollToTop() {
        val index = currentTabIndex
        // Nothing happens before the first tab index is chosen, while the index is still -1.
        if (index < 0) {
            return
        }

        // Index 0 scrolls the home fragment's list; every other index uses the timeline fragment's
        // list. The app bar is expanded only when the chosen list exists.
        val scrollable = if (index == 0) {
            feedFragment?.getRecyclerView()
        } else {
            infoFragment?.recyclerView
        }

        scrollable?.let {
            appbar.setExpanded(true, true)
            it.scrollToPosition(0)
        }
    }

    /**
     * Observes each view model with this activity as the lifecycle owner, so LiveData stops
     * calling back after the activity is destroyed. Observers are attached only if the view model
     * already exists.
     */
    private fun observeViewModels() {
        profileViewModel?.let { t ->
            t.profileLiveData?.observe(this, {
                onProfileLoaded(it)
            })
        }
        profileViewModel?.let { t ->
            t.attentionListLiveData?.observe(this, {
                onRecommendLoaded(it)
            })
        }
        privacyViewModel?.run {
            this.getJudgeResult()?.observe(this@ProfileActivity, {
                onPrivacyLoaded(it)
            })
        }
        profileViewModel?.let { t ->
            t.privacySettingLiveData?.observe(this, {
                onPrivacySettingLoaded(it)
            })
        }
        profileViewModel?.let { t ->
            t.signLiveData?.observe(this, object : BaseResponseObserver<BaseResponse<*>> {
                override fun onChanged(response: BaseResponse<*>) {
                    // On an OK status from the sign request, the header's feed part is hidden.
                    // Non-OK responses are ignored.
                    if (response.isStatusOk()) {
                        profileHeaderView.hideFeed()
                    }
                }
            })
        }
        LiveDataBus.get(IdentityStatusEvent::class.java)
            .observe(this) {
                // Identity status changes reload the profile only when it is the user's own.
                if (isSelfProfile) {
                    loadProfileData()
                }
            }
    }

    /**
     * Requests the profile, then one privacy query. The own profile asks for its privacy settings
     * with keys "12,14,15" using the stored user and passport ids. Another user's profile asks for
     * a privacy judgement over the longer key list against that user. It does nothing when userId
     * is blank. It is the shared reload path for start, pull-to-refresh, retry, a successful edit,
     * ProfileRefreshEvent, identity changes and result code 22.
     */
    fun loadProfileData() {
        if (!StringUtil2.isBlankText(userId)) {
            profileViewModel?.requestBumpUser(userId, false, "", mContext, isSelfProfile)
            if (isSelfProfile) {
                profileViewModel?.setPrivacySettings(
                    UserManager2.getInstance().getUserId(),
                    UserManager2.getInstance().getPassportIdFromStore(),
                    "12,14,15"
                )
            } else {
                privacyViewModel?.judgePrivacy(
                    "3,4,5,6,7,8,9,10,11,12,14,15",
                    userId
                )
            }
        }
    }

    private fun initViewModels() {
        // All three view models are scoped to this activity through ViewModelProvider(this), so
        // repeated get calls return the same instances.
        profileViewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
        privacyViewModel = ViewModelProvider(this).get(PrivacyViewModel::class.java)
        this.careCardViewModel = ViewModelProvider(this).get(UserRelationViewModel::class.java)
    }

    private fun initHeader() {
        blankPage = findViewById(R.id.blank_page)
        // The custom behavior replaces the app bar's CoordinatorLayout behavior and reports
        // loading phases through the listener below.
        headerBehavior = ProfileHeaderBehavior()
        (appbar.layoutParams as CoordinatorLayout.LayoutParams).behavior =
            headerBehavior
        // The collapsed header height is 44 dp plus the status bar, so the title bar stays visible
        // under the transparent status bar. For example, at density 3 that is 132 px plus a 72 px
        // status bar, or 204 px.
        collapsingToolbarLayout.minimumHeight = DensityUtils.dp2px(
            this,
            44f
        ) + DensityUtils.getStatusBarHeight(this)
        headerBehavior?.setLoadingListener(object : ProfileHeaderBehavior.LoadingListener {
            override fun onLoading() {
                loadingView.hide()
            }

            // Pull-to-refresh reloads the data and shows the loading view. onProfileLoaded then
            // calls resetState on the behavior.
            override fun onRefresh() {
                loadProfileData()
                LoadingUtils.show(loadingView)
            }

            override fun onStartLoading() {
                LoadingUtils.show(loadingView)
            }

            override fun onFinish() {
                LoadingUtils.stop(loadingView)
            }
        })
        // First binding uses the stored or stub bean, so the header shows something before the
        // network response.
        bindProfileHeader()
        blankPage?.setNetButtonClickListener { loadProfileData() }
    }


    /**
     * Builds the home tab (index 0) and the timeline tab (index 1), plus a story tab (index 2)
     * when userBean.hasStory is set. Each fragment receives its own argument keys. The pager opens
     * at currentTabIndex, and the selection callback stores the new index and tells the timeline
     * fragment whether it is visible.
     */
    private fun initTabs() {
        val fragments = ArrayList<Fragment>()
        feedFragment = ProfileHomepageFragment().apply {
            val bundle = Bundle().apply {
                putString("userid", userId)
                putString("username", userName)
            }
            arguments = bundle
            fragments.add(this)
        }

        infoFragment = ProfileTimelineFragment().apply {
            val bundle = Bundle().apply {
                putString("key_user_id", userId)
                putString("key_user_name", userName)
                putString("key_user_photo", userAvatar)
            }
            arguments = bundle
            fragments.add(this)
        }
        if (userBean.hasStory) {
            // The story tab type is registered on the adapter class before the adapter is
            // constructed below.
            ProfileTabPagerAdapter.addTabType("story")
            storyFragment = ProfileStoryFragment().apply {
                val bundle = Bundle().apply {
                    putString("userid", this@ProfileActivity.userId)
                }
                arguments = bundle
                fragments.add(this)
            }
        }

        TabPagerHelper.setupTabs(
            tabLayout, viewPager, currentTabIndex,
            ProfileTabPagerAdapter(
                supportFragmentManager,
                fragments
            )) { position ->
            currentTabIndex = position
            // The timeline fragment is told it is hidden on position 0 and visible on every other
            // position.
            if (position == 0) {
                infoFragment?.let {
                    it.dispatchVisibleChange(false)
                }
            } else {
                infoFragment?.let {
                    it.dispatchVisibleChange(true)
                }
            }
        }
    }

    /**
     * Stays -1 until the first successful load sets it to 0 or 1 from profileFirstShow. After
     * that, tab selections update it, and scrollToTop and getReportContent read it.
     */
    private var currentTabIndex = -1

    /**
     * Moves loadingView and the status bar spacer below the status bar. It then fades the title
     * bar from transparent to white as the app bar collapses.
     */
    private fun initTitleBarAndAppBar() {
        val imagBarContainer = titleBar
        imagBarContainer.setRootBackgroundColor(Color.TRANSPARENT)
        imagBarContainer.setDefaultGoBackClickListener(this)
        imagBarContainer.setmIvGoBackSrc(R.drawable.ic_back_whiteshadow_normal)
        val lp = loadingView.layoutParams as FrameLayout.LayoutParams
        lp.topMargin = DensityUtils.getStatusBarHeight(this)
        val lp1 = viewTopMargin.layoutParams as LinearLayout.LayoutParams
        lp1.height = DensityUtils.getStatusBarHeight(this)
        appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // Fade progress is the absolute collapse offset divided by the gradient constant.
                // Halfway to the constant gives 0.5 for the spacer and title alpha and a
                // background alpha of (0.5 * 255).toInt() = 127.
                val offsetAlpha = abs(verticalOffset) / ProfileConstants.TITLE_GRADIENT_MAX_VALUE
                if (abs(verticalOffset) < ProfileConstants.TITLE_GRADIENT_MAX_VALUE) {
                    viewTopMargin.alpha = offsetAlpha
                    // Below the threshold the share and back icons are drawn in Blk_12 over a
                    // partly transparent bar.
                    titleBar.setImageRight2Bitmap(
                        IconBitmapFactory.createIconBitmap(
                            R.string.ic_gdheng_1,
                            20,
                            R.color.Blk_12
                        )
                    )
                    titleBar.setmIvGoBackBitmap(
                        IconBitmapFactory.createIconBitmap(
                            R.string.ic_fanhui_1,
                            20,
                            R.color.Blk_12
                        )
                    )
                    titleBar.setRootBackgroundColor(
                        Color.argb((offsetAlpha * 255).toInt(), 255, 255, 255)
                    )
                    titleBar.titleView.alpha = offsetAlpha
                } else {
                    // At or past the threshold the bar and spacer are fully white and opaque, and
                    // the icons switch to Blk_4.
                    viewTopMargin.setBackgroundColor(Color.WHITE)
                    viewTopMargin.alpha = 1f
                    titleBar.setRootBackgroundColor(Color.WHITE)
                    titleBar.titleView.alpha = 1f
                    titleBar.setImageRight2Bitmap(
                        IconBitmapFactory.createIconBitmap(
                            R.string.ic_gdheng_1,
                            20,
                            R.color.Blk_4
                        )
                    )
                    titleBar.setmIvGoBackBitmap(
                        IconBitmapFactory.createIconBitmap(
                            R.string.ic_fanhui_1,
                            20,
                            R.color.Blk_4
                        )
                    )
                }
            }
        })
    }

    private var isSelfProfile = false

    /**
     * Opens the blacklist confirmation dialog, passing requestAddToBlack and reportProfileEvent as
     * its two callbacks.
     */
    fun showActionSheet() = BlackListConfirmDialog.show(
        this,
        this::requestAddToBlack,
        this::reportProfileEvent
    )


    private fun reportProfileEvent() {
        // Event 442 with status 3 for the viewed user. The success path in onPrivacyResult reports
        // the same event with status 1.
        ReportManager.getInstance()?.reportEvent(
            442,
            uids = userBean.userId?.let { arrayOf(it) },
            sourcePage = 2,
            status = 3
        )
    }

    /**
     * Works only on the user's own profile. It opens a single-photo picker with camera and crop
     * enabled; crop style is 1 because isCircleCrop was just set to false. A picked file with a
     * non-blank path is uploaded as the background.
     */
    private fun openBgPhotoPicker() {
        if (!isSelfProfile) {
            return
        }
        isCircleCrop = false
        PhotoWall.create(this)
            .setMediaType(MediaType.PHOTO)
            .setShowCamera(true)
            .setShowGif(false)
            .setShowVideo(false)
            .setMaxCount(1)
            .setEnableCrop(true)
            .setCropStyle(if (!isCircleCrop) 1 else 0)
            .setOnMediaResourceListener2(object : ListResultListener<MediaFileBean> {
                override fun onComplete(t: List<MediaFileBean>) {
                    // Only the first file is used, which matches setMaxCount(1).
                    t[0].run {
                        if (!absolutePath.isBlank()) {
                            uploadBackground(absolutePath)
                        }
                    }
                }

                override fun onCancel() {
                    super.onCancel()
                }
            })
            .checkAndLaunch()
    }

    /**
     * Also chooses between the avatar and the wide crop in onActivityResult code 10.
     */
    private var isCircleCrop: Boolean = false
    private fun uploadBackground(path: String) {
        // The callback gets a success flag and the new backgrounds. On success they replace
        // profileBgs and the background view is redrawn; on failure nothing changes.
        profileViewModel?.uploadProfileBackground(path, BiConsumer { bb, pp ->
            if (bb) {
                userBean.profileBgs = pp
                updateProfileBg(profileBgView, userBean)
            }
        })
    }

    private fun showBgChooser() {
        // Only the own profile offers the chooser. It has a single item, and clicking any position
        // opens the photo picker.
        if (!isSelfProfile) {
            return
        }

        val menus = ArrayList<PopDialogItem>()
        menus.add(
            PopDialogItem(HyApp.n().resources.getString(R.string.reset_bg_user_bg))
        )

        ActionSheetBuilder()
            .show(mContext, menus, object : ItemActionListener {
                override fun onItemCheck(position: Int, isCheck: Boolean) {
                    super.onItemCheck(position, isCheck)
                }

                override fun onItemClick(position: Int) {
                    openBgPhotoPicker()
                }
            })
    }

    private fun updateTabsUserInfo(userBean: UserProfileBean?) {
        infoFragment?.let {
            // A null bean sends source id 0 and null avatar and name to the timeline fragment.
            it.setSourceId(userBean?.bilateral ?: 0)
            it.setUserPhoto(userBean?.avatar)
            it.setUserName(userBean?.userName)
        }
    }

    // bean绑定视图
    private fun bindProfileHeader() {
        // Runs at init and after every successful load. The background image is reloaded only when
        // profileBgs is non-null, with the default picture as placeholder.
        userBean.profileBgs?.let {
            ImageLoadUtils.loadImageWithPlaceholder(
                profileBgView,
                userBean.profileBgs,
                R.drawable.bg_profile_default_pic
            )
        }
        profileHeaderView.bindUser(userBean, feedBean)
        profileHeaderView.setBtnClickListener { view ->
            when (view.id) {
                // Editing is blocked in teen mode. A successful edit reloads the whole profile so
                // the header shows the new data.
                R.id.tvEditProfile -> {
                    if (!UserManager2.getInstance().isTeenMode) {
                        ProfileSettingActivityLauncher.Builder()
                            .setUserBean(userBean)
                            .setMEditDirect(true)
                            .setCallback(object : ProfileSettingActivityLauncher.CallBack {
                                override fun onSuccess(result: Int?) {
                                    loadProfileData()
                                }

                                override fun onCancel() {
                                }
                            })
                            .lunch(this)
                    }
                }
                // The star button shows tip 6 anchored on the title bar's first right image.
                R.id.tvStar -> {
                    titleBar.imageRight1?.apply {
                        TipManager.INSTANCE.showFirstAvailableTip(
                            context,
                            6,
                            0,
                            this
                        )
                    }
                }
            }
        }
    }

    private var isShowingFeed = true
    private var feedTabEnabled = true
    /**
     * Skips the request when the value already matches. The local value changes only after an OK
     * response, so after a failure the next toggle sends the request again.
     */
    private fun requestFirstShow(firstShowVal: Int) {
        if (userBean.profileFirstShow == firstShowVal) {
            return
        }

        profileViewModel?.setFirstShow(firstShowVal) {
            if (it != null && it.isStatusOk()) {
                userBean.profileFirstShow = firstShowVal
            }
        }
    }

    private fun reportPageView() {
        // Reports the page view at most once per activity, and enables getReportPageViewEnable.
        if (!pageViewReported) {
            pageViewReported = true
            reportPageViewLog()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(t: ProfileRefreshEvent) {
        loadProfileData()
    }

    override fun onResume() {
        super.onResume()
        // On the own profile, a guide tip anchored on the first right image shows 500 ms after
        // each resume. It is posted on the view, not on mHandler.
        if (isSelfProfile) {
            titleBar.imageRight1?.let { anchor ->
                anchor.postDelayed({
                    profileHeaderView.showGuideTip(anchor)
                }, 500)
            }
        }
        // The share-image and screenshot helpers attach to coordinatorLayout on every resume, and
        // onPause releases them. Both share callbacks set fullBlankPage to status -3, the same
        // status onShowOrHideLoading uses for hiding.
        FeedShareImageHelper
            .setContainer(coordinatorLayout)
            .setShareType(1)
            .setActivity(this@ProfileActivity)
            .setCallback(object : FeedShareImageHelper.ShareImageCallback() {
                override fun onSuccess() {
                    fullBlankPage?.setStatus(-3)
                }

                override fun onFailure() {
                    fullBlankPage?.setStatus(-3)
                }
            })
        ScreenshotHelper.INSTANCE
            .withContainer(coordinatorLayout)
            .withActivity(this)
            .attachView()
    }

    override fun onPause() {
        super.onPause()
        // Popups and helpers are released on each pause so they match the attach calls in
        // onResume.
        TipManager.INSTANCE.dismissCurrentPopup()
        FeedShareImageHelper.unregister()
        ScreenshotHelper.INSTANCE.release()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the delayed invite dialog and anything else still queued on mHandler.
        mHandler.removeCallbacksAndMessages(null)
        infoFragment = null
        feedFragment = null
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this)
        }
    }

    /**
     * Any EmptyCallback on the bus follows the viewed user with source "bottom_card", then shows
     * tip 6 on the first right image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCareCardEvent(t: EmptyCallback) {
        careCardViewModel?.follow(userBean.userId, "bottom_card", toString())
        titleBar.imageRight1?.apply {
            TipManager.INSTANCE.showFirstAvailableTip(
                this@ProfileActivity,
                6,
                0,
                this
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRelationChanged(t: KeyHolder) {
        // Only a KeyHolder whose key equals the non-blank viewed userId clears the blacklist state
        // on privacyBean.
        if (!StringUtil2.isBlankText(userId) && userId == t.key) {
            privacyBean?.afterRemoveBlack()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowOrHideLoading(event: ShowLoadingEvent) {
        // Events from other activities are ignored through an identity check on the context. Show
        // sets status 12 and hide sets -3.
        if (event.context === mContext) {
            if (event.isShow) {
                fullBlankPage?.setStatus(12)
            } else {
                fullBlankPage?.setStatus(-3)
            }
        }
    }

    override fun onClick(v: View) {
        // Fast repeated taps are dropped before any branch runs.
        if (ClickGuard.isFastClick()) {
            return
        }

        when (v.id) {
            R.id.ivProfileBg -> {
                // Teen mode blocks background changes. showBgChooser also returns early for other
                // users' profiles.
                if (!UserManager2.getInstance().isTeenMode) {
                    showBgChooser()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null result intent returns before any branch, so each handled request needs data in
        // its result.
        if (data == null) {
            return
        }

        when {
            // Code 10 sends the picked file to the cropper. The output always goes to
            // cacheDir/cropped.jpg, which each crop overwrites, using the avatar style when
            // isCircleCrop is set and the wide ratio otherwise.
            requestCode == 10 && resultCode == Activity.RESULT_OK -> {
                val list = data.getSerializableExtra("result_data") as MediaFileBean
                val tempPath = File(cacheDir, "cropped.jpg").absolutePath
                if (isCircleCrop) {
                    ImageCropActivity.builder(this, MediaUtils.getImageUriFromPath(list.absolutePath), tempPath)
                        .applyAvatarStyle()
                        .start()
                } else {
                    ImageCropActivity.builder(this, MediaUtils.getImageUriFromPath(list.absolutePath), tempPath)
                        .applyWideRatio()
                        .start()
                }
            }

            requestCode == REQ_CODE_UPLOAD_BG && resultCode == Activity.RESULT_OK -> {
                // The new background URL comes back in the "bg_url" extra.
                GlideUtils.loadImage(profileBgView, data.getStringExtra("bg_url"))
            }

            requestCode == 22 && resultCode == Activity.RESULT_OK -> {
                // Code 22 with RESULT_OK reloads the profile.
                loadProfileData()
            }

            else -> {
            }
        }
    }

    private fun onProfileLoaded(response: BaseResponse<*>) {
        // Runs for success and failure alike, so the header behavior leaves its refresh state
        // either way.
        headerBehavior?.resetState()
        Logger2.d(
            "zf-profile", "isSuccessful = ${response.isSuccessful}" +
                "  status = ${response.status} : ${response.showMessage}"
        )
        if (response.isSuccessful) {
            // On success the tab frame and pager are shown, the blank page scroll view is hidden,
            // and the response bean becomes userBean.
            tabFrame.visibility = View.VISIBLE
            viewPager.visibility = View.VISIBLE
            blankScrollView.visibility = View.GONE
            userBean = response.data as UserProfileBean

            // The first tab is chosen once: 0 when profileFirstShow is 1, otherwise 1. For
            // example, profileFirstShow 0 opens the timeline tab. Later reloads keep the user's
            // current tab.
            if (currentTabIndex < 0) {
                currentTabIndex = if (userBean.profileFirstShow == 1) {
                    0
                } else 1
            }
            reportPageView()
            bindProfileHeader()
            // Tabs are built once, from the first loaded bean, so the story tab is added only
            // when hasStory is set on it.
            if (feedFragment == null) {
                initTabs()
            }
            updateTabsUserInfo(userBean)
            // Same object as userBean. The ban tips are shown only on other users' profiles and
            // only when they are non-empty.
            val bean = response.data as UserProfileBean?
            if (!TextUtils.isEmpty(bean?.tips) && !isSelfProfile) {
                bannedTips.text = bean?.tips
                bannedTips.visibility = View.VISIBLE
            } else {
                bannedTips.visibility = View.GONE
            }
            // One-time bilateral marking and follow requested at launch; the flag is cleared so
            // later reloads skip it.
            if (needMarkBilateral) {
                userBean.bilateral = 1
                this.careCardViewModel?.follow(userId, "", this.toString())
                needMarkBilateral = false
            }
            // Sent on every successful load with code "330000" and the loaded passport and user
            // ids.
            profileViewModel?.addUserAttention(
                "330000",
                userBean.passportId,
                userBean.userId, ""
            )
        } else {
            // On failure the tabs are hidden and the blank page shows the error from the
            // response's throwable.
            tabFrame.visibility = View.GONE
            viewPager.visibility = View.GONE
            blankScrollView.visibility = View.VISIBLE
            blankPage?.let {
                ResponseHandler.applyErrorToPage(response.responseThrowable, it)
            }
        }
    }

    private fun onRecommendLoaded(response: BaseResponse<*>?) {
        // Clears the loading flag before handling the result. An OK response binds the
        // recommendation bean when it is non-null; any other status hides the header arrow.
        recommendLoading = false
        if (response!!.isStatusOk()) {
            (response.data as ProfileRecommendBean?)?.let(profileHeaderView::bindRecommend)
        } else {
            profileHeaderView.hideArrow()
        }
    }

    private fun onPrivacyLoaded(response: BaseResponse<*>) {
        // Only the first element is used. A null or empty list leaves privacyBean unchanged. A new
        // bean goes to the header and is posted on RxBus as a PrivacyItem together with
        // isSelfProfile.
        if (!CollectionUtils2.isEmpty(response.data as Collection<ProfileUserPrivacyBean?>?)) {
            privacyBean = (response.data as List<ProfileUserPrivacyBean>)[0]
            profileHeaderView.setPrivacyJudgeBean(privacyBean)
            RxBus.getInstance().post(PrivacyItem(privacyBean, isSelfProfile))
        }
    }

    private fun onPrivacySettingLoaded(response: BaseResponse<*>) {
        // Stored as-is and may be null; share item 100 reads it.
        privacySettingBean = response.data as PrivacySettingSelectNetBean?
    }

    /**
     * Cleared in onRecommendLoaded.
     */
    private var recommendLoading = false
    private fun handleShareExtraItem(
        requestCode: Int,
        info: ShareExtraAdapter.ShareExtraItemInfo?
    ) {
        // Dispatches share-dialog extra item codes. Codes 8, 13, 14 and 101 to 104 do nothing in
        // teen mode, while 12 and 100 always run.
        when (requestCode) {
            8 -> {
                if (UserManager2.getInstance().isTeenMode) {
                    return
                }
                // Opens the complaint page URL from the bean.
                WebPageLauncher.openWithBundle(mContext, userBean.complainV1, null)
            }
            12 -> {
                // Opens alias editing for the viewed user: up to 10 characters, may be empty, no
                // emoji, checked against a pattern, with a hint listing the allowed characters.
                val config = PublicEditContentActivity.EditConfig()
                config.followUserId = userBean.userId
                config.title = getString(R.string.alias)
                config.content = userBean.alias
                config.hint = "支持中英文、数字、-或_"
                config.updateType = 4
                config.maxCount = 10
                config.minCount = 0
                config.needEmoji = false
                config.needCheckRex = true
                PublicEditContentActivity.launch(this, config)
            }
            13 -> {
                if (UserManager2.getInstance().isTeenMode) {
                    return
                }
                // Reports exposure 441 and then opens the confirmation dialog. The blacklist
                // request itself goes through requestAddToBlack with tag "13".
                ReportManager.getInstance()?.reportExposure(
                    441,
                    uids = userBean.userId?.let { arrayOf(it) },
                    sourcePage = 2
                )
                showActionSheet()
            }
            14 -> {
                if (UserManager2.getInstance().isTeenMode) {
                    return
                }
                // op_type 0 on b_list for the viewed user, tagged "14". On success onPrivacyResult
                // calls afterRemoveBlack.
                privacyViewModel?.run {
                    val param = SetPrivacyRequest.createParams()
                    param.op_type = 0
                    param.b_list = userBean.userId
                    this.setPrivacy(param, "14")
                }
            }
            100 -> {
                // A missing info or a false check moves to the timeline tab and stores first-show
                // 0. A true check switches to the home tab and stores 1, but only when privacy
                // settings are loaded. The switch is immediate if seeMusic, seePhoto and
                // seeReprint are all 0; otherwise it happens after a confirm dialog. With no
                // settings loaded, nothing happens.
                val detail = info?.check ?: false
                ReportManager.getInstance()?.reportClick(188, content = if (detail) "打开" else "关闭")
                if (!detail) {
                    isShowingFeed = false
                    viewPager.setCurrentItem(1, false)
                    requestFirstShow(0)
                } else {
                    val detail1 = privacySettingBean ?: return
                    if (detail1.seeMusic == 0 && detail1.seePhoto == 0 && detail1.seeReprint == 0) {
                        isShowingFeed = true
                        viewPager.setCurrentItem(0, false)
                        requestFirstShow(1)
                    } else {
                        DialogHelper2.showTwoButtonDialogNoCancel(
                            this,
                            getString(R.string.profile_dcim_privacy_dialog_title),
                            resources.getString(R.string.cancel),
                            resources.getString(R.string.confirm),
                            object : BaseDialogFragment.DialogListener {
                                override fun onConfirm(dialog: BaseDialogFragment) {
                                    isShowingFeed = true
                                    viewPager.setCurrentItem(0, false)
                                    requestFirstShow(1)
                                }
                            })
                    }
                }
            }
            101 -> {
                if (UserManager2.getInstance().isTeenMode) {
                    return
                }
                // 编辑背景
                openBgPhotoPicker()
            }
            102 -> {
                if (UserManager2.getInstance().isTeenMode) {
                    return
                }
                privacyViewModel?.run {
                    val param: SetPrivacyRequest = SetPrivacyRequest.createParams()
                    privacyBean?.let {
                        // op_type is 1 minus the current flag, so flag 0 sends 1 and flag 1 sends
                        // 0. On success onPrivacyResult flips the local flag the same way. The
                        // same rule applies to the un-see and un-at toggles below.
                        param.op_type = 1 - it.inUnComm
                        param.un_comm = userBean.userId
                    }
                    this.setPrivacy(param, "102")
                }
            }
            103 -> {
                if (UserManager2.getInstance().isTeenMode) {
                    return
                }
                privacyViewModel?.run {
                    val param: SetPrivacyRequest = SetPrivacyRequest.createParams()
                    privacyBean?.let {
                        param.op_type = 1 - it.inUnSee
                        param.un_see = userBean.userId
                    }
                    this.setPrivacy(param, "103")
                }
            }
            104 -> {
                if (UserManager2.getInstance().isTeenMode) {
                    return
                }
                privacyViewModel?.run {
                    val param: SetPrivacyRequest = SetPrivacyRequest.createParams()
                    privacyBean?.let {
                        param.op_type = 1 - it.inUnRcvAt
                        param.un_rcv_at = userBean.userId
                    }
                    this.setPrivacy(param, "104")
                }
            }
        }
    }

    private fun onPrivacyResult(response: BaseResponse<*>) {
        val data = response.data
        val msg = response.msg
        Logger2.i("zf", "privacy = $data, $msg")
        // Non-successful responses change nothing. A successful one is matched on its data string
        // against the tags passed to setPrivacy.
        if (response.isSuccessful) {
            when (response.data as String?) {
                "103" -> {
                    // 1 - x flips a 0/1 flag, mirroring the op_type sent in handleShareExtraItem.
                    privacyBean?.apply { inUnSee = 1 - inUnSee }
                }
                "104" -> {
                    privacyBean?.apply { inUnRcvAt = 1 - inUnRcvAt }
                }
                "102" -> {
                    privacyBean?.apply { inUnComm = 1 - inUnComm }
                }
                "13" -> {
                    // After a successful blacklist, the local state is updated, a
                    // BlackListChangedEvent is posted, event 442 is reported with status 1, a
                    // toast is shown and the relation is reset.
                    privacyBean?.afterAddBlack()
                    userBean.userId?.let {
                        LiveDataBus.post(BlackListChangedEvent(0, it, 1, ""))
                    }
                    ReportManager.getInstance()?.reportEvent(
                        442,
                        uids = userBean.userId?.let { arrayOf(it) },
                        sourcePage = 2,
                        status = 1
                    )
                    ToastUtil.showToastByResId(HyApp.n(), R.string.profile_add_to_black_success)
                    onRelationReset()
                }
                "14" -> {
                    // Only the local blacklist state is cleared here; no relation reset follows.
                    privacyBean?.afterRemoveBlack()
                    ToastUtil.showToastByResId(HyApp.n(), R.string.circle_top_success)
                }
            }
        }
    }

    /**
     * Sends op_type 1 on b_list for the viewed user, tagged "13". It is reached only through the
     * confirmation dialog in showActionSheet.
     */
    private fun requestAddToBlack() {
        privacyViewModel?.run {
            val param: SetPrivacyRequest = SetPrivacyRequest.createParams()
            param.op_type = 1
            param.b_list = userBean.userId
            setPrivacy(param, "13")
        }
    }

    private fun onRelationReset() {
        // Sets bilateral to 0, redraws the star state, posts UserRelationChangedEvent type 2 on
        // RxBus and clears the stored alias for the user.
        userBean.bilateral = 0
        profileHeaderView.refreshStarState(userBean)
        RxBus.getInstance().post(UserRelationChangedEvent(2, userBean.userId))
        notifyAlias(userBean.userId, "")
    }

    companion object {
        /**
         * Request code that onActivityResult matches to load a new background URL.
         */
        const val REQ_CODE_UPLOAD_BG = 20
    }
}
