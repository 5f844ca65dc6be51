/*
 * ViewPager that takes over a horizontal swipe when an inner HorizontalScrollView can't scroll
 * further toward its end and the pager is on its first page. The scroll view is looked up by id on
 * the first ACTION_DOWN. Each move compares the new touch point with the previous one, and
 * exceptions thrown by the superclass interception are caught and printed.
 */
package hy.sohu.com.app.circle.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView
import androidx.viewpager.widget.ViewPager
import com.sohu.sohuhy.R
import kotlin.math.abs

class VisitorViewPager : ViewPager {
    private val TAG = "HorizontalScroll_MyViewPager"
    /**
     * Stays null if no view with id horizontal_view is found, in which case moves are never
     * intercepted here.
     */
    var horizontalScrollView:HorizontalScrollView? = null
    var downX : Float = 0f
    var downY : Float = 0f
    var flag = false
    constructor(context: Context, attrs: AttributeSet?):super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        var ret = false
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                if (horizontalScrollView == null){
                    horizontalScrollView = findViewById(R.id.horizontal_view)
                }
                // 当手指按下的时候记录x和y
                downX = ev.x
                downY = ev.y

            }
            MotionEvent.ACTION_MOVE -> {
                val moveX = ev.x
                val moveY = ev.y
                val dx = downX - moveX
                val dy = downY - moveY
                horizontalScrollView?.let {
                    // horizontalScrollView 不能往右滑动且手指向右滑增加拦截
                    if (!it.canScrollHorizontally(1) && (dx > 0 && abs(dx) > abs(dy)) && currentItem == 0) {
                        // Replaying the move as ACTION_DOWN lets the ViewPager record this point
                        // as the start of its own drag; returning true intercepts the rest of the
                        // gesture.
                        ev.action = MotionEvent.ACTION_DOWN
                        try {
                            super.onInterceptTouchEvent(ev)
                        }catch (e : Exception){
                            e.printStackTrace()
                        }
                        return true
                    }
                }
                // The reference point moves with each event, so dx and dy measure only the latest
                // step, not the distance from the original press.
                downX = moveX
                downY = moveY
            }
        }
        try {
            ret = super.onInterceptTouchEvent(ev)
        }catch (e : Exception){
            e.printStackTrace()
        }
        return ret
    }
}
