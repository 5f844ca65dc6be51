/*
 * Supplies the order-center pager with its tabs and pages. The constructor builds one icon-only
 * tab per title from OrderCenterActivity.Companion.getTabTitles, each with an empty title and the
 * same icon, and getCount and getPageTitle both read back that list. Position 0 gets an
 * ErrandOrderFragment that receives the circle bean as the serializable "circle_bean" argument,
 * and every other position gets a BlankFragment.
 */
package hy.sohu.com.app.circle.errand.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.errand.ErrandOrderFragment;
import hy.sohu.com.app.circle.errand.OrderCenterActivity;
import hy.sohu.com.app.circle.view.BlankFragment;
import hy.sohu.com.ui_lib.common.SmartTab.TabFmPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CircleInfo;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class OrderCenterTabAdapter extends TabFmPagerAdapter {
   @NotNull
   public FragmentManager fm;
   @Nullable
   public CircleInfo circleBean;

   @NotNull
   public final FragmentManager getFm() {
      return this.fm;
   }

   public final void setFm(@NotNull FragmentManager fm) {
      this.fm = fm;
   }

   @Nullable
   public final CircleInfo getCircleBean() {
      return this.circleBean;
   }

   public final void setCircleBean(@Nullable CircleInfo circleBean) {
      this.circleBean = circleBean;
   }

   @Override
   public int getCount() {
      List<TabFmPagerAdapter.Tab> tabs = getTabs();
      return tabs.size();
   }

   @Override
   @NotNull
   public Fragment getItem(int position) {
      // circleBean is read when the fragment is created, so a later setCircleBean reaches only
      // fragments created afterwards.
      if (position == 0) {
         Fragment fragment = new ErrandOrderFragment();
         Bundle bundle = new Bundle();
         bundle.putSerializable("circle_bean", this.circleBean);
         fragment.setArguments(bundle);
         return fragment;
      }
      return new BlankFragment();
   }

   @Override
   @Nullable
   public CharSequence getPageTitle(int position) {
      List<TabFmPagerAdapter.Tab> tabs = getTabs();
      // Returns the titles stored in the tab list, which the constructor sets to empty strings.
      return tabs.get(position).getTitle();
   }

   public OrderCenterTabAdapter(@NotNull FragmentManager fm, @Nullable CircleInfo circleBean) {
      super(fm);
      this.fm = fm;
      this.circleBean = circleBean;
      List<TabFmPagerAdapter.Tab> tabs = new ArrayList<>();
      for (String title : OrderCenterActivity.Companion.getTabTitles()) {
         TabFmPagerAdapter.Tab tab = new TabFmPagerAdapter.Tab();
         // Tab type 1 with a 14dp icon, converted to pixels from the application context.
         tab.setTabType(1);
         tab.setTitle("");
         tab.setIconRes(R.drawable.img_tab_paotui_normal);
         tab.setIconSize(DensityUtils.dp2px(HyApp.getContext(), 14.0F));
         tabs.add(tab);
      }
      setTabs(tabs);
   }
}
