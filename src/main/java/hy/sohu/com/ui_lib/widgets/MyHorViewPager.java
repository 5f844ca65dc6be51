/*
 * ViewPager that claims a drag only when it is clearly horizontal and leaves other drags to its
 * children. A down records the start point and falls through to normal ViewPager handling. Each
 * move compares the horizontal and vertical distance from that point.
 */
package hy.sohu.com.ui_lib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import unnamed.Logger2;

/**
 * 类介绍：重写的ViewPager（此ViewPager的目的为了解决横竖ViewPager嵌套的问题）
 */
public class MyHorViewPager extends ViewPager {

    /**
     * 记录按下的坐标
     */
    public float downX = 0;
    public float downY = 0;

    public MyHorViewPager(Context context) {
        this(context, null);
    }

    public MyHorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = eventX;
                downY = eventY;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = Math.abs(eventX - downX);
                float deltaY = Math.abs(eventY - downY);
                Logger2.e("lm", "onInterceptTouchEvent: deltaX:MyHorViewPager" + deltaX);
                Logger2.e("lm", "onInterceptTouchEvent: deltaY:MyHorViewPager" + deltaY);
                // Each move is decided here without ViewPager's own logic. From a down at (100,
                // 100), a move to (120, 108) gives 20 − 8 = 12 > 5, so the pager intercepts. A
                // move to (103, 130) gives 3 − 30 < 5, so the event goes to the children.
                if (deltaX - deltaY > 5) {
                    Logger2.e("lm", "onInterceptTouchEvent:MyHorViewPager:true");
                    //表示滑动的是横向viewpager
                    return true;
                } else {
                    //表示滑动的是竖向viewpager
                    Logger2.e("lm", "onInterceptTouchEvent:MyHorViewPager:false");
                    return false;
                }
        }

        return super.onInterceptTouchEvent(event);
    }
}
