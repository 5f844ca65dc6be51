/*
 * Shows the market screen for one circle. initData copies circleId and marketCircleName into
 * CircleMarketViewModel and requests market info and circle detail. A successful dealsLiveData
 * result then builds the publish dialog, the campus filter and the tabbed pager. circleBilateral
 * comes from that response and from CircleRelationEvent broadcasts, and it decides whether the
 * plus button asks the user to join or opens the publish dialog. The collapsing app bar sets the
 * toolbar colour and the collapsed-state search icon, and marketLiveData carries the chosen campus
 * between the picker and the campus label.
 */
package hy.sohu.com.app.circle.market.view


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.animation.ArgbEvaluator
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.sohu.generate.MarketMyListActivityLauncher
import com.sohu.generate.MarketSearchActivityLauncher
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.market.bean.CampusData
import hy.sohu.com.app.circle.market.bean.CampusItem
import hy.sohu.com.app.circle.market.bean.MarketTab
import hy.sohu.com.app.circle.market.bean.MarketDeals
import hy.sohu.com.app.circle.view.widgets.CircleTogetherViewPager
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.widget.AppBarStateChangeListener
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.common.HySelectedTextView
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout
import hy.sohu.com.ui_lib.pickerview.PickerDialog
import hy.sohu.com.ui_lib.search.HySearchBar
import hy.sohu.com.ui_lib.widgets.HyNavigation
import java.util.Objects
import unnamed.BaseDialogFragment
import unnamed.CircleMarketViewModel
import unnamed.CirclePagerAdapter
import unnamed.CircleRelationEvent
import unnamed.CircleViewModel
import unnamed.ClickListenerWrapper
import unnamed.DialogHelper2
import unnamed.ImageLoadUtils
import unnamed.Logger2
import unnamed.MarketPublishDialog
import hy.sohu.com.report_module.ReportManager
import unnamed.StatEvent
import unnamed.ToastUtil
import androidx.lifecycle.ViewModelProvider
import unnamed.WebPageLauncher

class CircleMarketActivity : BaseActivity() {

    /**
     * Plain Java field, read from initData onward together with marketCircleName, so any value
     * must be in place before initData copies it into the view model.
     */
    @JvmField
    var circleId = ""
    @JvmField
    var marketCircleName = ""
    /**
     * Overwritten with every state the app bar listener reports.
     */
    private var appBarState = 2
    lateinit var viewModel : CircleMarketViewModel
    lateinit var circleViewModel: CircleViewModel
    /**
     * Index of the selected pager page; getReportContent uses it to pick which tab title is
     * reported.
     */
    private var currentTabIndex = 0
    /**
     * Null until detailResult delivers a successful result; onJoinClicked reloads the detail when
     * it is still null.
     */
    var circleBean: CircleBean? = null
    private lateinit var marketPagerAdapter: CirclePagerAdapter
    private var publishDialog : MarketPublishDialog? = null
    /**
     * Set to true in initPlusDialog when any shown tab has dealType 3; the shown code never sets
     * it back to false.
     */
    private var hasSend = false //是否可以发布交易
    /**
     * Starts at 3, one of the two values that make the plus button show the join prompt, until the
     * deals response or a CircleRelationEvent replaces it.
     */
    private var circleBilateral = 3

    private lateinit var marketBg: ImageView
    private lateinit var marketHysearchbar: HySearchBar
    private lateinit var marketNav: HyNavigation
    private lateinit var marketSearch: ImageView
    private lateinit var publishIcon: ImageView
    private lateinit var marketMyBtn: RelativeLayout
    private lateinit var toolbar: Toolbar
    private lateinit var collapsingToolbarLayout: CollapsingToolbarLayout
    private lateinit var campusTv: TextView
    private lateinit var marketTab: SmartTabLayout
    private lateinit var appbar: AppBarLayout
    private lateinit var marketViewpager: CircleTogetherViewPager
    private lateinit var marketPlus: ImageView
    private lateinit var coordinatorLayout: CoordinatorLayout

    override fun getStatusBarColorId(): Int {
        return R.color.transparent
    }

    override fun getReportPageEnumId(): Int {
        return 173
    }

    /**
     * Returns the text of the tv_msg_tab label in the tab at currentTabIndex, or an empty string
     * when that tab or its label is absent.
     */
    override fun getReportContent(): String {
        var tabTitle = ""
        val tab = marketTab.getTabAt(currentTabIndex)
        if (tab != null) {
            tabTitle = tab.findViewById<HySelectedTextView>(R.id.tv_msg_tab)?.text?.toString() ?: ""
        }  
        return tabTitle
    }

    override fun getCurrentSourcePage() = 82

    /**
     * 指定 activity 的 rootView(DecorView) 的 layout 类型
     * */
    override fun getLayoutType(): Int {
        return 1
    }

    /**
     * Joins name and id with an underscore, e.g. "Books" and "12" give "Books_12"; the campus
     * report message uses the same format.
     */
    override fun getCircleName(): String {
        return "${marketCircleName}_$circleId"
    }

    /**
     * Every lateinit view field is assigned here; reading any of them before this runs throws
     * UninitializedPropertyAccessException.
     */
    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        marketBg = findViewById(R.id.market_bg)
        marketHysearchbar = findViewById(R.id.market_hysearchbar)
        marketNav = findViewById(R.id.market_nav)
        marketSearch = findViewById(R.id.market_search)
        publishIcon = findViewById(R.id.ic_fabu)
        marketMyBtn = findViewById(R.id.market_my_btn)
        toolbar = findViewById(R.id.toolbar)
        collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout)
        campusTv = findViewById(R.id.campus_tv)
        marketTab = findViewById(R.id.market_tab)
        appbar = findViewById(R.id.appbar)
        marketViewpager = findViewById(R.id.market_viewpager)
        marketPlus = findViewById(R.id.market_plus)
        coordinatorLayout = findViewById(R.id.coordinatorLayout)
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_circle_market
    }

    override fun initView() {
        LauncherService.bind(this)
        marketNav.setTitle("圈子集市")
        // ViewModelProvider scoped to this activity, so repeated lookups return the same
        // instances.
        viewModel = ViewModelProvider(this).get(CircleMarketViewModel::class.java)
        circleViewModel = ViewModelProvider(this).get(CircleViewModel::class.java)

        //适配不同尺寸屏幕Bg、以75/46的宽高比计算
        val logoParams = marketBg.layoutParams as CollapsingToolbarLayout.LayoutParams
        logoParams.width = DensityUtils.getScreenWidth(this)
        // Multiplying before dividing keeps the integer math from collapsing to 0; a 1080 px wide
        // screen gives 46 * 1080 / 75 = 662 px.
        logoParams.height = 46 * logoParams.width / 75
        marketBg.layoutParams = logoParams
    }

    override fun initData() {
        // The view model fields are filled before requestMarketInfo so any later request it makes
        // sees this circle.
        viewModel.circleId = circleId
        viewModel.marketCircleName = marketCircleName
        viewModel.requestMarketInfo(circleId)
        circleViewModel.loadCircleDetail(circleId)

        viewModel.dealsLiveData.observe(this) {
            // A successful result is expected to carry data, which is force-unwrapped on each read
            // below.
            if (it.isSuccessful) {
                circleBilateral = it.data!!.circleBilateral
                if (!it.data!!.bannerPic.isNullOrEmpty()) {
                    ImageLoadUtils.loadImageLogError(marketBg, it.data!!.bannerPic)
                }
                // The plus button only appears after a successful deals response, so it cannot be
                // pressed before publishDialog exists.
                marketPlus.visibility = View.VISIBLE
                //动态生成交易添加按钮
                initPlusDialog(it.data!!.showTabs)
                setupMarketTabs(it.data!!.startDeals, it.data!!.campus)
            }
        }
        viewModel.marketLiveData.observe(this) {
            // Follows whatever campus is posted, including the "全部校区" default that
            // setupCampusFilter posts first.
            campusTv.text = it.campusName
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.unregister()
    }

    override fun setListener() {

        marketNav.setGoBackClickListener {
            finish()
        }
        marketMyBtn.setOnClickListener {
            // Values are read at click time, so circleBean may still be null if the detail request
            // has not succeeded.
            MarketMyListActivityLauncher.Builder()
                .setCircleId(circleId)
                .setMarketCircleName(marketCircleName)
                .setMBi(circleBilateral)
                .setMCircleBean(circleBean)
                .setHasSend(hasSend)
                .lunch(this)
        }
        marketPlus.setOnClickListener {
            onJoinClicked()
        }

        marketHysearchbar.setOnSearchFocusListener { _, hasFocus ->
            if (hasFocus) MarketSearchActivityLauncher.Builder().setCircleBean(circleBean).lunch(mContext)
        }
        marketSearch.setOnClickListener {
            MarketSearchActivityLauncher.Builder().setCircleBean(circleBean).lunch(mContext)
        }

        appbar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: Int?, verticalOffset: Float) {
                // The listener is expected to always pass a non-null state.
                appBarState = state!!
                when (state) {
                    0 -> {
                        Logger2.d("zf", "EXPANDED")
                        // ArgbEvaluator returns the end colour at ratio 1, so the expanded bar is
                        // transparent and the collapsed one (ratio 0) is white.
                        toolbar.setBackgroundColor(blendColor(1f))
                        marketSearch.visibility = View.GONE
                    }
                    1 -> {
                        Logger2.d("zf", "COLLAPSED")
                        toolbar.setBackgroundColor(blendColor(0f))
                        marketSearch.visibility = View.VISIBLE
                    }
                    else -> {
                        // In between, an offset of 0.25 gives ratio 0.75, three quarters of the
                        // way from white to transparent.
                        toolbar.setBackgroundColor(blendColor(1 - verticalOffset))
                    }
                }
            }

            private fun blendColor(ratio: Float) : Int{
                val startColor = ContextCompat.getColor(HyApp.getAppContext(), com.sohu.scad.R.color.white)
                val endColor = ContextCompat.getColor(HyApp.getAppContext(), R.color.transparent)
                return ArgbEvaluator().evaluate(ratio, startColor, endColor) as Int
            }
        })

        // Failed results leave the previously cached circleBean untouched.
        circleViewModel.detailResult.observe(this) {
            if (it.isSuccessful) {
                circleBean = it.data
            }
        }

        LiveDataBus.get(CircleRelationEvent::class.java)
            .observe(this) {
                // Only events with status "PASS" update circleBilateral; the toast shows when the
                // new value is neither 3 nor 5.
                if (it.getStatus() == "PASS") {
                    circleBilateral = it.getBilateral()
                    if (circleBilateral != 3
                        && circleBilateral != 5
                    ) {
                        ToastUtil.showToastText(HyApp.getAppContext(), "加圈成功")
                    }
                }
            }
    }

    fun initPlusDialog (showTabs: List<MarketTab>) {
        // hasSend becomes true if any tab has dealType 3, and it is passed to the dialog
        // constructor, so the dialog is built with the value it has at that moment.
        for (item in showTabs) {
            if (item.dealType == 3) {
                hasSend = true
            }
        }

        //交易添加提示弹框
        publishDialog = MarketPublishDialog(Objects.requireNonNull(mContext),hasSend)
        publishDialog!!.setCallback {
            // The callback argument is cast to Int and, together with circleId, turned into the
            // publish URL that is opened as a web page.
            var url = viewModel.getPublishUrl(circleId, it as Int)
            WebPageLauncher.openWithBundle(mContext, url, null)
        }
        // The plus button is hidden while the dialog is showing and brought back when it is
        // dismissed.
        publishDialog?.setOnDismissListener {
            marketPlus.visibility = View.VISIBLE
        }
        publishDialog?.setOnShowListener {
            marketPlus.visibility = View.GONE
        }
    }

    fun onJoinClicked() {
        // Values 3 and 5 show a join confirmation; any other value opens the publish dialog.
        if (circleBilateral == 3 || circleBilateral == 5) {
            DialogHelper2.showTwoButtonDialog(this, getString(R.string.circle_join_tips),
                getString(R.string.cancel), getString(R.string.join_circle),
                object : BaseDialogFragment.DialogListener {
                    override fun onLeftClicked(dialog: BaseDialogFragment?) {
                        dialog?.dismissDialog()
                    }

                    override fun onRightClicked(dialog: BaseDialogFragment?) {
                        // If the circle detail is loaded, the join goes through circleViewModel.
                        // Otherwise the detail is requested again and the user is asked to retry.
                        // The dialog is dismissed in both cases.
                        if (circleBean != null) {
                            circleViewModel.onJoinLimitClick(
                                mContext,
                                circleBean!!,
                                getCurrentSourcePage()
                            )
                        } else {
                            circleViewModel.loadCircleDetail(circleId)
                            ToastUtil.showToastText(mContext, "网络问题，请稍后再试")
                        }

                        dialog?.dismissDialog()
                    }
                })
        } else {
            publishDialog?.show()
        }
    }

    fun setCurrentTab(h: Int) {
        this.currentTabIndex = h
    }

    fun setupMarketTabs(tabs: List<MarketDeals>, campus: java.util.ArrayList<CampusItem>?) {
        // The campus filter is set up first, and the custom tab layout is set before setViewPager,
        // because SmartTabLayout builds its tab views when the pager is attached.
        setupCampusFilter(campus)
        marketPagerAdapter = CirclePagerAdapter(
            this,
            circleId,
            marketCircleName,
            tabs,
            Objects.requireNonNull(supportFragmentManager)
        )
        marketViewpager.adapter = marketPagerAdapter
        marketTab.setCustomTabView(R.layout.item_circle_tab, R.id.tv_msg_tab)

        marketTab.setViewPager(marketViewpager)
        // Syncs the reporting index with the pager's starting page.
        currentTabIndex = marketViewpager.currentItem

        marketTab.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The index is updated before reportPageViewLog, so getReportContent reports the newly
            // selected tab's title.
            override fun onPageSelected(position: Int) {
                setCurrentTab(position)
                reportPageViewLog()
            }
        })
    }

    fun setupCampusFilter(campus: java.util.ArrayList<CampusItem>?) {
        // A null or empty list hides the campus label. Otherwise "全部校区" is posted at once, so the
        // label starts with that text.
        if (campus != null && campus.size > 0) {
            campusTv.visibility = View.VISIBLE
            val allCampus = CampusItem("", "全部校区")
            viewModel.marketLiveData.value = allCampus
            // A copy of the caller's list gets the "all campuses" entry inserted at index 0, so
            // it is the first picker row and the list is one item longer than the server sent.
            val campusList = ArrayList(campus)
            // With three campuses from the server, the picker shows four rows.
            campusList.add(0, allCampus)

            campusTv.setOnClickListener(ClickListenerWrapper {
                showCampusPicker(campusList)
            })
        } else {
            campusTv.visibility = View.GONE
        }

    }

    fun showCampusPicker(campusList: ArrayList<CampusItem>) {
        // Builds a single-column picker in which each CampusItem is wrapped in CampusData.
        val dialog = PickerDialog(mContext)
        val columns = ArrayList<PickerDialog.PickerColumn>()
        val column = PickerDialog.PickerColumn()
        val items = ArrayList<CampusData>()
        for (it in campusList) {
            items.add(CampusData(it))
        }
        column.setItems(items)
        // Scrolling the column changes nothing; the selection only takes effect when the right
        // button is pressed.
        column.setValueChangedListener { _, _, _ ->
        }
        columns.add(column)
        dialog.setPickerColumns(columns, CampusPickerCallback(dialog, this, column))
        dialog.show()
    }

    /**
     * Holds the dialog, the activity and the column so the buttons can read the selection and
     * write it back to the activity's view model.
     */
    private class CampusPickerCallback(
        private val dialog: PickerDialog,
        private val activity: CircleMarketActivity,
        private val column: PickerDialog.PickerColumn
    ) : PickerDialog.ButtonListener {
        override fun OnLeftClicked() {
            // Cancelling dismisses without touching marketLiveData, so the current campus stays.
            dialog.dismiss()
        }

        override fun OnRightClicked() {
            // The selected item's key is cast back to CampusItem and posted, which updates
            // campusTv through the observer set in initData.
            activity.viewModel.marketLiveData.value = column.getSelectedItem().getKey() as CampusItem?

            //校区筛选改变打点
            val eventContent = StatEvent()
            eventContent.sourceId = 342
            // The report carries the selected row's value and the circle name and id joined with
            // an underscore; the report is sent before the dialog is dismissed.
            eventContent.activityInfo = column.getSelectedItem().getValue()
            eventContent.message = "${activity.marketCircleName}_${activity.circleId}"
            ReportManager.getInstance()?.report(eventContent)
            dialog.dismiss()
        }

    }
}
