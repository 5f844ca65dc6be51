/*
 * Is a horizontal-bar LinearLayout that, whenever it is asked whether to intercept a touch event,
 * tells its parent not to intercept. Scrolling containers above it then leave gestures on the bar
 * to its own children.
 */
package hy.sohu.com.app.common.media_prew

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class BottomBarView  @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int = 0) : LinearLayout(context, attributeSet, defStyleAttr) {

    fun requestParentDisallowIntercept(disallowIntercept: Boolean) {
        // The parent is null while the view is detached, so the call is skipped then.
        val parent = this.parent
        parent?.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    /**
     * Runs on each event passed through this view group. It still returns the default result, so
     * children get events as normal.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        requestParentDisallowIntercept(true)
        return super.onInterceptTouchEvent(ev)
    }
}
