/*
 * Backs a tabbed pager with fixed lists supplied at construction. The page count comes from the
 * fragment list, and each page's title is read from the title list at the same position.
 */
package hy.sohu.com.app.search.base

import androidx.fragment.app.FragmentManager
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment
import hy.sohu.com.ui_lib.common.SmartTab.TabFmPagerAdapter

class BaseSearchFragmentAdapter : TabFmPagerAdapter {
    var mTitles: List<String> = ArrayList()
    var mFragments: List<BaseListFragment<*, *>> = ArrayList()

    constructor(fm: FragmentManager,mTitles: List<String>,mFragments: List<BaseListFragment<*, *>>) : super(fm) {
        this.mTitles = mTitles
        this.mFragments = mFragments;
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    /**
     * Every position below getCount needs an entry in mTitles, because titles are indexed directly
     * by fragment position and the two list sizes are never compared.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return mTitles[position]
    }

    override fun getItem(position: Int): BaseListFragment<*, *> {
        return mFragments[position]
    }

}
