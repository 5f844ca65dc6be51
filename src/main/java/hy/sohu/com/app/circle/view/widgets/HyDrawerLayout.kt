/*
 * Extends DrawerLayout so the left drawer can be dragged open from most of the content, not only
 * from the edge, and so a leftward drag that starts on the content beside an open drawer is handed
 * to the drawer. onMeasure caches the ViewPager, the left drawer and the content child once a
 * measure pass succeeds. onInterceptTouchEvent watches for a rightward, mostly horizontal move and
 * replays it to DrawerLayout as a press at x = 0, which starts a velocity track. On release,
 * onTouchEvent uses that track either to push a partly opened drawer past half or to turn a
 * leftward release into a cancel. Both handlers share the down point, the tracking flags and the
 * tracker.
 */
package hy.sohu.com.app.circle.view.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.sohu.sohuhy.R
import hy.sohu.com.ui_lib.widgets.HyRoundConorLayout
import kotlin.math.abs
import unnamed.GravityUtils
import unnamed.Logger2

class HyDrawerLayout @JvmOverloads constructor(
    context: Context, set: AttributeSet? = null, defStyle: Int = 0
) : DrawerLayout(context, set, defStyle) {
    /**
     * Looked up once by id in onMeasure. Touches over it start a drawer drag only while its
     * current item is 0.
     */
    private var viewPager: ViewPager? = null
    /**
     * First child whose absolute horizontal gravity is left. Its width places the replayed press,
     * and its layout params are adjusted on release.
     */
    private var leftDrawerView: View? = null
    private var contentView: View? = null
    private var touchSlop: Int = 0
    /**
     * Set on a down that the parent intercepts inside the content while the start drawer is open.
     * It is cleared after one replayed press in onTouchEvent.
     */
    private var isPeekingContent: Boolean = false
    /**
     * Created when a drag is replayed as a press. While isTracking is true, both handlers add each
     * later event to it, and it is recycled and nulled on up or cancel.
     */
    private var velocityTracker: VelocityTracker? = null
    private var isTracking: Boolean = false
    /**
     * Where the current gesture went down. Both handlers compute move offsets from it, and it is
     * reset to 0 on up or cancel.
     */
    private var downX = 0f
    private var downY = 0f
    private val logTag = "HyDrawerLayout"

    /**
     * Passes the requested gravity and the layout direction through
     * GravityUtils.toAbsoluteGravity, keeps only the horizontal bits, and returns the first child
     * whose own gravity, converted the same way, matches. Returns null if no child matches.
     */
    private fun findDrawerView(gravity: Int): View? {
        val absHorizontalGravity = unnamed.GravityUtils.toAbsoluteGravity(
            gravity, ViewCompat.getLayoutDirection(this)
        ) and Gravity.HORIZONTAL_GRAVITY_MASK
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val childGravity = getDrawerGravity(child) and Gravity.HORIZONTAL_GRAVITY_MASK
            if (childGravity == absHorizontalGravity) {
                return child
            }
        }
        return null
    }

    private fun getDrawerGravity(drawerView: View): Int {
        val lp = drawerView.layoutParams as DrawerLayout.LayoutParams
        return unnamed.GravityUtils.toAbsoluteGravity(lp.gravity, ViewCompat.getLayoutDirection(this))
    }

    /**
     * Children laid out with NO_GRAVITY count as content. findContentView returns the first such
     * child in child order, or null if there is none.
     */
    private fun isContentChild(child: View): Boolean {
        val lp = child.layoutParams as DrawerLayout.LayoutParams
        return lp.gravity == Gravity.NO_GRAVITY
    }

    fun findContentView(): View? {
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (isContentChild(child)) {
                return child
            }
        }
        return null
    }

    /**
     * True when the point lies on the banner, or on the bottom area while the activities list is
     * scrolled away from its start. Such touches do not open the drawer.
     */
    fun isTouchInScrollArea(x: Int, y: Int): Boolean {
        val rvBanner: HyRoundConorLayout? = findViewById(R.id.rv_banner)
        val rvBottom: ConstraintLayout? = findViewById(com.sohu.scad.R.id.bottom)
        val rvActivity = findViewById<RecyclerView>(R.id.rv_activities)
        val isBannerTouched = isPointInView(rvBanner, x, y)
        val isActivityScrollable = isPointInView(rvBottom, x, y) && rvActivity.canScrollHorizontally(-1)
        return (isBannerTouched || isActivityScrollable)
    }

    fun isPointInView(view: View?, x: Int, y: Int): Boolean {
        if (view == null) return false
        // Bounds are half-open: with left 0 and right 100, x = 99 is inside and x = 100 is
        // outside.
        return x >= view.left && x < view.right && y >= view.top && y < view.bottom
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val configuration = ViewConfiguration.get(context)
        // touchSlop stays 0 until inflation finishes, so before that any horizontal movement
        // counts as past the slop.
        touchSlop = configuration.scaledTouchSlop
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // If super.onMeasure throws, the flag stays false and the finally block still sets a
        // dimension, so the view never ends a measure pass without one.
        var isMeasured = false
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            isMeasured = true
            // Lookups run only after a successful super.onMeasure and only while the cached value
            // is still null, so each view is found once.
            if (viewPager == null) {
                viewPager = findViewById(R.id.circle_together_viewPager)
            }
            if (leftDrawerView == null) {
                leftDrawerView = findDrawerView(Gravity.LEFT)
            }
            if (contentView == null) {
                contentView = findContentView()
            }
        } catch (t: Throwable) {
            unnamed.Logger2.logError(logTag, "onMeasure failed, falling back to spec size", t)
        } finally {
            if (!isMeasured) {
                // With size 0, resolveSizeAndState gives the spec size only for EXACTLY specs, and
                // 0 for AT_MOST or UNSPECIFIED.
                setMeasuredDimension(resolveSizeAndState(0, widthMeasureSpec, 0), resolveSizeAndState(0, heightMeasureSpec, 0))
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        try {
            // The tracker is fed before the parent sees the event, so the release velocity
            // includes moves the parent intercepts.
            if (isTracking) {
                velocityTracker?.addMovement(ev)
            }
            // 先让父类判断消耗掉那些事件，再进一步处理
            val intercept = super.onInterceptTouchEvent(ev)
            when (ev?.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev?.x ?: 0f
                    downY = ev?.y ?: 0f
                    if (intercept && isPointInView(contentView, ev!!.x.toInt(), ev.y.toInt()) && isDrawerOpen(
                            GravityCompat.START
                        )
                    ) {
                        //父view判断是否抽屉内容区域的滑动事件
                        isPeekingContent = true
                    }
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    downX = 0f
                    downY = 0f
                }
                MotionEvent.ACTION_MOVE -> {
                    // offsetX is negative when the finger moved right. Example: down at (100,
                    // 200), now at (140, 208): offsetX = -40 and offsetY = -8, so the ratio is 5 >
                    // 4 and the drag qualifies when the slop is below 40. A purely horizontal move
                    // divides by 0, gives Infinity, and also passes.
                    val offsetX = downX - ev!!.x
                    val offsetY = downY - ev.y
                    val x = ev.x.toInt()
                    val y = ev.y.toInt()
                    val pager = isPointInView(viewPager, x, y)
                    // Applies only when the parent is not already intercepting and the drawer is
                    // closed. On the pager, only its first page qualifies; elsewhere, the banner
                    // and a scrolled activity list are excluded.
                    if (!intercept && !isDrawerOpen(GravityCompat.START) && offsetX < 0 && abs(offsetX) / abs(
                            offsetY
                        ) > 4f && abs(offsetX) > touchSlop && ((pager && viewPager?.currentItem == 0) || (!pager && !isTouchInScrollArea(
                            x, y
                        )))
                    ) {
                        // The copy is moved to x = 0, the left edge, and turned into a down, so
                        // DrawerLayout treats the gesture as starting at the drawer's edge. The
                        // tracker restarts with this synthetic down.
                        val event = MotionEvent.obtain(ev)
                        event.setLocation(0f, ev.y)
                        event.action = MotionEvent.ACTION_DOWN
                        velocityTracker?.recycle()
                        velocityTracker = VelocityTracker.obtain()
                        velocityTracker?.addMovement(event)
                        isTracking = true
                        return super.onInterceptTouchEvent(event)
                    }
                }
            }
            return intercept
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only when an exception was caught, in which case the event is not intercepted.
        return false
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        try {
            if (isTracking) {
                velocityTracker?.addMovement(ev)
            }
            when (ev?.actionMasked) {
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    downX = 0f
                    downY = 0f
                    if (ev != null && ev.actionMasked == MotionEvent.ACTION_UP) {
                        // Only a release while the start drawer is not open adjusts the drag.
                        if (!isDrawerOpen(GravityCompat.START)) {
                            try {
                                val lp: DrawerLayout.LayoutParams = leftDrawerView?.layoutParams as DrawerLayout.LayoutParams
                                // onScreen is read and written by reflection on the
                                // DrawerLayout.LayoutParams instance. Any failure is caught below,
                                // and the up is then handled normally.
                                val field = lp.javaClass.getDeclaredField("onScreen")
                                if (!field.isAccessible) {
                                    field.isAccessible = true
                                }
                                var onScreenTrue = field.get(lp) as Float
                                // A drawer shown more than 10% but at most 50%, such as 0.3, is
                                // raised to 0.6, so the release sees it as more than half shown.
                                if (onScreenTrue > 0.1f && onScreenTrue <= 0.5f) {
                                    // 抽屉只划出一部分时，把 onScreen 改为 0.6
                                    onScreenTrue = 0.6f
                                    field.set(lp, onScreenTrue)
                                }
                                // 向左滑动时发送取消事件
                                velocityTracker?.computeCurrentVelocity(1000)
                                // Velocity is in pixels per second. A negative x velocity means
                                // the finger was moving left at release, and the up is replaced by
                                // a cancel.
                                if ((velocityTracker?.xVelocity ?: 0f) < 0f) {
                                    // 取消事件
                                    val event = MotionEvent.obtain(ev)
                                    event.action = MotionEvent.ACTION_CANCEL
                                    velocityTracker?.recycle()
                                    velocityTracker = null
                                    return super.onTouchEvent(event)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    // Reached on every other up or cancel: the tracker is released and tracking
                    // stops.
                    velocityTracker?.recycle()
                    velocityTracker = null
                    isTracking = false
                }

                MotionEvent.ACTION_MOVE -> {
                    // offsetX is positive when the finger moved left.
                    val offsetX = downX - ev!!.x
                    val offsetY = downY - ev.y
                    if (isPeekingContent && offsetX > 0 && abs(offsetX) > abs(
                            offsetY
                        ) && abs(offsetX) > touchSlop
                    ) {
                        // 只重新派发一次按下事件
                        isPeekingContent = false
                        val event = MotionEvent.obtain(ev)
                        // The replayed press lands one pixel inside the drawer's right edge; with
                        // a 300 px drawer it is at x = 299.
                        event.setLocation((leftDrawerView?.width?.toFloat() ?: 0f) - 1f, ev.y)
                        event.action = MotionEvent.ACTION_DOWN
                        return super.onTouchEvent(event)
                    }
                }
            }
            return super.onTouchEvent(ev)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
