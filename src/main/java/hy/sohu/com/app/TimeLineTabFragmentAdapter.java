/*
 * Pager adapter for the timeline tab. Tab titles come from
 * TimeLineTabFragment.Companion.getTitles() in the constructor, and they set both the page count
 * and the labels. getItem builds a new TimelineFragment for position 0 and a DiscoverFragmentPack
 * for every other position. setPrimaryItem stores the page the pager makes primary, so callers can
 * reach the visible fragment through getCurrentFragment.
 */
package hy.sohu.com.app;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import hy.sohu.com.app.discover.view.DiscoverFragmentPack;
import unnamed.TimelineFragment;
import hy.sohu.com.ui_lib.common.SmartTab.TabFmPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


public final class TimeLineTabFragmentAdapter extends TabFmPagerAdapter {

    /**
     * Null until the pager first calls setPrimaryItem, unless the setter is used.
     */
    @Nullable
    public Fragment currentFragment;

    @NotNull
    public Context context;

    public TimeLineTabFragmentAdapter(
            @NotNull Context context,
            @NotNull FragmentManager fm
    ) {
        super(fm);
        this.context = context;

        // Builds one PageTitle per title string, in order, so a page's index matches its title's
        // index.
        List<TabFmPagerAdapter.PageTitle> list = new ArrayList<>();
        List<String> titles = TimeLineTabFragment.Companion.getTitles();

        for (String title : titles) {
            TabFmPagerAdapter.PageTitle tab = new TabFmPagerAdapter.PageTitle();
            tab.setText(title);
            list.add(tab);
        }

        this.setPageTitleList(list);
    }

    @Override
    public int getCount() {
        // The page count follows the number of titles. With three titles there would be three
        // pages, and positions 1 and 2 would both be DiscoverFragmentPack.
        List<TabFmPagerAdapter.PageTitle> tabs = this.getTitleDatas();
        return tabs.size();
    }

    @NotNull
    public Fragment getItem(int position) {
        // Returns a new instance on each call; keeping and reusing page instances is left to the
        // base pager adapter.
        return position == 0 ? (Fragment) (new TimelineFragment()) : (Fragment) (new DiscoverFragmentPack());
    }

    @Nullable
    public CharSequence getPageTitle(int position) {
        List<TabFmPagerAdapter.PageTitle> tabs = this.getTitleDatas();
        // Only a null list or a null entry gives a null title; an index past the end of the list
        // still throws.
        if (tabs != null) {
            TabFmPagerAdapter.PageTitle item = tabs.get(position);
            if (item != null) {
                return item.getText();
            }
        }
        return null;
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @Nullable
    public final Fragment getCurrentFragment() {
        return this.currentFragment;
    }

    public final void setContext(@NotNull Context context) {
        this.context = context;
    }

    public final void setCurrentFragment(@Nullable Fragment fragment) {
        this.currentFragment = fragment;
    }

    public void setPrimaryItem(@NotNull ViewGroup container, int position, @NotNull Object any) {
        // Recorded before the base call; the cast assumes the pager passes the Fragment that
        // getItem created.
        this.currentFragment = (Fragment) any;
        super.setPrimaryItem(container, position, any);
    }
}
