/*
 * Hosts a content panel (fl_half_content) above a background view (top_bg_view) and lets the user
 * drag the panel down to dismiss it, using ViewDragHelper through DragCallback. apply() copies a
 * DragBuilder's settings into fields, and it must run after inflation, because onFinishInflate
 * looks up the child views it touches. A pre-draw listener, added while the layout is attached,
 * sizes the panel to fit its first child up to contentHeight and gives the rest of the screen to
 * the background view. onLayout records the panel's resting top and the release threshold. Each
 * drag position is reported to DragListener as a percent, which callers can feed to
 * updateBackground to fade a window dim or a background colour.
 */
package hy.sohu.com.app.common.base.view

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.sohu.sohuhy.R

import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.loading.LoadingBarSns
import hy.sohu.com.ui_lib.widgets.HyRoundConorLayout

import kotlin.math.abs

import unnamed.Logger2
import androidx.customview.widget.ViewDragHelper

/**
 * 半屏滑动布局
 */
class HyHalfDragLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var dragHelper: ViewDragHelper
    /**
     * Starts at 180dp in init, but onLayout replaces it with 15% of the panel height, so the
     * layout value is the one used on release.
     */
    private var dragThreshold = 0
    private lateinit var bgView: View
    /**
     * The panel's resting top edge, taken from the last layout; drag percent and clamping are
     * measured from it.
     */
    private var contentTop = 0
    private var enabled = true
    private var attached = false
    private var preDrawListener: PreDrawListener? = null
    private var gravity = 0
    private var offset = 0
    private var clickListener: OnClickListener? = null
    private var callback: DragListener? = null
    private var showLoading = false
    private var maxDim = 0F
    private var useDimAnim = false
    private var bgColor = 0
    private var loadingBar: LoadingBarSns? = null

    private var downX = 0f
    private var downY = 0f

    private var startX = 0f
    private var startY = 0f

    // 标识内容部分是否正在水平滑动
    private var horizontalScrolling = false

    // 标识是否检测到水平移动
    private var horizontalMove = false

    private var contentHeight = 0

    private var builder: DragBuilder? = null

    private val TAG = "HyHalfDragLayout"

    /**
     * Never reassigned here, so the pre-draw listener is always added on attach and removed on
     * detach.
     */
    private var listenPreDraw = true;

    private var contentLayout: HyRoundConorLayout? = null
    private var roundMode = 0
    private var horizontalEnabled = false
    private var radius = 0f
    private var dimAnimator: ValueAnimator? = null
    private var bgColorAnimator: ObjectAnimator? = null

    private var translationAnimator: ObjectAnimator? = null

    /**
     * bgView is lateinit and set in onFinishInflate, so calling this earlier throws
     * UninitializedPropertyAccessException. Fields are copied as they stand: gravity gets
     * builder.offset, offset gets builder.minHeight, and roundMode gets builder.gravity.
     */
    fun apply(builder: DragBuilder): HyHalfDragLayout {
        this.builder = builder
        enabled = builder.dragEnabled
        callback = builder.callback
        gravity = builder.offset
        offset = builder.minHeight
        // A non-zero gravity is used directly as the height cap; otherwise the cap is the screen
        // height minus offset, e.g. a 2340px screen and the default 100dp at density 3 (300px)
        // give 2040px.
        contentHeight = if (gravity != 0) gravity else if (offset != 0) {
            DensityUtils.getScreenHeight(context) - offset
        } else {
            DensityUtils.getScreenHeight(context)
        }

        clickListener = builder.clickListener

        showLoading = builder.isShowLoading
        // The loading bar is only touched when loading is requested; with the flag off, its
        // current visibility is kept.
        if (showLoading) {
            loadingBar?.visibility = VISIBLE
            loadingBar?.stopAnimation2()
        }
        bgView.setOnClickListener(builder.clickListener)
        maxDim = builder.dimAmount
        useDimAnim = builder.isUseDimAnim
        bgColor = builder.bgColorRes
        roundMode = builder.gravity
        radius = builder.radius

        horizontalEnabled = builder.horizontal

        contentLayout?.setRoundModel(roundMode)
        contentLayout?.setRadius(radius)

        return this
    }

    /**
     * Helper method to find a child that can scroll up.
     *
     * @param view         The view to search, including its direct or indirect children
     * @return The first view found that can scroll up, or null
     * if no such view was found.
     */
    fun findScrollableChild(view: View): View? {
        // Check if the view can scroll up
        if (ViewCompat.isNestedScrollingEnabled(view) && view.canScrollVertically(-1)) {
            return view
        } else if (view is ViewGroup) {
            // Depth-first in child order, so the first scrollable descendant found wins, even if a
            // later sibling is the one under the finger.
            val count = view.childCount
            for (i in 0 until count) {
                val found = findScrollableChild(view.getChildAt(i))
                if (found != null) {
                    return found
                }
            }
        }
        return null
    }

    /**
     * Only vertical and horizontal positions are clamped here; any settle after release goes to
     * one of two targets in onViewReleased.
     */
    inner class DragCallback : ViewDragHelper.Callback() {

        override fun tryCaptureView(view: View, pointerId: Int): Boolean {
            // 0: idle state
            return view.id == R.id.fl_half_content && dragHelper.viewDragState == 0
        }

        override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
            super.onViewCaptured(capturedChild, activePointerId)
        }

        override fun onViewDragStateChanged(state: Int) {
            var stateStr = ""
            when (state) {
                0 -> {
                    stateStr = "STATE_IDLE"
                }
                1 -> {
                    stateStr = "STATE_DRAGGING"
                }
                2 -> {
                    stateStr = "STATE_SETTLING"
                }
            }
            Logger2.debug(TAG, "onViewDragStateChanged:------ $stateStr")
            super.onViewDragStateChanged(state)
        }

        override fun getViewVerticalDragRange(child: View): Int {
            return child.height
        }

        override fun getViewHorizontalDragRange(child: View): Int {
            return child.width
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            val targetChild = findScrollableChild(child)
            // A tag of false marks a vertical gesture. Dragging down while an inner view can still
            // scroll up keeps the panel where it is, so the inner list scrolls back to its top
            // before the panel moves.
            if (dy > 0 && targetChild != null && child.tag == false) {
                if (targetChild.canScrollVertically(-1)) {
                    return child.top
                }
            }
            // The panel can move from its resting top down by exactly its own height, e.g.
            // contentTop 400 and height 800 give a range of 400..1200.
            return top.coerceIn(contentTop, contentTop + child.height)
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            // A tag of true is set only while a horizontal gesture is being handled; in any other
            // case the left edge is pinned.
            if (child.tag == true) {
                return left.coerceIn(0, child.width)
            }
            return child.left;
        }

        override fun onViewPositionChanged(
            changedView: View,
            left: Int,
            changedTop: Int,
            dx: Int,
            dy: Int
        ) {
            val top = changedView.top
            // The fraction of the panel hidden below its resting spot, e.g. top 600, contentTop
            // 400, height 800 give 0.25.
            var percent: Float = (top - contentTop) * 1.0f / changedView.height
            var moveBottom = false
            // Moving down, this is true only when the top reaches the parent's bottom edge; moving
            // up, only when the panel is back at rest.
            if (dy > 0) {
                moveBottom = top == (changedView.parent as ViewGroup).height
            } else {
                moveBottom = top == contentTop
            }

            callback?.onDragPercent(percent, moveBottom, dy > 0)
        }

        override fun onViewReleased(changeView: View, xVel: Float, yVel: Float) {
            // xVel and yVel are ignored; only distance counts. With an 800px panel the threshold
            // is 120px, so a release 121px below rest slides the panel off the bottom, and
            // anything less snaps it back.
            if (changeView.top > contentTop + dragThreshold) {
                val parent = changeView.parent
                if (parent is ViewGroup) {
                    dragHelper.smoothSlideViewTo(changeView, 0, parent.height)
                }
            } else {
                dragHelper.smoothSlideViewTo(changeView, 0, contentTop)
            }
            // Starts the frame loop: each redraw calls computeScroll, which keeps stepping the
            // settle animation.
            invalidate()
        }
    }


    override fun computeScroll() {
        // continueSettling moves the captured view one step and returns true until the slide ends,
        // so another frame is posted only while motion remains.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    fun getBuilder(): DragBuilder {
        // When no builder has been applied, a new default one is returned but not stored, so
        // changes to it have no effect until it is passed to apply().
        return builder ?: DragBuilder()
    }

    /**
     * An inner class, so its defaults can read the layout's context for dp and colour conversion.
     */
    inner class DragBuilder {
        // Java sees only the fluent setters below, so the property setters are hidden from it.
        @set:JvmSynthetic
        var horizontal = false
        var dragEnabled = true
        @set:JvmSynthetic
        var callback: DragListener? = null
        var offset = 0
        /**
         * Used by apply() as the space kept above the panel when offset is zero.
         */
        var minHeight = DensityUtils.dp2px(context, 100f)
        var isShowLoading = false
        var bgColorRes = R.color.Blk_1_alpha_40
        var dimAmount = 0.45f
        var isUseDimAnim = true
        var radius = 10f
        var gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        @set:JvmSynthetic
        var clickListener: OnClickListener? = null
        fun setClickListener(listener: OnClickListener): DragBuilder {
            clickListener = listener
            return this
        }

        fun enableDrag(dragEnabled: Boolean): DragBuilder {
            this.dragEnabled = dragEnabled
            return this
        }

        fun setCallback(listener: DragListener?): DragBuilder {
            callback = listener
            return this
        }

        fun setHorizontal(isHorizontal: Boolean): DragBuilder {
            horizontal = isHorizontal
            return this
        }
    }

    interface DragListener {
        /**
         * 滑动进度
         */
        fun onDragPercent(percent: Float, isBottom: Boolean, isDraggingDown: Boolean)
    }

    /**
     * These ids must exist in the inflated children: bgView is non-null, while a missing content
     * layout or loading bar just leaves its field null.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        bgView = findViewById(R.id.top_bg_view)
        contentLayout = findViewById(R.id.fl_half_content)
        loadingBar = findViewById(R.id.loading)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (listenPreDraw) {
            preDrawListener?.let { viewTreeObserver.removeOnPreDrawListener(it) }
        }
        attached = false
        // The listeners are released on detach, so drag percents stop after the layout is detached
        // until apply() is called again.
        clickListener = null;
        callback = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (listenPreDraw) {
            // One listener instance is reused, so the one removed on detach is the same one that
            // was added.
            preDrawListener = preDrawListener ?: PreDrawListener()
            viewTreeObserver.addOnPreDrawListener(preDrawListener)
        }
        attached = true
    }

    init {

        //初始化helper
        dragThreshold = DensityUtils.dp2px(context, 180f)
        // Sensitivity 1f is the helper's default touch-slop scale.
        dragHelper = ViewDragHelper.create(this, 1f, DragCallback())
    }

    /**
     * Returning false cancels the current draw so the new height is laid out before anything is
     * shown.
     */
    inner class PreDrawListener : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // An empty panel is left as it is.
            if ((contentLayout?.childCount ?: 0) > 0 == true) {
                val contentTHeight = contentLayout?.getChildAt(0)?.height ?: 0
                val paddingTop = contentLayout?.paddingTop ?: 0
                val paddingBottom = contentLayout?.paddingBottom ?: 0
                val contentLayoutHeight = contentLayout?.layoutParams?.height ?: 0
                // Height the panel wants, e.g. a 600px child with 20px top and bottom padding
                // wants 640px.
                val height = contentTHeight + paddingTop + paddingBottom
                if (height > contentHeight) {
                    contentLayout?.layoutParams?.height = contentHeight
                    bgView.layoutParams?.height =
                        DensityUtils.getRealScreenHeight(context) - contentHeight
                    requestLayout()
                    Logger2.debug(TAG, "onPreDraw: ----1---------")
                    // Content taller than the cap is cut to contentHeight, and the background view
                    // takes the rest of the real screen height.
                    return false
                } else if (height < contentHeight && contentLayoutHeight != height) {
                    Logger2.debug(
                        TAG,
                        "onPreDraw: ---2----------"
                    )
                    contentLayout?.layoutParams?.height = height
                    bgView.layoutParams?.height =
                        DensityUtils.getRealScreenHeight(context) - contentTHeight - paddingTop - paddingBottom
                    requestLayout()
                    return false
                }
            }
            return true
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        Logger2.debug(TAG, "onMeasure: -----")
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Read after the parent's layout so contentTop matches where RelativeLayout actually
        // placed the panel.
        contentTop = contentLayout?.top ?: 0
        contentLayout?.let {
            // e.g. a 1000px panel gives a 150px release threshold.
            dragThreshold = (it.height * 0.15f).toInt()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (!enabled) {
            return false
        }
        if (ev == null) return false

        // Down, up and cancel reset the per-gesture flags; move only ever sets horizontalMove, so
        // once a gesture is judged horizontal it stays so until it ends.
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                startY = ev.y
                horizontalScrolling = false
                horizontalMove = false
                startX = ev.x
            }

            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP,
            -> {
                downX = 0f
                downY = 0f
                startX = 0f
                startY = 0f
                horizontalScrolling = false
                horizontalMove = false
            }

            MotionEvent.ACTION_MOVE -> {
                val curX = ev.x
                val curY = ev.y
                val dx = downX - curX
                val dy = downY - curY
                // A move counts as horizontal when it is more than three times wider than tall,
                // e.g. dx 40 and dy 10 give 4. With dy 0 and dx non-zero the float ratio is
                // infinite and counts; with both 0 it is NaN and does not.
                if (abs(dx) / abs(dy) > 3) {
                    horizontalMove = true
                }
            }
        }
        // For a horizontal gesture with horizontal dragging on, the helper sees only the copied
        // event below, never the original.
        val processDown = !(horizontalMove && horizontalEnabled)
        var mockEvent: MotionEvent? = null
        if (horizontalMove && horizontalEnabled) {
            mockEvent = MotionEvent.obtain(ev)
            // The copy keeps the gesture's starting Y, so the helper sees no vertical travel from
            // it.
            mockEvent.setLocation(ev.x, startY)
            contentLayout?.tag = true
        } else {
            contentLayout?.tag = false
        }
        if (horizontalMove && horizontalEnabled) {
            // The helper's answer decides both whether to intercept and whether onTouchEvent later
            // maps events for the horizontal path.
            horizontalScrolling = dragHelper.shouldInterceptTouchEvent(mockEvent!!)
            mockEvent.recycle()
        }
        return if (processDown) {
            dragHelper.shouldInterceptTouchEvent(ev) || horizontalScrolling
        } else {
            horizontalScrolling
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!enabled) {
            return false
        }
        if (event != null) {
            // On the horizontal path, events are rewritten by mapEventToContent before the helper
            // sees them, so horizontal finger travel becomes vertical panel travel.
            if (horizontalScrolling) {
                contentLayout?.tag = true
                dragHelper.processTouchEvent(mapEventToContent(event))

            } else {
                contentLayout?.tag = false
                dragHelper.processTouchEvent(event)

            }
        }
        // Every event is consumed while enabled, so touches that reach this layout never pass to
        // views behind it.
        return true
    }

    fun updateBackground(percent: Float) {
        // The percent is the drag fraction from onDragPercent; 0 means at rest and 1 means fully
        // hidden.
        if (useDimAnim) {
            setDimFromPercent(percent)
        } else {
            setBgColorFromPercent(percent)
        }
    }

    fun animateBackground(duration: Long) {
        // A zero or negative duration skips the entrance animation entirely.
        if (duration <= 0) {
            return
        }
        if (useDimAnim) {
            animateDim(duration)
        } else {
            animateBgColor(duration)
        }
    }

    fun animateDim(duration: Long) {
        // Built only once, so later calls do nothing, even with a different duration. Each frame
        // writes a dim from 0 up to maxDim.
        if (dimAnimator == null) {
            dimAnimator = ValueAnimator.ofFloat(0.0f, maxDim)
            dimAnimator?.duration = duration
            dimAnimator?.addUpdateListener { animator ->
                setDimAnount(
                    animator.animatedValue as Float
                )
            }
            dimAnimator?.start()
        }
    }

    private fun setDimAnount(amount: Float?) {
        // Dimming goes through the hosting window, so the context must be an Activity, or the cast
        // throws ClassCastException.
        val window = (context as Activity).window
        val params = window.attributes
        params.dimAmount = amount!!
        window.attributes = params
    }

    /**
     * 设置背景色渐变动画
     */

    fun animateBgColor(duration: Long) {
        if (bgColorAnimator == null) {
            // The property name makes the animator call setBackgroundColor, going from transparent
            // to bgColor.
            bgColorAnimator = ObjectAnimator.ofObject(
                this,
                "backgroundColor",
                ArgbEvaluator(),
                ContextCompat.getColor(context, R.color.transparent),
                ContextCompat.getColor(context, bgColor)
            )
            bgColorAnimator?.duration = duration
            bgColorAnimator?.start()
        }

    }

    fun setDimFromPercent(percent: Float) {
        // Dim fades linearly as the panel leaves, e.g. maxDim 0.45 at percent 0.25 gives 0.3375.
        setDimAnount(maxDim - maxDim * percent)
    }

    fun setBgColorFromPercent(percent: Float) {
        // At percent 0 the colour is the full bgColor; at 1 it is transparent.
        blendBackground(
            percent,
            ContextCompat.getColor(context, bgColor),
            ContextCompat.getColor(context, R.color.transparent)
        )
    }

    fun blendBackground(percent: Float, color1: Int, color2: Int) {
        // When both colours are equal, the background is left untouched instead of being set to
        // that colour.
        if (color1 != color2) {
            val overlay: Int = ArgbEvaluator().evaluate(percent, color1, color2) as Int
            setBackgroundColor(overlay)
        }
    }

    /**
     * Clears whichever effect the builder selected: the window dim in dim mode, the layout's own
     * background otherwise.
     */
    fun resetBackground() {
        if (useDimAnim) {
            setDimAnount(0f)
        } else {
            setBackgroundColor(resources.getColor(R.color.transparent))
        }

    }

    /**
     * These accessors let outside code read or seed the gesture coordinates that the touch methods
     * otherwise set from touch events.
     */
    fun getStartX(): Float {
        return startX
    }

    fun setStartX(startX: Float) {
        this.startX = startX
    }

    fun getStartY(): Float {
        return startY
    }

    fun setStartY(startY: Float) {
        this.startY = startY
    }

    fun getDownX(): Float {
        return downX
    }

    fun setDownX(downX: Float) {
        this.downX = downX
    }

    fun getDownY(): Float {
        return downY
    }

    fun setDownY(downY: Float) {
        this.downY = downY
    }

    fun setHorizontalScrolling(bool: Boolean) {
        horizontalScrolling = bool
    }

    fun setHorizontalMove(bool: Boolean) {
        horizontalMove = bool
    }

    /**
     * Changes the passed event in place and returns that same event. X is fixed at startX, and Y
     * becomes X scaled from the width to the height, e.g. width 1080, height 2340, x 540 give y
     * 1170.
     */
    fun mapEventToContent(ev: MotionEvent): MotionEvent {
        val width = width.toFloat()
        val refWidth = height.toFloat()
        val newY: Float = ev.x / width * refWidth
        ev.setLocation(startX, newY)
        return ev
    }

    fun getTranslationAnimator() = translationAnimator

    /**
     * Only stores the animator for getTranslationAnimator to return; it neither starts it nor
     * changes translation.
     */
    fun setTranslationY(anim: ObjectAnimator?) {
        translationAnimator = anim
    }
}
