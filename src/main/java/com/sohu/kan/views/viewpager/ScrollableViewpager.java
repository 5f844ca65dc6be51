/*
 * A ViewPager that adds nothing but the two pass-through constructors, so it pages and swipes
 * exactly as the support-library ViewPager does.
 */
package com.sohu.kan.views.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 可左右滑动翻页的ViewPager（群邀请页的热门活动）。
 */
public class ScrollableViewpager extends ViewPager {

    public ScrollableViewpager(Context context) {
        super(context);
    }

    public ScrollableViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
