/*
 * Builds ViewPager pages for filling a circle's content. There is one tab per title, each with 13
 * dp of padding on both sides, and a new fragment per position that carries the circle id. Page
 * count and titles both come from the title list set in the constructor, so changing the titles
 * changes the number of pages. setPrimaryItem records the fragment currently shown.
 */
package hy.sohu.com.app.circle.view;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import hy.sohu.com.app.circle.bean.CircleBump;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.common.SmartTab.TabFmPagerAdapter;

import java.util.ArrayList;
import java.util.List;


/**
 * Tabs come from FillContentTabActivity's tab titles. Page 0 is the account page, and every other
 * page is a FillContentFeedTabFragment.
 */
public final class CircleFillContentPagerAdapter extends TabFmPagerAdapter {
    private Context context;
    private CircleBump circleBump;
    private String circleId;
    private Fragment currentFragment;

    public CircleFillContentPagerAdapter(Context context, CircleBump circleBump, String circleId, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.circleBump = circleBump;
        this.circleId = circleId;
        List<PageTitle> pageTitles = new ArrayList<>();
        for (String str : FillContentTabActivity.Companion.getTabTitles()) {
            PageTitle barTitle = new PageTitle();
            barTitle.setText(str);
            barTitle.setPaddingLeft(DensityUtils.dp2px(this.context, 13f));
            barTitle.setPaddingRight(DensityUtils.dp2px(this.context, 13f));
            pageTitles.add(barTitle);
        }
        setPageTitleList(pageTitles);
    }

    @Override
    public int getCount() {
        List<PageTitle> barData = getTitleDatas();
        return barData.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Each call builds a new fragment, and the fragment receives this adapter's data only
        // through the Bundle, under the keys "circleBump" and "circleId".
        if (position == 0) {
            fragment = new FillContentAccountFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("circleBump", circleBump);
            bundle.putSerializable("circleId", circleId);
            fragment.setArguments(bundle);
        } else {
            fragment = new FillContentFeedTabFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("circleId", circleId);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        List<PageTitle> barTitles = getTitleDatas();
        // Returns null when the title list is missing or holds a null entry; a position outside
        // the list fails in List.get.
        if (barTitles != null) {
            PageTitle barTitle = barTitles.get(position);
            if (barTitle != null) {
                return barTitle.getText();
            }
        }
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Updated on every primary-item change, so currentFragment follows the visible page.
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

}
