/*
 * Turns the list's load-more and pull-to-refresh callbacks into tab switches on the tag selector's
 * pager. Reaching the bottom moves to the next tab, and pulling down at the top moves to the
 * previous one. Each callback first lets the list prepare, then posts the switch so it runs later
 * on the view's message queue.
 */
package hy.sohu.com.app.cp.view.cp_filter.widget

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener

class PageLoadListener(private val rv:CpFeatureRecyclerView, private val tabFeatureList: ArrayList<*>,private val tagSelectorView: TagSelectorView): OnLoadAndRefreshListener {
    override fun onStartLoading(skip: Int) {
        rv.prepareLoad()
        // The delay is always 300 ms, because the bottom view height is multiplied by 0 before
        // maxOf compares it.
        rv.postDelayed({
            scrollToNextTab(tabFeatureList, tagSelectorView, rv)
        }, maxOf(rv.getBottomViewHeight() * 0L,300L))
    }

    override fun onStartRefreshing() {
        rv.prepareRefresh()
        rv.postDelayed({
                scrollToPreviousTab(tagSelectorView)
        }, 300L)
    }

    private fun scrollToNextTab(
        tabFeatureList: ArrayList<*>,
        tagSelectorView: TagSelectorView,
        rv: CpFeatureRecyclerView
    ) {
        val tabCount = tabFeatureList.size
        val tabLayout = tagSelectorView.getTabLayout()
        val currentPosition = tabLayout.mCurrentPosition
        // For example, with 4 tabs at position 3 the check 3 > 3 fails, so nothing happens on the
        // last tab.
        if (tabCount - 1 > currentPosition) {
            // 滑动至列表底部时，若当前分类不是最后一个分类，则自动切换至下一个分类
            rv.scrollToPosition(0)
            // The list goes back to its top and the bottom view collapses to 1 pixel before the
            // pager jumps to the next tab without animation.
            rv.getBottomView().layoutParams.height = 1
            tagSelectorView.getViewPager().setCurrentItem(currentPosition + 1, false)
        }
    }

    /**
     * 下拉加载上一页
     */
    private fun scrollToPreviousTab(tagSelectorView: TagSelectorView) {
        val tabLayout = tagSelectorView.getTabLayout()
        val currentPosition = tabLayout.mCurrentPosition
        if (currentPosition > 0) {
            // 滑动至顶部时，若当前分类不是第一个分类，则自动切换至上一个分类
            tagSelectorView.getViewPager().setCurrentItem(currentPosition - 1, false)
        }
    }


}
