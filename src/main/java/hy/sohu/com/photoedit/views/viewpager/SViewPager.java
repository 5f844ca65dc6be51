/*
 * ViewPager whose touch paging is gated by the public canScroll flag. The flag is false by
 * default, so a new pager ignores swipes until setCanScroll(true) or toggleCanScroll is called.
 * While it is false, both touch hooks return false, so the pager neither intercepts nor consumes
 * events. setCurrentItem is not overridden and still works.
 */
package hy.sohu.com.photoedit.views.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SViewPager extends ViewPager {
    public SViewPager(Context context) {
        super(context);
    }

    public boolean getCanScroll()
    {
        return canScroll;
    }

    public void toggleCanScroll()
    {
        canScroll = !canScroll;
    }

    public SViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 是否可以进行滑动
    public boolean canScroll = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canScroll) {
            return false;
        }
        // An IllegalArgumentException from the superclass interception is printed and swallowed,
        // and the event is reported as not intercepted.
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScroll) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    //设置其是否能滑动换页   
    // false 不能滑动    
    // true 可以滑动    
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
