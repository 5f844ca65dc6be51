package hy.sohu.com.app.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.OverScroller

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

import com.google.android.material.appbar.AppBarLayout

import hy.sohu.com.app.HyApp
import hy.sohu.com.comm_lib.utils.DensityUtils

import unnamed.Logger2
import androidx.core.view.NestedScrollingChild2

/**
 * 将AppbarLayout 隐藏一部分高度不显示
 */
public class HideHeaderBehavior : AppBarLayout.Behavior {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * hideHeight is in pixels and replaces the 239dp default used by the XML constructor.
     */
    constructor(context: Context, hideHeight: Int) : super(context, null) {
        mHideHeight = hideHeight
    }

    //初始化时头部显示出来的高度
    private var mShowHeight: Int = 0

    //头部总高度 AppBar的总高度
    private var mAppBarHeight = 0

    //自定义或者系统处理的偏移量，即在move模式下被移动了多少距离
    private var mOffsetTop = 0

    //收缩上去的距离
    private var mHideHeight = DensityUtils.dp2px(HyApp.getContext(), 239f)

    /**
     * This is the share of an unconsumed downward touch scroll that is applied while pulling into
     * the hidden part. For example, dyUnconsumed -50 moves mOffsetTop by -20.
     */
    private var mDampingRatio = 0.4f

    //上一次触摸事件的y轴坐标
    private var mLastTouchY = 0f
    //区分down ，up 状态时的activePointerId
    private var mActivePointerId = MotionEvent.INVALID_POINTER_ID

    private var mAppBarLayout: AppBarLayout? = null
    private var mCoordinatorLayout: CoordinatorLayout? = null
    //appbar可以收缩的整个距离
    private var mScrollRange: Int = 0

    private val mMaxFlingVelocity : Int
    private val mMinFlingVelocity : Int

    //最小可见高度
    private var mMinAppBarHeight: Int = -1
    private var mIsDragging = false
    private var mVelocityTracker: VelocityTracker? = null
    /**
     * It is built during construction, so HyApp.getContext() must already return a context when
     * this behavior is created.
     */
    private val mFlingRunnable = FlingRunnable(HyApp.getContext())

    init {
        ViewConfiguration.get(HyApp.getContext()).run {
            mMaxFlingVelocity = this.scaledMaximumFlingVelocity
            mMinFlingVelocity = this.scaledMinimumFlingVelocity
        }
    }

    fun getAppBarLayout(): AppBarLayout? {
        return mAppBarLayout
    }

    fun getCoordinatorLayout(): CoordinatorLayout? {
        return mCoordinatorLayout
    }

    public fun getScrollRange(): Int {
        return mScrollRange
    }

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        ev: MotionEvent
    ): Boolean {
        // Drag state and the last y are reset on every down, before super sees the event. This is
        // what lets ACTION_MOVE in onTouchEvent track again after an earlier up.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            mIsDragging = false
            Logger2.debug("zf", " MotionEvent.ACTION_DOWN")
            mLastTouchY = ev.y
            val activePointerId = ev.x.toInt()
            // The down point is hit-tested against the bar. Only a down inside the bar records a
            // pointer id for the later velocity lookup.
            val inChild = parent.isPointInChildBounds(child, activePointerId, ev.y.toInt())
            if (inChild) {
                val pointerIndex = ev.actionIndex
                mActivePointerId = ev.getPointerId(pointerIndex)
                Logger2.debug("zf", "ACTION_DOWN index = $pointerIndex,  activePointerId = $activePointerId")
                //stop forward fling first
                // 如果preScroll比down事件晚来了，touchEvent在Behavior.onTouchEvent的fling类似.
                stopNestedFling(child, ViewCompat.TYPE_NON_TOUCH)
            } else {
                mActivePointerId = MotionEvent.INVALID_POINTER_ID
            }

        }
        val intercept = super.onInterceptTouchEvent(parent, child, ev)
        Logger2.debug("zf", "onInterceptTouchEvent ${ev.action}, intercept = $intercept")
        return intercept
    }

    override fun onTouchEvent(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        ev: MotionEvent
    ): Boolean {
        Logger2.debug(
            "zf",
            "onTouchEvent bottom = ${child.bottom},ev action = ${ev.action},showHeight = ${mShowHeight}"
        )
        var dy = 0f
        var upActivePointerId = 0
        // dy >0  bottom 变小向上
        // dy <=0  bottom 变大向下
        if (mVelocityTracker == null) {
            // The tracker is created lazily and recycled only on ACTION_CANCEL. After an up it is
            // kept and reused.
            mVelocityTracker = VelocityTracker.obtain()
        }
        mVelocityTracker?.addMovement(ev)

        // Setting mIsDragging makes any further ACTION_MOVE return early until the next down
        // resets it. An invalid pointer id, or one not found in this event, skips both spring-back
        // and fling.
        val handleTouchUp = {
            mIsDragging = true
            upActivePointerId = mActivePointerId
            if (upActivePointerId != MotionEvent.INVALID_POINTER_ID) {
                val pointerIndex = ev.findPointerIndex(upActivePointerId)
                Logger2.debug(
                    "zf",
                    "upAction activePointerId = $upActivePointerId,pointerIndex = $pointerIndex"
                )
                if (pointerIndex != -1) {
                    // At or below mShowHeight the bar is within its collapse range and may fling.
                    // Above it, the bar is pulled down into the hidden part and springs back
                    // instead.
                    if (child.bottom > mShowHeight) {
                        Logger2.debug( "zf",
                            "onTouchEvent onStopNestedScroll = ${child.bottom} : dy = $dy"
                        )
                        mFlingRunnable.startSpringBack(mOffsetTop)
                    } else if (child.bottom <= mShowHeight) {
                        // Velocity is in pixels per second and capped at the system maximum. A
                        // speed at or below the minimum starts no fling.
                        mVelocityTracker?.computeCurrentVelocity(1000, mMaxFlingVelocity.toFloat())
                        val yVelocity = mVelocityTracker?.getYVelocity(upActivePointerId)

                        yVelocity?.run {
                            val vY = this
                            if (Math.abs(vY) > mMinFlingVelocity) {
                                // A finger moving up gives negative velocity. Negating it makes
                                // the scroller's y grow, which run() feeds to onNestedPreScroll to
                                // collapse.
                                mFlingRunnable.fling(-vY.toInt())
                            }
                        }
                        Logger2.warn("zf", "mVelocityTracker vY = $yVelocity")
                        mVelocityTracker?.clear()
                    }
                }
            }
            mActivePointerId = MotionEvent.INVALID_POINTER_ID
            mLastTouchY = 0f
        }

        when (
            ev.actionMasked
        ) {
            MotionEvent.ACTION_DOWN -> {
                //action down 在onInterceptTouchEvent方法中已经处理
            }
            MotionEvent.ACTION_MOVE -> {
                if (mIsDragging) {
                    return true
                } else {
                    // Positive dy means the finger moved up. Negative dy goes in as unconsumed
                    // scroll, which expands or does a damped pull into the hidden part. Zero or
                    // positive dy goes through onNestedPreScroll.
                    dy = mLastTouchY - ev.y
                    mLastTouchY = ev.y
                    Logger2.debug("zf", "dy = $dy,bottom = ${child.bottom}")
                    if (dy < 0) {
                        //top 收缩 child & RecyclerView
                        onNestedScroll(
                            parent,
                            child,
                            child,
                            0,
                            0,
                            0,
                            dy.toInt(),
                            0,
                            IntArray(2)
                        )
                    } else if (dy >= 0) {
                        //child 展开
                        onNestedPreScroll(parent, child, child, 0, dy.toInt(), IntArray(2), 0)
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                Logger2.debug( "zf", " MotionEvent.ACTION_UP mActivePointerId = $mActivePointerId" )
                handleTouchUp.invoke()
            }
            MotionEvent.ACTION_CANCEL -> {
                Logger2.debug("zf", " MotionEvent.ACTION_CANCEL")
                mActivePointerId = MotionEvent.INVALID_POINTER_ID
                mLastTouchY = 0f
                mVelocityTracker?.recycle()
                mVelocityTracker = null
            }
            // 6 is the value of MotionEvent.ACTION_POINTER_UP. It ends the gesture the same way as
            // ACTION_UP.
            6 -> {
                Logger2.debug("zf", " MotionEvent.ACTION_POINTER_UP")
                handleTouchUp.invoke()
            }
            else -> {

            }
        }
        // This is always true, so the parent keeps routing this gesture here even when nothing
        // moved.
        return true
    }

    fun resetOffsetTop() {
        mOffsetTop = 0
    }

    /**
     * 设置最小可见高度，并重新计算可收缩的距离
     */
    fun setMinAppBarHeight(value: Int) {
        // Before the first layout mShowHeight is 0, so only the value is stored and onLayoutChild
        // applies the same mapping. For example, with mShowHeight 300: value 100 gives
        // mScrollRange 200; -1, 0 or negative gives 300; 300 or more gives 0.
        if (mShowHeight > 0) {
            if (value == -1) {
                mScrollRange = mShowHeight
            } else if (value >= mShowHeight) {
                mScrollRange = 0
            } else if (value < mShowHeight && value > 0) {
                mScrollRange = mShowHeight - value
            } else {
                mScrollRange = mShowHeight
            }
        }
        Logger2.debug("zf", "set minAppBarHeight scrollRange = $mScrollRange")
        mMinAppBarHeight = value
    }

    override fun onLayoutChild(
        parent: CoordinatorLayout,
        abl: AppBarLayout,
        layoutDirection: Int
    ): Boolean {
        Logger2.debug("zf", "onLayoutChild bottom = ${abl.bottom},layoutDirection = $layoutDirection")
        val result = super.onLayoutChild(parent, abl, layoutDirection)
        //第一次获取到abl的重要属性
        mAppBarLayout = abl
        mAppBarHeight = abl.height
        mCoordinatorLayout = parent

        // This is the part left visible at rest. For example, height 900 with mHideHeight 600
        // gives 300.
        mShowHeight = abl.height - mHideHeight
        if (mMinAppBarHeight == -1) { //没有指定算出来默认的最小值
            //出现的时候全部可见 ， 消失的时候全部隐藏
            mScrollRange = mShowHeight
        } else if (mMinAppBarHeight >= mShowHeight) {
            mScrollRange = 0
        } else if (mMinAppBarHeight < mShowHeight && mMinAppBarHeight > 0) {
            mScrollRange = mShowHeight - mMinAppBarHeight
        } else {
            mScrollRange = mShowHeight
        }
        ViewCompat.offsetTopAndBottom(
            abl,
            -mHideHeight - mOffsetTop
        )
        Logger2.info(
            "zf",
            "showHeight = $mShowHeight, offsetTop = $mOffsetTop, scrollRange = $mScrollRange，minAppBarHeight = $mMinAppBarHeight"
        )
        return result
    }

    /**
     * Called when the parent CoordinatorLayout is about begin a nested scrolling interaction by
     * the given target child with the given axes. This method will be called before the scroll
     * is processed.
     * This method will only be called if {@link Behavior#onStartNestedScroll(CoordinatorLayout,
     * View, View, View, int, int)} previously returned true for this scroll.
     *
     * @param coordinatorLayout the parent CoordinatorLayout
     * @param child           the child view of the CoordinatorLayout this Behavior is associated with
     * @param target          the descendant view of the parent initiating the nested scroll
     * @param dx              the raw horizontal number of pixels that the user attempted to scroll
     * @param dy              the raw vertical number of pixels that the user attempted to scroll
     * @param consumed        out parameter. consumed[0] should be set to the distance of dx that
     * was consumed, consumed[1] should be set to the distance of dy that
     * was consumed
     * @param type            the type of input which cause the scroll event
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
        // Only upward scroll is handled, and only while part of the bar is on screen. All of dy is
        // claimed first, and consumed[1] is trimmed when the move is clamped, which leaves the
        // rest to the target.
        if (child.bottom > 0 && dy >= 0) {
            consumed[1] = dy
            // mOffsetTop 0 is the resting position. Values up to mScrollRange are collapse, and
            // values down to -mHideHeight are the pulled-down hidden part. Upward dy raises it.
            val curTop = mOffsetTop
            var offset = 0
            if (curTop >= -mHideHeight && curTop < 0) {
                // The move is clamped at 0. For example, curTop -50 with dy 80 moves 50 and
                // reports 50 consumed, so 30 reaches the target.
                if (curTop + dy > 0) {
                    // 预防越界
                    if (curTop + dy > 0) {
                        offset = -curTop
                        consumed[1] = offset
                        mOffsetTop = 0
                        // 只让移动到0 ，后面可不消费，让recyclerview可滚动
                    }
                } else {
                    mOffsetTop = curTop + dy
                    offset = dy
                }
            } else if (curTop < 0) {
                // 超出隐藏范围时不移动
            } else if (curTop > mScrollRange) {
                // 超出收缩范围时不移动
            } else { // curTop >= 0 && curTop <= mScrollRange
                // The move is clamped at mScrollRange. For example, range 200, curTop 180 and dy
                // 50 move 20.
                if (curTop + dy > mScrollRange) {
                    offset = mScrollRange - curTop
                    consumed[1] = offset
                    mOffsetTop = mScrollRange
                } else if (curTop + dy <= mScrollRange) {
                    mOffsetTop = curTop + dy
                    offset = dy
                }
            }

            // A positive offset moves the bar up. offset stays 0 when curTop is outside both
            // ranges.
            child.offsetTopAndBottom(-offset)
            checkFlingStop(dy, child, target, type)

        }
        Logger2.debug("zf", "onNestedPreScroll------------------------")
        Logger2.debug("zf", "scrollRange = $mScrollRange")
        Logger2.debug("zf", "child.bottom  = ${child.bottom},child.height = ${child.height}")
        Logger2.debug("zf", "child = $child,target = $target")
        Logger2.debug("zf", "offsetTop = $mOffsetTop")
        Logger2.debug("zf", "dy = $dy")
        if (consumed.size > 1)
            Logger2.debug("zf", "consumed = ${consumed[0]}:${consumed[1]}")
        Logger2.debug("zf", "type = $type")

    }

    /**
     * Called when the parent CoordinatorLayout is about to continue a scrolling interaction.
     * Behaviors may consume some or all of the unconsumed scroll distance by updating fields
     * in the consumed parameter. This method will only be called if
     * {@link Behavior#onStartNestedScroll(CoordinatorLayout, View, View, View, int, int)} previously
     * returned true for this scroll.
     *
     * <p>This method will not be called later in a nested scroll
     * that was not accepted by the previous behavior.</p>
     *
     * @param coordinatorLayout the parent CoordinatorLayout
     * @param child           the child view of the CoordinatorLayout this Behavior is associated with
     * @param target          the descendant view of the parent initiating the nested scroll
     * @param dxConsumed      the horizontal number of pixels that were consumed locally during the
     * scrolling operation in progress
     * @param dyConsumed      the vertical number of pixels that were consumed locally during the
     * scrolling operation in progress
     * @param dxUnconsumed    the horizontal number of pixels that were not consumed locally during
     * the scrolling operation in progress
     * @param dyUnconsumed    the vertical number of pixels that were not consumed locally during the
     * @param type            the type of input which cause the scroll event
     * @param consumed        out parameter. consumed[0] should be set to the distance of dxUnconsumed
     * that was consumed, consumed[1] should be set to the distance of dyUnconsumed
     * that was consumed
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
        //dyConsumed 0 ,   dyUnconsumed <0 : recyclerView in top and move down
        //暂未处理left以及top down 上下拉越界下滑回弹
        if (dyUnconsumed <= 0) { // called after onNestedPreScroll:    <0 , RV非top   0 ,RV在top
            // Only downward leftover scroll is handled here. Upward scroll is left to
            // onNestedPreScroll.
            val curTop = mOffsetTop
            var dy = 0
            if (curTop > 0 && curTop <= mScrollRange) {  // recyclerView到顶, 收缩 child & RecyclerView
                // A collapsed bar returns toward 0 and is clamped there. For example, curTop 30
                // with dyUnconsumed -50 moves 30 and stops at 0.
                if (curTop + dyUnconsumed <= 0) {
                    dy = -curTop
                    mOffsetTop = 0
                } else if (curTop + dyUnconsumed > 0) {
                    dy = dyUnconsumed
                    mOffsetTop = curTop + dyUnconsumed
                }
            } else if (curTop > -mHideHeight && curTop <= 0) { // targetTop == 0 ==> offsetTop == -mHideHeight
                // Pulling into the hidden part happens only for touch scroll, so a fling stops at
                // the resting position.
                if (type == ViewCompat.TYPE_TOUCH) {
                    // The move is damped and clamped at -mHideHeight. For example, curTop -100
                    // with dyUnconsumed -50 gives -20, ending at -120. With mHideHeight 600 and
                    // curTop -590 it moves only -10.
                    val damping = (mDampingRatio * dyUnconsumed).toInt()
                    if (curTop + damping < -mHideHeight) {
                        dy = -mHideHeight - curTop
                        mOffsetTop = -mHideHeight
                    } else if (curTop + damping >= -mHideHeight) {
                        dy = damping
                        mOffsetTop = curTop + damping
                    }
                }
            }
            child.offsetTopAndBottom(-dy)
            if (consumed.size > 1) {
                // All of dyUnconsumed is reported as consumed, whatever distance the bar moved.
                consumed[1] += dyUnconsumed
            }
            checkFlingStop(dyUnconsumed, child, target, type)
        }
        Logger2.debug("zf", "onNestedScroll-----------------------------")
        Logger2.debug("zf", "child.bottom  = ${child.bottom},child.height = ${child.height}")
        Logger2.debug("zf", "child = $child,target = $target")
        Logger2.debug("zf", "dxConsumed = $dxConsumed")
        Logger2.debug("zf", "dyConsumed = $dyConsumed")
        Logger2.debug("zf", "dxUnconsumed = $dxUnconsumed")
        Logger2.debug("zf", "dyUnconsumed = $dyUnconsumed")
        Logger2.debug("zf", "type = $type")
    }

    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        abl: AppBarLayout,
        target: View,
        type: Int
    ) {
        // When the bar is pulled below its resting position, mOffsetTop springs back into [0,
        // mScrollRange] instead of the default settle.
        if (abl.bottom > mShowHeight) {
            mFlingRunnable.startSpringBack(mOffsetTop)
        } else {
            super.onStopNestedScroll(coordinatorLayout, abl, target, type)
        }
        Logger2.info("zf", "onStopNestedScroll-----------------------------")
        Logger2.info("zf", "type = $type")
    }

    /**
     * 提前终止后续因快速滑动剩余的fling 或者 动画
     */
    fun checkFlingStop(
        dy: Int,
        child: AppBarLayout,
        target: View,
        type: Int
    ) {
        // Only flings are cut short; touch scroll keeps going at the bounds. The fling stops once
        // the bar is fully shown while moving down, or fully collapsed while moving up.
        if (type == ViewCompat.TYPE_NON_TOUCH) { //NON_TOUCH
            if (dy < 0 && mOffsetTop == 0
                || (dy > 0 && mOffsetTop == mScrollRange)
            ) {
                //已经完全显示上滑到顶 或者 已经完全隐藏向下滑到底部
                Logger2.debug("zf", "dy = $dy,offsetTop = $mOffsetTop")
                stopNestedFling(target, type)
            }
        }
    }

    fun stopNestedFling(target: View, type: Int) {
        // A NestedScrollingChild2 target gets its non-touch nested scroll stopped. An AppBarLayout
        // target, as passed by FlingRunnable and onInterceptTouchEvent, aborts this behavior's
        // scroller. Other views are ignored.
        if (target is NestedScrollingChild2) {
            ViewCompat.stopNestedScroll(
                target,
                ViewCompat.TYPE_NON_TOUCH
            ) // stop forward fling

            Logger2.info("zf", "onNestedPreScroll 停止了RecyclerView的滑动fling")
        } else if (target is AppBarLayout) {
            mFlingRunnable.stopFling()
            Logger2.info("zf", "onNestedPreScroll 停止了AppBar 的滑动fling")
        }
    }

    /**
     * 当手指快速移动时需要手动停止Behavior的fling,拟合两个View因惯性一起滑动的连贯效果。
     */
    inner class FlingRunnable(context :Context) : Runnable{
        private val mScroller : OverScroller
        var mCurrX = 0
        var mLastY = 0
        var mFlingVelocity =0
        var mStartY = 0

        init {
            mScroller = OverScroller(context,null)
        }

        /**
         * 手动处理fling拟合两个View的fling效果
         */
        fun fling( velocity : Int){
            // Removing pending callbacks before reposting keeps a single animation chain per bar.
            getAppBarLayout()?.removeCallbacks(this)
            mFlingVelocity = velocity

            if(!mScroller.isFinished){
                mScroller.abortAnimation() // 中断动画
            }
            // The fling starts at 0 with unbounded limits, so only velocity and friction end it.
            // run() works from deltas against mLastY.
            mCurrX = 0
            mLastY = 0
            mStartY = 0
            mScroller.fling(0,0 ,0,
                mFlingVelocity,Int.MIN_VALUE,Int.MAX_VALUE,
                Int.MIN_VALUE,Int.MAX_VALUE)
            getAppBarLayout()?.run {
                ViewCompat.postOnAnimation(this,this@FlingRunnable)
            }
        }

        /**
         * 手指快速向下滑时, pull起Behavior
         */
        fun startSpringBack(startY: Int){
            getAppBarLayout()?.removeCallbacks(this)
            if(!mScroller.isFinished){
                mScroller.abortAnimation()
            }
            mStartY = startY
            mLastY = startY
            Logger2.info("zf","startY = $startY")
            // springBack returns true only when mStartY lies outside [0, mScrollRange], and the
            // scroller then animates to the nearest bound. For example, mOffsetTop -120 animates
            // to 0.
            if(mScroller.springBack(0,mStartY,
                    0,
                    0,
                    0,getScrollRange())){
                getAppBarLayout()?.run {
                    ViewCompat.postOnAnimation(this,this@FlingRunnable)
                }

            }
        }

        fun stopFling(){
            if (!mScroller.isFinished) {
                mScroller.abortAnimation()
            }
        }

        override fun run() {
            // This reposts itself each frame until the scroller finishes or is aborted. The bar is
            // its own target, so checkFlingStop aborts the scroller when a bound is reached.
            if(mScroller.computeScrollOffset()){
                //invoke onNestedPreScroll or  onNestedScroll to move Behavior
                    val currY = mScroller.currY
                    val currX = mScroller.currX
                    val dy = currY - mLastY
                    //fling up
                    mLastY = currY
                    mCurrX = currX
                    // Positive deltas collapse through onNestedPreScroll. Negative ones go in as
                    // unconsumed scroll to onNestedScroll. A frame at mStartY is skipped.
                    if (currY!= mStartY && dy > 0) { //drag up
                        Logger2.debug("zf", "fling , dy = $dy, y = $currY")
                        getAppBarLayout()?.run {
                            getCoordinatorLayout()?.let {
                                onNestedPreScroll(
                                    it,
                                    this,
                                    this,
                                    0,
                                    dy,
                                    IntArray(2),
                                    ViewCompat.TYPE_NON_TOUCH
                                )
                            }
                        }
                    } else if (currY!= mStartY && dy < 0  ) { //drag down
                        Logger2.debug("zf", "fling , dy =$dy, y = $currY")
                        getAppBarLayout()?.run {
                            getCoordinatorLayout()?.let {
                                onNestedScroll(
                                    it,
                                    this,
                                    this,
                                    0,
                                    0,
                                    0,
                                    dy,
                                    ViewCompat.TYPE_NON_TOUCH,
                                    IntArray(2)
                                )
                            }
                        }
                    }
                getAppBarLayout()?.run {
                    ViewCompat.postOnAnimation(this,this@FlingRunnable)
                }
            }
        }
    }
}
