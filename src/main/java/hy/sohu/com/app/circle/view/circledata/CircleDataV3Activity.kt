/*
 * Shows four circle data pages in a view pager with a tab strip, opening on a chosen tab.
 * `initData` passes the circle id and name to a shared `CircleDataViewModel`, replacing null with
 * empty strings. `initView` builds the fragments, each carrying its title in its arguments, and
 * attaches them through `VistorFragmentAdapter`. It then moves tab and pager to the position
 * derived from `selectedTab`. A page listener keeps the tab strip following pager swipes.
 */
package hy.sohu.com.app.circle.view.circledata

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.adapter.VistorFragmentAdapter
import hy.sohu.com.app.circle.view.widgets.VisitorViewPager
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.CircleDataViewModel
import unnamed.CircleScoreFragment
import unnamed.CircleIncomeFragment
import unnamed.DailyOverviewFragment
import unnamed.TodayDataFragment
import unnamed.StringUtil2

/**
 * Description: 圈子数据分析
 *
 */
class CircleDataV3Activity : BaseActivity() {

    /**
     * Each page carries its title under VistorFragmentAdapter.titleArgKey, resolved to text when the page
     * is built.
     */
    private fun createTitleBundle(@StringRes title: Int) = Bundle().apply {
        putString(VistorFragmentAdapter.titleArgKey, StringUtil2.getStringRes(title))
    }

    private var navigation: HyNavigation? = null
    private var tabLayout: SmartTabLayout? = null
    private var viewPager: VisitorViewPager? = null

    @JvmField
    var circleId: String? = null
    @JvmField
    var circleName: String? = ""
    @JvmField
    var selectedTab: Int = CIRCLE_DATA_TAB.EVERY_DAY

    /**
     * The list order defines the tab positions: daily overview 0, real-time 1, income 2, quality
     * score 3, matching the `CIRCLE_DATA_TAB` values 1 to 4 minus one.
     */
    private fun createFragments(): List<Fragment> {
        val fragments = mutableListOf<Fragment>()
        DailyOverviewFragment().apply {
            arguments = createTitleBundle(R.string.daily_overview)
        }.let { fragments.add(it) }

        TodayDataFragment().apply {
            arguments = createTitleBundle(R.string.real_time_data)
        }.let { fragments.add(it) }

        CircleIncomeFragment().apply {
            arguments = createTitleBundle(R.string.circle_income)
        }.let { fragments.add(it) }

        CircleScoreFragment().apply {
            arguments = createTitleBundle(R.string.circle_quality_score)
        }.let { fragments.add(it) }
        return fragments
    }

    override fun getContentViewResId(): Int = R.layout.activity_circle_data_v3

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()

        navigation = findViewById(R.id.nav)
        tabLayout = findViewById(R.id.stb)
        viewPager = findViewById(R.id.viewpager)
    }

    override fun initData() {
        val vm = ViewModelProvider(this).get(CircleDataViewModel::class.java)
        vm.setCircleInfo(circleId ?: "", circleName ?: "")
    }

    override fun initView() {
        LauncherService.bind(this)

        navigation?.setTitle(StringUtil2.getStringRes(R.string.circle_data_summary))
        navigation?.setDefaultGoBackClickListener(this)

        val fragments = createFragments()
        val adapter = VistorFragmentAdapter(supportFragmentManager, fragments)
        viewPager?.adapter = adapter

        // The pager must have its adapter before the tab strip is bound to it, so the tabs can be
        // built from its pages.
        tabLayout?.setViewPager(viewPager)

        // maps enum value to position
        val tabPos = (selectedTab - 1).coerceIn(0, createFragments().size - 1)
        tabLayout?.changeTab(tabPos)
        // `false` jumps to the start page without a scroll animation.
        viewPager?.setCurrentItem(tabPos, false)
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Without this, swiping the pager would leave the tab strip on the old tab.
                tabLayout?.changeTab(position)
            }

        })
    }

    override fun setListener() {

    }

    /**
     * `SOURCE` retention keeps the annotation out of compiled output; it serves only as a holder
     * for the tab constants.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class CIRCLE_DATA_TAB {
        companion object {
            const val EVERY_DAY = 1
            const val TODAY = 2
            const val INCOME = 3
            const val SCORE = 4
        }
    }
}
