/*
 * Lets an AppBarLayout inside a CoordinatorLayout be pulled down past its laid-out position to
 * drive a PullRefreshHeader, while the Toolbar inside it is shifted the opposite way so it stays
 * in place on screen and fades out. Downward drags come from a nested scrolling child through
 * onNestedScroll or from touches on the app bar itself, which onTouchEvent feeds into the same
 * nested-scroll methods, and upward movement retracts through onNestedPreScroll. The shared offset
 * field records the displacement and is re-applied after each layout. On release,
 * onStopNestedScroll animates the offset to -hideHeight, holding the refresh position, or back to
 * zero, and BehaviorCallback turns those moves into header calls. All of this runs only once a
 * header is attached and reports isRefreshing; otherwise the touch, pre-scroll, scroll and stop
 * handlers fall back to AppBarLayout.Behavior.
 */
package hy.sohu.com.ui_lib.widgets

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.appbar.AppBarLayout
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.app.HyApp
import hy.sohu.com.ui_lib.R
import unnamed.Logger2
import unnamed.PullRefreshHeader
import unnamed.ResourceIds3

class RefreshBehavior : AppBarLayout.Behavior, PullRefreshHeader.PullListener {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context) : super(context, null)

    private var toolbar: Toolbar? = null
    /**
     * Zero at rest and negative while pulled; at -20 the app bar sits 20px lower and the toolbar
     * 20px higher within it, so the toolbar keeps its screen position.
     */
    private var offset = 0//用于记录偏移
    private var callback: Callback2? = BehaviorCallback(this)
    /**
     * Pull distance past which a release holds the refresh position; it is also the distance over
     * which toolbar alpha reaches zero and the haptic threshold.
     */
    private var hideHeight = DensityUtils.dp2px(HyApp.context, 82.0f)//下拉回弹高度
    private var dragRatio = 0.4f//下拉滑动的偏移比例
    /**
     * Guards animateSpringback so a second animator is not started while one runs.
     */
    private var springbackAnimating = false//记录是否正在进行弹回动画
    /**
     * Pointer that went down inside the app bar while refreshing, or -1; read on UP to decide
     * whether to spring back.
     */
    private var activePointerId: Int = -1
    private var lastTouchY = 0f
    /**
     * App bar height from the last layout; a bottom edge greater than this is treated as the bar
     * being pulled down.
     */
    private var headerHeight: Int = 0
    private var appBarLayout: AppBarLayout? = null
    private var pullEnabled: Boolean = true
    private var refreshHeader:PullRefreshHeader? = null
    private var refreshing:Boolean = false
    /**
     * Set on UP or POINTER_UP so later MOVE events are swallowed without moving the bar; cleared
     * on the next ACTION_DOWN seen in onInterceptTouchEvent.
     */
    private var pointerHandled: Boolean = false

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        ev: MotionEvent
    ): Boolean {
        // Touch tracking is prepared only while the header reports isRefreshing; in every branch
        // the intercept decision itself is left to the base behavior.
        if (refreshHeader?.isRefreshing == true) {
            if (ev.action == MotionEvent.ACTION_DOWN) {
                pointerHandled = false
                lastTouchY = ev.y
                // A down outside the app bar leaves no active pointer, so a later UP skips the
                // springback branch.
                if (parent.isPointInChildBounds(child, ev.x.toInt(), ev.y.toInt())) {
                    activePointerId = ev.getPointerId(0)
                } else {
                    activePointerId = -1
                    return super.onInterceptTouchEvent(parent, child, ev)
                }
            }
            return super.onInterceptTouchEvent(parent, child, ev)
        }
        return super.onInterceptTouchEvent(parent, child, ev)
    }

    override fun onTouchEvent(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        ev: MotionEvent
    ): Boolean {
        if (refreshHeader?.isRefreshing == true) {
            var activePointerIndex = 0
            when (ev.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    if (pointerHandled) {
                        return true
                    } else {
                        // dy1 is negative when the finger moves down; lastTouchY 300 and ev.y 320
                        // give -20, passed to onNestedScroll as unconsumed touch scroll (type 0)
                        // and scaled there.
                        val dy1 = lastTouchY - ev.y
                        lastTouchY = ev.y
                        if (child.bottom >= headerHeight && dy1 <= 0) {
                            onNestedScroll(parent, child, child, 0, 0, 0, dy1.toInt(), 0, IntArray(2))
                            return true
                        } else if (child.bottom > headerHeight && dy1 >= 0) {
                            onNestedPreScroll(parent, child, child, 0, dy1.toInt(), IntArray(2), 0)
                            return true
                        }
                    }
                }
                MotionEvent.ACTION_UP -> {// 处理 Up 事件
                    pointerHandled = true
                    // findPointerIndex gives -1 when the recorded pointer is not in this event;
                    // with no recorded pointer the index stays -1.
                    activePointerIndex = activePointerId
                    if (activePointerId != -1) activePointerIndex = ev.findPointerIndex(activePointerIndex)
                    // Releasing a displaced bar lets onStopNestedScroll pick the springback
                    // target; otherwise tracking is cleared and the event goes to super.
                    if (activePointerIndex != -1 && child.bottom > headerHeight) {
                        onStopNestedScroll(parent, child, child, 0)
                        return true
                    } else {
                        activePointerId = -1
                        lastTouchY = 0f
                    }
                }

                // A secondary finger lifting ends the drag the same way as ACTION_UP.
                MotionEvent.ACTION_POINTER_UP -> {
                    Logger2.debug("zf", " MotionEvent.ACTION_POINTER_UP")
                    pointerHandled = true
                    activePointerIndex = activePointerId
                    if (activePointerId != -1) activePointerIndex = ev.findPointerIndex(activePointerIndex)
                    if (activePointerIndex != -1 && child.bottom > headerHeight) {
                        onStopNestedScroll(parent, child, child, 0)
                        return true
                    } else {
                        activePointerId = -1
                        lastTouchY = 0f
                    }
                }
                MotionEvent.ACTION_CANCEL -> {
                    activePointerId = -1
                    lastTouchY = 0f
                }
            }
            return super.onTouchEvent(parent, child, ev)
        }
        return super.onTouchEvent(parent, child, ev)
    }

    fun getHideHeight() = hideHeight

    fun getCallback() = callback

    fun getOffset() = offset

    /**
     * Until this is called refreshHeader is null and every pull branch is skipped; registering as
     * listener is how onRefreshStopped gets called.
     */
    fun attachRefreshHeader(header: PullRefreshHeader) {
        header.addListener(this)
        refreshHeader = header
    }

    fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
    }

    fun setSpringbackAnimating(isSpringbackAnimating: Boolean) {
        springbackAnimating = isSpringbackAnimating
    }

    fun updateToolbarAlpha() {
        val alpha = Math.abs(offset).toFloat()
        //取值公式为 alpha = Math.abs(Off Set)
        toolbar?.alpha = if (alpha > hideHeight) {
            //当偏移值 大于 回弹高度，透明度 为 0
            0f
        } else {
            //否则当偏移为 0时 alpha = 1，反之将偏移值 被 回弹高度  除，得出偏移比例，取反。
            //  e.g ： 滑动偏移为 50px， 回弹高度100px，alpha = 1 - 50/100。
            1f - alpha / hideHeight
        }
    }

    fun animateSpringback(abl: AppBarLayout, endValue: Int) {
        Logger2.debug("zf", "springbackAnim start = $offset,end = $endValue,springbackAniming = $springbackAnimating")
        // An animation already running or a zero offset ends the call with no callback at all.
        if (springbackAnimating || offset == 0) return
        setSpringbackAnimating(true)
        val animator = ValueAnimator.ofInt(offset, endValue)
        animator.duration = 300
        animator.addUpdateListener {
            val currentValue = it.animatedValue as Int
            // Going from -100 to 0, a frame value of -90 gives dy -10, moving the app bar up 10px
            // and the toolbar down 10px within it.
            val dy = offset - currentValue
            offset = currentValue
            callback?.onDrag(offset)
            toolbar?.offsetTopAndBottom(-dy)
            abl.offsetTopAndBottom(dy)
        }
        // Callbacks fire only when endValue is exactly -hideHeight or 0, and end and cancel report
        // alike, so a cancelled animation still counts as arrived.
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animator: Animator) {
                setSpringbackAnimating(false)
                Logger2.debug("zf", "onAnimationEnd :" + getOffset() + ",hideHeight = " + getHideHeight())
                if (endValue == -getHideHeight()) {
                    if (getCallback() != null) {
                        getCallback()?.onHidden(getOffset())
                    }
                } else if (endValue == 0) {
                    if (getCallback() != null) {
                        getCallback()?.onSettled(getOffset())
                    }
                }
            }

            override fun onAnimationCancel(animator: Animator) {
                setSpringbackAnimating(false)
                Logger2.debug("zf", "onAnimationCancel :" + getOffset())
                if (endValue == -getHideHeight()) {
                    if (getCallback() != null) {
                        getCallback()?.onHidden(getOffset())
                    }
                } else if (endValue == 0) {
                    if (getCallback() != null) {
                        getCallback()?.onSettled(getOffset())
                    }
                }
            }

            override fun onAnimationStart(animator: Animator) {
                Logger2.debug("zf", "onAnimationStart :" + getOffset())
                if (endValue == -getHideHeight()) {
                    if (getCallback() != null) {
                        getCallback()?.onHideStart(getOffset())
                    }
                } else if (endValue == 0) {
                    if (getCallback() != null) {
                        getCallback()?.onSettleStart(getOffset())
                    }
                }
            }
        })
        animator.start()
    }

    fun resetToTop() {
        // Does nothing before the first layout, since appBarLayout is cached in onLayoutChild.
        appBarLayout?.let { animateSpringback(it, 0) }
    }

    /**
     * Returns the bar to rest, which ends in onSettled and playIdleAnimation; if offset is already
     * zero no springback runs and neither is called.
     */
    override fun onRefreshStopped() {
        Logger2.info("zf", "onRefreshComplete")
        resetToTop()

    }

    /**
     * After the base layout, the toolbar, bar and height are re-read and the stored offset and
     * alpha are re-applied so the pull displacement carries over the layout pass.
     */
    override fun onLayoutChild(parent: CoordinatorLayout, abl: AppBarLayout, layoutDirection: Int): Boolean {
        val handled = super.onLayoutChild(parent, abl, layoutDirection)
        toolbar = abl.findViewById(R.id.toolbar)
        appBarLayout = abl
        headerHeight = abl.height
        updateToolbarAlpha()
        toolbar?.let {
            // The toolbar is offset only when its y differs from offset, while the app bar is
            // offset by -offset every time.
            if (it.y.toInt() != offset) ViewCompat.offsetTopAndBottom(it, offset)
        }
        ViewCompat.offsetTopAndBottom(abl, -offset)
        return handled
    }

    /**
     * 滑动事件目标view垂直方向产生scroll时被调用，
     * dx和dy代表目标view原本期望横/纵向滑动的距离，
     * consumed[0]和consumed[1]代表本view在横/纵向消耗的滑动距离，即对dx和dy的消耗，
     * type表示 view的滑动由用户触摸导致或通过惯性滑动导致。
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
        refreshHeader?.let {
            // Only upward scroll on a displaced bar is taken here, claiming all of dy until offset
            // would pass zero; offset -30 with dy 50 consumes 30 and sets offset to 0, leaving 20
            // unconsumed.
            if (it.isRefreshing && child.bottom > headerHeight && dy >= 0) {
                consumed[1] = dy
                if (offset + dy < 0) {
                    offset += dy
                } else {
                    consumed[1] = -offset
                    offset = 0
                }
                callback?.onScroll(offset)
                // Opposite offsets keep the toolbar on screen while the bar slides up.
                toolbar?.offsetTopAndBottom(consumed[1])
                child.offsetTopAndBottom(-consumed[1])
                return
            }
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }

    /**
     * @param coordinatorLayout App Bar Layout的父布局，即CoordinatorLayout
     * @param child             App Bar Layout
     * @param target            Scroll Target
     * @param dxConsumed        NestedScrollChild在X轴上已消耗的距离
     * @param dyConsumed        NestedScrollChild在Y轴上已消耗的距离
     * @param dxUnconsumed      NestedScrollChild在X轴上消耗后还剩下的距离
     * @param dyUnconsumed      NestedScrollChild在Y轴上消耗后还剩下的距离
     * @param type              通过用户触摸触发的滑动，还是惯性滑动触发的滑动
     * @param consumed          该变量用来指定本次滑动事件AppBarLayout所要消耗的距离，
     * consumed[0]表示该事件占用的X轴距离，consumed[1]就表示该事件占用的Y轴距离。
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
        refreshHeader?.let {
            //dyUnconsumed <= 0 表示手指下拉。
            if (it.isRefreshing && child.bottom >= headerHeight && dyUnconsumed <= 0 && type == ViewCompat.TYPE_TOUCH) {
                // Limited to touch so flings never pull the bar; dyUnconsumed -50 times dragRatio
                // 0.4 gives dy -20, so the bar moves less than the finger.
                val dy = (dyUnconsumed * dragRatio).toInt()
                //当拖拽到回弹条件时，需要震动反馈！
                if (Math.abs(offset) <= hideHeight && Math.abs(offset + dy) > hideHeight) {
                    Logger2.debug("zf", "触发震动反馈！！！")
                    child.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
                }
                offset += dy
                callback?.onScroll(offset)
                if (consumed.size > 1) {
                    // The full unconsumed distance, not the scaled dy, is reported as consumed, so
                    // none of it is left for the rest of the scroll chain.
                    consumed[1] += dyUnconsumed
                }
                toolbar?.offsetTopAndBottom(dy)
                child.offsetTopAndBottom(-dy)
                return
            }
        }

        super.onNestedScroll(
            coordinatorLayout,
            child,
            target,
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            type,
            consumed
        )
    }

    /**
     * 始终接受嵌套滑动。
     */
    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean {
        // Accepting every start lets onNestedPreScroll see flings too, since only onNestedScroll
        // filters by type.
        return true
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, abl: AppBarLayout, target: View, type: Int) {
        Logger2.debug("zf", "onNestedScroll-----------------------------")
        refreshHeader?.let {
            //拖动到可刷新的距离
            if (it.isRefreshing && abl.bottom > headerHeight + hideHeight) {
                animateSpringback(abl, -hideHeight)
                return
            }
        }

        refreshHeader?.let {
            if (it.isRefreshing && abl.bottom > headerHeight) {
                animateSpringback(abl, 0)
                return
            }
        }

        super.onStopNestedScroll(coordinatorLayout, abl, target, type)
    }

    /**
     * Turns offset changes and springback outcomes into header calls, passing the pull distance as
     * the positive value -offset.
     */
    internal class BehaviorCallback(private val behavior: RefreshBehavior) : Callback2 {
        override fun onScroll(offset: Int) {
            behavior.updateToolbarAlpha()
            behavior.refreshHeader?.onPull(-offset.toFloat(), 1, behavior.getHideHeight())
        }

        override fun onDrag(offset: Int) {
            behavior.updateToolbarAlpha()
            behavior.refreshHeader?.onPull(-offset.toFloat(), 1, behavior.getHideHeight())
        }

        override fun onHideStart(offset: Int) {
            behavior.refreshHeader?.onReleaseToRefresh(-offset.toFloat(), 2)
        }

        /**
         * Reached on end or cancel of the springback to -hideHeight, switching the header into its
         * refreshing state.
         */
        override fun onHidden(offset: Int) {
            behavior.refreshHeader?.onRefreshing()
            behavior.setRefreshing(true)
        }

        override fun onSettleStart(offset: Int) {

        }

        /**
         * Reached on end or cancel of the springback to zero, returning the header to its idle
         * animation.
         */
        override fun onSettled(offset: Int) {
            behavior.refreshHeader?.playIdleAnimation()
            behavior.setRefreshing(false)
        }

    }

    /**
     * onScroll is called from the nested pre-scroll and scroll handlers, while onDrag and the hide
     * and settle pairs come from animateSpringback's animator.
     */
    interface Callback2 {

        /**
         * Called when the offset changes during a nested scroll.
         */
        fun onScroll(offset: Int)

        /**
         * Called on each frame of the springback animation.
         */
        fun onDrag(offset: Int)

        /**
         * Called when the springback animation towards the refresh position has started.
         */
        fun onHideStart(offset: Int)

        /**
         * Called when the springback animation towards the refresh position has ended or been cancelled.
         */
        fun onHidden(offset: Int)

        /**
         * Called when the springback animation towards the resting position has started.
         */
        fun onSettleStart(offset: Int)

        /**
         * Called when the springback animation towards the resting position has ended or been cancelled.
         */
        fun onSettled(offset: Int)
    }
}
