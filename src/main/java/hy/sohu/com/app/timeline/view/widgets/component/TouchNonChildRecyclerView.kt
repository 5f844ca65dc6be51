/*
 * A RecyclerView that declines touch events until one lands inside a child's hit rectangle. Until
 * then it returns false, so those touches are not consumed here.
 */
package hy.sohu.com.app.timeline.view.widgets.component

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import unnamed.Logger2

class TouchNonChildRecyclerView : RecyclerView {
    /**
     * Set to true by the first touch inside a child and kept true afterwards, so every later touch
     * reaches RecyclerView's own handling.
     */
    var container = false
    // 只有点到某个子项后才交给RecyclerView处理触摸
    override fun onTouchEvent(e: MotionEvent): Boolean {
        Logger2.log("TestRecyclerView", "onTouchEvent: ")
        val rect = Rect()
        val childCount = childCount
        for (i in 0 until childCount) {
            getChildAt(i).getHitRect(rect)
            if (rect.contains(e.x.toInt(), e.y.toInt())) {
                container = true
                break
            }
        }
        if (!container) {
            return false
        }
        return super.onTouchEvent(e)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    companion object
}
