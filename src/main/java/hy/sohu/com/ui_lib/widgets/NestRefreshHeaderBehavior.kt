/*
 * A CoordinatorLayout behavior that hides the AppBarLayout above the top and lets it be pulled
 * down as a pull-to-refresh header. offsetTop records the pull: 0 means fully hidden, and a
 * negative value means pulled down by that many pixels, limited to twice the bar's height. Nested
 * scroll callbacks move the bar, with upward scrolls in onNestedPreScroll and downward overscroll
 * in onNestedScroll, and they report progress to the PullRefreshHeader. On release,
 * onStopNestedScroll either settles the bar at its own height and starts refreshing, or springs it
 * back to hidden. SpringBackRunnable animates each frame by feeding upward steps back through
 * onNestedPreScroll, so every movement goes through the same offset bookkeeping.
 */
package hy.sohu.com.ui_lib.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.OverScroller
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs
import unnamed.Logger2
import unnamed.PullRefreshHeader
import androidx.core.view.NestedScrollingChild2

class NestRefreshHeaderBehavior @JvmOverloads constructor(
        context: Context,
        attrs:AttributeSet,
) : AppBarLayout.Behavior(context,attrs) {
    private val dragRate = 0.5f
    private var maxOffset:Int = 0      // 最大展开距离（appbar高度的2倍）
    private var isRefreshing = false
    private var refreshListener: PullRefreshHeader? = null
    private var offsetTop = 0
    private var appBarLayout: AppBarLayout? = null
    private var coordinatorLayout: CoordinatorLayout? = null
    private var appBarHeight: Int = 0
    private var flinger: SpringBackRunnable? = null

    /**
     * 设置刷新回调
     */
    fun setRefreshListener(refreshListener: PullRefreshHeader) {
        this.refreshListener = refreshListener
    }



    @SuppressLint("RestrictedApi")
    override fun onLayoutChild(parent: CoordinatorLayout, abl: AppBarLayout, layoutDirection: Int): Boolean {
        val layoutChild = super.onLayoutChild(parent, abl, layoutDirection)
        appBarLayout = abl
        coordinatorLayout = parent
        // 默认隐藏整个 AppBarLayout
        appBarHeight = abl.height
        maxOffset = 2 * appBarHeight

        // The offset is relative: with height 100 and offsetTop -50 the bar moves by -50, so half
        // of it shows after each layout pass.
        ViewCompat.offsetTopAndBottom(abl, -appBarHeight - offsetTop)
        Logger2.debug("zf", "AppBarLayout默认隐藏，高度：$appBarHeight，偏移量：$offsetTop")
        return layoutChild
    }
    /**
     * 处理子View嵌套滚动的预处理（如RecyclerView的滚动）
     */
    override fun onNestedPreScroll(
            coordinatorLayout: CoordinatorLayout,
            child: AppBarLayout,
            target: View,
            dx: Int,
            dy: Int,
            consumed: IntArray,
            type: Int
    ) {

        Logger2.debug("zf-nest", "onNestedPreScroll dy=$dy offsetTop=$offsetTop type=$type isRefreshing=$isRefreshing")

        // 上推时先收起已展开的 header
        if (!isRefreshing&&dy > 0 &&offsetTop < 0) {
            // 计算需要消费的距离
            val consumedY = dy.coerceAtMost(0 - offsetTop)
            val top = consumedY
            // 移动 AppBarLayout
            this.offsetTop += top
            ViewCompat.offsetTopAndBottom(child, -top)

            // 通知父View消费的距离
            consumed[1] = consumedY
            /**
             * 变换Header的状态
             */
            refreshListener?.resetState()
            refreshListener?.onPull(abs(offsetTop).toFloat(),0,maxOffset)
            maybeStopFling(dy, child, target, type)
        }
    }
    /**
     * 处理子View嵌套滚动之后的处理（如RecyclerView滚动之后）
     */
    override fun onNestedScroll(
            coordinatorLayout: CoordinatorLayout,
            child: AppBarLayout,
            target: View,
            dxConsumed: Int,
            dyConsumed: Int,
            dxUnconsumed: Int,
            dyUnconsumed: Int,
            type: Int,
            consumed: IntArray
    ) {
        Logger2.debug("zf-nest", "onNestedScroll dyUnconsumed=$dyUnconsumed offsetTop=$offsetTop type=$type isRefreshing=$isRefreshing atTop=${isNestedScrollViewAtTop()}")
        // 只在刷新未触发时处理下拉
        if (!isRefreshing && (dyUnconsumed <= 0) && isNestedScrollViewAtTop()) {
            // Only half of the overscroll moves the header, so an unconsumed -30 moves it by -15.
            moveHeader(child, (dyUnconsumed * dragRate).toInt())
            if(consumed.size>1){
                // The full unconsumed distance is reported, not the halved amount that was
                // applied.
                consumed[1] += dyUnconsumed
            }
            maybeStopFling(dyUnconsumed, child, target, type)
        }
    }
    /**
     * 移动AppBarLayout
     */
    fun moveHeader(child: AppBarLayout, dy: Int) {
        // The lower bound keeps offsetTop no lower than -maxOffset: with height 100 (maxOffset
        // 200) and offsetTop -190, a dy of -30 is clamped to -10.
        val scrollDistance = dy.coerceIn(abs(offsetTop) - maxOffset, 0)
        offsetTop += scrollDistance
        ViewCompat.offsetTopAndBottom(child, -scrollDistance)
        /**
         * 变换Header的状态
         */
        refreshListener?.resetState()
        refreshListener?.onPull(abs(offsetTop).toFloat(),0,maxOffset)
    }

    /**
     * 判断NestedScrollView是否滚动到顶部（为顶部时才可以下拉展开appbar）
     */
    fun isNestedScrollViewAtTop(): Boolean {
        // This depends on the layout order, because it only looks at the CoordinatorLayout's
        // second child; if that is not a NestedScrollView, the result is false and the header
        // cannot be pulled down.
        val nestedScrollView = coordinatorLayout?.getChildAt(1)
        if (nestedScrollView is NestedScrollView) {
            Logger2.debug("zf", "isNestedScrollViewAtTop scrollY=  ${nestedScrollView.scrollY}")
            return nestedScrollView.scrollY == 0
        }
        return false
    }

    /**
     * 停止fling惯性滚动
     */
    private fun stopNestedFling(target: View, type: Int) {
        if (target is NestedScrollingChild2) {
            // Stopping the non-touch nested scroll ends the fling that the child is dispatching.
            ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH)
            Logger2.info("zf", "停止了NestedScrollView的滑动fling")
        } else if (target is AppBarLayout) {
            getFlinger()?.cancelAnimation()
            Logger2.info("zf", "停止了AppBar的滑动fling")
        }
    }


    /**
     * 下拉时停止子View（RecyclerView/ScrollView...）滚动
     */
    private fun maybeStopFling(dy: Int, child: AppBarLayout, target: View, type: Int) {
        // Only inertial (non-touch) scrolls that move downward are stopped.
        if (type == ViewCompat.TYPE_NON_TOUCH && offsetTop <= 0 && dy < 0) {
            stopNestedFling(target, type)
        }
    }

    override fun onStartNestedScroll(
            parent: CoordinatorLayout,
            child: AppBarLayout,
            directTargetChild: View,
            target: View,
            nestedScrollAxes: Int,
            type: Int
    ): Boolean {
        // Equality means only the vertical axis alone is accepted; vertical combined with
        // horizontal is rejected.
        val started = nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL
        Logger2.debug("zf-nest", "onStartNestedScroll axes=$nestedScrollAxes type=$type started=$started")
        return started
    }

    @SuppressLint("RestrictedApi")
    override fun onNestedScrollAccepted(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, directTargetChild: View, target: View, nestedScrollAxes: Int, type: Int) {
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type)
        Logger2.debug("zf-nest", "onNestedScrollAccepted axes=$nestedScrollAxes type=$type")
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, abl: AppBarLayout, target: View, type: Int) {
        if (!isRefreshing) {
            // Example with height 100: releasing at -150 settles at -100 and starts refreshing,
            // while releasing at -80 springs back to 0.
            if (abs(offsetTop) > appBarHeight) {
                // 正在刷新，达到直接展示header
                getFlinger()?.springBackWithFling {
                    // The flag is set only after the spring ends, because onNestedPreScroll
                    // ignores every move while it is true, and that would stop the animation from
                    // moving the bar.
                    isRefreshing = true
                    refreshListener?.onRefreshing()
                }
            } else {
                // 未达到（正在展开 or 正在收缩）展示header或者隐藏
                getFlinger()?.springBackTo {
                    refreshListener?.playIdleAnimation()
                    refreshListener?.onRefreshComplete()
                }
            }
        }
        super.onStopNestedScroll(coordinatorLayout, abl, target, type)
    }

    /**
     * 刷新完成
     */
    fun finishRefresh() {
        // The flag has to be cleared before the spring starts, or the steps that run() feeds to
        // onNestedPreScroll would be ignored.
        isRefreshing = false
        getFlinger()?.springBackTo {
            refreshListener?.playIdleAnimation()
            refreshListener?.onRefreshComplete()
        }
    }

    fun getFlinger(): SpringBackRunnable? {
        // Created lazily once onLayoutChild has stored the AppBarLayout; before that this returns
        // null, and the calls made through it do nothing.
        return flinger ?: appBarLayout?.context?.let { context ->
            SpringBackRunnable(context).also { flinger = it }
        }
    }

    inner class SpringBackRunnable(context: Context) : Runnable {
        private val scroller: OverScroller = OverScroller(context, null)
        private var lastOffset = 0
        private var targetOffset = 0
        private var endCallback: (() -> Unit)? = null

        fun springBackTo(callback: () -> Unit) {
            endCallback = callback
            appBarLayout?.removeCallbacks(this)
            if (!scroller.isFinished()) {
                scroller.abortAnimation()
            }
            // When offsetTop is already 0 nothing is posted, and the stored callback does not run
            // now.
            if (offsetTop != 0) {
                // 当appbar点开时，收回隐藏appbar；当appbar正在展开过程中，收回
                targetOffset = offsetTop
                lastOffset = targetOffset
                // A range of [0, 0] makes the scroller spring from offsetTop to 0; starting at
                // -80, currY rises toward 0.
                scroller.springBack(0, targetOffset, 0, 0, 0, 0)
                appBarLayout?.let { layout ->
                    ViewCompat.postOnAnimation(layout, this)
                }
            }
        }

        fun springBackWithFling(callback: () -> Unit) {
            endCallback = callback
            appBarLayout?.removeCallbacks(this)
            if (!scroller.isFinished()) {
                scroller.abortAnimation()
            }
            targetOffset = offsetTop
            lastOffset = targetOffset
            // A range fixed at -appBarHeight makes the bar settle at exactly its own height,
            // moving up from the deeper pull.
            scroller.springBack(0, targetOffset, 0, 0, -appBarHeight, -appBarHeight)
            appBarLayout?.let { layout ->
                ViewCompat.postOnAnimation(layout, this)
            }
        }

        fun cancelAnimation() {
            if (!scroller.isFinished()) {
                scroller.abortAnimation()
            }
            appBarLayout?.removeCallbacks(this)
        }

        override fun run() {
            if (scroller.computeScrollOffset()) {
                val scrolledY = scroller.currY
                val dy = scrolledY - lastOffset
                lastOffset = scrolledY
                // Only upward (positive) steps are passed on, and they go through
                // onNestedPreScroll, which keeps offsetTop and the header's pull progress in step.
                if (scrolledY != targetOffset && dy > 0) {
                    appBarLayout?.let { layout ->
                        coordinatorLayout?.let { parent ->
                            onNestedPreScroll(parent, layout, layout, 0, dy, IntArray(2), ViewCompat.TYPE_NON_TOUCH)
                        }
                    }
                }
                appBarLayout?.let { layout ->
                    ViewCompat.postOnAnimation(layout, this)
                }
            }else{
                // The callback runs once, when the scroller finishes, and is then cleared so a
                // later frame cannot run it again.
                endCallback?.invoke()
                endCallback = null
                Logger2.debug("zf", "回弹动画完成，当前offsetTop：$offsetTop")
            }
        }
    }
}
