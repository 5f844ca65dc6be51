/*
 * Pager adapter for a fragment list passed in by the caller, with two fixed tab titles loaded from
 * string resources when it is constructed.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sohu.sohuhy.R;

import hy.sohu.com.ui_lib.common.SmartTab.TabFmPagerAdapter;

import java.util.ArrayList;

public final class TeamUpPagerAdapter extends TabFmPagerAdapter {
   public String[] titles;
   public ArrayList<Fragment> fragments;

   public  TeamUpPagerAdapter(FragmentManager fm, ArrayList fragments) {
      super(fm);
      this.fragments = fragments;
      this.titles = new String[]{StringUtil2.getStringRes(R.string.teamup_comment), StringUtil2.getStringRes(R.string.teamup_discuss)};
   }

   @Override
   public int getCount() {
      // The count comes from the fragment list, but only two titles exist, so getPageTitle works
      // for positions 0 and 1 only.
      return this.fragments.size();
   }

   @Override
   public Fragment getItem(int position) {
      // The list is stored by reference, so later changes to it change the pages.
      Object item = this.fragments.get(position);
      return (Fragment) item;
   }

   @Override
   public CharSequence getPageTitle(int position) {
      return this.titles[position];
   }
}
