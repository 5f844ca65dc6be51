/*
 * Serves page 0 from the first fragment and page 1 from the second, counting a page only once its
 * fragment has been set.
 */
package com.sohu.kan.controllers.messagenotice;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter for a screen with two tabs: page 0 shows the first fragment, page 1 the second.
 */
public class TwoFragmentViewPagerAdapter extends FragmentPagerAdapter {

    private Fragment mFirst;
    private Fragment mSecond;

    public TwoFragmentViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragment(Fragment first, Fragment second) {
        mFirst = first;
        mSecond = second;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? mFirst : mSecond;
    }

    @Override
    public int getCount() {
        // Two as soon as a second fragment is set, even without a first; one with only the first;
        // zero before setFragment.
        return mSecond != null ? 2 : mFirst != null ? 1 : 0;
    }
}
