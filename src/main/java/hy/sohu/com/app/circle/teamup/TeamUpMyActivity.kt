/*
 * Shows a team-up screen of board tabs in a view pager under a navigation bar, with a hidden
 * publish checkbox. initView creates the TeamUpViewModel and seeds it with participants. initData
 * then builds the TeamUpTabAdapter from viewModel.buildTabs() plus boardId, circleId, filterType
 * and sortType, so initView has to run first. Every page change sends a page-view report and then
 * calls onTabPageSelected. Toggling the checkbox writes its state into publishLiveData and sends a
 * stat event labelled with the current tab's text.
 */
package hy.sohu.com.app.circle.teamup

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R

import hy.sohu.com.app.circle.bean.CircleBoard
import hy.sohu.com.app.circle.view.widgets.CircleTogetherViewPager
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.ui_lib.common.HySelectedTextView
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout
import hy.sohu.com.ui_lib.search.HySearchBar
import hy.sohu.com.ui_lib.widgets.HyNavigation

import androidx.lifecycle.ViewModelProvider
import hy.sohu.com.report_module.ReportManager
import unnamed.StatEvent
import unnamed.TeamUpTabAdapter
import unnamed.TeamUpViewModel

/**
 * Subclasses can override getTitleText and onTabPageSelected. The checkbox and
 * tab label lookups below rely on the ids in activity_circle_teamup.
 */
open class TeamUpMyActivity : BaseActivity() {

    lateinit var appBar: AppBarLayout
    lateinit var ftViewpager: CircleTogetherViewPager
    lateinit var ftTab: SmartTabLayout
    lateinit var ivDes: ImageView
    lateinit var navigation: HyNavigation
    lateinit var tvMyTeamup: TextView
    lateinit var ivStartTeamup: TextView
    lateinit var llStartTeamup: LinearLayout
    lateinit var llEmpty: LinearLayout
    lateinit var flSmartTab: FrameLayout
    lateinit var checkbox: CheckBox
    lateinit var llEnter: LinearLayout
    lateinit var searchBar: HySearchBar

    /**
     * boardId, circleId, filterType and sortType go unchanged into TeamUpTabAdapter, which is
     * built once in initData, so they must be set before that runs.
     */
    @JvmField
    var boardId: String = ""

    @JvmField
    var circleId: String = ""
    @JvmField
    var filterType: String = ""
    @JvmField
    var sortType: String = ""

    @JvmField
    var participants: List<CircleBoard> = mutableListOf()

    lateinit var viewModel: TeamUpViewModel

    override fun getContentViewResId(): Int {
        return R.layout.activity_circle_teamup
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        searchBar = findViewById(R.id.search_bar)
        ftTab = findViewById(R.id.ft_tab)
        flSmartTab = findViewById(R.id.fl_smarttab)
        checkbox = findViewById(R.id.checkbox)
        appBar = findViewById(R.id.appbar)
        ivDes = findViewById(R.id.iv_des)
        llEmpty = findViewById(R.id.ll_empty)
        navigation = findViewById(R.id.navigation)
        ftViewpager = findViewById(R.id.ft_viewpager)
        tvMyTeamup = findViewById(R.id.tv_my_teamup)
        ivStartTeamup = findViewById(R.id.iv_start_teamup)
        llStartTeamup = findViewById(R.id.ll_start_teamup)
        llEnter = findViewById(R.id.ll_enter)
    }

    /**
     * Joins the ids with an underscore: circleId "c1" and boardId "b2" give "c1_b2", and with both
     * empty the result is "_".
     */
    override fun getCircleName(): String = "${circleId}_${boardId}"

    override fun getBoardId(): String = boardId

    override fun getReportPageEnumId(): Int {
        return 169
    }

    /**
     * Reads the label from the tv_msg_tab view of the tab at the pager's current page; a missing
     * tab, view or text yields an empty string.
     */
    override fun getReportContent(): String = ftTab?.getTabAt(ftViewpager.currentItem)
        ?.let { it.findViewById<HySelectedTextView>(R.id.tv_msg_tab)?.text?.toString() }.orEmpty()

    /**
     * Empty hook called on each page change after the page-view report; overrides must call super
     * because of CallSuper.
     */
    @CallSuper
    open fun onTabPageSelected(position: Int) {

    }

    open fun getTitleText(): String = getString(R.string.teamup_my_title)

    override fun initView() {
        LauncherService.bind(this)
        navigation.setTitle(getTitleText())
        navigation.setDefaultGoBackClickListener(this)
        viewModel = ViewModelProvider(this).get(TeamUpViewModel::class.java)
        // Seeds boardListLiveData with this activity's board list (participants).
        viewModel.boardListLiveData.value = participants
        // The checkbox is hidden here, yet setListener still attaches its handler, so it only
        // fires if the box is made visible again.
        checkbox.visibility = View.GONE
    }

    override fun getStatusBarColorId(): Int {
        return R.color.color_EEF6FF
    }

    override fun initData() {
        setupViewPager()
    }

    override fun setListener() {
        checkbox.setOnCheckedChangeListener(::handleCheckChanged)
    }

    private fun setupViewPager() {
        val adapter = TeamUpTabAdapter(
            this,
            boardId,
            circleId,
            viewModel.buildTabs(),
            filterType,
            sortType,
            supportFragmentManager
        )
        ftViewpager.adapter = adapter
        // The custom tab layout must contain tv_msg_tab, because getReportContent and
        // reportCheckedEvent read tab labels through that id.
        ftTab.setCustomTabView(R.layout.item_circle_tab, R.id.tv_msg_tab)
        ftTab.setViewPager(ftViewpager)
        ftTab.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // The report is sent before onTabPageSelected, so it goes out before any subclass
                // reacts to the change.
                reportPageViewLog()
                onTabPageSelected(position)
            }
        })
    }

    private fun handleCheckChanged(button: CompoundButton, isChecked: Boolean) {
        // Observers of publishLiveData see the new state before the stat event is sent.
        viewModel.publishLiveData.value = isChecked
        reportCheckedEvent(isChecked)
    }

    /**
     * Builds a stat event with source id 329, circleName as message, YES or NO for the state, and
     * the current tab's label as source, which is null if the tab or its label view is missing.
     */
    fun reportCheckedEvent(isChecked: Boolean) {
        val event = StatEvent()
        event.sourceId = 329
        event.message = circleName
        event.activityInfo = if (isChecked) "YES" else "NO"
        val tabView = ftTab?.getTabAt(ftViewpager.currentItem)
        event.source = tabView?.findViewById<HySelectedTextView>(R.id.tv_msg_tab)?.text?.toString()
        ReportManager.getInstance()?.report(event)
    }
}
