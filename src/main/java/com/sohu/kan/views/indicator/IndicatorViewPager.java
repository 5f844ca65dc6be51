/*
 * Joins a ScrollIndicatorView and a ViewPager with two listeners set up in the constructor. A
 * tapped tab moves the pager at once. Pager scrolls move the indicator's bar and tab colours, and
 * page selection sets the indicator's selection. setAdapter builds the tab views and a
 * FragmentStatePagerAdapter from a single IndicatorFragmentPagerAdapter, then moves the pager to
 * the indicator's current tab.
 */
package com.sohu.kan.views.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Ties a row of tabs to a ViewPager: tapping a tab turns to its page, swiping moves the tabs'
 * bar and selection along.
 */
public class IndicatorViewPager {

    /**
     * One tab and one fragment page per position.
     */
    public static abstract class IndicatorFragmentPagerAdapter {

        private final FragmentManager mFragmentManager;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        /**
         * As PagerAdapter.getItemPosition: where the page's fragment now is.
         */
        public int getItemPosition(Object object) {
            // POSITION_UNCHANGED tells the pager to keep its existing fragments when the data
            // changes. Override it to return POSITION_NONE for pages that must be rebuilt.
            return PagerAdapter.POSITION_UNCHANGED;
        }

        /**
         * The page shown now loads again.
         */
        public abstract void refreshNowTab();

        PagerAdapter getPagerAdapter() {
            // A new pager adapter is made on each call. setAdapter calls this once.
            return new FragmentStatePagerAdapter(mFragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    // The pager asks for fragments only as pages come into range.
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }

                @Override
                public int getItemPosition(Object object) {
                    return IndicatorFragmentPagerAdapter.this.getItemPosition(object);
                }
            };
        }
    }

    private final ScrollIndicatorView mIndicatorView;
    private final ViewPager mViewPager;
    private IndicatorFragmentPagerAdapter mAdapter;

    public IndicatorViewPager(ScrollIndicatorView indicatorView, ViewPager viewPager) {
        mIndicatorView = indicatorView;
        mViewPager = viewPager;
        mIndicatorView.setOnItemSelectedListener(new ScrollIndicatorView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Jumps without animation. The pager's onPageSelected then sets the indicator's
                // selection.
                mViewPager.setCurrentItem(position, false);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the swipe along frame by frame, so the bar and colours follow the finger.
                mIndicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mIndicatorView.setCurrentItem(position);
            }
        });
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        mAdapter = adapter;
        View[] tabs = new View[adapter.getCount()];
        for (int i = 0; i < tabs.length; i++) {
            // The tab row itself is passed as the container, and convertView is always null.
            tabs[i] = adapter.getViewForTab(i, null, mIndicatorView.fixedIndicatorView);
        }
        // setTabs also clamps the indicator's current item to the new tab count.
        mIndicatorView.setTabs(tabs);
        mViewPager.setAdapter(adapter.getPagerAdapter());
        // Keeps the pager on the indicator's selection, already clamped by setTabs.
        mViewPager.setCurrentItem(mIndicatorView.getCurrentItem(), false);
    }

    public IndicatorFragmentPagerAdapter getAdapter() {
        return mAdapter;
    }

    public ScrollIndicatorView getIndicatorView() {
        return mIndicatorView;
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    public void setCurrentItem(int item, boolean anim) {
        // The indicator is set directly as well. onPageSelected may set it again to the same item.
        mViewPager.setCurrentItem(item, anim);
        mIndicatorView.setCurrentItem(item);
    }
}
