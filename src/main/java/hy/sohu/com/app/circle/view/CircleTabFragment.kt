/*
 * Hosts one circle's screen: a frame container swaps child pages tagged "default", "together",
 * "map" and "teenager_limit", and a title bar sits above them. Circle detail is requested through
 * an activity-scoped CircleViewModel. Its circleData result sets the circle id, name and map-entry
 * flag, after which updateTitleVisibility picks a tab and changeFragment shows the page. Failed
 * detailResult responses reset to the default page, fill the blank page or show a toast. Values
 * from circleDetail are kept as scrollOffset and drive applyTogetherStyle, which fades the title
 * between a see-through look and a solid white one. RxBus and LiveDataBus events re-request the
 * detail of the circle shown; RxBus registration happens in initView and is undone in onDestroy.
 */
package hy.sohu.com.app.circle.view

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterViewFlipper
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.gson.reflect.TypeToken
import com.sohu.sohuhy.R
import hy.sohu.com.app.MainActivity
import com.sohu.generate.CircleSearchContentActivityLauncher
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.bean.CircleDetailRequest
import hy.sohu.com.app.circle.bean.UpdateBoardListBusEvent
import hy.sohu.com.app.circle.map.view.widgets.MapTabLayout
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.util.StaticMemory
import hy.sohu.com.app.message.view.MessageActivity
import hy.sohu.com.app.ugc.share.bean.CuratedTagBean
import hy.sohu.com.app.teenmode.view.LimitationFragment
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.ChatRedPointView
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.AnalyticsEvent
import unnamed.BooleanHolder
import unnamed.CircleDefaultFragment
import unnamed.CircleDialogHelper
import unnamed.CircleNativeMapFragment
import unnamed.CircleRefreshEvent
import unnamed.CircleRelationEvent
import unnamed.CircleViewModel
import unnamed.ClickListenerWrapper
import unnamed.ColorUtils2
import unnamed.BaseFragment2
import unnamed.DialogHelper2
import unnamed.DimensConstants
import unnamed.FlagHolder
import unnamed.GsonUtils
import unnamed.IconBitmapFactory
import unnamed.IntValueHolder
import unnamed.Logger2
import unnamed.MqttDataManager
import unnamed.NameHolder
import unnamed.NavigationProvider
import unnamed.PermissionUtils
import hy.sohu.com.report_module.ReportManager
import unnamed.ReportablePage
import unnamed.RxBus
import unnamed.SearchTagAdapter
import unnamed.SectionsSortEvent
import unnamed.StringUtil2
import unnamed.TextInfo
import unnamed.CircleActivitySwitchEvent
import unnamed.ToastUtil
import unnamed.UserManager2
import androidx.lifecycle.ViewModelProvider
import unnamed.ViewUtil
import kotlin.math.abs

/**
 * Acts as NavigationProvider by handing out vTitleBar, so the views must be bound before
 * getNavigation is called.
 */
class CircleTabFragment : BaseFragment2(), NavigationProvider {
    companion object

    //业务可见
    private var isMapEntry = false
    /**
     * Message tab index passed to MessageActivity; refreshMsgBadge sets it to 1 only when
     * strangers' messages are the sole unread kind, otherwise 0.
     */
    private var msgTab = 0

    /**
     * Last value received from circleViewModel.circleDetail; applyTogetherStyle divides its
     * absolute value by scrollThreshold to get the title alpha.
     */
    private var scrollOffset = 0f
    /**
     * Set by the circleData observer when a different circle id arrives; changeFragment then
     * removes the other child pages instead of hiding them, and resets this flag when it finishes.
     */
    private var circleChanged = false

    /**
     * Built as circleName + "_" + circleId when circle data arrives, for example "Books_42"; sent
     * as the message of tab-click analytics events and cleared on the error paths.
     */
    private var trackKey = ""

    /**
     * These views are bound in findViewsGenerateByTool and must not be touched before it runs.
     */
    lateinit var container: FrameLayout
    lateinit var titleLayout: ConstraintLayout
    lateinit var iconMsg: ImageView
    lateinit var tvMsgNumber: ChatRedPointView
    lateinit var flMsg: ConstraintLayout
    lateinit var imgCircleSelect: ImageView
    lateinit var llSelectCircle: LinearLayout
    lateinit var circleTopTab: MapTabLayout
    lateinit var clSearchRight: ConstraintLayout
    lateinit var ivSearchRight: ImageView
    lateinit var clSearchLeft: ConstraintLayout
    lateinit var vTitleBar: HyNavigation
    lateinit var tvChange: TextView
    lateinit var blankPage: HyBlankPage
    lateinit var ivSearchLeft: ImageView
    lateinit var tvSearchLeft: TextView
    lateinit var avfSearchTag: AdapterViewFlipper

    /**页面属性*/
    val circleViewModel: CircleViewModel by lazy { ViewModelProvider(requireActivity())[CircleViewModel::class.java] }
    /**
     * Tag of the child page last shown. It is emptied on a circle change so that changeFragment
     * adds or shows the page again; the permission-refused paths set it to "together" directly.
     */
    var currentTab = ""
    /**
     * Set to "map" by readArguments or openMapTab to ask for the map tab. updateTitleVisibility
     * consumes and clears it, and while it holds "map" the dialog sequences in detailResult and
     * circleData are skipped.
     */
    private var pendingTab = ""
    /**
     * Id of the circle shown; read-only from outside. It is restored in onCreate and replaced from
     * arguments, circleData or a failed request.
     */
    var circleId = ""
        private set
    private var circleName = ""
    /**
     * Every child tag that changeFragment hides or removes when that tag is not the one being
     * shown.
     */
    private val tabNames = arrayOf(
        "default",
        "together",
        "map",
        "teenager_limit"
    )
    /**
     * Mode passed to loadCircleDetail by the blank page's retry button; the generic error branch
     * copies it from the failed request.
     */
    private var requestMode = 1

    /**
     * Scroll distance over which the title fades in. A detail response with circleStatus 3 sets it
     * to 0, which makes applyTogetherStyle skip the fade and go straight to the solid style.
     */
    private var scrollThreshold : Float = DimensConstants.largeSize

    /**
     * Draws the message icon at size 23 and the circle-switch icon at size 15, both in Blk_12,
     * from icon string resources.
     */
    private fun initTitleChild() {
        iconMsg.setImageBitmap(
            IconBitmapFactory.create(
                R.string.ic_xiaoxi_1,
                23,
                R.color.Blk_12
            )
        )

        imgCircleSelect.setImageBitmap(
            IconBitmapFactory.create(
                R.string.ic_qiehuan_1,
                15,
                R.color.Blk_12
            )
        )
    }

    private fun clearMsgBadge() {
        //隐藏未读消息数
        tvMsgNumber.setmEmptyMode(0)
        tvMsgNumber.setShowCount(0)


    }

    /**
     * Only runs when hosted in MainActivity. It reads the unread counts from MqttDataManager, sums
     * the four kinds, chooses msgTab, and then shows the badge or clears it.
     */
    private fun refreshMsgBadge() {
        if (requireActivity() !is MainActivity) {
            return
        }
        val message =
            MqttDataManager.getMessageOrDefault(10)
        val followMsgCount = message.followMsgCount
        val otherMsgCount = message.otherMsgCount
        val notificationMsgCount = message.notificationMsgCount
        val errandMsgCount = message.errandMsgCount
        val allMsgCount = followMsgCount + otherMsgCount + notificationMsgCount + errandMsgCount
        //只有陌生人的数量或者+系统消息的数量
        msgTab = if (followMsgCount + notificationMsgCount + errandMsgCount > 0 || otherMsgCount <= 0) {
            0
        } else {
            1
        }
        when {
            allMsgCount > 0 -> {
                showMsgBadge(allMsgCount)
            }

            else -> {
                clearMsgBadge()
            }
        }
    }

    /**
     * Shows the count and shifts the badge with a left margin of 3dp for counts up to 99 and 0dp
     * above that; for example, 100 gets no margin.
     */
    private fun showMsgBadge(allMsgCount: Int) {
        //有未读消息显示未读消息数
        tvMsgNumber.setmEmptyMode(0)
        tvMsgNumber.setShowCount(allMsgCount)
        val halfPadding = if (allMsgCount > 99) {
            DensityUtils.dp2px(mContext, 0f)
        } else
            DensityUtils.dp2px(mContext, 3f)
        val params = tvMsgNumber.layoutParams as ConstraintLayout.LayoutParams
        params.leftMargin = halfPadding
        tvMsgNumber.layoutParams = params
    }

    override fun getNavigation(): HyNavigation {
        return vTitleBar
    }

    /**
     * Shows the child page tagged showTab in R.id.container, creating it when no page with that
     * tag exists. When isCircleChanged (default true) or circleChanged is set, it first removes
     * the map, default and teenager_limit pages and clears currentTab; otherwise other pages are
     * only hidden. It returns at once when the fragment is not added. An unknown tag creates
     * nothing, but the other tabs are still hidden or removed.
     */
    private fun changeFragment(showTab: String, isCircleChanged: Boolean = true) {
        if (!isAdded) return
        Logger2.debug("zf___", "changeFragment showTab = $showTab")

        if (circleChanged || isCircleChanged) {
            //切换圈子，移除所有fragment
            val f1 = childFragmentManager.findFragmentByTag("map")
            val f2 = childFragmentManager.findFragmentByTag("default")
            val f3 = childFragmentManager.findFragmentByTag("teenager_limit")
            childFragmentManager.beginTransaction().apply {
                f1?.let {
                    remove(it)
                }
                f2?.let {
                    remove(it)
                }
                f3?.let {
                    remove(it)
                }
                // Allowing state loss lets the switch go through even after the host has saved its
                // state, where commit would throw.
                commitAllowingStateLoss()
            }
            // The removal takes effect at once, so a removed page is created and added again below.
            childFragmentManager.executePendingTransactions()
            // With currentTab empty, the check below no longer matches showTab, so the page is
            // added or shown again.
            currentTab = ""
        }

        // A surviving page with this tag is reused; on a circle change this applies to "together",
        // which the removal above leaves in place.
        var fragment = childFragmentManager.findFragmentByTag(showTab)
        if (fragment == null) {
            fragment = when (showTab) {
                "default" -> CircleDefaultFragment()
                "map" -> CircleNativeMapFragment()
                "together" -> CircleTogetherFragment()
                "teenager_limit" -> LimitationFragment()
                else -> null
            }
        }
        fragment?.let {
            if (!it.isStateSaved) {
                // Passes this fragment's arguments on to the child. The step is skipped once state
                // is saved, because setting arguments then throws.
                it.arguments = arguments
            }
            // Inside CircleTogetherActivity the circle id is queued in StaticMemory.tempList;
            // onFragmentResume in MainActivity reloads that circle when it finds the id there.
            if (showTab == "together" && requireActivity() is CircleTogetherActivity) {
                StaticMemory.tempList.add(circleId)
            }
            // When the tag is already current, nothing is added or shown, so repeated calls do not
            // stack transactions.
            if (currentTab != showTab) {
                if (!it.isAdded) {
                    childFragmentManager.beginTransaction()
                        .add(R.id.container, it, showTab)
                        .commitAllowingStateLoss()
                } else {
                    childFragmentManager.beginTransaction()
                        .show(it)
                        .commitAllowingStateLoss()
                }
            }
        }

        //显示当前，隐藏其他
        for (tab in tabNames) {
            if (tab != showTab) {
                childFragmentManager.findFragmentByTag(tab)?.let {
                    // Hiding keeps the other pages' state for tab switches within one circle; on a
                    // circle change they are removed so that no page of the old circle remains.
                    if (!circleChanged && !isCircleChanged) {
                        childFragmentManager.beginTransaction()
                            .hide(it)
                            .commitAllowingStateLoss()
                    } else {
                        childFragmentManager.beginTransaction()
                            .remove(it)
                            .commitAllowingStateLoss()
                    }
                }
            }
        }
        // Arguments are cleared after being passed on, so a page created later for another tab
        // gets null unless openMapTab supplies new ones.
        if (!isStateSaved) {
            arguments = null
        }
        currentTab = showTab
        circleChanged = false

        //把tab页面传递给子页面
        LiveDataBus.post(NameHolder(showTab))
    }

    /**
     * Takes the circle id and name from "circle_id" and "circle_name", then lets a serialized
     * "circle_bean" override both. A "map_tab_position" of 1 asks for the map tab. Missing keys
     * leave the current values, such as those restored in onCreate.
     */
    fun readArguments() {
        arguments?.let {
            it.getString("circle_id")?.let { circleId ->
                this.circleId = circleId
            }
            it.getString("circle_name")?.let { circleName ->
                this.circleName = circleName
            }
            if (it.getInt("map_tab_position", 0) == 1) {
                pendingTab = "map"
            }
            it.getSerializable("circle_bean")?.let { circleBean ->
                circleId = (circleBean as CircleBean).circleId
                circleName = circleBean.circleName
            }
        }
    }

    /**
     * Binds every view from rootView, draws the title icons, and pads the title layout by the
     * status bar height so its content starts below the status bar.
     */
    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        container = rootView.findViewById(R.id.container)
        titleLayout = rootView.findViewById(R.id.title_layout)
        iconMsg = rootView.findViewById(R.id.icon_msg)
        tvMsgNumber = rootView.findViewById(R.id.tv_msg_number)
        flMsg = rootView.findViewById(R.id.fl_msg)
        imgCircleSelect = rootView.findViewById(R.id.img_circle_select)
        llSelectCircle = rootView.findViewById(R.id.ll_select_circle)
        circleTopTab = rootView.findViewById(R.id.circle_top_tab)
        clSearchRight = rootView.findViewById(R.id.cl_search_right)
        ivSearchRight = rootView.findViewById(R.id.iv_search_right)
        clSearchLeft = rootView.findViewById(R.id.cl_search_left)
        vTitleBar = rootView.findViewById(R.id.vTitleBar)
        tvChange = rootView.findViewById(R.id.tv_change)
        blankPage = rootView.findViewById(R.id.blank_page)
        ivSearchLeft = rootView.findViewById(R.id.iv_search_left)
        tvSearchLeft = rootView.findViewById(R.id.tv_search_left)
        avfSearchTag = rootView.findViewById(R.id.avf_search_tag)

        initTitleChild()
        titleLayout.setPadding(0, DensityUtils.statusBarHeight(mContext), 0, 0)
        ViewUtil.applyTextStyle(tvChange)
        ivSearchRight.setImageBitmap(
            IconBitmapFactory.create(
                R.string.ic_search_1,
                20,
                R.color.Blk_12
            )
        )
    }

    override fun getRootViewResource(): Int = R.layout.fragment_circle_tab

    /**
     * Teen mode shows only the limit page. Otherwise the blank page is set to status 11, the badge
     * is refreshed, and the detail is requested with mode 1; the response reaches the detailResult
     * and circleData observers wired in setListener.
     */
    override fun initData() {
        if (UserManager2.getInstance().isTeenMode()) {
            showTeenagerLimit()
        } else {
            blankPage.setStatus(11)
            refreshMsgBadge()
            circleViewModel.loadCircleDetail(circleId, 1, true)
        }
    }

    /**
     * Registers with RxBus only once, and reads the arguments before anything uses circleId. Tab
     * clicks then both switch pages and report the click.
     */
    override fun initView() {
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
        readArguments()

        circleTopTab.addTabListener { _, tab ->
            Logger2.info("kami___", "setSelectedListener:  $tab")
            onMapTabClick(tab)
            //日志上报
            reportTabClick(tab)
        }
        updateTitleLayout()
    }

    /**
     * Reports tab 0 as "圈子" and tab 1 as "地图", both with source 365 and trackKey; any other
     * position sends nothing.
     */
    fun reportTabClick(tab: Int) {
        when (tab) {
            0 -> {
                val yo = AnalyticsEvent().apply {
                    sourceId = 365
                    message = trackKey
                    activityInfo = "圈子"
                }
                ReportManager.getInstance()?.report(yo)
            }

            1 -> {
                val yo = AnalyticsEvent().apply {
                    sourceId = 365
                    message = trackKey
                    activityInfo = "地图"
                }
                ReportManager.getInstance()?.report(yo)
            }
        }
    }

    /**
     * Lays out the title bar for three cases. Teen mode hides every control. In MainActivity the
     * circle selector and messages are shown with the left search box between them. Any other host
     * shows a back button and stretches the left search box across the parent.
     */
    fun updateTitleLayout() {
        if (UserManager2.getInstance().isTeenMode()) {
            //家长模式
            vTitleBar.setGoBackVisibility(View.GONE)
            llSelectCircle.visibility = View.GONE
            flMsg.visibility = View.GONE
            tvMsgNumber.visibility = View.GONE
            circleTopTab.visibility = View.GONE
            clSearchRight.visibility = View.GONE
            clSearchLeft.visibility = View.GONE
        } else if (requireActivity() is MainActivity) {
            vTitleBar.setGoBackVisibility(View.GONE)
            llSelectCircle.visibility = View.VISIBLE
            flMsg.visibility = View.VISIBLE
            tvMsgNumber.visibility = View.VISIBLE
            refreshMsgBadge()
            circleTopTab.visibility = View.VISIBLE
            clSearchRight.visibility = View.VISIBLE
            clSearchLeft.visibility = View.VISIBLE
            // The -1 values (unset) clear the parent-edge constraints so the box is bound to
            // ll_select_circle and fl_msg. The other branch does the reverse with 0, the parent
            // id.
            val params = clSearchLeft.layoutParams as ConstraintLayout.LayoutParams
            params.leftToRight = R.id.ll_select_circle
            params.rightToLeft = R.id.fl_msg
            params.leftToLeft = -1
            params.rightToRight = -1
            params.leftMargin = DensityUtils.dpToPx(mContext, 8f)
            params.rightMargin = DensityUtils.dpToPx(mContext, 8f)

            val paramsRight = clSearchRight.layoutParams as ConstraintLayout.LayoutParams
            paramsRight.rightMargin = DensityUtils.dpToPx(mContext, 8f)
        } else {
            vTitleBar.setGoBackVisibility(View.VISIBLE)
            llSelectCircle.visibility = View.GONE
            flMsg.visibility = View.GONE
            tvMsgNumber.visibility = View.GONE
            circleTopTab.visibility = View.VISIBLE
            clSearchRight.visibility = View.VISIBLE
            clSearchLeft.visibility = View.VISIBLE
            val params = clSearchLeft.layoutParams as ConstraintLayout.LayoutParams
            params.leftToRight = -1
            params.rightToLeft = -1
            params.leftToLeft = 0
            params.rightToRight = 0
            params.leftMargin = DensityUtils.dpToPx(mContext, 45f)
            params.rightMargin = DensityUtils.dpToPx(mContext, 14f)

            val paramsRight = clSearchRight.layoutParams as ConstraintLayout.LayoutParams
            paramsRight.rightMargin = DensityUtils.dpToPx(mContext, 18f)
        }
    }

    /**
     * Position 0 shows the together page. Position 1 shows the map only when both fine and coarse
     * location are granted; otherwise an explanation dialog comes first, then the system request.
     * Refusing at either step sets currentTab to "together" and moves the tab back to 0 with
     * animation.
     */
    fun onMapTabClick(tab: Int) {
        Logger2.info("kami___", "3setMapTabClick: $tab duration ")
        when (tab) {
            0 -> {
                changeFragment("together", false)
                applyTogetherStyle()
            }

            1 -> {
                if (PermissionUtils.hasPermission(mContext, "android.permission.ACCESS_FINE_LOCATION") &&
                    PermissionUtils.hasPermission(
                        mContext,
                        "android.permission.ACCESS_COARSE_LOCATION"
                    )
                ) {
                    changeFragment("map", false)
                    applyMapStyle()
                    // Returns here so that the permission dialog below runs only when a location
                    // permission is missing.
                    return
                }
                // The context is force-cast to FragmentActivity, so this needs the fragment to be
                // attached to one.
                DialogHelper2.showPermissionDialog(
                    context!! as FragmentActivity,
                    resources.getString(R.string.permission_location),
                    object : PermissionUtils.AgreeListener {
                        override fun onAgree() {
                            PermissionUtils.requestLocationPermissionWithRationale(
                                requireActivity(),
                                true,
                                object : PermissionUtils.PermissionCallback {
                                    override fun onAllow() {
                                        changeFragment("map", false)
                                        applyMapStyle()
                                    }

                                    override fun onDeny() {
                                        currentTab = "together"
                                        circleTopTab.setCurrentItem(0, true)
                                    }
                                })
                        }

                        override fun onRefuse() {
                            super.onRefuse()
                            currentTab = "together"
                            circleTopTab.setCurrentItem(0, true)
                        }
                    })
            }
        }
    }

    /**
     * Runs after circle data arrives and from openMapTab. For map-entry circles it shows the tabs
     * and the right search, hides the left search, and aims at tab 1 when pendingTab is "map",
     * else tab 0. When the tab already sits at that position, the page is switched here directly;
     * otherwise the tab is moved with setCurrentItem. Circles without map entry hide the tabs and
     * show the together page.
     */
    fun updateTitleVisibility() {
        titleLayout.visibility = View.VISIBLE
        if (isMapEntry) {
            circleTopTab.visibility = View.VISIBLE
            clSearchRight.visibility = View.VISIBLE
            clSearchLeft.visibility = View.GONE
            if (pendingTab == "map") {
                if (circleTopTab.getCurrentPosition() != 1) {
                    circleTopTab.setCurrentItem(1, hasAnim = false)
                } else {
                    changeFragment("map", false)
                    applyMapStyle()
                }
            } else {
                if (circleTopTab.getCurrentPosition() != 0) {
                    circleTopTab.setCurrentItem(0, hasAnim = false)
                } else {
                    changeFragment("together", false)
                    applyTogetherStyle()
                }
            }
            // Cleared after one use, so later circle updates open on the together tab.
            pendingTab = ""
            circleTopTab.setData(circleId)
        } else {
            circleTopTab.visibility = View.GONE
            clSearchRight.visibility = View.GONE
            clSearchLeft.visibility = View.VISIBLE
            // Uses the default isCircleChanged of true, so the map, default and teenager_limit
            // pages are removed rather than hidden.
            changeFragment("together")
        }
    }

    /**
     * Restores id and name before super.onCreate, so they are in place before the base class's
     * lifecycle code runs; readArguments in initView may still override them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            circleId = savedInstanceState.getString("circleId") ?: ""
            circleName = savedInstanceState.getString("circleName") ?: ""
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Unregisters from RxBus, matching the registration made in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this)
        }
    }

    /**
     * In MainActivity, reloads the current circle when its id was queued in StaticMemory.tempList,
     * then empties the list. A list holding only other ids is left untouched.
     */
    override fun onFragmentResume(isActivityResume: Boolean) {
        super.onFragmentResume(isActivityResume)
        Logger2.info("StaticMemory", StaticMemory.tempList.toString())
        if (requireActivity() is MainActivity && StaticMemory.tempList.isNotEmpty()) {
            if (StaticMemory.tempList.contains(circleId)) {
                circleViewModel.loadCircleDetail(circleId)
                StaticMemory.tempList.clear()
            }
        }
    }

    /**
     * Stores id and name under the keys that onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("circleId", circleId)
        outState.putString("circleName", circleName)
        super.onSaveInstanceState(outState)
    }

    /**
     * This handler and the next two reload the detail only when the event names the circle
     * currently shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSectionsSortEvent(event: SectionsSortEvent) {
        if (event.getCircleId() == circleId) {
            circleViewModel.loadCircleDetail(circleId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSectionsSwitchEvent(event: TextInfo) {
        if (event.getText() == circleId) {
            circleViewModel.loadCircleDetail(circleId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowOrHideActivityLayout(event: CircleActivitySwitchEvent) {
        if (event.getValue() == circleId) {
            circleViewModel.loadCircleDetail(circleId)
        }
    }

    /**
     * Recolours the rotating tag texts; does nothing while the flipper has no SearchTagAdapter.
     */
    fun tintSearchTag(color: Int) {
        (avfSearchTag.adapter as? SearchTagAdapter)?.setTextColor(color)
    }

    /**
     * Creates a new adapter on every call and attaches it before filling it, so a colour set
     * through tintSearchTag on the previous adapter has to be applied again.
     */
    fun setSearchTags(list:List<CuratedTagBean>) {
        val adapter = SearchTagAdapter(mContext).apply {
            avfSearchTag.adapter = this
        }
        adapter.setItems(list)
        adapter.notifyDataSetChanged()
    }

    /**
     * Applies the see-through title look for alpha in 0..1. The title background comes from
     * ColorUtils2.interpolateColor between 0 (transparent) and white, the map tabs and right
     * search take alpha 1 - alpha, and icons, search box and pill backgrounds use light colours.
     * Example: scrollOffset 30 with scrollThreshold 100 gives alpha 0.3 and tabs at 0.7.
     */
    fun updateTitleAlpha(alpha: Float) {
        val background = llSelectCircle.background as GradientDrawable
        val backgroundMsg = flMsg.background as GradientDrawable
        // The title bar is clickable only for alpha above 0.
        vTitleBar.isClickable = alpha > 0
        if (isMapEntry) {
            circleTopTab.visibility = View.VISIBLE
            circleTopTab.alpha = 1 - alpha
            clSearchRight.alpha = 1 - alpha
            clSearchRight.visibility = View.VISIBLE
            clSearchLeft.visibility = View.GONE
        } else {
            clSearchLeft.visibility = View.VISIBLE
            clSearchLeft.setBackgroundResource(R.drawable.shape_bg_blk12_10_radius15)
            ivSearchLeft.setImageBitmap(IconBitmapFactory.create(R.string.ic_search_1, 20, R.color.Blk_12))
            tvSearchLeft.setTextColor(resources.getColor(com.sohu.scad.R.color.white))
            tintSearchTag(resources.getColor(com.sohu.scad.R.color.white))
        }
        // The title text is emptied and made transparent in this look; applyTogetherStyle puts
        // circleName back.
        vTitleBar.setTitleColor(R.color.transparent)
        vTitleBar.setTitle("")
        vTitleBar.setmIvGoBackBitmap(IconBitmapFactory.create(R.string.ic_fanhui_1, 20, R.color.Blk_12))
        titleLayout.setBackgroundColor(ColorUtils2.interpolateColor(0, Color.WHITE, alpha))
        iconMsg.setImageBitmap(
            IconBitmapFactory.create(
                R.string.ic_xiaoxi_1,
                23,
                R.color.Blk_12
            )
        )
        imgCircleSelect.setImageBitmap(
            IconBitmapFactory.create(
                R.string.ic_qiehuan_1,
                15,
                R.color.Blk_12
            )
        )
        tvChange.visibility = View.VISIBLE
        background.setColor(ContextCompat.getColor(mContext, R.color.Blk_1_alpha_10))
        backgroundMsg.setColor(ContextCompat.getColor(mContext, R.color.Blk_1_alpha_10))
    }

    /**
     * Does anything only while the together tab is current. While the offset stays under the
     * threshold, it hands off to updateTitleAlpha. At or past the threshold, or when the threshold
     * is 0, it applies the solid white title with the circle name, darker icons and a grey search
     * box, and hides the map tabs for map-entry circles. Example: threshold 100 with offset -120
     * gives 120, so the solid look is used.
     */
    fun applyTogetherStyle() {
        if (currentTab == "together") {
            val background = llSelectCircle.background as GradientDrawable
            val backgroundMsg = flMsg.background as GradientDrawable
            if (scrollThreshold > 0 && abs(scrollOffset) < scrollThreshold) {
                updateTitleAlpha(abs(scrollOffset) / scrollThreshold)
                return
            }
            iconMsg.setImageBitmap(IconBitmapFactory.create(R.string.ic_xiaoxi_1, 25, R.color.Blk_2))
            imgCircleSelect.setImageBitmap(IconBitmapFactory.create(R.string.ic_qiehuan_1, 15, R.color.Blk_2))
            background.setColor(resources.getColor(R.color.Blk_11))
            backgroundMsg.setColor(ContextCompat.getColor(mContext, R.color.Blk_12))
            tvChange.visibility = View.GONE
            vTitleBar.setmIvGoBackBitmap(IconBitmapFactory.create(R.string.ic_fanhui_1, 20, R.color.Blk_4))
            titleLayout.setBackgroundColor(Color.WHITE)
            vTitleBar.setTitleColor(R.color.Blk_1)
            vTitleBar.setTitle(circleName)
            clSearchLeft.visibility = View.VISIBLE
            clSearchLeft.setBackgroundResource(R.drawable.shape_bg_blk11_radius15)
            ivSearchLeft.setImageBitmap(IconBitmapFactory.create(R.string.ic_search_1, 20, R.color.Blk_5))
            tvSearchLeft.setTextColor(resources.getColor(R.color.Blk_5))
            tintSearchTag(resources.getColor(R.color.Blk_5))
            if (isMapEntry) {
                circleTopTab.alpha = 0f
                circleTopTab.visibility = View.GONE
                clSearchRight.alpha = 0f
                clSearchRight.visibility = View.GONE
            }
        }
    }

    /**
     * Wires clicks and every observer. The observers use this fragment as lifecycle owner, so they
     * stop once it is destroyed.
     */
    override fun setListener() {
        vTitleBar.setDefaultGoBackClickListener(activity)
        vTitleBar.setOnDoubleClickToTopImpl(object : ReportablePage{
            override fun onDoubleClickToTop() {
                // A double tap on the title writes true into closeResult.
                circleViewModel.closeResult.value = true
            }
        })

        // Retry reuses requestMode, which the generic error branch may have copied from the failed
        // request.
        blankPage.setNetButtonClickListener { _ ->
            blankPage.setStatus(11)
            circleViewModel.loadCircleDetail(circleId, requestMode)
        }
        // The circle drawer opens only when hosted in MainActivity; the same holds for
        // llSelectCircle below.
        imgCircleSelect.setOnClickListener {
            if (requireActivity() is MainActivity) {
                (requireActivity() as? MainActivity)?.openCircleDrawer()
            }
        }

        llSelectCircle.setOnClickListener {
            if (requireActivity() is MainActivity) {
                (requireActivity() as? MainActivity)?.openCircleDrawer()
            }
        }
        // Search opens only for a circle with circleStatus 1; a missing bean counts as not
        // allowed.
        clSearchLeft.setOnClickListener {
            val bean = circleViewModel.circleData.value
            if (bean == null || bean.circleStatus != 1) {
                ToastUtil.showToastByResId(
                    mContext,
                    R.string.circle_banned_tips
                )
                // 圈子被封禁，直接return，点击搜索无效
                return@setOnClickListener
            }
            // What ActivityModel2.toCircleSearchContentActivity does, called directly so the circle tab
            // (and MainActivity) do not wait on the other activities ActivityModel2 opens.
            CircleSearchContentActivityLauncher.Builder().setCircleBean(circleViewModel.circleData.value).lunch(mContext)
        }
        clSearchRight.setOnClickListener {
            val bean = circleViewModel.circleData.value
            if (bean == null || bean.circleStatus != 1) {
                ToastUtil.showToastByResId(
                    mContext,
                    R.string.circle_banned_tips
                )
                // 圈子被封禁，直接return，点击搜索无效
                return@setOnClickListener
            }
            // What ActivityModel2.toCircleSearchContentActivity does, called directly so the circle tab
            // (and MainActivity) do not wait on the other activities ActivityModel2 opens.
            CircleSearchContentActivityLauncher.Builder().setCircleBean(circleViewModel.circleData.value).lunch(mContext)
        }
        // Teen mode blocks opening messages; otherwise msgTab picks which message tab
        // MessageActivity opens on.
        flMsg.setOnClickListener(ClickListenerWrapper(View.OnClickListener {
            Logger2.info("zf", "flMsg Click")
            if (UserManager2.getInstance().isTeenMode()) {
                return@OnClickListener
            }
            val intent = Intent(mContext, MessageActivity::class.java)
            intent.putExtra(MessageActivity.extraMsgTypeKey, msgTab)
            mContext.startActivity(intent)
        }))

        // Section data for a circle without map entry triggers a reload of the current circle's
        // detail.
        circleViewModel.sectionData.observe(this) {
            if (!it.mapEntry) {
                circleViewModel.loadCircleDetail(circleId)
            }
        }
        // Handles every detail response. The blank page is first made transparent and set to -3.
        // Success then adjusts the fade threshold and may show the dialog sequence, while failures
        // branch on the status.
        circleViewModel.detailResult.observe(this) { response ->
            blankPage.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
            blankPage.setStatus(-3)
            if (response.isSuccessful) {
                if (response.data.circleStatus == 3) {
                    // 圈子隐藏，头部不可显示
                    scrollThreshold = 0f
                } else {
                    scrollThreshold = DimensConstants.largeSize
                }

                // Skipped while the map tab is pending. Otherwise the request JSON in requestCode
                // is parsed to check whether mode was 2, or whether it was the initial request
                // inside CircleTogetherActivity.
                if (pendingTab != "map") {
                    //弹窗提示
                    val detailRequest =
                        GsonUtils.fromJsonType<CircleDetailRequest>(
                            response.requestCode,
                            object : TypeToken<CircleDetailRequest>() {}.type
                        )
                    val showUnLockBadgeDialog =
                        detailRequest.mode == 2
                    val shouldShowDialog =
                        (requireActivity() is CircleTogetherActivity && detailRequest.isInit) || showUnLockBadgeDialog
                    if (shouldShowDialog) {
                        CircleDialogHelper.Companion.showDialogSequence(
                            requireActivity(),
                            response.data
                        )
                    }
                }
                Logger2.info("kami___", "mCircleInfo change  mCircleId = $circleId")
            } else {
                when (response.status) {
                    // Status 241143 clears the circle and its trackKey, hides the title and shows
                    // the default page.
                    241143 -> {
                        circleId = ""
                        circleName = ""
                        trackKey = ""
                        titleLayout.visibility = View.GONE
                        changeFragment("default")
                    }

                    // For 241006, a full-page message appears only when no circle id is held and
                    // the default page is not current; otherwise a toast is shown.
                    241006 -> {
                        if (StringUtil2.isBlankText(circleId) &&
                            currentTab != "default"
                        ) {
                            blankPage.setEmptyContentText("圈子不可用")
                            blankPage.setEmptyImage(R.drawable.img_yinsi)
                            blankPage.setStatus(-2)
                        } else {
                            ToastUtil.showToastText(requireContext(), "圈子不可用")
                        }
                    }

                    else -> {
                        // Other failures with no circle held take the id and mode back from the
                        // failed request, so the retry button asks again for the same circle, and
                        // show the error on a white blank page. With a circle held, only a toast
                        // appears.
                        if (StringUtil2.isBlankText(circleId) &&
                            currentTab != "default"
                        ) {
                            val detailRequest =
                                GsonUtils.fromJsonType<CircleDetailRequest>(
                                    response.requestCode,
                                    object : TypeToken<CircleDetailRequest>() {}.type
                                )
                            circleId = detailRequest.circle_id
                            requestMode = detailRequest.mode
                            circleName = ""
                            trackKey = ""
                            blankPage.setBackgroundColor(
                                ContextCompat.getColor(
                                    mContext,
                                    com.sohu.scad.R.color.white
                                )
                            )
                            ResponseHandler.applyErrorToPage(
                                response.responseThrowable,
                                blankPage,
                                null
                            )
                        } else {
                            ToastUtil.showToastText(requireContext(), response.getShowMessage())
                        }
                    }
                }
            }
        }
        // A circle id chosen through the shared ViewModel loads that circle's detail.
        circleViewModel.selectedCircleId.observe(this) {
            circleViewModel.loadCircleDetail(it)
        }
        // circleData drives the page. It records the map-entry flag, marks circleChanged when the
        // id differs so changeFragment clears other pages, rebuilds trackKey, and may show a
        // waiting dialog sequence. It then picks the tab and requests curated tags for the circle.
        circleViewModel.circleData.observe(this) {
            isMapEntry = it.mapEntry
            if (circleId != it.circleId) {
                circleChanged = true
                circleId = it.circleId
            } else {
                circleChanged = false
            }
            circleName = it.circleName
            trackKey = circleName + "_" + circleId
            if (pendingTab != "map") {
                // A FlagHolder left on the bus with enabled false marks a waiting dialog sequence.
                // It is shown once and the value is reset to null, so neither this observer nor
                // the FlagHolder observer below shows it again.
                val lastUiEvent = LiveDataBus.get(FlagHolder::class.java).value
                if (lastUiEvent != null) {
                    Logger2.info(
                        "cx_unlock_badge",
                        "LiveDataBus.get(LastUiChainEvent::class.java) 1 observe"
                    )
                    if (!lastUiEvent.enabled) {
                        Logger2.info("WorkerUI", "observedata")
                        Logger2.info(
                            "cx_unlock_badge",
                            "LiveDataBus.get(LastUiChainEvent::class.java) 1"
                        )
                        CircleDialogHelper.Companion.showDialogSequence(
                            requireActivity(),
                            it
                        )
                        LiveDataBus.get(FlagHolder::class.java).value = null
                    }
                }
            }
            updateTitleVisibility()
            circleViewModel.loadCuratedTags(circleId)
        }
        // A join result naming another circle switches to it with mode 2, which the detailResult
        // handler treats as a reason to show the dialog sequence.
        circleViewModel.joinInfoResult.observe(this) {
            if (!TextUtils.isEmpty(it) && it != circleId) {
                blankPage.setStatus(12)
                circleViewModel.loadCircleDetail(it, 2)
            }
        }
        // Each new offset is stored first, because applyTogetherStyle reads it from the field.
        circleViewModel.circleDetail.observe(this) {
            scrollOffset = it
            applyTogetherStyle()
        }

        // A BooleanHolder event re-checks teen mode: the title is rebuilt, then either the limit
        // page is shown or the current circle is reloaded.
        LiveDataBus.get(BooleanHolder::class.java).observe(this) {
            updateTitleLayout()
            if (UserManager2.getInstance().isTeenMode()) {
                showTeenagerLimit()
            } else {
                //关闭青少年模式
                blankPage.setStatus(11)
                circleViewModel.loadCircleDetail(circleId)
            }
        }

        // Any IntValueHolder event recomputes the badge from MqttDataManager; the event's value is
        // not read.
        LiveDataBus.get(IntValueHolder::class.java).observe(this) {
            refreshMsgBadge()
        }

        LiveDataBus.get(FlagHolder::class.java).observe(this) {
            Logger2.info("WorkerUI", "LastUiChainEvent")
            // Shows a waiting dialog sequence only while MainActivity is on its circle tab and
            // circle data is already loaded; otherwise the flag stays for the circleData observer
            // to pick up.
            if (it == null || requireActivity() !is MainActivity || !(requireActivity() as MainActivity).isCircleTab() || it.enabled) return@observe
            circleViewModel.circleData.value?.let { bean ->
                Logger2.info(
                    "cx_unlock_badge",
                    "LiveDataBus.get(LastUiChainEvent::class.java) 2"
                )
                Logger2.info("WorkerUI", "event")
                CircleDialogHelper.Companion.showDialogSequence(
                    requireActivity(),
                    bean
                )
                LiveDataBus.get(FlagHolder::class.java).value = null
            }
        }

        // Passed relation events count only in MainActivity. Type 3 for this circle reloads with
        // no id argument; type 2 while the default page is shown loads the event's circle.
        LiveDataBus.get(CircleRelationEvent::class.java).observe(this) {
            if (it.status == "PASS" &&
                requireActivity() is MainActivity
            ) {
                if (it.type == 3
                    && it.circleId == circleId
                ) {
                    blankPage.setStatus(12)
                    circleViewModel.loadCircleDetail()
                } else if (it.type == 2
                    && currentTab == "default"
                ) {
                    blankPage.setStatus(12)
                    circleViewModel.loadCircleDetail(it.circleId)
                }
            }
        }

        // Refresh requests are acted on only when needRefresh is set and they name the circle
        // shown.
        LiveDataBus.get(CircleRefreshEvent::class.java).observe(this, { event ->
            if (event.needRefresh) {
                if (event.circleId == circleId) {
                    circleViewModel.loadCircleDetail(circleId)
                }
            }
        })

        // Curated tags requested by the circleData observer arrive here. A non-empty list replaces
        // the static search text with the flipping tags; an empty list or a failure brings the
        // text back.
        circleViewModel.statusLiveData.observe(this, {
            if (it.isSuccessful && it.data != null && !it.data.list.isEmpty()) {
                avfSearchTag.visibility = View.VISIBLE
                tvSearchLeft.visibility = View.GONE
                setSearchTags(it.data.list)
            } else {
                avfSearchTag.visibility = View.GONE
                tvSearchLeft.visibility = View.VISIBLE
            }

        })
    }

    /**
     * The map tab always uses the fully see-through title, that is updateTitleAlpha(0).
     */
    fun applyMapStyle() {
        if (currentTab == "map") {
            updateTitleAlpha(0f)
        }
    }

    /**
     * Board list updates for this circle reload the detail, unless they only change the dynamic
     * filter or carry sectionType 5.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateBoardList(busevent: UpdateBoardListBusEvent) {
        if (busevent.circleId == circleId && !busevent.updateDynamicFilter && busevent.sectionType != 5) {
            circleViewModel.loadCircleDetail(circleId)
        }
    }

    /**
     * Shows the limit page; the default circle-change flag removes the other pages rather than
     * hiding them.
     */
    fun showTeenagerLimit() {
        blankPage.setStatus(-3)
        changeFragment("teenager_limit")
    }

    /**
     * Lets a caller switch to the map tab after creation. The bundle becomes the arguments, or is
     * merged into the existing ones, and updateTitleVisibility then applies pendingTab. The map is
     * chosen only if isMapEntry from the last circle data is true; otherwise the together page is
     * shown.
     */
    fun openMapTab(bundle: Bundle) {
        pendingTab = "map"
        if (arguments == null && !isStateSaved) {
            arguments = bundle
        } else {
            requireArguments().putAll(bundle)
        }
        updateTitleVisibility()
    }
}
