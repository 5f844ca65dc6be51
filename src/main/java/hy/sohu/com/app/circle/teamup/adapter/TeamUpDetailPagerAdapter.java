/*
 * Feeds a list of fragments into a tabbed pager and pairs each page position with a title. The
 * title array starts as two strings read from resources, and both lists can be replaced through
 * their setters.
 */
package hy.sohu.com.app.circle.teamup.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.ui_lib.common.SmartTab.TabFmPagerAdapter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.StringUtil2;

public final class TeamUpDetailPagerAdapter extends TabFmPagerAdapter {
    @NotNull
    public String[] titles;
    @NotNull
    public ArrayList<BaseFragment> fragments;

    @NotNull
    public final ArrayList<BaseFragment> getFragments() {
        return this.fragments;
    }

    /**
     * Replacing the list here does not notify the pager of the change.
     */
    public final void setFragments(@NotNull ArrayList<BaseFragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // Page count comes from the fragment list alone, while getPageTitle indexes titles by the
        // same position, so every position below this count needs a matching title entry.
        return this.fragments.size();
    }

    @NotNull
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = (Fragment)this.fragments.get(position);
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence)this.titles[position];
    }

    @NotNull
    public final String[] getTitles() {
        return this.titles;
    }

    public final void setTitles(@NotNull String[] titles) {
        this.titles = titles;
    }

    public TeamUpDetailPagerAdapter(@NotNull FragmentManager fm, @NotNull ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
        // Titles are resolved once here, so they change later only through setTitles.
        this.titles = new String[]{StringUtil2.getString(R.string.teamup_comment), StringUtil2.getString(R.string.teamup_discuss)};
    }
}
