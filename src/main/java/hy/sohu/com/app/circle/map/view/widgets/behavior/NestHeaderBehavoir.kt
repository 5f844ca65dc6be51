/*
 * Lets a header view that sits above the top of a CoordinatorLayout be pulled down by over-scroll
 * from a nested scrolling sibling, then springs it fully open or shut when the touch ends.
 * Unconsumed downward scroll reaches onNestedScroll, which moves the header by 40% of that
 * distance. Scroll with dy >= 0 goes first through onNestedPreScroll, which takes the header back
 * up before the sibling scrolls. Both keep offsetTop, the negated pull distance, in step with the
 * view and tell offsetListener, and onLayoutChild re-applies offsetTop after every layout. When
 * the gesture stops, onStopNestedScroll chooses a target offset and springbackTo animates
 * offsetTop and the view to it, reporting the start and end to the listener.
 */
package hy.sohu.com.app.circle.map.view.widgets.behavior

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.app.HyApp
import unnamed.Logger2
import unnamed.PullRefreshHelper

class NestHeaderBehavoir(context: Context, attrs: AttributeSet) :
    CoordinatorLayout.Behavior<View>(context, attrs) {

    companion object {
        /**
         * Computed once, when the companion is first used, as 100dp converted to pixels.
         * onStopNestedScroll compares the header's bottom against it to decide whether a release
         * opens the header fully.
         */
        private var headerThreshold =
            DensityUtils.dp2Px(HyApp.context, 100f)

        fun getThreshold() = headerThreshold

        /** Height the header's pull is measured against: the open threshold. */
        fun getHeaderHeight() = headerThreshold

        @JvmStatic
        fun getRefreshHeader(behavior: NestHeaderBehavoir): PullRefreshHelper? = behavior.refreshHeader

        // Applies one springback animation frame to the header view
        private fun applySpringbackOffset(
            behavoir: NestHeaderBehavoir,
            child: View,
            valueAnimator: ValueAnimator
        ) {
            val value = valueAnimator.animatedValue as Int
            // Each frame moves the view by the gap between the previous and the new offset. For
            // example, offsetTop -120 and animated value -100 give currentDy -20, so the header
            // rises 20px. The offset is stored before the listener and the view are updated.
            val currentDy = behavoir.offsetTop - value
            behavoir.offsetTop = value//每次都更新触摸活动距离

            behavoir.offsetListener?.onSpringbackUpdate(value)

            child.offsetTopAndBottom(currentDy)
            Logger2.debug("dev", "NestHeaderBehavoir springbackAnim bottom = " + child.bottom)

        }
    }

    interface OffsetListener {
        fun onOffsetChanged(offset: Int)
        fun onSpringbackUpdate(offset: Int)

        fun onExpandStart(offset: Int)

        fun onExpandEnd(offset: Int)

        fun onCollapseStart(offset: Int)

        fun onCollapseEnd(offset: Int)
    }

    private var refreshHeader: PullRefreshHelper? = null

    /**
     * onStopNestedScroll reads this to keep the header open after release. springbackTo clears it
     * when it returns early.
     */
    var refreshing = false

    //是否能自控 滑动收缩
    var nestedScrollEnabled = true

    /**
     * True from animation start until end or cancel. While true, springbackTo starts no second
     * animation.
     */
    var springbackAniming = false

    /**
     * Zero means the header is hidden. A negative value is the distance the header's bottom has
     * been pulled below the parent's top, so child.bottom equals -offsetTop after layout.
     */
    var offsetTop = 0
        private set

    var headerView: View? = null

    var offsetListener: OffsetListener? = HeaderScrollListener(this)

    fun setRefreshHeader(refreshHeader: PullRefreshHelper) {
        this.refreshHeader = refreshHeader
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Only touch-driven vertical nested scrolls are accepted, so flings never reach the
        // pre-scroll and scroll handlers below.
        return type == ViewCompat.TYPE_TOUCH && axes == ViewCompat.SCROLL_AXIS_VERTICAL
    }

    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        type: Int
    ) {
        //如果还在刷新
        if (refreshing && child.bottom > child.height) {
            // Springing to -child.height leaves the header's bottom at child.height, which opens
            // it fully. This branch applies while refreshing and the header is over-pulled. The
            // next branch applies on any pull past the threshold. When refreshing, a pull at or
            // under the threshold is left where it is.
            springbackTo(child, -child.height)
            return
        } else if (child.bottom > headerThreshold) {
            springbackTo(child, -child.height)
            return
        } else if (child.bottom > 0 && !refreshing) {
            // A short pull with no refresh running springs back to offset 0, hiding the header.
            springbackTo(child, 0)
            return
        }
        super.onStopNestedScroll(coordinatorLayout, child, target, type)
    }

    fun onRefreshComplete() {
        Logger2.info("dev", "NestHeaderBehavoir onRefreshComplete")
        resetHeader()
    }

    /**
     * headerView is only set in onLayoutChild, so this does nothing before the first layout.
     */
    fun resetHeader() {
        headerView?.let {
            springbackTo(it, 0)
        }
    }

    private fun springbackTo(child: View, endY: Int) {
        val startY = offsetTop
        Logger2.debug(
            "dev",
            "NestHeaderBehavoir  springbackAnim start = " + startY + ",end = " + endY + ",springbackAniming = " + springbackAniming
        )
        // When the header is already hidden, or another springback is running, no animation
        // starts. The refresh header is still reset and refreshing is cleared, so a reset call on
        // a closed header only clears state.
        if (springbackAniming || startY == 0) {
            refreshHeader?.reset()
            refreshing = false
            return
        }
        springbackAniming = true
        val valueAnimator = ValueAnimator.ofInt(startY, endY)
        valueAnimator.duration = 300L
        valueAnimator.addUpdateListener { applySpringbackOffset(this, child, it) }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
                Logger2.debug("dev", "NestHeaderBehavoir onAnimationStart :$offsetTop")
                // endY decides which pair of listener callbacks fires. The target -child.height
                // reports collapse, the target 0 reports expand, and any other target reports
                // neither.
                if (endY == -child.height) {
                    offsetListener?.onCollapseStart(offsetTop)
                } else if (endY == 0) {
                    offsetListener?.onExpandStart(offsetTop)

                }
            }

            override fun onAnimationEnd(animation: Animator) {
                springbackAniming = false
                Logger2.debug("dev", "NestHeaderBehavoir onAnimationEnd :$offsetTop")
                if (endY == -child.height) {
                    offsetListener?.onCollapseEnd(offsetTop)
                } else if (endY == 0) {
                    offsetListener?.onExpandEnd(offsetTop)
                }
            }

            // A cancelled animation reports the same end callback as a finished one and releases
            // the springbackAniming guard.
            override fun onAnimationCancel(animation: Animator) {
                springbackAniming = false
                Logger2.debug("dev", "NestHeaderBehavoir onAnimationCancel :$offsetTop")
                if (endY == -child.height) {
                    offsetListener?.onCollapseEnd(offsetTop)
                } else if (endY == 0) {
                    offsetListener?.onExpandEnd(offsetTop)

                }
            }
        })
        valueAnimator.start()
    }

    override fun onLayoutChild(
        parent: CoordinatorLayout,
        child: View,
        layoutDirection: Int
    ): Boolean {
        Logger2.debug(
            "dev", "NestHeaderBehavoir onLayoutChild------------------------"
        )
        Logger2.debug(
            "dev", "NestHeaderBehavoir offset = " + offsetTop
                    + ",child height = " + child.height
        )
        headerView = child
        parent.onLayoutChild(child, layoutDirection)
        // The standard layout places the child at the top. Offsetting by -height - offsetTop lifts
        // it above the parent and then drops it by the pull distance. For example, height 300 and
        // offsetTop -120 give an offset of -180, so the bottom lands at 120.
        val currentTopBottomOffset = -child.height - offsetTop
        ViewCompat.offsetTopAndBottom(child, currentTopBottomOffset)
        Logger2.debug(
            "dev", "NestHeaderBehavoir child.top  = "
                    + child.top + ",child.bottom = " + child.bottom
        )

        // Returning true tells CoordinatorLayout that this behavior has laid out the child itself.
        return true
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // This takes scroll back from the header while any part of it is visible and dy >= 0,
        // before the scrolling sibling consumes it. There is no damping here, so the header
        // follows 1:1.
        if (child.bottom > 0 && dy >= 0 && nestedScrollEnabled) {
            consumed[1] = dy
            // The consumed amount is capped so offsetTop stops at 0. For example, offsetTop -50
            // and dy 80 consume only 50, and offsetTop becomes 0.
            if (offsetTop + dy < 0) {
                offsetTop += dy
            } else {
                consumed[1] = -offsetTop
                offsetTop = 0
            }
            offsetListener?.onOffsetChanged(offsetTop)
            Logger2.debug("dev", "NestHeaderBehavoir    onNestedPreScroll offsetTop = $offsetTop")
            child.offsetTopAndBottom(-consumed[1])

        } else {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        }
        Logger2.debug(
            "dev", "NestHeaderBehavoir  onNestedPreScroll------------------------"
        )
        Logger2.debug(
            "dev",
            "child.bottom  = " + child.bottom + ",child.height = " + child.height
        )
        Logger2.debug("dev", "offsetTop = $offsetTop")
        Logger2.debug("dev", "dy = $dy")
        Logger2.debug("dev", "consumed = " + consumed[0] + ":" + consumed[1])
        Logger2.debug("dev", "type = $type")
    }


    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        if (dyUnconsumed <= 0 && type == ViewCompat.TYPE_TOUCH && nestedScrollEnabled) {
            // Damps the pull to 40%, and floor rounds negative values away from zero. For example,
            // dyUnconsumed -7 gives -2.8, which floors to -3, so the header drops 3px.
            val elaDyUnconsumed = Math.floor(dyUnconsumed * 0.4).toInt()
            offsetTop += elaDyUnconsumed
            offsetListener?.onOffsetChanged(offsetTop)
            Logger2.debug(
                "dev", "NestHeaderBehavoir  onNestedScroll offsetTop = " + offsetTop
                        + ", elaDyUnconsumed = $elaDyUnconsumed"
            )

            // The full unconsumed distance, not the damped one, is reported as consumed, so the
            // parent passes none of it on.
            if (consumed.size > 1) {
                consumed[1] = consumed[1] + dyUnconsumed
            }
            child.offsetTopAndBottom(-elaDyUnconsumed)
        } else {
            super.onNestedScroll(
                coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed,
                dyUnconsumed, type, consumed
            )
        }

        Logger2.debug(
            "dev", "NestHeaderBehavoir  onNestedScroll-----------------------------"
        )
        Logger2.debug(
            "dev",
            "child.bottom  = " + child.bottom + ",child.height = " + child.height
        )
        Logger2.debug("dev", "dxConsumed = $dxConsumed")
        Logger2.debug("dev", "dyConsumed = $dyConsumed")
        Logger2.debug("dev", "dxUnconsumed = $dxUnconsumed")
        Logger2.debug("dev", "dyUnconsumed = $dyUnconsumed")
        Logger2.debug("dev", "type = $type")
    }

}
