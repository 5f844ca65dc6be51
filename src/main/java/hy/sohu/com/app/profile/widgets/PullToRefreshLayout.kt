/*
 * Turns a downward drag, made while the app bar is fully expanded, into a pull-to-refresh gesture.
 * It does this by growing the top margin of a header view inside a CollapsingToolbarLayout and
 * resizing a zoom view to match. setTargetView must run first: it stores both views, records the
 * header's resting margin and subscribes to AppBarLayout offsets, which drive isTop, isHeaderFold
 * and the collapse state. onInterceptTouchEvent claims qualifying drags, onTouchEvent feeds each
 * move's delta to moveHeader, and on release resetHeader animates the margin home, pausing at the
 * loading threshold when it was passed. OnRefreshListener receives loading and title callbacks
 * throughout.
 */
package hy.sohu.com.app.profile.widgets

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

import androidx.annotation.FloatRange
import androidx.annotation.IntDef
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

import hy.sohu.com.app.R
import hy.sohu.com.app.profile.ProfileConstants
import hy.sohu.com.app.HyApp
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.DensityUtils
import kotlin.annotation.AnnotationRetention
import kotlin.math.abs

class PullToRefreshLayout @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context!!, attrs, defStyleAttr) {
    private var initialY = 0f
    private var initialX = 0f
    /**
     * Default margin beyond which a pull counts as a refresh: the dimen plus the status bar
     * height, minus 80dp; setTargetView replaces it only with a value in (0, maxMargin].
     */
    private var loadingMarginThreshold =
            resources.getDimension(R.dimen.profile_card_threshold_margin).toInt() +
                    DensityUtils.getStatusBarHeight(HyApp.context) -
                    DensityUtils.dp2px(HyApp.context, 80f)
    /**
     * Ceiling for the header's top margin while dragging; moveHeader clamps to it once per gesture
     * and then ignores further downward deltas.
     */
    private val maxMargin =
            resources.getDimension(R.dimen.profile_card_max_margin) +
                    DensityUtils.getStatusBarHeight(HyApp.context)
    /**
     * Set in setTargetView; moveHeader reports a title offset of 1 once the header is pushed up
     * past its height minus this value.
     */
    private var titleBarHeight = 0f
    /**
     * Resting top margin of the header, read from its CollapsingToolbarLayout params; moveHeader
     * never sets a margin below it, and both reset animations end at it.
     */
    private var originMargin = 0

    /**
     * True from the first applied move until ACTION_UP or ACTION_CANCEL.
     */
    var hasMoved = false
    /**
     * True only while the app bar offset equals its full scroll range; while set, move events
     * leave the header untouched.
     */
    private var isHeaderFold = false
    /**
     * Keeps onStartLoading and onPauseLoading to one call per crossing of the threshold.
     */
    private var loading = false
    /**
     * While set, both touch handlers consume every event, so a new drag cannot fight a running
     * reset animation.
     */
    private var isResetAnimPlaying = false
    private var mZoomView: View? = null
    private var headerHeight = 0
    /**
     * True only when the app bar offset is 0; onInterceptTouchEvent needs it before it steals a
     * pull.
     */
    private var isTop = false

    /**
     * Permits a single clamp to maxMargin per gesture; it is cleared on that clamp and restored
     * when the header returns to originMargin.
     */
    private var isFirstMax = true

    /**
     * 标题栏折叠状态
     */
    @IntDef(State.EXPANDED, State.COLLAPSED, State.IDLE)//EXPANDED 展开状态，COLLAPSED 折叠状态，IDLE 中间状态
    @Retention(AnnotationRetention.RUNTIME)
    annotation class State {
        companion object {
            const val EXPANDED = 0
            const val COLLAPSED = 1
            const val IDLE = 2
        }
    }

    /**
     * Updated by the app bar offset listener and passed with every onTitleChanged call.
     */
    private var mCurrentState: Int = State.IDLE

    private fun isScroll2TopInViewPager(): Boolean{
        return try {
            val viewPager = findViewById<ViewPager>(com.sohu.sohuhy.R.id.viewPager)
            val currentItem = viewPager?.currentItem ?: 0
            val currentView = viewPager?.getChildAt(currentItem) as ViewGroup
            if (currentItem == 0){
                currentView.scrollY == 0
            }else{
                val childAt = currentView.getChildAt(0)
                !(childAt as RecyclerView).canScrollVertically(-1)
            }
        }catch (e: Exception){
            false
        }
    }

    /**
     * Adds delta to the current top margin, e.g. margin 40 with delta 25 gives 65, then applies
     * threshold, clamping and title logic before writing the params back.
     */
    private fun moveHeader(delta: Float) {
        headerView?.let {
            // The cast requires the header to be a direct child of a CollapsingToolbarLayout.
            val params = it.layoutParams as CollapsingToolbarLayout.LayoutParams
            var movement = params.topMargin + delta.toInt()
            Logger2.d("11111: ", "delta: $delta  " +
                    "topMargin: ${params.topMargin}  " +
                    "movement: $movement  " +
                    "loadingMarginThreshold: $loadingMarginThreshold")
            // Only while the candidate margin is non-negative and the header is below maxMargin:
            // crossing the threshold starts and pauses loading once, and dropping back under it
            // clears loading and calls onCompletedLoading on every such move.
            if (movement >= 0 && params.topMargin < maxMargin) {
                if (movement >= loadingMarginThreshold) {
                    if (!loading) {
                        onRefreshListener?.onStartLoading()
                        onRefreshListener?.onPauseLoading()
                        loading = true
                    }
                } else {
                    loading = false
                    onRefreshListener?.onCompletedLoading()
                }
            }
            // Upward moves pass unchanged, and downward moves pass while under maxMargin. The
            // first overshoot snaps to maxMargin, and later overshoots return without touching the
            // layout or the title.
            movement = if(delta <= 0){
                movement
            }else{
                if(movement < maxMargin){
                    movement
                }else{
                    if(isFirstMax){
                        isFirstMax = false
                        maxMargin.toInt()
                    }else{
                        return
                    }
                }
            }
            // Floors the margin at originMargin; with originMargin 0, a margin of 10 and delta -30
            // give movement -20, which is stored as 0.
            params.topMargin = if (movement > originMargin) movement else originMargin
            it.layoutParams = params

            val zoomLayoutParams = mZoomView?.layoutParams
            // The zoom view is 10dp taller than the margin, or collapses to 0 once the margin is 0
            // or less.
            zoomLayoutParams?.height = if (params.topMargin <= 0) 0 else
                params.topMargin + DensityUtils.dp2px(HyApp.context,10f)
            mZoomView?.layoutParams = zoomLayoutParams

            // Reports title progress 1 once the header is pushed up by at least its height minus
            // the title bar, and 0 otherwise.
            if (params.topMargin <= -(it.height - titleBarHeight)) {
                onRefreshListener?.onTitleChanged(1f, mCurrentState)
            } else {
                onRefreshListener?.onTitleChanged(0f, mCurrentState)
            }
        }
    }

    /**
     * Called on release. It does nothing new while a reset is running. If the margin is below
     * originMargin, it only clears the gesture flags.
     */
    private fun resetHeader() {
        headerView?.let {
            val params = it.layoutParams as MarginLayoutParams
            if (!isResetAnimPlaying && params.topMargin >= originMargin) {
                isResetAnimPlaying = true
                // Above the threshold: trigger and start loading, animate for 250ms back to the
                // threshold, then wait 800ms and animate for 200ms to originMargin.
                // onCompletedLoading fires as that second step starts.
                if (params.topMargin > loadingMarginThreshold) {
                    onRefreshListener?.onTriggerRefresh()
                    val animatorSet = AnimatorSet()

                    onRefreshListener?.onStartLoading()
                    val toThresholdAnimator = ValueAnimator.ofFloat(params.topMargin.toFloat(), loadingMarginThreshold.toFloat()).apply {
                        duration = 250
                        addUpdateListener { animation ->
                            val value = animation.animatedValue as Float
                            // Reads headerView again on every frame; the layout params are
                            // reassigned through the captured view `it`.
                            val marginParams = headerView?.layoutParams as MarginLayoutParams
                            marginParams.topMargin = value.toInt()
                            val marginTop = marginParams.topMargin
                            it.layoutParams = marginParams

                            val zoomLp = mZoomView?.layoutParams
                            zoomLp?.height = marginTop + DensityUtils.dp2px(HyApp.context,10f)
                            mZoomView?.layoutParams = zoomLp
                        }
                    }
                    val toOriginAnimator = ValueAnimator.ofFloat(loadingMarginThreshold.toFloat(), originMargin.toFloat()).apply {
                        this.duration = 200
                        startDelay = 800
                        addUpdateListener { animation ->
                            val value = animation.animatedValue as Float
                            // loading and isFirstMax reset only when a frame lands exactly on
                            // originMargin; onAnimationEnd additionally clears isResetAnimPlaying.
                            if (value == originMargin.toFloat()) {
                                isResetAnimPlaying = false
                                loading = false
                                isFirstMax = true
                            }
                            val marginParams = headerView?.layoutParams as MarginLayoutParams
                            marginParams.topMargin = value.toInt()
                            val marginTop = marginParams.topMargin
                            it.layoutParams = marginParams

                            val zoomLp = mZoomView?.layoutParams
                            zoomLp?.height = marginTop + DensityUtils.dp2px(HyApp.context,10f)
                            mZoomView?.layoutParams = zoomLp
                        }
                        addListener(object: Animator.AnimatorListener{
                            override fun onAnimationRepeat(animation: Animator?) {

                            }

                            override fun onAnimationEnd(animation: Animator?) {
                                isResetAnimPlaying = false
                            }

                            override fun onAnimationCancel(animation: Animator?) {

                            }

                            override fun onAnimationStart(animation: Animator?) {
                                onRefreshListener?.onCompletedLoading()
                            }

                        })
                    }
                    // The AnimatorSet's interpolator is applied to both child animators,
                    // overriding their defaults.
                    animatorSet.interpolator = AccelerateDecelerateInterpolator()
                    animatorSet.playSequentially(toThresholdAnimator, toOriginAnimator)
                    animatorSet.start()
                } else {
                    // At or under the threshold the header returns straight to originMargin over
                    // 300ms, with no loading callbacks except completion on the final frame.
                    val animator = ValueAnimator.ofFloat(params.topMargin.toFloat(), originMargin.toFloat())
                    animator.duration = 300
                    animator.interpolator = AccelerateDecelerateInterpolator()
                    animator.addUpdateListener { animation ->
                        val value = animation.animatedValue as Float
                        if (value == originMargin.toFloat()) {
                            isResetAnimPlaying = false
                            onRefreshListener?.onCompletedLoading()
                            loading = false
                            isFirstMax = true
                        }
                        val marginParams = headerView?.layoutParams as MarginLayoutParams
                        marginParams.topMargin = value.toInt()
                        val marginTop = marginParams.topMargin
                        it.layoutParams = marginParams

                        val zoomLp = mZoomView?.layoutParams
                        zoomLp?.height = marginTop + DensityUtils.dp2px(HyApp.context,10f)
                        mZoomView?.layoutParams = zoomLp
                    }
                    animator.addListener(object: Animator.AnimatorListener{
                        override fun onAnimationRepeat(animation: Animator?) {

                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            isResetAnimPlaying = false
                        }

                        override fun onAnimationCancel(animation: Animator?) {

                        }

                        override fun onAnimationStart(animation: Animator?) {

                        }

                    })
                    animator.start()
                }
            } else {
                // Reached when a reset is already running or the margin sits below originMargin.
                isResetAnimPlaying = false
                loading = false
                isFirstMax = true
            }
        }
    }

    /**
     * 设置title状态监听
     */
    private var onRefreshListener: OnRefreshListener? = null
    fun setOnRefreshListener(onRefreshListener: OnRefreshListener?) {
        this.onRefreshListener = onRefreshListener
        // Immediately reports offset 0 with the current state, so a new listener starts in sync
        // before any app bar offset arrives.
        onRefreshListener?.onTitleChanged(0f, mCurrentState)
    }

    private var headerView: View? = null

    /**
     * 设置缩放视图、头部视图及加载阈值，并监听AppBar折叠状态
     */
    fun setTargetView(mZoomView: View? = null, headerView: View? = null, loadingMarginThreshold: Int = 0) {
        // Null views keep previously set ones; only a positive threshold within maxMargin replaces
        // the default.
        if (mZoomView != null) {
            this.mZoomView = mZoomView
        }
        if (headerView != null) {
            this.headerView = headerView
            // The header height is only known after layout, so it is captured in a posted
            // runnable.
            headerView.post {
                this.headerHeight = headerView.height
            }
            // With any other parent, originMargin stays at its last value (0 initially).
            if (headerView.parent is CollapsingToolbarLayout) {
                val params = headerView.layoutParams as CollapsingToolbarLayout.LayoutParams
                this.originMargin = params.topMargin
                Logger2.d("11111", "originMargin  =$originMargin")
            }
        }
        if (loadingMarginThreshold > 0) {
            if (0 < loadingMarginThreshold && loadingMarginThreshold <= maxMargin) {
                this.loadingMarginThreshold = loadingMarginThreshold
            }
        }
        titleBarHeight = ProfileConstants.TITLE_GRADIENT_MAX_VALUE + DensityUtils.getStatusBarHeight(HyApp.context)

        // The app bar is looked up among this layout's descendants by id, and each call to this
        // method adds another offset listener.
        val appBar = findViewById<AppBarLayout>(com.sohu.sohuhy.R.id.appbar)
        appBar.addOnOffsetChangedListener { _, offset ->
            Logger2.d("11111", "ProfileActivity:offset  :$offset" + "range  :" + appBar.totalScrollRange)

            // An offset of 0 means fully expanded, and an absolute offset equal to
            // totalScrollRange means fully collapsed; anything between is IDLE.
            isTop = offset == 0
            isHeaderFold = Math.abs(offset) == appBar.totalScrollRange
            if (offset == 0) {
                if (mCurrentState != State.EXPANDED) {
                    mCurrentState = State.EXPANDED
                }
            } else if (Math.abs(offset) >= appBar.totalScrollRange) {
                if (mCurrentState != State.COLLAPSED) {
                    mCurrentState = State.COLLAPSED
                }
            } else {
                if (mCurrentState != State.IDLE) {
                    mCurrentState = State.IDLE
                }
            }
            // Progress is the absolute offset over the range, e.g. offset -150 with range 300
            // reports 0.5.
            onRefreshListener?.onTitleChanged(Math.abs(offset).toFloat() / appBar.totalScrollRange, mCurrentState)
        }
    }

    /**
     * During a reset animation every event is swallowed and onCompletedLoading is called again.
     * Otherwise a move is stolen only when the app bar is expanded and the drag goes downward, is
     * more vertical than horizontal and exceeds 1dp (e.g. deltaY 12, deltaX 5).
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (isResetAnimPlaying) {
            onRefreshListener?.onCompletedLoading()
            return true

        }
        Logger2.d("11111", "action=${ev.action}")
        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                initialY = ev.y
                initialX = ev.x
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaY = ev.y - initialY
                val deltaX = ev.x - initialX
                if (isTop && deltaY > 0 && abs(deltaY) > abs(deltaX) && abs(deltaY) > DensityUtils.dp2px(context,1f)) {
                    Logger2.d("11111","拦截事件")
                    return true
                }
            }
        }
        Logger2.d("11111","通过事件")
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * During a reset animation every event is consumed, as in onInterceptTouchEvent.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (isResetAnimPlaying) {
            onRefreshListener?.onCompletedLoading()
            return true
        }
        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_POINTER_DOWN,
            MotionEvent.ACTION_POINTER_UP -> {
                // When pointers change, the baseline jumps to pointer 0's y, or to pointer 1's
                // when pointer 0 is the one lifting, so the next move does not register a large
                // jump.
                initialY = ev.getY(if ((ev.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP && ev.actionIndex == 0) 1 else 0)
            }
            MotionEvent.ACTION_DOWN -> {
                initialY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val upY = ev.y
                val deltaY = upY - initialY
                // The baseline advances on each move, so moveHeader receives only the distance
                // since the previous event, not since ACTION_DOWN.
                initialY = upY
                if (!isHeaderFold) {
                    hasMoved = true
                    moveHeader(deltaY)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Releasing or cancelling ends the drag and hands control to resetHeader's
                // animations.
                initialY = -1f
                hasMoved = false
                resetHeader()
            }
        }
        return super.onTouchEvent(ev)
    }


    /**
     * Callbacks fire on the UI thread from touch handling, animation frames and app bar offset
     * changes; loading callbacks may repeat within a single gesture.
     */
    interface OnRefreshListener {

        /**
         * 触发加载
         */
        fun onTriggerRefresh()

        /**
         * 开始加载
         */
        fun onStartLoading()

        /**
         * 暂停加载
         */
        fun onPauseLoading()

        /**
         * 完成加载
         */
        fun onCompletedLoading()

        /**
         * TitleBar折叠进度变化监听
         * @param slideOffset 折叠进度 range： 0～1 IDLE中间状态该值会变化，COLLAPSED状态不变且值为1，EXPANDED状态不变且值为0
         * @param state 状态
         */
        fun onTitleChanged(@FloatRange(from = 0.0, to = 1.0) slideOffset: Float, @State state: Int)
    }
}
