/*
 * Shows a two-page rank screen, an in-circle list and a national list, in a ViewPager linked to a
 * SmartTabLayout under a transparent navigation bar with back and share icons. In initView,
 * LauncherService.bind(this) runs first, then circleBean and rankType are posted into the
 * activity-scoped ResultCarrier view model and the pager is built. initData selects startPage.
 * Tapping a tab switches pages. Double-tapping a tab or the dedicated view scrolls whichever
 * fragment the adapter reports as current back to the top. Sharing chooses its content from the
 * page being shown.
 */
package hy.sohu.com.app.circle.view

import androidx.lifecycle.ViewModelProvider

import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.toFeedDetailActivity
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.BaseContainerActivity
import unnamed.CircleRankListFragment
import unnamed.CircleShareHelper
import unnamed.ClickListenerWrapper
import unnamed.DoubleClickListener
import unnamed.IconBitmapFactory
import unnamed.RankTabAdapter
import unnamed.ResultCarrier
import unnamed.SdkConfig
import unnamed.StringUtil2

class RankListActivity : BaseContainerActivity() {

    /**
     * Posted to sourceHolder only when non-null. Its circleId is also sent with national-list
     * shares.
     */
    @JvmField
    var circleBean: CircleBean? = null
    @JvmField
    var rankType = 0
    /**
     * Page index applied in initData. The values 0 and 1 are the two pages handled by
     * getCurrentSourcePage and onShareClicked.
     */
    @JvmField
    var startPage = 0
    /**
     * When not blank, setupViewPager opens the feed detail screen as soon as the pager is built.
     */
    @JvmField
    var feedId = ""
    private lateinit var blankPage: HyBlankPage
    private lateinit var tabLayout: SmartTabLayout
    private lateinit var pager: ViewPager
    private lateinit var tabAdapter: RankTabAdapter
    private lateinit var viewModel: ResultCarrier
    private lateinit var navigation: HyNavigation
    private lateinit var doubleClickView: View

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        blankPage = findViewById(R.id.rank_blankpage)
        tabLayout = findViewById(R.id.tabLayout)
        pager = findViewById(R.id.pager)
        navigation = findViewById(R.id.nav_gation)
        doubleClickView = findViewById(R.id.view_double_click)
    }


    override fun getContentViewResId() = R.layout.activity_rank_list

    /**
     * Maps the visible page to a source page code: page 0 gives 80, page 1 gives 103, and any
     * other index gives 0.
     */
    override fun getCurrentSourcePage(): Int {
        return when (getCurrentItemIndex()) {
            0 -> 80
            1 -> 103
            else -> 0
        }
    }

    override fun getLayoutType() = 1
    override fun getStatusBarColorId() = R.color.transparent

    override fun initData() {
        // Sets the opening page; for example, a startPage of 1 opens on the second page instead of
        // the first.
        pager.currentItem = startPage
    }

    override fun initView() {
        LauncherService.bind(this)
        // Scoped to this activity, so any ViewModelProvider lookup with this activity as owner
        // returns this same ResultCarrier instance.
        viewModel = ViewModelProvider(this).get(ResultCarrier::class.java)
        circleBean?.let {
            viewModel.sourceHolder.run {
                value = it
            }
        }
        // Posted unconditionally, so the default 0 is delivered when no rank type was set.
        viewModel.targetHolder.run {
            value = rankType

        }
        setupViewPager()
        (tabLayout.layoutParams as ConstraintLayout.LayoutParams).topMargin = DensityUtils.getStatusBarHeight(mContext)
        navigation.setmIvGoBackBitmap(IconBitmapFactory.createBitmap(R.string.ic_fanhui_1, 20, R.color.Blk_1))
        navigation.setImageRight2Resource(R.drawable.ic_aiququ_share_black_normal)//修改分享icon
        navigation.setImageRight2Visibility(View.VISIBLE)
        navigation.setDefaultGoBackClickListener(this)
        navigation.setRootBackgroundColor(Color.argb(0, 255, 255, 255))//透明

        //navigation icon 尺寸
        navigation.imageRight2.layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
        navigation.imageRight2.layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
    }


    override fun onResume() {
        super.onResume()
        SdkConfig.setInitialized(false)
    }

    override fun setListener() {
        navigation.setImageRight2ClickListener(ClickListenerWrapper {
            onShareClicked()
        })
        tabLayout.setSupprotDoubleClicked(true)
        //设置双击滚动到顶部
        tabLayout.setOnTabClickListener(object : SmartTabLayout.OnTabClickListener {
            override fun onTabClicked(position: Int) {
                // Only positions 0 and 1 move the pager; taps on any other position are ignored.
                when (position) {
                    0 -> {
                        pager.currentItem = 0
                    }
                    1 -> {
                        pager.currentItem = 1
                    }
                    else -> {

                    }
                }
            }

            override fun onTabDoubleClicked(position: Int) {
                super.onTabDoubleClicked(position)
                // Only the two known fragment types can scroll. If the current fragment is missing
                // or of another type, nothing happens.
                var currentFragment = tabAdapter.currentFragment
                if (currentFragment != null) {
                    if (currentFragment is CircleRankListFragment) {
                        currentFragment.scrollToTop()
                    } else if (currentFragment is NationalRankFragment) {
                        currentFragment.scrollToTop()
                    }
                }
            }
        })
        // Gives the dedicated double-click view the same scroll-to-top behaviour as double-tapping
        // a tab.
        DoubleClickListener.bind(doubleClickView) {
            var currentFragment = tabAdapter.currentFragment
            if (currentFragment != null) {
                if (currentFragment is CircleRankListFragment) {
                    currentFragment.scrollToTop()
                } else if (currentFragment is NationalRankFragment) {
                    currentFragment.scrollToTop()
                }
            }
        }

    }

    private fun setupViewPager() {
        tabAdapter = RankTabAdapter(mContext, supportFragmentManager)
        pager.adapter = tabAdapter
        tabLayout.setCustomTabView(R.layout.item_circle_rank_tab, R.id.tv_circle_rank_tab)
        tabLayout.setViewPager(pager)
        if (StringUtil2.isBlankText(circleBean?.circleId)) {
            navigation.setImageRight2Visibility(View.GONE)
        }
        if (StringUtil2.isNotBlank(feedId)) {
            // Opens the feed detail on top of this screen and passes the circle along with the
            // feed id.
            toFeedDetailActivity(this, circleBean = circleBean, feedId = feedId)
        }

    }

    /**
     * Page 0 shares the circle itself. Page 1 collects up to two entries from the national list's
     * adapter and shares them. Nothing is shared when that list is missing or empty.
     */
    private fun onShareClicked() {
        var helper = CircleShareHelper()
        when (pager.currentItem) {
            0 -> {//圈子分享
                helper.shareCircle(mContext, circleBean, blankPage)
            }
            1 -> {//圈子热榜分享
                var fragment = tabAdapter.currentFragment
                if (fragment is NationalRankFragment) {
                    val nationalFragment = fragment.rankListFragment
                    val data = nationalFragment?.let {
                        //获取全国热榜数据
                        it.adapter?.items
                    }
                    data?.let {
                        val size = it.size
                        if (size > 0) {
                            val feedList = ArrayList<Any>()
                            for (i in 0 until size) {
                                val feedData = it[i] as NewFeedBean
                                //跳过 tpl 为 -9 的条目
                                if (feedData.tpl != -9) {
                                    feedList.add(it[i])
                                }
                                //最多添加两条
                                if (feedList.size == 2) {
                                    break
                                }
                            }
                            //分享
                            helper.shareFeedComments(mContext, feedList, circleBean?.circleId, blankPage)
                        }
                    }
                }
            }
        }
    }

    fun getCurrentItemIndex(): Int? {
        return pager.currentItem
    }

    companion object {
        val tabTitles = arrayOf("圈内", "全国")
    }
}
