/*
 * Returning true marks each event as handled, so the view's own touch and click handling never
 * runs.
 */
package hy.sohu.com.app.chat.view.message

import android.view.MotionEvent
import android.view.View

/**
 * Consumes every touch event.
 * */
class TouchBlockListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {

        return true
    }
}
