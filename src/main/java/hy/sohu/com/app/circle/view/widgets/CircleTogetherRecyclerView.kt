/*
 * Keeps touch events away from the parent while this horizontal list can still scroll in the drag
 * direction, and gives them back once it reaches an edge or the gesture ends.
 */
package hy.sohu.com.app.circle.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class CircleTogetherRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    var downX = 0f
    var downY = 0f

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        try {
            when (ev?.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev!!.x
                    downY = ev.y
                    // Claiming the gesture on down stops the parent from taking it before any move
                    // arrives.
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    val x = ev!!.x
                    val y = ev.y
                    // downX is reset after every move, so this is the change since the last event.
                    // A negative value means the finger moved right; when the list cannot scroll
                    // back, the parent may take over, and the same holds for a left move at the
                    // right end.
                    val ddx = downX - x
                    if (!canScrollHorizontally(-1) && ddx < 0) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else if (!canScrollHorizontally(1) && ddx > 0) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                    downX = x
                    downY = y
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            // Any exception during dispatch is printed, and the event is then reported as not
            // handled.
            return super.dispatchTouchEvent(ev)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
