/*
 * Supplies the pages of a tabbed pager for one circle. The constructor turns each title from
 * FillContentTabActivity.Companion.getTabTitles into a TabItem, and getCount and getPageTitle read
 * that list. getItem builds a new fragment on each call: an account page at position 0 and a
 * FillContentFeedTabFragment at every other position, passing the circle id (and at position 0 the
 * bump info) through its arguments. setPrimaryItem records which page is in front.
 */
package hy.sohu.com.app.circle.view;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import hy.sohu.com.ui_lib.common.SmartTab.TabFmPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CircleBumpInfo;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class FillContentTabFragmentAdapter extends TabFmPagerAdapter {
   @NotNull
   public Context context;
   @Nullable
   public CircleBumpInfo circleBump;
   @NotNull
   public String circleId;
   @Nullable
   public Fragment currentFragment;

   public FillContentTabFragmentAdapter(@NotNull Context context, @Nullable CircleBumpInfo circleBump, @NotNull String circleId, @NotNull FragmentManager fm) {
      super(fm);
      this.context = context;
      this.circleBump = circleBump;
      this.circleId = circleId;
      List<TabFmPagerAdapter.TabItem> list = new ArrayList<>();

      for(String title : FillContentTabActivity.Companion.getTabTitles()) {
         TabFmPagerAdapter.TabItem info = new TabFmPagerAdapter.TabItem();
         info.setTitle(title);
         // Normal and selected text sizes are both 13 dp converted to pixels, so a label keeps its
         // size when its tab is selected.
         info.setTextSize(DensityUtils.dpToPx(this.context, 13.0F));
         info.setSelectedTextSize(DensityUtils.dpToPx(this.context, 13.0F));
         list.add(info);
      }

      this.setTabList(list);
   }

   @Nullable
   public final CircleBumpInfo getCircleBump() {
      return this.circleBump;
   }

   @Override
   public int getCount() {
      List<TabFmPagerAdapter.TabItem> list = this.getTabList();
      return list.size();
   }

   @Override
   @NotNull
   public Fragment getItem(int position) {
      // Only position 0 is special; positions 1 and up all get a feed tab page.
      if (position == 0) {
         Fragment accountFragment = new FillContentAccountFragment();
         Bundle accountArgs = new Bundle();
         accountArgs.putSerializable("circleBump", this.circleBump);
         // Stored with putSerializable; FillContentFeedTabFragment.loadData reads it back with
         // getString under the same key.
         accountArgs.putSerializable("circleId", this.circleId);
         accountFragment.setArguments(accountArgs);
         return accountFragment;
      }

      Fragment feedTabFragment = new FillContentFeedTabFragment();
      Bundle feedArgs = new Bundle();
      feedArgs.putSerializable("circleId", this.circleId);
      feedTabFragment.setArguments(feedArgs);
      return feedTabFragment;
   }

   @Override
   @Nullable
   public CharSequence getPageTitle(int position) {
      // The title comes from the tab list built in the constructor; null is returned only when the
      // list or its entry is null.
      List<TabFmPagerAdapter.TabItem> list = this.getTabList();
      if (list != null) {
         TabFmPagerAdapter.TabItem item = list.get(position);
         if (item != null) {
            return item.getTitle();
         }
      }

      return null;
   }

   @NotNull
   public final String getCircleId() {
      return this.circleId;
   }

   @NotNull
   public final Context getContext() {
      return this.context;
   }

   @Nullable
   public final Fragment getCurrentFragment() {
      return this.currentFragment;
   }

   public final void setCircleBump(@Nullable CircleBumpInfo circleBump) {
      this.circleBump = circleBump;
   }

   public final void setCircleId(@NotNull String circleId) {
      this.circleId = circleId;
   }

   public final void setContext(@NotNull Context context) {
      this.context = context;
   }

   public final void setCurrentFragment(@Nullable Fragment currentFragment) {
      this.currentFragment = currentFragment;
   }

   @Override
   public void setPrimaryItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
      // Recorded before delegating, so getCurrentFragment reports the page the pager is now
      // showing.
      this.currentFragment = (Fragment)object;
      super.setPrimaryItem(container, position, object);
   }
}
