/*
 * Serves the main screen's pager one fragment per list entry, in list order. The list is kept as
 * given, not copied, so a change to it needs the usual adapter notify.
 */
package com.sohu.kan.framework;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the main screen, one fragment per tab.
 */
public class TabAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    public TabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager, so getItem is never asked for a position.
        return mFragments == null ? 0 : mFragments.size();
    }
}
