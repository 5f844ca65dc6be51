/*
 * A ViewPager whose swipe paging can be switched off at runtime; the flag is checked on every
 * touch event, so a change takes effect on the next event.
 */
package hy.sohu.com.app.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

class NoScrollViewPager(context:Context,attributeSet: AttributeSet?):ViewPager(context, attributeSet) {

    private var noScroll = false

    fun getNoScroll() = noScroll

    fun setNoScroll(noScroll: Boolean) {
        this.noScroll = noScroll
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // Returning false here leaves the touch with the child views, so the pager never starts a
        // drag.
        return if (noScroll)
            false
        else
            super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (noScroll) false else super.onTouchEvent(event)
    }
}
