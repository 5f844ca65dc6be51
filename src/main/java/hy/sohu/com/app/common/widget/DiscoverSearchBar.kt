/*
 * Slides the search bar's right margin between 0 and a 42dp gap, which widens or shrinks the bar
 * beside the icon. showSearchBar and hideSearchBar start a 200 ms animation only when the bar is
 * at, or heading to, the opposite end. SearchBarAnimatorListener hides or shows the icon and
 * writes the finished margin back into currentMargin.
 */
package hy.sohu.com.app.common.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.search.HySearchBar

class DiscoverSearchBar(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    /**
     * 自定义搜索栏，用于处理搜索栏和zone icon的切换
     */
    lateinit var searchBar: HySearchBar
    lateinit var actIcon: ImageView
    /**
     * This is the gap in pixels when the bar is shrunk. Show and hide compare the settled margin
     * against it exactly.
     */
    val marginRight = DensityUtils.dpToPx(HyApp.getContext(), 42f)

    /**
     * Holds the margin the last animation ended or was cancelled at. SearchBarAnimatorListener
     * writes it; it starts at 0, which means the bar is fully widened.
     */
    var currentMargin: Int = 0

    private var marginAnimator: ValueAnimator? = null
    /**
     * Holds the end value of the animation in flight, so that calls made during it are judged by
     * where the bar is heading.
     */
    private var marginTarget: Int = 0

    private fun settledMargin(): Int =
        if (marginAnimator?.isRunning == true) marginTarget else currentMargin

    init {
        initViews()
    }

    private fun initViews() {
        View.inflate(context, R.layout.discover_searchbar, this)
        searchBar = findViewById(R.id.discover_hysearchbar)
        actIcon = findViewById(R.id.discover_act_icon)
    }

    private fun animateMargin(start: Int, end: Int) {
        val running = marginAnimator
        // Starting from the running animation's current value keeps the bar from jumping when the
        // direction reverses halfway through.
        val from = if (running != null && running.isRunning) running.animatedValue as Int else start
        // Cancelling runs the old listener's cancel callback, which writes its own end into
        // currentMargin. The new animation then begins from the captured value.
        running?.cancel()
        marginTarget = end
        val anim = ValueAnimator.ofInt(from, end)
        anim.duration = 200
        anim.addUpdateListener { animation ->
            val layoutParams = searchBar.layoutParams as RelativeLayout.LayoutParams
            layoutParams.rightMargin = animation.animatedValue as Int
            searchBar.layoutParams = layoutParams
        }
        anim.addListener(SearchBarAnimatorListener(start, this, end))
        marginAnimator = anim
        anim.start()

    }

    fun showSearchBar() {
        // A second call while already animating toward 0 finds marginTarget 0, not marginRight,
        // and does nothing.
        if (settledMargin() == marginRight) {
            animateMargin(marginRight, 0)
        }
    }

    fun hideSearchBar() {
        if (settledMargin() == 0) {
            animateMargin(0, marginRight)
        }
    }

}
