/*
 * Supplies a plain View filled with one colour as the bar: as wide as the width it is given, a
 * fixed height, and at the bottom. ScrollIndicatorView does all the positioning, so page scrolls
 * are ignored here.
 */
package com.sohu.kan.views.indicator.slidebar;

import android.content.Context;
import android.view.View;

/**
 * A line of one colour under the selected tab, as wide as the tab.
 */
public class ColorBar implements ScrollBar {

    private final View mView;
    private final int mHeight;

    public ColorBar(Context context, int color, int height) {
        mView = new View(context);
        mView.setBackgroundColor(color);
        mHeight = height;
    }

    @Override
    public Gravity getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getWidth(int tabWidth) {
        // Returns the blended tab width unchanged, so the bar stretches with the tab.
        return tabWidth;
    }

    @Override
    public int getHeight(int tabHeight) {
        // The fixed height, whatever the argument.
        return mHeight;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public View getSlideView() {
        return mView;
    }
}
