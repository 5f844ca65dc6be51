package hy.sohu.com.app.circle.view

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.bean.CircleSection
import hy.sohu.com.app.circle.view.circletogether.CircleFeedFragment
import hy.sohu.com.app.circle.view.circletogether.CircleSectionFragment
import hy.sohu.com.app.circle.view.circletogether.CircleTogetherPagerFragment
import hy.sohu.com.app.circle.view.widgets.CircleTogetherHeaderView
import hy.sohu.com.app.circle.view.widgets.CircleTogetherViewPager
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout
import hy.sohu.com.ui_lib.common.SmartTab.TabFmPagerAdapter
import hy.sohu.com.ui_lib.loading.HyBlankPage
import unnamed.BaseFragment2
import unnamed.CircleViewModel

/**
 * The "together" tab of the circle home: the circle header over a tab strip and a pager with one
 * section fragment per section of the circle (feed, market, team-up, job, rate, errand).
 */
class CircleTogetherFragment : BaseFragment2() {

    lateinit var blankPage: HyBlankPage
    lateinit var mCircleViewModel: CircleViewModel
    var circleBean = CircleBean()

    private lateinit var headerView: CircleTogetherHeaderView
    private lateinit var sectionTab: SmartTabLayout
    private var viewPager: CircleTogetherViewPager? = null
    private var sourcePage = 0
    private var feedScene = ""
    private var currentFeedFragment: CircleFeedFragment? = null
    private val sectionFragments = SparseArray<CircleSectionFragment>()

    override fun getRootViewResource(): Int = R.layout.activity_circle_together

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        blankPage = rootView.findViewById(R.id.blankPage)
        headerView = rootView.findViewById(R.id.view_circle_together_header)
        sectionTab = rootView.findViewById(R.id.circle_together_tab)
    }

    override fun initView() {
        sourcePage = arguments?.getInt("source_page", 0) ?: 0
        mCircleViewModel = ViewModelProvider(requireActivity()).get(CircleViewModel::class.java)
        headerView.setObserve(this)
        // The header's more-info dialog is shown as a child, so its share state reaches blankPage.
        headerView.setFragmentManagerHeader(childFragmentManager)
        // The pager fragment calls back bindViewPager once its pager view exists.
        if (childFragmentManager.findFragmentByTag("fragmentpage") == null) {
            val pagerFragment = CircleTogetherPagerFragment()
            pagerFragment.arguments = arguments
            childFragmentManager.beginTransaction()
                .add(R.id.fragment_container, pagerFragment, "fragmentpage").commitAllowingStateLoss()
        }
    }

    override fun initData() {
        mCircleViewModel.circleData.observe(this) { showCircle(it) }
        // circleData passes on only values set after observing: the circle that made the tab
        // show this page is already held.
        mCircleViewModel.circleData.value?.let { showCircle(it) }
    }

    private fun showCircle(bean: CircleBean) {
        val changed = bean.circleId != circleBean.circleId
        circleBean = bean
        feedScene = bean.getCurrentCircleFilter(CircleSection.SECTION_DYNAMIC)?.filterType ?: "2"
        headerView.setHeader(bean)
        if (changed || viewPager?.adapter?.count != bean.sections?.size) {
            viewPager?.let { bindViewPager(it) }
        }
    }

    override fun setListener() {
        blankPage.setNetButtonClickListener { mCircleViewModel.loadCircleDetail(circleBean.circleId) }
    }

    /** Fills the pager with the sections of the current circle and hangs the tab strip on it. */
    fun bindViewPager(pager: CircleTogetherViewPager) {
        viewPager = pager
        val sections = circleBean.sections ?: return
        sectionFragments.clear()
        pager.adapter = SectionPagerAdapter(childFragmentManager, sections)
        sectionTab.setViewPager(pager)
        // A link or page that names a section (its type, under "section_id") opens on it once.
        val passed = sections.indexOfFirst { it.sectionType == arguments?.getInt("section_id", 0) }
        if (passed >= 0) {
            pager.currentItem = passed
            arguments?.remove("section_id")
        }
    }

    fun getSectionFragments(): SparseArray<CircleSectionFragment> = sectionFragments

    fun getSourcePage(): Int = sourcePage

    /** The feed filter type of the circle's feed section, handed to its feed list. */
    fun getFeedScene(): String = feedScene

    fun setCurrentFeedFragment(fragment: CircleFeedFragment?) {
        currentFeedFragment = fragment
    }

    /** Position of the section shown now, or -1 before the pager exists. */
    val sectionIndex: Int
        get() = viewPager?.currentItem ?: -1

    /**
     * One page per section: an available section gets a CircleSectionFragment, recorded under its
     * type; one this client can't show gets a BlankFragment.
     */
    private inner class SectionPagerAdapter(fm: FragmentManager, private val sections: List<CircleSection>) :
        TabFmPagerAdapter(fm) {

        override fun getCount(): Int = sections.size

        override fun getItem(position: Int): Fragment {
            val type = sections[position].sectionType
            if (!CircleSection.isSectionAvailable(type)) return BlankFragment()
            val fragment = CircleSectionFragment()
            fragment.setSectionType(type)
            return fragment
        }

        // Pages restored by the fragment manager skip getItem, so sections are recorded here.
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = super.instantiateItem(container, position)
            if (page is CircleSectionFragment) sectionFragments.put(sections[position].sectionType, page)
            return page
        }

        // Keyed by circle and section, so a new circle's pages are not the last circle's fragments.
        override fun getItemId(position: Int): Long =
            (circleBean.circleId.hashCode().toLong() shl 32) + sections[position].sectionType

        override fun getItemPosition(`object`: Any): Int = POSITION_NONE

        override fun getPageTitle(position: Int): CharSequence = sections[position].name
    }
}
