/*
 * A vertically scrolling tab strip kept in step with a ViewPager. setupWithViewPager reads one
 * title per adapter page, and setCurrentposition then builds one TabView per title inside the
 * inflated LinearLayout. Taps go through selectTab with its default flag, which notifies the
 * listener and moves the pager. Page swipes come back through onPageSelected with the flag set, so
 * only the tab visuals change. mCurrentPosition is the shared state that tells selectTab which
 * tabs to reset, and scrollToTabVisible waits for a layout pass before scrolling the chosen tab
 * into view.
 */
package hy.sohu.com.app.cp.view.cp_filter.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager
import com.sohu.sohuhy.R
import unnamed.ClickListenerWrapper
import unnamed.Logger2
import unnamed.TabView

class HyTabLayout(context: Context, attrs: AttributeSet) : NestedScrollView(context, attrs) {
    private val tag = "CpTabLayout"
    private lateinit var mRootView: View
    var mCurrentPosition = 0
    private var viewPager: ViewPager? = null
    private var tabSelectedListener: TabSelectedListener? = null
    private lateinit var mLlTab: LinearLayout
    private val tabTitles = ArrayList<String>()

    private lateinit var mContext: Context

    init {
        this.mContext = context
        initViews()
    }

    private fun initViews() {
        isVerticalScrollBarEnabled = false
        // With a non-null root, inflate attaches the layout to this view and returns that root, so
        // mRootView is this layout itself.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_cp_tab_layout, this)
        mLlTab = mRootView.findViewById(R.id.ll_cp_tabs)
    }

    fun setupWithViewPager(viewPager: ViewPager, currentPosition: Int) {
        // Titles are rebuilt from the adapter on each call.
        tabTitles.clear()

        this.viewPager = viewPager

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Passing true keeps selectTab from calling setCurrentItem and the listener again
            // while the pager is already changing page.
            override fun onPageSelected(position: Int) {
                selectTab(position, true)
                //位于可见范围外时滑动至可见
                scrollToTabVisible(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

        // With no adapter, no titles are read and no tabs are built.
        if (viewPager.adapter != null) {
            for (i in 0 until viewPager.adapter!!.count) {
                // A null page title still adds an entry, because Kotlin's toString on null gives
                // the text "null".
                tabTitles.add(viewPager.adapter!!.getPageTitle(i).toString())
            }
            setCurrentposition(currentPosition)
        }
    }

    /**
     * position must be an existing child index of mLlTab, because that child is cast to TabView.
     */
    fun selectTab(position: Int, onPageSelected: Boolean = false) {
        // Reset the previously selected tab and its direct neighbours
        var startIndex = mCurrentPosition - 1
        // Only the old tab and its two neighbours carry a non-default state, so only they are
        // cleared. For example, with mCurrentPosition 0 and 3 tabs the range is 0..1.
        var endIndex = mCurrentPosition + 1
        if (startIndex < 0) {
            startIndex = 0
        }
        if (mLlTab.childCount <= endIndex) {
            endIndex = mLlTab.childCount - 1
        }
        for (i in startIndex..endIndex) {
            (mLlTab.getChildAt(i) as TabView).updateState(false)
        }
        (mLlTab.getChildAt(position) as TabView).updateState(true)
        // Each neighbour of the new tab gets its own flag pair: the left one (false, false, true)
        // and the right one (false, true, false).
        if (position - 1 >= 0) {
            (mLlTab.getChildAt(position - 1) as TabView).updateState(false, false, true)
        }
        if (position + 1 < mLlTab.childCount) {
            (mLlTab.getChildAt(position + 1) as TabView).updateState(false, true, false)
        }
        mCurrentPosition = position
        // Only selections that did not come from the pager notify the listener and jump the pager,
        // without animation.
        if (!onPageSelected) {
            tabSelectedListener?.onTabSelected(position)
            viewPager?.setCurrentItem(position, false)
        }
    }

    fun scrollToTabVisible(e: Int) {
        // Indexes outside the title list are ignored.
        if (e in 0..(tabTitles.size - 1)) {
            val vto = viewTreeObserver
            // The tab's position is read on the next layout pass, when fresh tabs have been
            // measured. The listener removes itself after its first run.
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    try {
                        val l = IntArray(2)
                        mLlTab.getChildAt(e).getLocationInWindow(l)
                        Logger2.log(tag, "onGlobalLayout: " + l[0] + " " + l[1])
                        val rect = Rect()
                        mLlTab.getGlobalVisibleRect(rect)
                        val bottom = rect.bottom
                        val top = rect.top

                        Logger2.log(tag, "onGlobalLayout: $bottom")

                        // If the tab's bottom is past the strip's visible bottom, scroll down so
                        // the two line up. For example, top 900, height 100 and visible bottom 950
                        // give diff -50, so the view scrolls by 50.
                        if (l[1] + mLlTab.getChildAt(e).measuredHeight > bottom) {
                            val diff = l[1] - bottom;
                            this@HyTabLayout.smoothScrollBy(
                                0,
                                diff + mLlTab.getChildAt(e).height
                            )
                        } else if (l[1] < top) {
                            // If the tab starts above the visible top, the negative difference
                            // scrolls up until the two tops meet.
                            this@HyTabLayout.smoothScrollBy(
                                0,
                                l[1] - top
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Removal happens after the catch, so the listener is dropped even when the
                    // lookup throws.
                    this@HyTabLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }

    /**
     * Tab views are added for each title. The initial selection then notifies the listener and
     * sets the pager item, because the flag is false.
     */
    fun setCurrentposition(position: Int) {
        for (i in tabTitles.indices) {
            val v = TabView(mContext)
            v.setTab(tabTitles[i])
            mLlTab.addView(v)
            v.setOnClickListener(ClickListenerWrapper {
                selectTab(i)
            })
        }
        selectTab(position, false)
        scrollToTabVisible(position)
    }

    fun setOnTabSelectedListener(listener: TabSelectedListener) {
        tabSelectedListener = listener
    }

    interface TabSelectedListener {
        fun onTabSelected(position: Int)
    }
}
