package com.sohu.kan.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A Scroller with a fixed page-change duration, set into a ViewPager in place of its own.
 */
public class FixedViewPagerScroller extends Scroller {

    /** Pages change at once. */
    public static final int DURATION_ZERO = 0;

    private int mDuration = 250;

    public FixedViewPagerScroller(Context context) {
        super(context);
    }

    public FixedViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDuring(int duration) {
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    /**
     * Puts this scroller into the pager (its private mScroller field) with the given duration.
     */
    public void setViewPagerScrollSpeed(ViewPager viewPager, int duration) {
        mDuration = duration;
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
