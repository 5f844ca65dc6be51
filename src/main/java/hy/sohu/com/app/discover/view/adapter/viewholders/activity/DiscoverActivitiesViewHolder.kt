/*
 * Binds the first two beans of a list into a top and a bottom page layout and hides whichever
 * layout has no bean. When only one bean is present, bannerMode decides whether the bottom layout
 * is removed from the layout or keeps its empty space. Both layouts are found in init, and the
 * setters can replace them before binding.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.activity

import android.view.View
import android.view.ViewGroup

import hy.sohu.com.app.R
import hy.sohu.com.app.discover.view.widgets.DiscoverItemPageLayout
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder

import m5.DiscoverActivityBean

class DiscoverActivitiesViewHolder(view: View, parent: ViewGroup) :
        AbsViewHolder<List<DiscoverActivityBean>>(view, parent) {
    /**
     * Only the value 1 removes a missing bottom item with GONE; 0, the default, and any other
     * value leave it INVISIBLE so it still takes up space.
     */
    private var bannerMode = 0
    private var topLayout: DiscoverItemPageLayout
    private var bottomLayout: DiscoverItemPageLayout
    /**
     * Beans after index 1 are ignored. For example, one bean with bannerMode 0 shows it in the top
     * layout and leaves the bottom invisible. A null or empty list hides both layouts.
     */
    override fun bindData() {
        if (mData != null && mData!!.size > 0) {
            topLayout.visibility = View.VISIBLE
            topLayout.setData(mData!![0])
            if (mData!!.size > 1) {
                bottomLayout.visibility = View.VISIBLE
                bottomLayout.setData(mData!![1])
            } else {
                if (bannerMode == 1) {
                    bottomLayout.visibility = View.GONE
                } else {
                    bottomLayout.visibility = View.INVISIBLE
                }
            }
        } else {
            bottomLayout.visibility = View.GONE
            topLayout.visibility = View.GONE
        }
    }

    /**
     * Read-only views of the current layouts, which follow any replacement made through the
     * setters.
     */
    val bottomLayout1: DiscoverItemPageLayout
        get() = bottomLayout
    val topLayout1: DiscoverItemPageLayout
        get() = topLayout

    fun getBannerMode(): Int {
        return this.bannerMode
    }

    fun setBottomLayout(bottomLayout: DiscoverItemPageLayout) {
        this.bottomLayout = bottomLayout
    }

    fun setTopLayout(topLayout: DiscoverItemPageLayout) {
        this.topLayout = topLayout
    }

    fun setBannerMode(mode: Int) {
        bannerMode = mode
    }

    /**
     * Assigns both layouts before any bind can run; a later setTopLayout or setBottomLayout
     * redirects bindData to the new view.
     */
    init {
        topLayout = view.findViewById(R.id.layout_banner_top)
        bottomLayout = view.findViewById(R.id.layout_banner_bottom)
    }
}
