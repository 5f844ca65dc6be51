/*
 * Defines a sliding indicator bar for tabs: where it sits, its size derived from a tab's size, the
 * view it draws with, and how page-scroll progress moves it.
 */
package com.sohu.kan.views.indicator.slidebar;

import android.view.View;

public interface ScrollBar {
    public enum Gravity {
        TOP,TOP_FLOAT,
        BOTTOM,BOTTOM_FLOAT,
        CENTENT,CENTENT_BACKGROUND
    }

    public Gravity getGravity();

    public int getWidth(int tabWidth);

    public int getHeight(int tabHeight);

    public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels);

    public View getSlideView();
}
