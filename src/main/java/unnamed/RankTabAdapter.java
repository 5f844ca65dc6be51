/*
 * Fragment pager adapter for the rank list tabs. It builds one title entry per tab title from
 * RankListActivity, with 13 dp padding on each side, and getCount follows that list. Position 0
 * gives a circle rank list and every other position a national rank fragment. setPrimaryItem
 * records the fragment now shown, and getCurrentFragment returns it.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import hy.sohu.com.app.circle.view.NationalRankFragment;
import hy.sohu.com.app.circle.view.RankListActivity;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.common.SmartTab.TabFmPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class RankTabAdapter extends TabFmPagerAdapter {
   public Fragment currentFragment;
   public Context context;

   public RankTabAdapter(Context context, FragmentManager fm) {
      super(fm);
      this.context = context;
      List<TabFmPagerAdapter.PageTitle> list = new ArrayList<>();

      for (String title : RankListActivity.Companion.getTabTitles()) {
         TabFmPagerAdapter.PageTitle item = new TabFmPagerAdapter.PageTitle();
         item.setText(title);
         item.setPaddingLeft(DensityUtils.dpToPx(this.context, 13.0F));
         item.setPaddingRight(DensityUtils.dpToPx(this.context, 13.0F));
         list.add(item);
      }

      this.setPageTitleList(list);
   }

   public final Fragment getCurrentFragment() {
      return this.currentFragment;
   }

   @Override
   public int getCount() {
      List<TabFmPagerAdapter.PageTitle> titles = this.getTitleDatas();
      return titles.size();
   }

   @Override
   public Fragment getItem(int position) {
      if (position == 0) {
         return new CircleRankListFragment();
      }
      return new NationalRankFragment();
   }

   @Override
   public CharSequence getPageTitle(int position) {
      List<TabFmPagerAdapter.PageTitle> titles = this.getTitleDatas();
      // Returns null when the list or the entry is null; a position outside the list still throws
      // from List.get.
      if (titles != null) {
         TabFmPagerAdapter.PageTitle title = titles.get(position);
         if (title != null) {
            return title.getText();
         }
      }

      return null;
   }

   @Override
   public void setPrimaryItem(ViewGroup container, int position, Object target) {
      // The cast assumes the pager passes a Fragment, and the field stays null until the first
      // primary item is set.
      this.currentFragment = (Fragment) target;
      super.setPrimaryItem(container, position, target);
   }
}
