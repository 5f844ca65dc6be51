/*
 * Shows circle statistics as two swipeable tabs: visitor count first, yesterday's data second.
 * initView binds the launched circleId and circleName and sets up navigation. It then builds the
 * two fragments, whose arguments carry a tab title plus the id and name under the companion keys,
 * gives them to the pager adapter and links the tab strip to the pager. Every view is nullable, so
 * each use is guarded, and a missing view just skips its step.
 */
package hy.sohu.com.app.circle.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.CircleDataFragment
import unnamed.StringUtil2
import hy.sohu.com.app.circle.adapter.VistorFragmentAdapter
import unnamed.VisitorFragment
import java.util.Objects

class CircleDataV2Activity : BaseActivity() {
    @JvmField
    var circleId = ""
    /**
     * May stay null, in which case the fragments receive a null name under circleNameKey.
     */
    @JvmField
    var circleName :String?= null
    var navigation: HyNavigation? = null
    var tabLayout: SmartTabLayout? = null
    var viewPager: ViewPager? = null
    /**
     * List order is tab order: the visitor fragment is page 0 and the data fragment page 1.
     */
    private fun getFragments(): List<Fragment> {
        val fragments = ArrayList<Fragment>()
        val fragment1 =
            VisitorFragment()
        val bundle1 = Bundle()
        // The tab title travels in the fragment's arguments under the adapter's title key.
        bundle1.putString(VistorFragmentAdapter.titleArgKey, StringUtil2.getStringRes(R.string.circle_visitor_count))
        bundle1.putString(circleIdKey, circleId)
        bundle1.putString(circleNameKey, circleName)
        fragment1.setArguments(bundle1)
        val fragment2 =
            CircleDataFragment()
        val bundle2 = Bundle()
        bundle2.putString(VistorFragmentAdapter.titleArgKey, StringUtil2.getStringRes(R.string.circle_data_yesterday))
        bundle2.putString(circleIdKey, circleId)
        bundle2.putString(circleNameKey, circleName)
        fragment2.setArguments(bundle2)
        fragments.add(fragment1)
        fragments.add(fragment2)
        return fragments
    }
    /**
     * Keys under which each fragment's arguments hold the circle id and name.
     */
    companion object {
        var circleIdKey = "circle_id"
        var circleNameKey = "circle_name"
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = findViewById<HyNavigation>(R.id.nav)
        tabLayout = findViewById<SmartTabLayout>(R.id.stb)
        viewPager = findViewById<ViewPager>(R.id.viewpager)
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_circle_data_v2
    }

    override fun initData() {

    }

    override fun initView() {
        // Must run before getFragments below, otherwise the bundles would carry the empty default
        // id and a null name.
        LauncherService.bind(this)
        if (navigation != null) navigation!!.setTitle(StringUtil2.getStringRes(R.string.circle_data))
        if (navigation != null) navigation!!.setDefaultGoBackClickListener(this)
        // requireNonNull throws if the fragment manager is null instead of building an adapter
        // without one.
        val pagerAdapter = VistorFragmentAdapter(
            Objects.requireNonNull<FragmentManager>(supportFragmentManager),
            getFragments()
        )
        if (viewPager != null) viewPager!!.setAdapter(pagerAdapter)
        // Linked after the pager has its adapter, so the tab strip can see both pages.
        if (tabLayout != null) tabLayout!!.setViewPager(viewPager)
        // Starts with the first tab, the visitor page, highlighted.
        if (tabLayout != null) tabLayout!!.changeTab(0)
        if (viewPager != null) viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Keeps the highlighted tab matching the page after a swipe.
            override fun onPageSelected(position: Int) {
                tabLayout?.changeTab(position)
            }
        })
    }

    override fun setListener() {

    }
}
