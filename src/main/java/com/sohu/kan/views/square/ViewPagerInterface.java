/*
 * Lists the page navigation and page event operations that ViewPagerAgent implements over a
 * support ViewPager.
 */
package com.sohu.kan.views.square;

public interface ViewPagerInterface {

    public int getCurrentItem();

    public void setCurrentItem(int item);

    public void setCurrentItem(int item, boolean smoothScroll);

    public PagerAdapter getAdapter();

    public void handleReClick(int pos);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageListener);
}
