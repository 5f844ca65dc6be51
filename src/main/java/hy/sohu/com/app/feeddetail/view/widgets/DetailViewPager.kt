package hy.sohu.com.app.feeddetail.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class DetailViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    /**
     * Off by default. Both touch handlers defer to super only when this flag is set.
     */
    private var slideEnabled: Boolean = false

    fun setSlide(slide:Boolean){
        slideEnabled=slide
    }


    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return slideEnabled && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return slideEnabled && super.onTouchEvent(ev)
    }
}
