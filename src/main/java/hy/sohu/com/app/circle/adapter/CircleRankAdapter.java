/*
 * Builds a two-kind pager of ranking fragments: position 0 creates a CircleRankListFragment and
 * every other position creates a NationalRankListFragment. The constructor turns each title from
 * RankListActivity.Companion.getTabTitles() into a TabInfo and stores the list with setTabs.
 * getCount and getPageTitle read that stored list, so the tab count equals the title count.
 * setPrimaryItem records the fragment the pager currently shows, which callers read back through
 * getPrimaryFragment.
 */
package hy.sohu.com.app.circle.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import hy.sohu.com.app.circle.view.CircleRankListFragment;
import hy.sohu.com.app.circle.view.NationalRankListFragment;
import hy.sohu.com.app.circle.view.RankListActivity;
import hy.sohu.com.ui_lib.common.SmartTab.TabFmPagerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class CircleRankAdapter extends TabFmPagerAdapter {
    @NotNull
    public Context context;

    @Nullable
    public final Fragment getPrimaryFragment() {
        return this.primaryFragment;
    }

    public final void setPrimaryFragment(@Nullable Fragment primaryFragment) {
        this.primaryFragment = primaryFragment;
    }

    public final void setContext(@NotNull Context context) {
        this.context = context;
    }

    @Nullable
    public Fragment primaryFragment;

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        List<TabFmPagerAdapter.TabInfo> titles =  this.getTabs();
        // A missing tab list yields a null title instead of throwing.
        TabFmPagerAdapter.TabInfo tab = titles != null ? (TabFmPagerAdapter.TabInfo)titles.get(position) : null;
        return tab != null ? tab.getTitle() : null;
    }

    @NotNull
    @Override
    public Fragment getItem(int position) {
        // Only position 0 is special, so with three or more titles every tab after the first shows
        // a NationalRankListFragment.
        if (position == 0) {
            return new CircleRankListFragment();
        } else {
            return new NationalRankListFragment();
        }
    }

    @Override
    public void setPrimaryItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
        // The pager hands back the object it got from getItem, so the cast to Fragment holds, and
        // the field always tracks the page on screen.
        this.primaryFragment = (Fragment)object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        List<TabFmPagerAdapter.TabInfo>  items = this.getTabs();
        // There is no null check here; the constructor calls setTabs before the adapter is used,
        // so the list is in place.
        return items.size();
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }


    public CircleRankAdapter(@NotNull Context context, @NotNull FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
        List titles = new ArrayList();
        Iterator iterator = RankListActivity.Companion.getTabTitles().iterator();

        while(iterator.hasNext()) {
            String title = (String)iterator.next();
            TabFmPagerAdapter.TabInfo actTitle = new TabFmPagerAdapter.TabInfo();
            actTitle.setTitle(title);
            // 13dp is converted to pixels for the current density, and the same size is used when
            // selected, so a tab's text does not change size on selection.
            actTitle.setTextSize(DensityUtils.dp2px((Context) this.context, (float)13));
            actTitle.setSelectedTextSize(DensityUtils.dp2px((Context)this.context, (float)13));
            titles.add(actTitle);
        }

        this.setTabs(titles);
    }
}
