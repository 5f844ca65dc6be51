/*
 * Supplies a ViewPager with a fixed fragment list and looks up page titles by position in a static
 * title list that every adapter instance shares, seeded with two entries.
 */
package hy.sohu.com.app.profile.view.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragmentAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    public static List<String> titles = new ArrayList<>();
    static {
        titles.add("主页");
        titles.add("动态");
    }
    public ProfileFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * Appends to the shared static list, so every adapter sees the new title; repeated calls add
     * duplicates.
     */
    public static void addTitle(String title) {
        titles.add(title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
