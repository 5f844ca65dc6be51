package hy.sohu.com.app

import android.view.View
import androidx.viewpager.widget.ViewPager
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.base.view.BaseFragment
import hy.sohu.com.app.common.util.FeedListState
import hy.sohu.com.app.discover.view.DiscoverFragmentPack
import unnamed.TimelineFragment
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout

/**
 * The timeline tab of the main screen: a pager with the timeline of followed users (page 0) and
 * the discover feed (page 1) under a tab strip. Each page hands its publish button over with
 * bindRightView; only the button of the page on screen is shown.
 */
class TimeLineTabFragment : BaseFragment() {
    private lateinit var tabLayout: SmartTabLayout
    private lateinit var viewPager: ViewPager
    private var adapter: TimeLineTabFragmentAdapter? = null
    private val rightViews = ArrayList<View>()

    override fun getLayoutId(): Int = R.layout.fragment_timeline_tab

    override fun setupPage() {
        tabLayout = rootView.findViewById(R.id.timeline_tab)
        viewPager = rootView.findViewById(R.id.timeline_viewpager)
    }

    override fun loadData() {
        val pagerAdapter = TimeLineTabFragmentAdapter(requireContext(), childFragmentManager)
        adapter = pagerAdapter
        viewPager.adapter = pagerAdapter
        tabLayout.setViewPager(viewPager)
    }

    override fun initViews() {
        tabLayout.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                viewPager.post { updateRightViews() }
            }
        })
    }

    /** "timeline" while the followed timeline is shown, "discover" otherwise. */
    fun getCurrentMode(): String = if (!::viewPager.isInitialized || viewPager.currentItem == PAGE_TIMELINE) MODE_TIMELINE else MODE_DISCOVER

    fun selectTab(position: Int) {
        if (::viewPager.isInitialized && position >= 0 && position < (adapter?.count ?: 0)) {
            viewPager.currentItem = position
        }
    }

    fun switchTab(position: Int) {
        selectTab(position)
    }

    /** Reloads the page on screen. */
    fun refresh() {
        when (val page = adapter?.currentFragment) {
            is TimelineFragment -> page.refreshTimeline(true)
            is DiscoverFragmentPack -> page.refreshWrap()
        }
    }

    /** Shows the discover feed, which asks for the feed of FeedListState.pushFeedId first. */
    fun locatePushFeed() {
        selectTab(PAGE_DISCOVER)
        if (getCurrentMode() == MODE_DISCOVER) {
            refresh()
        }
    }

    /** Shows the featured (discover) feed. */
    fun anchorToFeatured() {
        selectTab(PAGE_DISCOVER)
        FeedListState.locateFeed = false
    }

    /** A page's publish button; it is shown only while that page is on screen, and opens the post page. */
    fun bindRightView(view: View) {
        if (!rightViews.contains(view)) {
            rightViews.add(view)
        }
        view.setOnClickListener {
            val page = adapter?.currentFragment as? BaseFragment
            ActivityModel.toInnerShareFeedActivity(requireContext(), page?.reportPageEnumId ?: 0, ArrayList())
        }
        updateRightViews()
    }

    private fun updateRightViews() {
        val pageView = adapter?.currentFragment?.view ?: return
        for (view in rightViews) {
            view.visibility = if (isInside(view, pageView)) View.VISIBLE else View.GONE
        }
    }

    private fun isInside(view: View, root: View): Boolean {
        var v: View? = view
        while (v != null) {
            if (v === root) return true
            v = v.parent as? View
        }
        return false
    }

    companion object {
        const val PAGE_TIMELINE = 0
        const val PAGE_DISCOVER = 1
        const val MODE_TIMELINE = "timeline"
        const val MODE_DISCOVER = "discover"

        /** Titles of the pages, in page order; the adapter makes one page per title. */
        @JvmStatic
        fun getTitles(): List<String> = listOf(
            HyApp.getContext().getString(R.string.timeline_tab_follow),
            HyApp.getContext().getString(R.string.timeline_tab_discover)
        )
    }
}
