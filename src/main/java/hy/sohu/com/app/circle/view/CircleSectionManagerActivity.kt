/*
 * Shows a circle's sections as setting rows and sends taps either to a per-section manager screen
 * or to the sort screen. LauncherService.bind fills circleId, circleName, circleLogo and sections
 * in initView, and initData turns sections into CircleManagerBean rows through bindSections and
 * buildSectionItem. Tapping a row launches a board manager activity chosen by the row's section
 * type, while the row's title action opens CircleSectionSortActivity with the current list. Two
 * RxBus handlers keep the screen current: a sort event replaces the sections and rebuilds every
 * row, and a switch event updates one row's open or closed text and that section's switchStatus.
 */
package hy.sohu.com.app.circle.view

import com.sohu.hy.annotation.LauncherField
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.sohu.generate.BoardManagerActivityLauncher
import com.sohu.generate.CircleSectionSortActivityLauncher
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R

import hy.sohu.com.app.circle.adapter.CircleManagerAdapter
import hy.sohu.com.app.circle.bean.CircleManagerBean
import hy.sohu.com.app.circle.bean.CircleSection
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.bean.BaseSettingItemBean
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.loading.LoadingViewSns
import hy.sohu.com.ui_lib.widgets.HyNavigation

import unnamed.ClickGuard
import unnamed.IconBitmapFactory
import unnamed.RxBus
import unnamed.TextInfo
import unnamed.SectionsSortEvent
import unnamed.StringUtil2

class CircleSectionManagerActivity : BaseActivity() {

    private lateinit var navigation: HyNavigation
    private lateinit var recyclerView: HyRecyclerView
    private lateinit var loadingView: LoadingViewSns
    private lateinit var blankPage: HyBlankPage

    /**
     * circleId, circleName and circleLogo are filled by LauncherService.bind and handed to every
     * board manager screen; circleId also goes to the sort screen.
     */
    @LauncherField
    @JvmField
    var circleId = ""
    @LauncherField
    @JvmField
    var circleName = ""
    @LauncherField
    @JvmField
    var circleLogo = ""

    /**
     * The only source for the rows. The sort event clears and refills this same list, and the
     * switch event writes switchStatus into its items, so a later tap on the sort action passes on
     * the latest order and states.
     */
    @LauncherField
    @JvmField
    var sections: ArrayList<CircleSection>? = null
    private lateinit var adapter: CircleManagerAdapter
    private lateinit var managerLayout: RelativeLayout

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = findViewById<HyNavigation>(R.id.circle_manager_nav)
        managerLayout = findViewById<RelativeLayout>(R.id.manager_layout)
        recyclerView = findViewById<HyRecyclerView>(R.id.hy_recyclerview)
        loadingView = findViewById<LoadingViewSns>(R.id.loading_view)
        blankPage = findViewById<HyBlankPage>(R.id.blankPage)
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_circle_manager
    }

    override fun initData() {
        bindSections()
    }

    override fun initView() {
        // Binding runs before anything reads the launcher fields. Registration is guarded by
        // isRegistered, so a repeated initView does not subscribe twice.
        LauncherService.bind(this)
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
        navigation.setTitle("\u677f\u5757\u53ca\u5206\u533a\u7ba1\u7406")
        navigation.setGoBackClickListener {
            finish()
        }
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        recyclerView.setLayoutManager(layoutManager)
        // Loading more and pull-to-refresh are turned off because the whole list comes from the
        // launch data and from bus events.
        recyclerView.setLoadEnable(false)
        recyclerView.setRefreshEnable(false)
        adapter = CircleManagerAdapter(this)
        recyclerView.setAdapter(adapter)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in initView, so a finished screen gets no more bus events.
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSectionsSortEvent(event: SectionsSortEvent) {
        // A null list in the event leaves the rows unchanged. Otherwise sections must already be
        // non-null, because the list is cleared and refilled in place rather than replaced.
        if (event.getSections() != null) {
            sections!!.clear()
            sections!!.addAll(event.getSections()!!)
            bindSections()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSectionsSwitchEvent(event: TextInfo) {
        // The event's start value is matched as a section type and its end value is the new
        // status, where 1 shows sections_open and anything else shows sections_close. Only rows
        // with feature id 100001 are checked, and only the first row whose featureServerId matches
        // is updated and redrawn. Example: start 3 and end 0 sets the row whose featureServerId is
        // "3" to sections_close.
        val beforeCount = adapter.getItemCount()
        for (i in 0 until beforeCount) {
            val item = adapter.getItem(i) as CircleManagerBean
            if (item.feature_id != 100001) {
                continue
            }
            if (item.featureServerId == event.getStart().toString()) {
                item.setting?.rightText(
                        if (event.getEnd() == 1) StringUtil2.getStringRes(R.string.sections_open) else StringUtil2.getStringRes(R.string.sections_close)
                )
                adapter.notifyItemChanged(i)
                break
            }
        }
        // The return inside forEach leaves the whole method as soon as the first section with a
        // matching type is updated.
        sections?.forEach {
            if ((it as CircleSection).sectionType == event.getStart()) {
                it.switchStatus = event.getEnd()
                return
            }
        }
    }

    override fun setListener() {
        recyclerView.setOnItemClickListener { view, position ->
            if (!ClickGuard.isFastClick()) {
                // 100001 is the feature id of section entries
                when ((adapter.getDatas()[position] as CircleManagerBean).feature_id) {
                    100001 -> {
                        // featureServerId holds the section type as text, set in buildSectionItem,
                        // so parseInt gets the type back. Types 1 to 6 each open their own manager
                        // activity, and any other type opens nothing.
                        val sectionType = Integer.parseInt((adapter.getDatas()[position] as CircleManagerBean).featureServerId)
                        val builder = BoardManagerActivityLauncher.Builder().setCircleId(circleId).setSectionType(sectionType).setCircleName(circleName).setCircleLogo(circleLogo)
                        when (sectionType) {
                            1 -> builder.lunch(this, DynamicBoardManagerActivity::class.java)
                            2 -> builder.lunch(this, MarketBoardManagerActivity::class.java)
                            3 -> builder.lunch(this, TeamUpBoardManagerActivity::class.java)
                            4 -> builder.lunch(this, JobBoardManagerActivity::class.java)
                            5 -> builder.lunch(this, RateBoardManagerActivity::class.java)
                            6 -> builder.lunch(this, RiderManagerActivity::class.java)
                        }
                    }
                }
            }
        }
        // The view tag comes from titleClickTag("100001") in buildSectionItem. It must be numeric
        // text because parseInt is applied to it. The current sections list is passed to the sort
        // screen.
        adapter.setClickListener { view ->
            if (view?.tag != null) {
                val tag = Integer.parseInt(view.tag.toString())
                when (tag) {
                    100001 -> {
                        CircleSectionSortActivityLauncher.Builder().setCircle_id(circleId).setSectionList(sections).lunch(this)
                    }
                }
            }
        }
    }

    /**
     * Builds one row per section, with a position-dependent layout. Example with three sections
     * (lastIndex 2): index 0 gets the classify title header, indexes 0 and 1 get a divider, and
     * index 2 gets no divider but carries the footnote text. Every row is tagged with feature id
     * 100001 and its section type, which the click handlers rely on.
     */
    private fun buildSectionItem(section: CircleSection, index: Int, lastIndex: Int): CircleManagerBean {
        val settingItemBean = BaseSettingItemBean()
                .title(section.name)
                .des(section.desc)
                .classityTitle(index == 0, "")
                .isSwitchBtn(false)
                .arrow(true)
                .rightText(if (section.switchStatus == 1) StringUtil2.getStringRes(R.string.sections_open) else StringUtil2.getStringRes(R.string.sections_close))
                .showDivider(index != lastIndex)
                .titleIvClick(IconBitmapFactory.getIconDrawable(R.string.ic_qiehuan_1, 15, R.color.Blk_5))
                .titleTvClick(getString(R.string.board_sort))
                .titleClickTag("100001")
        if (index == lastIndex) {
            settingItemBean.classifyDes("\u5f00\u540e\u7248\u5757\u540e\u6210\u5458\u53ef\u5728\u5708\u5b50\u5185\u8bbf\u95ee\u8be5\u7248\u5757\u5185\u5bb9;\u53ef\u4e3a\u7248\u5757\u521b\u5efa\u5b50\u5206\u533a\u65b9\u4fbf\u5185\u5bb9\u5206\u7c7b\u7ba1\u7406\u3002")
        }
        return CircleManagerBean(settingItemBean)
                .featureServerId(section.sectionType.toString())
                .featureId(100001)
    }

    private fun bindSections() {
        // With a null or empty list the adapter keeps whatever rows it already had; nothing is
        // cleared.
        if (sections.isNullOrEmpty()) {
            return
        }
        val lastIndex = sections!!.size - 1
        val list =
                sections!!.mapIndexed { index, any -> buildSectionItem(any as CircleSection, index, lastIndex) }
        adapter.setData(list)
    }


}
