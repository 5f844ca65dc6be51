/*
 * A ViewPager that does not intercept a rightward drag while its first page is showing, which
 * leaves the drag to an enclosing view. IllegalArgumentException thrown from ViewPager's touch
 * handling is printed and the event is reported as unhandled. The down-event coordinates are kept
 * for the move check, and lastTouchX is reset on up or cancel.
 */
package hy.sohu.com.app.circle.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CircleTogetherViewPager : ViewPager {
    private val tag = "HyDrawerLayout____"
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        try {
            return when (ev?.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    lastTouchX = ev.x
                    lastTouchY = ev.y
                    super.onInterceptTouchEvent(ev)
                }
                MotionEvent.ACTION_MOVE -> {
                    // The distance is measured from the down position, not from the previous move.
                    // A down at x=100 and a move at x=130 give 30, which on page 0 is not
                    // intercepted.
                    val xDiff = ev.x - lastTouchX
                    // A rightward swipe on the first page is left to the parent
                    if (currentItem == 0 && xDiff > 0) {
                        false
                    } else {
                        super.onInterceptTouchEvent(ev)
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    lastTouchX = 0f
                    super.onInterceptTouchEvent(ev)
                }
                else -> {
                    super.onInterceptTouchEvent(ev)
                }
            }
        }catch (e:IllegalArgumentException){
            e.printStackTrace()
        }
        // Reached only after an IllegalArgumentException is caught, so the event counts as not
        // intercepted.
        return false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        try {
            return when (ev?.actionMasked) {
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    lastTouchX = 0f
                    super.onTouchEvent(ev)
                }
                else -> {
                    super.onTouchEvent(ev)
                }
            }
        }catch (e:IllegalArgumentException){
            e.printStackTrace()
        }
        // Reached only after an IllegalArgumentException is caught, so the event counts as not
        // consumed.
        return false
    }


    var lastTouchY: Float = 0f
    var lastTouchX = 0f
}
