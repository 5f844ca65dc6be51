/*
 * Shows a tabbed pager of NewFriendFragment pages, one per title, and reloads a page the first
 * time it is selected. initView reads the source page from the intent, sets the navigation title
 * and the four tab titles, then calls setupViewPager. That method builds the fragments list,
 * attaches FragmentsAdapter and the tab layout, and jumps to the tab named by the intent's "type"
 * extra. The lateinit views must be found in findViewsGenerateByTool before initView runs, and
 * mTitles must be set before setupViewPager reads it.
 */
package hy.sohu.com.app.discover.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout
import hy.sohu.com.ui_lib.widgets.HyNavigation
import androidx.fragment.app.FragmentPagerAdapter
import unnamed.NewFriendFragment

class NewFriendActivity : BaseActivity() {

    /**
     * Stays null until setupViewPager fills it; the adapter and the page listener dereference it
     * with !!, so neither may run before that.
     */
    private var fragments: MutableList<Fragment>? = null
    private lateinit var mTitles: Array<String>
    private lateinit var navigation: HyNavigation
    private lateinit var smartTabLayout: SmartTabLayout
    private lateinit var divider: View
    private lateinit var viewPager: ViewPager
    private var sourcePage = 0
    /**
     * Index of the selected tab, which also equals the fragment's "type" argument; the initial 1
     * is overwritten from the intent in setupViewPager.
     */
    private var currentType = 1
    override fun getContentViewResId(): Int {
        return R.layout.activity_new_friend
    }

    private fun setupViewPager(viewPager: ViewPager) {
        fragments = ArrayList()
        var fragment: Fragment
        var bundle: Bundle
        // One fragment per title, with type equal to its index: four titles give types 0 to 3. The
        // when only covers 0 to 3, so a fifth title would get a fragment with no "type" argument.
        for (type in mTitles.indices) {
            fragment = NewFriendFragment()
            bundle = Bundle()
            bundle.putInt("sourcePage", sourcePage)
            when (type) {
                0 -> bundle.putInt("type", 0)
                1 -> bundle.putInt("type", 1)
                2 -> bundle.putInt("type", 2)
                3 -> bundle.putInt("type", 3)
            }
            fragment.arguments = bundle
            fragments?.add(fragment)
        }
        viewPager.adapter = FragmentsAdapter(supportFragmentManager)
        // Missing extra means the first tab; ViewPager clamps an out-of-range index to the first
        // or last page.
        currentType = intent.getIntExtra("type", 0)
        smartTabLayout.setCustomTabView(R.layout.item_newfriend_tab, R.id.tv_tab)
        // The adapter is assigned first so the tab layout has pages and titles to bind to.
        smartTabLayout.setViewPager(viewPager)
        setCurrentPage(currentType)
    }

    private fun setCurrentPage(type: Int) {
        // false jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(type, false)
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = findViewById(R.id.navigation)
        smartTabLayout = findViewById(R.id.smartTabLayout)
        divider = findViewById(R.id.divider)
        viewPager = findViewById(R.id.viewPager)
    }

    override fun initView() {
        // Defaults to 0 and is copied into every fragment's arguments.
        sourcePage = intent.getIntExtra("sourcePage", 0)
        navigation.setTitle("新朋友")
        mTitles = arrayOf("推荐", "同学", "同行", "同乡")
        setupViewPager(viewPager)
    }

    override fun setListener() {
        navigation.setDefaultGoBackClickListener(this)
        smartTabLayout.setOnTabClickListener { }
        smartTabLayout.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Positions map one-to-one onto the fragments list, so position is also the
                // fragment's type.
                currentType = position
                val fragment = fragments!![currentType] as NewFriendFragment
                // enabled acts as a one-shot flag: the first selection of a page clears it and
                // reloads, and later selections of that page do not reload.
                if (fragment.enabled) {
                    fragment.setEnabled(false)
                    fragment.reloadData()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    override fun initData() {

    }

    /**
     * Inner so it can read the activity's fragments and mTitles; getItem hands back the prebuilt
     * instances instead of creating new ones.
     */
    private inner class FragmentsAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return fragments!!.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments!![position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Titles share indexes with fragments, so both lists must keep the same length.
            return mTitles[position]
        }

    }

    companion object
}
