/*
 * Preview pager that leaves mostly vertical and multi-pointer drags to its children, catches
 * IllegalArgumentException from the ViewPager touch code and returns false, and reports a long
 * leftward swipe on the last page. When noScroll is set, both touch methods return false and
 * paging stops. Interception and the swipe check keep their own start points, one in view and one
 * in raw screen coordinates.
 */
package hy.sohu.com.app.common.media_prew

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.Logger2

/**
 *   预览器的viewpager，避免滑动冲突：不拦截上下滑动，并防止viewpager crash
 *   滑到最后一页后继续左滑超过屏幕宽度的1/4时通知监听
 */

class PrewViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet)
    : ViewPager(context, attrs) {
    var lastY = 0f
    var lastX = 0f
    var downX = 0f
    interface OnLastPageListener{
        fun onLastPageReached()
    }
    var lastPagerScrollListener:OnLastPageListener? = null
    var noScroll = false
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (noScroll){
            return false
        }

        // Gestures with two or more pointers are never intercepted, so they stay with the child
        // views.
        if (ev.pointerCount>1){
            return false
        }
        when (ev.action) {
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
            }
            MotionEvent.ACTION_DOWN -> {
                lastY = ev.y
                lastX = ev.x
            }
            // 返回false，不拦截上下滑动
            MotionEvent.ACTION_MOVE -> if (lastY > 0 && lastX > 0) {
                val disY = ev.y - lastY
                val disX = ev.x - lastX
                // The direction check runs only if the down point had x and y above 0, and
                // distances are truncated first: disY 10.7 and disX 10.2 both become 10, so that
                // move falls through to the ViewPager's own check.
                if (Math.abs(disY.toInt()) > Math.abs(disX.toInt())) {
                    return false
                }
            }
        }
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            false
        }

    }


    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (noScroll){
            return false
        }
        when(ev.action){
            MotionEvent.ACTION_DOWN->{
                downX = ev.rawX
            }
            MotionEvent.ACTION_MOVE->{
                // A zero downX means no down reached this method since the last release, for
                // example when a child took the down, so the first move serves as the start point.
                if(downX == 0f){
                    downX = ev.rawX
                }
            }
            MotionEvent.ACTION_UP->{
                val upX = ev.rawX
                adapter?.let {
                    Logger2.log("kami","count = ${it.count},current = $currentItem")
                    Logger2.log("kami","distance = ${downX - upX}")
                    Logger2.log("kami","downX = $downX")
                    Logger2.log("kami","upX = $upX")
                    if(it.count - 1 == currentItem){
                        // Fires only on the last page and only for a leftward travel of at least a
                        // quarter of the screen: with width 1080, downX 900 and upX 600 give 300,
                        // which meets 270, so the listener is called.
                        if(downX - upX >= DensityUtils.getScreenWidth(context)/4){
                            lastPagerScrollListener?.onLastPageReached()
                        }
                    }
                }
                // Cleared so that the next gesture's first move can set it if its down never
                // arrives here.
                downX = 0f
            }
        }

        return try {
            super.onTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            false
        }

    }
}
