/*
 * Supplies fragments and tab titles for a fragment pager whose tabs come from the timeline title
 * list. The constructor builds the PageTitle entries once and hands them to the base adapter, and
 * getCount and getPageTitle read them back through getTitleDatas. setPrimaryItem records the
 * fragment currently shown so that getCurrentFragment can expose it.
 */
package unnamed;

import hy.sohu.com.app.TimeLineTabFragment;
import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.common.SmartTab.TabFmPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab per entry of TimeLineTabFragment.getTitles(), each padded 13dp on both sides.
 * getCount follows the title list, not the number of fragment types.
 */
public final class FeedTabPagerAdapter extends TabFmPagerAdapter {

    public Fragment currentFragment;
    public Context context;

    public FeedTabPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        List<PageTitle> pageTitleList = new ArrayList<>();
        List<String> tabList = TimeLineTabFragment.getTitles();
        for (String tab : tabList) {
            PageTitle title = new PageTitle();
            title.setText(tab);
            title.setPaddingLeft(DensityUtils.dp2px(this.context, 13.0f));
            title.setPaddingRight(DensityUtils.dp2px(this.context, 13.0f));
            pageTitleList.add(title);
        }
        setPageTitleList(pageTitleList);
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 0 gets the timeline; every other position, however many titles exist, gets
        // a new TeenModeDiscoverFragment.
        if (position == 0) {
            return new TimelineFragment();
        }
        return new TeenModeDiscoverFragment();
    }

    @Override
    public int getCount() {
        List<PageTitle> titleDatas = getTitleDatas();
        return titleDatas.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        List<PageTitle> titleDatas = getTitleDatas();
        // Returns null instead of a title when the base adapter has no list or the entry at
        // position is null.
        if (titleDatas != null) {
            PageTitle pt = titleDatas.get(position);
            if (pt != null) {
                return pt.getText();
            }
        }
        return null;
    }

    public final Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position,
                               Object object) {
        // Stored before delegating; getCurrentFragment returns null until the pager first calls
        // this method.
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }
}
