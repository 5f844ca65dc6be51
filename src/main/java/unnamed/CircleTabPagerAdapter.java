/*
 * Supplies the tabs and pages of a pager. There is one tab per name in OrderCenterActivity's tab
 * list, and each tab is an icon with empty text. Page 0 is an ErrandOrderFragment that receives
 * the circle bean as its argument, and every other page is a blank fragment. The count and titles
 * both come from the title list built in the constructor, so they always agree.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.errand.OrderCenterActivity;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.common.SmartTab.TabFmPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class CircleTabPagerAdapter extends TabFmPagerAdapter {
    public FragmentManager fragmentManager;
    public CircleBean circleBean;

    public CircleTabPagerAdapter(FragmentManager fm, CircleBean circleBean){
        super(fm);
        this.fragmentManager = fm;
        this.circleBean = circleBean;
        List<TabFmPagerAdapter.PageTitle> pageTitles = new ArrayList<>();
        // Only the number of tab names matters. Each name yields an identical title of type 1 with
        // empty text, the same drawable and a 14dp left padding.
        for (String tabName : OrderCenterActivity.Companion.getTabNames()){
            TabFmPagerAdapter.PageTitle pageTitle = new TabFmPagerAdapter.PageTitle();
            pageTitle.setType(1);
            pageTitle.setText("");
            pageTitle.setDrawableRes(R.drawable.img_tab_paotui_normal);
            pageTitle.setPaddingLeft(DensityUtils.dpToPx(HyApp.getAppContext(), 14.0F));
            pageTitles.add(pageTitle);
        }
        // Must run in the constructor, because getCount and getPageTitle read the list that this
        // call installs.
        this.setPageTitleList(pageTitles);
    }

    @Override
    public int getCount() {
        List<TabFmPagerAdapter.PageTitle> titleDatas = this.getTitleDatas();
        return titleDatas.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (position == 0){
            fragment = new ErrandOrderFragment();
            Bundle args = new Bundle();
            // putSerializable requires the bean to be Serializable. The fragment reads the bean
            // back under the "circle_bean" key.
            args.putSerializable("circle_bean", this.circleBean);
            fragment.setArguments(args);
        }else{
            fragment = new BlankFragment();
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        List<TabFmPagerAdapter.PageTitle> titleDatas = this.getTitleDatas();
        // Always yields the empty text set when the titles were built.
        CharSequence text = titleDatas.get(position).getText();
        return text;
    }
}
