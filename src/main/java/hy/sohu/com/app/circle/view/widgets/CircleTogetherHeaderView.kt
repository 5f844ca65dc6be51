/*
 * Builds the header of a circle page: it inflates a fixed layout, fills the title, avatar,
 * background, feed and member counts and the join button from the CircleBean given to setHeader,
 * and hosts a horizontal list of activities and a paging banner driven by a BannerController.
 * setHeader should come first, because most later updates act on the stored bean and either do
 * nothing without it or dereference it with !!, and setBannerData is ignored until a bean exists.
 * Banner exposures pile up as text in mBannerStringBuilder and are sent after ten shows or on
 * pause, while activity exposures go through the activities adapter's callback. Observers added in
 * setObserve react to background and relation events and to switch-user data, and RxBus
 * registration follows attach and detach.
 */
package hy.sohu.com.app.circle.view.widgets

import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils



import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.content.Context
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.sohu.generate.CircleNoticeActivityLauncher
import com.sohu.generate.SwitchUserActivityLauncher
import com.sohu.sohuhy.R

import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleBanner
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.event.CircleBgEvent
import hy.sohu.com.app.circle.view.CircleTogetherFragment
import hy.sohu.com.app.circle.view.circletogether.CircleMemberAdapter
import hy.sohu.com.app.common.util.StaticMemory
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.widgets.HyRoundConorLayout
import hy.sohu.com.ui_lib.widgets.IconTextView
import hy.sohu.com.ui_lib.widgets.banner.Banner

import io.reactivex.functions.Function

import unnamed.JumpHelper
import hy.sohu.com.report_module.ReportManager
import unnamed.ActivityUtils
import hy.sohu.com.app.circle.view.widgets.adapter.CircleActivitiesAdapter
import unnamed.CircleDialogHelper
import unnamed.CircleTabLocator
import unnamed.ExposureItem
import unnamed.CircleRelationEvent
import unnamed.CircleMoreInfoDialog
import unnamed.CircleViewModel
import unnamed.ClickListenerWrapper
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.IconBitmapFactory
import unnamed.ImageInfoFactory
import unnamed.ImageLoadUtils
import unnamed.GsonUtils
import unnamed.CircleRouter
import unnamed.Transform
import unnamed.Logger2
import unnamed.LoginViewModel
import unnamed.NumberFormats
import androidx.viewpager.widget.PagerAdapter
import unnamed.StatEvent
import unnamed.StringUtil2
import unnamed.TextLayoutBuilder
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
/**
 * The context passed in must also be a ViewModelStoreOwner, because initView casts it to get the
 * two view models. The view is its own click listener for the join button, member row, menu and
 * title.
 */
class CircleTogetherHeaderView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs),
    View.OnClickListener {
    private val tag = "CircleTogetherHeaderView"
    lateinit var mBg: ImageView
    lateinit var mTitle: TextView
    lateinit var mAvatar: ImageView
    lateinit var mJoin: HyNormalButton
    lateinit var mMenu: ImageView
    lateinit var mTvFeedCount: TextView
    lateinit var mRvActivities: RecyclerView
    lateinit var ctlBottom: ConstraintLayout
    lateinit var mTvMemberCount: TextView
    lateinit var mLlMember: ConstraintLayout
    lateinit var mIvMask: View
    private lateinit var mRootView: View
    lateinit var mViewModel: CircleViewModel
    lateinit var mLoginViewModel: LoginViewModel
    lateinit var mDivider: View

    lateinit var mIvHotFeed: ImageView

    lateinit var mBanner: Banner
    lateinit var mRvBanner: HyRoundConorLayout
    lateinit var mIvCircleBannerClose: IconTextView
    enum class NoticeStatus { NORMAL, EXPAND, COLLAPSE }
    private var noticeStatus = NoticeStatus.NORMAL
    /**
     * Text handed to the notice screen when the notice arrow or notice text is clicked; it is
     * passed along exactly as it is held here.
     */
    private var noticeContent = ""

    /**
     * Copied from the bean in setHeader; it is used to open the member and manager screens and to
     * match incoming CircleRelationEvent ids.
     */
    private var circleId: String = ""
    /**
     * Current header data. Methods that wrap their work in bean?.let do nothing while it is null,
     * but setMemberCount, setupBanner and reportActivitiesExposure dereference it with !!.
     */
    private var bean: CircleBean? = null
    /**
     * Stays null until the first setBannerData call; later lists replace it only when their JSON
     * differs.
     */
    private var bannerList: MutableList<CircleBanner>? = null
    /**
     * Starts at 3 and is changed by setBi and by PASS relation events; the join click handler
     * reads the bean's own value instead of this field.
     */
    private var circleBilateral = 3
    var activitiesAdapter: CircleActivitiesAdapter? = null
        private set

    /**
     * Set once after the activities list is laid out, as the list's bottom plus the bottom
     * container's top.
     */
    var cardHideHeight = 0
        private set
    private var headerHeight=0 //顶部屏幕高度

    private var joinCircle = 0 //是否加入圈子
    /**
     * Holds banner shows waiting to be reported, as entries of the form id_position joined by
     * "|||".
     */
    val mBannerStringBuilder = StringBuilder()
    /**
     * Number of entries added since the last flush; reaching 10 triggers reportBannerExposure,
     * which resets it.
     */
    var mBannerReportCount = 0
    /**
     * False until the first onResume, so that first call does not report the current banner again.
     */
    var mIsResume = false
    var fragmentManager: FragmentManager? = null
    /**
     * Drives banner paging and per-item playback; it is given the context here, banners in
     * setupBanner, and is released on detach.
     */
    private val bannerHelper: BannerController = BannerController()
    /**
     * True while the user drags the banner, so a page change caused by a drag can be told apart
     * from automatic paging.
     */
    private var bannerDragging = false
    /**
     * Kept so setupBanner can remove the previous listener before adding a new one, instead of
     * stacking listeners on repeated setups.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    init {
        initView()
    }

    /**
     * Called from init. Inflating with this as the parent attaches the layout's children directly
     * to this view.
     */
    fun initView() {
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_circle_together_header, this)
        mBg = mRootView.findViewById(R.id.circle_together_bg)
        mTitle = mRootView.findViewById(R.id.tv_circle_together_title)
        mAvatar = mRootView.findViewById(R.id.iv_circle_together_icon)
        mJoin = mRootView.findViewById(R.id.btn_circle_together_join)
        mMenu = mRootView.findViewById(R.id.img_menu)
        mMenu.setImageBitmap(
            IconBitmapFactory.create(
                R.string.ic_zhankaigd_1,
                20,
                R.color.Blk_12
            )
        )
        mTvFeedCount = mRootView.findViewById(R.id.tv_circle_together_feed_count)
        mTvMemberCount = mRootView.findViewById(R.id.tv_circle_together_member_count)
        mLlMember = mRootView.findViewById(R.id.ctl_menmber)
        mRvActivities = mRootView.findViewById(R.id.rv_activities)
        ctlBottom = mRootView.findViewById(R.id.bottom)
        mIvMask = mRootView.findViewById(R.id.iv_mask_header)
        mDivider = mRootView.findViewById(R.id.view)
        mBanner = rootView.findViewById(R.id.banner_circle)
        mRvBanner =rootView.findViewById(R.id.rv_banner)
        mIvCircleBannerClose  =rootView.findViewById(R.id.iv_circle_banner_close)
        bannerHelper.setContext(context)
        // Both view models come from the context's ViewModelStore, so they are shared with
        // anything else that uses the same owner; a context that is not a ViewModelStoreOwner
        // throws a ClassCastException here.
        mLoginViewModel = ViewModelProvider(context as ViewModelStoreOwner).get(LoginViewModel::class.java)
        mViewModel =
                ViewModelProvider(context as ViewModelStoreOwner).get(CircleViewModel::class.java)
        // Each click goes through ClickListenerWrapper before reaching onClick, which dispatches
        // by view id.
        mJoin.setOnClickListener(ClickListenerWrapper(this))
        mLlMember.setOnClickListener(ClickListenerWrapper(this))
        mMenu.setOnClickListener(ClickListenerWrapper(this))
        mTitle.setOnClickListener(ClickListenerWrapper(this))

        // A long press only starts loading; the result arrives through switchUserData, which
        // setObserve watches and uses to open the switch-user screen when the list is not empty.
        mTitle.setOnLongClickListener { view ->
            mLoginViewModel.loadSwitchUsers()
            true
        }
    }
    /**
     * The isRegistered check keeps a view that is detached and attached again from registering
     * twice.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this)
        }
    }

    /**
     * Dispatches on the clicked view's id; a null view matches no branch and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_notice_arrow, R.id.tv_notice -> {
                CircleNoticeActivityLauncher.Builder()
                    .setMNoticeContent(noticeContent)
                    .lunch(context)
            }
            R.id.btn_circle_together_join -> {
                bean?.let {
                    // The same bilateral values as in setHeader decide the action: 3 calls
                    // onJoinLimitClick with 32, 1 or 4 opens the manager screen, and any other
                    // value, such as 5, does nothing.
                    if (it.circleBilateral == 3) {
                        mViewModel.onJoinLimitClick(context, it, 32)
                    } else if (it.circleBilateral == 1 ||
                        it.circleBilateral == 4
                        ) {
                        ActivityModel.toCircleManagerActivity(context, circleId)
                    }
                }
            }
            R.id.ctl_menmber -> {
                // Opens the member list in view mode; the fifth argument is true only when the
                // bean exists and its bilateral value is 1, and missing bean fields fall back to
                // "" or 0.
                ActivityModel.toCircleMemberActivity(
                    context,
                    circleId,
                    bean?.circleName ?: "",
                    false,
                    bean != null && bean!!.circleBilateral == 1,
                    bean?.userEpithet ?: "",
                    bean?.adminEpithet ?: "",
                    bean?.masterEpithet ?: "",
                    CircleMemberAdapter.MODE_VIEW,
                    bean?.circleBilateral ?: 0
                )
            }
            R.id.tv_level_title,R.id.iv_level -> {
                CircleRouter.open(
                    context,
                    bean?.visitUser?.circleUserLevelH5Url,
                    null
                )
            }
            R.id.img_menu, R.id.tv_circle_together_title -> {
                // Runs only when an activity can be found from the context and a bean is present;
                // setFragmentManagerHeader must have been called before this, because
                // fragmentManager is forced with !!.
                val parentFragment = ActivityUtils.findActivity(context)
                if (parentFragment != null && bean != null) {
                    val dialog = CircleMoreInfoDialog()
                    dialog.setCircleBean(bean!!)
                    dialog.show(fragmentManager!!, "")
                }
            }
        }
    }

    /**
     * Unregisters from RxBus and releases the banner helper, matching the registration done on
     * attach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this)
        }
        bannerHelper.release()
    }

    fun setFragmentManagerHeader(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    /**
     * A negative count clears the text; zero or more is formatted and followed by the feed-count
     * suffix, so 0 still shows a label.
     */
    private fun setFeedCountText(feedCount : Int) {
        if (feedCount >= 0) {
            mTvFeedCount.text = NumberFormats.formatCount(feedCount.toLong()) + StringUtil2.getString(R.string.circle_together_feed_count)
        } else {
            mTvFeedCount.text = ""
        }
    }

    /**
     * Value 2 hides the button and adds one member, value 3 shows it and removes one, and any
     * other value leaves both as they are. The member label is always redrawn when a bean exists,
     * so 9 members with value 2 become 10.
     */
    fun updateJoinButton(bilateral: Int) {
        bean?.let {
            if (bilateral == 2) {
                mJoin.visibility = View.GONE
                it.userCount+=1
            } else if (bilateral == 3) {//取消报名
                mJoin.visibility = View.VISIBLE
                it.userCount-=1
            }

            bean?.let {
                mTvMemberCount.text = SpannableStringBuilder(NumberFormats.formatCount(it.userCount.toLong()))
                    .append(it.userEpithet)
            }
        }
    }

    fun updateActivityBilateral(bilateral: Int) {
        // Assumes every adapter item is a CircleActivities, since each one is cast before its
        // value is overwritten; the whole list is then redrawn.
        activitiesAdapter?.datas?.let { data ->
            data.forEach {
                (it as CircleBean.CircleActivities).circleBilateral = bilateral
            }
        }
        activitiesAdapter?.notifyDataSetChanged()
    }

    /**
     * Pending banner exposures are sent before playback is stopped, so nothing gathered while
     * visible is held over the pause.
     */
    fun onPause() {
        reportBannerExposure()
        bannerHelper.stopAll()
    }

    /**
     * The count is not clamped, so subtracting more than is stored gives a negative value, and
     * setFeedCountText then shows an empty text.
     */
    fun decreaseFeedCount(count: Int) {
        bean?.let {
            it.feedCount = it.feedCount - count
            setFeedCountText(it.feedCount!!)
        }
    }

    fun exposeVisibleItems() {
        activitiesAdapter?.scheduleFlush()
    }

    /**
     * Sends one event with id 61 and subtype ACTIVITY_BANNER holding all buffered shows, then
     * empties the buffer. The counter is reset even when the buffer was already empty.
     */
    fun reportBannerExposure() {
        if (mBannerStringBuilder.isNotEmpty()) {
            val actionEvent = StatEvent()
            actionEvent.setContent(mBannerStringBuilder.toString())
            actionEvent.setEventId(61)
            actionEvent.setSubType("ACTIVITY_BANNER")
            actionEvent.setCircleInfo("${bean?.circleName}_${bean?.circleId}")
            ReportManager.getInstance().reportEvent(actionEvent)
            mBannerStringBuilder.clear()
        }
        mBannerReportCount = 0
    }

    /**
     * Sends one event with id 38 for each activity of type 1, so two such activities give two
     * identical events; other types send nothing.
     */
    fun reportActivityExposure(){
        bean?.let {
            if (it.activityList != null && it.activityList!!.isNotEmpty()) {
                it.activityList!!.forEach { activity ->

                    if (activity.type == 1) {
                        val actionEvent = StatEvent()
                        actionEvent.setEventId(38)
                        actionEvent.setCircleInfo("${bean!!.circleName}_${bean!!.circleId}")
                        ReportManager.getInstance().reportEvent(actionEvent)

                    }
                }
            }
        }
    }

    /**
     * Works only while banners are enabled. The pager index is reduced modulo the list size, so
     * index 7 in a list of 3 reports position 1. The first call skips the report because mIsResume
     * is still false, then playback resumes.
     */
    fun onResume() {
        if (StaticMemory.showCircleBanner) {
            val curIndex = mBanner.viewPager.currentItem
            if (mIsResume) {
                bannerList?.let { list ->
                    if (list.size > 0) {
                        reportBannerShow(curIndex % list.size)
                    }
                }
            }
            bannerHelper.resumeCurrent()
            bannerHelper.setAutoPlayEnabled(true)
        }
        mIsResume = true
    }

    /**
     * Stores the bean and circle id first, because the steps below and every later update read
     * them.
     */
    fun setHeader(circleBean: CircleBean) {
        bean = circleBean
        circleId = circleBean.circleId
        // Opens a single-image preview sized from the logo's height and width; nothing happens
        // when the circle has no logo.
        val showAvatarBitmap = { it: ImageView ->
            circleBean.circleLogo?.let {
                val info =
                    ImageInfoFactory.create(mAvatar, false, it.height, it.width)
                ActivityModel.toSingleImagePreview(context, info, it.url)
            }
            Unit
        }
        // Posted to the avatar so loading runs later on the main thread. A non-empty background
        // URL is loaded as it is; otherwise the logo is blurred with radius 280 and used as the
        // background.
        mAvatar.post { GlideUtils.loadImage(mAvatar,circleBean.circleLogo?.url)
            if(circleBean.circleBg !=null && !TextUtils.isEmpty(circleBean.circleBg?.url)){

                GlideUtils.loadImage(mBg, circleBean.circleBg?.url)
            }else{
                ImageLoadUtils.loadImageBlurredRadius(mBg, circleBean.circleLogo?.url, 280)
            } }
        mAvatar.setOnClickListener {
            showAvatarBitmap(mAvatar)
        }
        // 设置标题
        setTitle(circleBean.circleName)
        // 设置动态数目
        setFeedCount(circleBean.feedCount)
        // 设置成员数
        if (circleBean.userCount > 0 && !circleBean.anonymous) {
            mDivider.visibility = View.VISIBLE
            mLlMember.visibility = View.VISIBLE
            mTvMemberCount.text = SpannableStringBuilder(NumberFormats.formatCount(bean!!.userCount.toLong()))
                .append(bean!!.userEpithet)
        } else {
            mLlMember.visibility = View.GONE
            mDivider.visibility = View.GONE
        }

        // 设置加入按钮和状态
        if (circleBean.circleBilateral == 3) {
            mJoin.visibility = View.VISIBLE
            mJoin.setText(R.string.circle_together_join)
            mJoin.isEnabled = true
        } else if (circleBean.circleBilateral == 1 ||
            circleBean.circleBilateral == 4) {
            mJoin.visibility = View.VISIBLE
            mJoin.setText(R.string.circle_together_manager)
            mJoin.isEnabled = true
        } else if (circleBean.circleBilateral == 5) {
            mJoin.visibility = View.VISIBLE
            mJoin.setText(R.string.circle_together_audit)
            mJoin.isEnabled = false
        } else {
            mJoin.visibility = View.GONE
        }

        // Rebuilds the activity list from the bean, which also sets the bottom area's height.
        setActivityList(bean?.activityList)
    }

    fun setJoinCircle(joinCircle: Int) {
        this.joinCircle = joinCircle
    }

    fun setBi(bi: Int) {
        circleBilateral = bi
    }

    /**
     * Each call starts again at 20dp. After layout, the text is measured at the view's measured
     * width; if it takes more than one line, the size drops to 14dp on one line ending in an
     * ellipsis.
     */
    fun setTitle(title: String) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
        mTitle.text = title
        val builder = SpannableStringBuilder(title)
        mTitle.post {
            val layout: Layout? = TextLayoutBuilder.build(builder, mTitle, mTitle.measuredWidth, null, builder.length)
            if (layout != null && layout.lineCount > 1) {
                mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                mTitle.maxLines = 1
                mTitle.ellipsize = TextUtils.TruncateAt.END
            }
        }
    }

    /**
     * Loads the given URL into the avatar and makes a click open it as a single-image preview,
     * replacing the click action set in setHeader.
     */
    fun setAvatar(url: String) {
        GlideUtils.loadImage(mAvatar, url)
        mAvatar.setOnClickListener {
            ActivityModel.toSingleImagePreview(context, mAvatar, url)
        }
    }

    /**
     * The bottom area is 14dp high for a null or empty list and 90dp otherwise. Each item is
     * changed in place to carry the bean's circle name, the circle id and the bean's bilateral
     * value (0 without a bean).
     */
    fun setActivityList(activityList: List<CircleBean.CircleActivities>?,refresh:Boolean=false) {
        val params = ctlBottom.layoutParams as ConstraintLayout.LayoutParams
        if (activityList == null || activityList.isEmpty()) {
            params.height = DensityUtils.dp2px(context, 14f)
        } else {
            params.height = DensityUtils.dp2px(context, 90f)
        }
        val data = activityList?.map {
            it.circleName = bean?.circleName ?: ""
            it.circleId = circleId
            it.circleBilateral = bean?.circleBilateral ?: 0
            it
        }
        // With refresh, the new list's JSON is compared with the bean's list, and an equal result
        // returns before the adapter is rebuilt. The comparison runs after the items were changed
        // and after the height was set.
        if (refresh) {
            if (GsonUtils.toJson(activityList) == GsonUtils.toJson(bean?.activityList)) {
                return
            }
        }
        // The bean keeps its own ArrayList copy of the list, and a new adapter and layout manager
        // are created on every call that gets this far.
        bean?.setActivityList(activityList?.let { ArrayList(it) })
        mRvActivities.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        activitiesAdapter = CircleActivitiesAdapter(context)
        CircleTabLocator.findCircleTab(context)?.let { activitiesAdapter!!.setFragment(it) }
        mRvActivities.adapter = activitiesAdapter
        data?.let { activitiesAdapter!!.setData(it) }
        activitiesAdapter!!.attachRecyclerView(mRvActivities)
        // Exposures collected by the adapter are reported through reportActivitiesExposure, and
        // the filter accepts every item.
        activitiesAdapter!!.setExposureFunc({ list -> reportActivitiesExposure(this, list) }
        ) { item -> isExposureTarget(item) }
        // The listener removes itself on its first call, so cardHideHeight is computed once for
        // each setActivityList; a list bottom of 80 and a container top of 300 give 380 pixels.
        mRvActivities.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                cardHideHeight = mRvActivities.bottom + ctlBottom.top
                mRvActivities.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    fun getHeaderBgHeight() = headerHeight- DensityUtils.dp2px(context, 10f)

    /**
     * Shows the banner only when the list is not empty and the shared flag allows it, at 42dp high
     * with 8-pixel-radius corners; otherwise the banner is hidden.
     */
    fun setupBanner() {
        if (bannerList != null && bannerList!!.size > 0 && StaticMemory.showCircleBanner) {
            mRvBanner.visibility = View.VISIBLE
            mRvBanner.layoutParams.height = DensityUtils.dp2px(context, 42f)
            mRvBanner.setRadius(8f)
            // 初始化CircleBannerAdapter
            val adapter = CircleBannerAdapter(context, bannerList, bean!!, Function<Int, Unit> { Unit }, bannerHelper)

            mBanner.setAdapter(adapter)

            // A single banner never causes a page change, so its show is reported here straight
            // away.
            bannerList?.size?.let { size ->
                if (size == 1) {
                    reportBannerShow(0)
                }
            }
            // The Banner's own auto-play is switched off; the helper moves pages by calling
            // scrollToNext on the pager.
            bannerHelper.setBanners(bannerList)
            bannerHelper.setPageChangeListener(Transform { _ -> mBanner.viewPager.scrollToNext() })
            mBanner.setAutoPlay(false)
            pageChangeListener?.let { mBanner.viewPager.removeOnPageChangeListener(it) }
            pageChangeListener = object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                        i: Int,
                        v: Float,
                        i1: Int
                ) {
                }

                override fun onPageSelected(i: Int) {
                    bannerList?.let { list ->
                        if (list.size > 0) {
                            // Reduces the pager index into the list's range, so index 5 in a list
                            // of 2 gives 1. The helper is told whether this change came from a
                            // drag.
                            val tempPosition = i % list.size
                            reportBannerShow(tempPosition)
                            Logger2.debug("zzzf", "onPageSelected childCount = " + mBanner.viewPager.childCount)
                            bannerHelper.setCurrentPosition(tempPosition, bannerDragging)
                        }
                    }
                }

                override fun onPageScrollStateChanged(i: Int) {
                    // Starting a drag pauses the helper's auto-play, and coming to rest after a
                    // drag turns it back on and clears the flag; settling and other states change
                    // nothing.
                    when (i) {
                        ViewPager.SCROLL_STATE_IDLE ->
                                if (bannerDragging) {
                                    bannerHelper.setAutoPlayEnabled(true)
                                    bannerDragging = false
                                }
                        ViewPager.SCROLL_STATE_DRAGGING -> {
                            bannerDragging = true
                            bannerHelper.setAutoPlayEnabled(false)
                        }
                        ViewPager.SCROLL_STATE_SETTLING -> {
                        }
                        else -> {
                        }
                    }
                }
            }
            mBanner.viewPager.addOnPageChangeListener(pageChangeListener!!)
            // Turning the shared flag off hides banners for later setupBanner and onResume calls,
            // not only for this view.
            mIvCircleBannerClose.setOnClickListener {
                StaticMemory.showCircleBanner = false
                bannerHelper.setAutoPlayEnabled(false)
                mRvBanner.visibility = View.GONE
            }
        }else{
            mRvBanner.visibility = View.GONE
        }
        // Runs in both branches, so the helper's auto-play is switched on even when the banner is
        // hidden.
        bannerHelper.setAutoPlayEnabled(true)
    }

    /**
     * Builds banner pages from the list. Each page's image view is registered with the helper when
     * the page is created and unregistered when it is destroyed.
     */
    inner class CircleBannerAdapter(private var context: Context,
                                    private var banners: List<CircleBanner>?,
                                    private var bean: CircleBean,
                                    private var positionFunction: Function<Int, Unit>,
                                    internal val helper:BannerController?
    ) : PagerAdapter() {
        /**
         * Stays true until page 0 is bound with a static image, so only that first binding passes
         * true to the helper.
         */
        private var firstShow = true

        override fun getCount(): Int {
            return banners?.size ?: 0
        }

        override fun isViewFromObject(view: View, o: Any): Boolean {
            return view === o
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            val convertView = `object` as View
            val iv_image = convertView.findViewById<ImageView>(R.id.iv_circle_banner_bg)
            helper?.unregister(iv_image)
            container.removeView(convertView)
        }

        /**
         * The item layout is inflated without a parent, then added to the container here and
         * returned as the page key that isViewFromObject compares by identity.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            positionFunction.apply(position)
            val view = LayoutInflater.from(container.context).inflate(R.layout.item_circle_banner, null) as View
            val tv_title = view.findViewById<TextView>(R.id.tv_circle_banner_title)
            val tv_content = view.findViewById<TextView>(R.id.tv_circle_banner_content)
            val iv_bg = view.findViewById<ImageView>(R.id.iv_circle_banner_bg)
            val ll_ = view.findViewById<LinearLayout>(R.id.ll)
            if (banners != null && banners!!.size > position) {
                val layoutParams = ll_.layoutParams as ConstraintLayout.LayoutParams
                // With more than one banner the text block gets a -10dp top margin; a single
                // banner has no margin.
                if (banners!!.size > 1) {
                    layoutParams.setMargins(0, DensityUtils.dp2px(context, -10f), 0, 0)
                } else {
                    layoutParams.setMargins(0, 0, 0, 0)
                }
                // With showTitle equal to 1, title and description are each shown only when
                // non-empty; the description is also hidden when null. Any other value hides both.
                if (banners!![position].showTitle == 1) {
                    tv_title.visibility = View.VISIBLE
                    tv_content.visibility = View.VISIBLE
                    if (banners!![position].title != "") {
                        tv_title.text = banners!![position].title
                    } else {
                        tv_title.visibility =View.GONE
                    }
                    if (banners!![position].description != null && banners!![position].description != "") {
                        tv_content.text = banners!![position].description
                    } else {
                        tv_content.visibility = View.GONE
                    }
                } else {//不展示文字的时候，框和文字都不显示
                    tv_title.visibility = View.GONE
                    tv_content.visibility = View.GONE
                }
                val banner = banners!![position]
                val imageUrl = banner.image
                val gifUrl = banner.gifImage
                helper?.addBanner(position, iv_bg, banner)
                // A GIF banner whose local copy is available gets its static image first, and the
                // GIF is then downloaded into a BannerGifTarget; when no local copy is available,
                // the helper is bound with false and no image is loaded here. Banners without a
                // GIF load the static image and bind with firstShow.
                if (!TextUtils.isEmpty(gifUrl)) {
                    if (StringUtil2.isLocalAvailable(banner.gifLocal)) {
                        GlideUtils.loadImage(iv_bg, imageUrl)
                        // 加载GIF
                        val target = BannerGifTarget(banner,this,position)
                        GlideUtils.downloadFile(
                            this@CircleTogetherHeaderView.context,
                            gifUrl,
                            target
                        )
                    } else {
                        helper?.bindItemView(position, false)
                    }
                } else {
                    GlideUtils.loadImage(iv_bg, imageUrl)
                    helper?.bindItemView(position,firstShow)
                    if(position ==0 && firstShow){
                        firstShow = false
                    }
                }
            }

            // The click checks the index again, because the list may have changed after the page
            // was built; an empty actionUrl skips navigation, but the click is still reported.
            view.setOnClickListener(ClickListenerWrapper{
                if (banners != null && banners!!.size > position) {
                    val banner = banners!![position]
                    if (!TextUtils.isEmpty(banner.actionUrl)) {
                        // "/pages/" URLs go to JumpHelper. All other URLs go through
                        // LinkNavigator.
                        if (banner.actionUrl!!.startsWith("/pages/")) {
                            JumpHelper.open(context, banner.actionUrl)
                        } else {
                            CircleRouter.open(context, banner.actionUrl, null)
                        }
                    }
                    //点击上报
                    val avatarClickEvent = StatEvent()
                    // The click event with id 399 carries the 1-based position, so page 0 reports
                    // "1", along with the banner id.
                    avatarClickEvent.setEventId(399)
                    avatarClickEvent.setCircleInfo(bean.getCircleName() + "_" + bean.getCircleId())
                    avatarClickEvent.setPosition((position + 1).toString())
                    avatarClickEvent.setBannerId(banner.id)
                    ReportManager.getInstance().reportClick(avatarClickEvent)
                }

            })

            container.addView(view)
            return view
        }
    }

    /**
     * Positions outside the list are ignored. Each show adds an id_position entry with a 1-based
     * position, separated by "|||", so two shows give "a_1|||b_2"; the tenth entry sends the
     * batch.
     */
    fun reportBannerShow(showpos: Int) {
        bannerList?.let {
            if (it.size > showpos) {
                if (mBannerStringBuilder.isNotEmpty()) {
                    mBannerStringBuilder.append("|||")
                }
                mBannerStringBuilder.append("${it[showpos].id}_${showpos + 1}")
                if (++mBannerReportCount >= 10) {
                    reportBannerExposure()//满10张就上传
                }
            }
        }
    }

    /**
     * Updates the bean's count when a bean exists, but the text is shown either way.
     */
    fun setFeedCount(feedCount: Int) {
        //设置说说动态数
        bean?.let {
            it.feedCount = feedCount
        }
        setFeedCountText(feedCount)
    }

    /**
     * Adds to the stored count and redraws it; without a bean nothing changes.
     */
    fun increaseFeedCount(count: Int) {
        bean?.let {
            it.feedCount=it.feedCount + count
            setFeedCountText(it.feedCount!!)
        }
    }

    /**
     * Redraws one activity card through the current adapter; nothing happens before
     * setActivityList has made an adapter.
     */
    fun notifyActivityChanged(position: Int) {
        activitiesAdapter?.notifyItemChanged(position)
    }

    /**
     * The bean must be set, because the label is built with bean!!.
     */
    fun setMemberCount(userCount: Int) {
        bean?.userCount = userCount
        mTvMemberCount.text = SpannableStringBuilder(NumberFormats.formatCount(bean!!.userCount.toLong())).append(bean!!.userEpithet)
    }

    /**
     * Every observer is tied to the fragment's lifecycle, and a null fragment adds none. A
     * background event for this circle clears the background and runs setHeader again, so the
     * blurred logo takes its place.
     */
    fun setObserve(fragment: CircleTogetherFragment?) {
        fragment?.let {
            LiveDataBus.of(CircleBgEvent::class.java).observe(fragment) { todo ->
                if (todo.circleId == bean?.circleId) {
                    bean?.circleBg = null
                    mBg.setImageBitmap(null)
                    bean?.let {
                        setHeader(it)
                    }
                }
            }

            LiveDataBus.of(CircleRelationEvent::class.java).observe(fragment) { gb ->

                if (circleId == gb.circleId) {
                        // Only PASS events for this circle change anything. Value 5 shows the
                        // disabled audit label, and value 3 removes a member and shows the join
                        // button. Other values go through updateJoinButton, so 2 adds a member and
                        // hides the button.
                        if (gb.status == "PASS") {
                            circleBilateral = gb.bilateral
                            if (gb.bilateral == 5) {
                                mJoin.visibility = View.VISIBLE
                                mJoin.text = StringUtil2.getString(R.string.circle_together_audit)

                                mJoin.isEnabled = false
                            } else if(gb.bilateral == 3) {
                                updateJoinButton(gb.bilateral)
                                updateActivityBilateral(gb.bilateral)
                                mJoin.visibility = View.VISIBLE
                                mJoin.setText(R.string.circle_together_join)
                                mJoin.isEnabled = true
                            }else{
                                updateJoinButton(gb.bilateral)
                                updateActivityBilateral(gb.bilateral)
                                //弹窗
                                if(gb.requestCode == context.hashCode()){
                                    CircleDialogHelper.Companion.showMasterBanner(context as FragmentActivity,bean,"圈子公告", 0)
                                }

                            }
                        }else if(gb.status == "REJECT"){

                        }
                }
            }

            // Opens the switch-user screen only for a successful result with a non-empty user
            // list.
            mLoginViewModel.switchUserData.observe(fragment) {
                if (it.isStatusOk) {
                    if (it.data != null && it.data!!.result.isNotEmpty()) {
                        SwitchUserActivityLauncher.Builder()
                            .setUserListBeans(it.data!!.result)
                            .lunch(context)
                    }
                }
            }
        }
    }

    /**
     * Ignored while no bean is set. The first list is always set up; later lists rebuild the
     * banner only when their JSON differs from the current one.
     */
    fun setBannerData(bannerList: MutableList<CircleBanner>) {
        if (bean != null) {
            if (this.bannerList == null) {
                this.bannerList = bannerList
                setupBanner()
                return
            }

            if (GsonUtils.toJson(bannerList) != GsonUtils.toJson(this.bannerList)) {
                this.bannerList = bannerList
                setupBanner()
            }
        }
    }

    /**
     * Sends one event with id 61 and subtype "2" holding the exposed titles joined by "|||", with
     * no separator after the last, so titles A and B give "A|||B". Each item with new invitations
     * also sends its own event with the count, whose subtype depends on type 2 or 4; other types
     * get no subtype.
     */
    private fun reportActivitiesExposure(circleTogetherHeaderView: CircleTogetherHeaderView, items: List<ExposureItem<CircleBean.CircleActivities>>) {
        val event = StatEvent()
        event.setEventId(61)
        event.setSubType("2")
        event.setCircleInfo("${circleTogetherHeaderView.bean!!.circleName}_${circleTogetherHeaderView.bean!!.circleId}")

        val sb = StringBuilder()
        items.forEachIndexed { index, item ->
            val it = item.data
            if(it.newInvitationCount>0){

                val event1 = StatEvent()
                event1.setEventId(61)
                event1.setCircleInfo("${circleTogetherHeaderView.bean!!.circleName}_${circleTogetherHeaderView.bean!!.circleId}")
                event1.setContent(it.newInvitationCount.toString())
               if(it.type== 2){
                   event1.setSubType("TEAMUP_ALERT")
               }else if(it.type== 4){
                   event1.setSubType("SECONDHAND_ALERT")
               }
                ReportManager.getInstance().reportEvent(event1)

            }

            sb.append(it.title)
            if (index != items.size - 1) {
                sb.append("|||")
            }
        }
        event.setContent(sb.toString())
        ReportManager.getInstance().reportEvent(event)
    }

    /**
     * Accepts every item, so every item the adapter collects is reported.
     */
    private fun isExposureTarget(item: ExposureItem<CircleBean.CircleActivities>): Boolean {
        return true
    }
}
