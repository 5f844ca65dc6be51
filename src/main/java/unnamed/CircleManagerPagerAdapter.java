/*
 * Supplies the tab pages for one circle. The constructor turns each title from
 * CircleManagerLogActivity.Companion.getTabTitles into a padded PageTitle, and getCount and
 * getPageTitle read that title list back. getItem builds a fresh fragment per position through
 * createFragment. Page 0 is a log list and page 1 a feed list, each assembled by ListFragmentUtils
 * from a callbacks object that names the adapter class, the fragment and a data getter scoped to
 * circleId.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.view.CircleManagerLogActivity;
import hy.sohu.com.app.circle.viewmodel.CircleManagerFeedGetter;
import hy.sohu.com.app.timeline.view.adapter.TimelineAdapter;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.common.SmartTab.TabFmPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class CircleManagerPagerAdapter extends TabFmPagerAdapter {
   public final Context context;
   public final String circleId;
   public final String circleName;
   /**
    * Passed as the lifecycle owner to the data getter of both list pages.
    */
   public final LifecycleOwner userInfo;

   public CircleManagerPagerAdapter(Context context, String circleId, String circleName, LifecycleOwner userInfo, FragmentManager fm) {
      super(fm);
      this.context = context;
      this.circleId = circleId;
      this.circleName = circleName;
      this.userInfo = userInfo;
      // Its size later becomes getCount, so the number of tabs equals the number of titles.
      List pageList = new ArrayList();
      int index = 0;

      for(String s : CircleManagerLogActivity.Companion.getTabTitles()) {
         int nextIndex = index + 1;
         TabFmPagerAdapter.PageTitle pageTitle = new TabFmPagerAdapter.PageTitle();
         // The first tab gets 14dp on the left and 12dp on the right, the rest 12dp on both sides,
         // all converted to pixels for this context.
         if (index == 0) {
            pageTitle.setPaddingLeft(DensityUtils.dpToPx(this.context, 14.0F));
            pageTitle.setPaddingRight(DensityUtils.dpToPx(this.context, 12.0F));
         } else {
            pageTitle.setPaddingLeft(DensityUtils.dpToPx(this.context, 12.0F));
            pageTitle.setPaddingRight(DensityUtils.dpToPx(this.context, 12.0F));
         }

         pageTitle.setText(s);
         pageList.add(pageTitle);
         index = nextIndex;
      }

      super.setPageTitleList(pageList);
   }

   /**
    * Builds a new fragment on every call. Positions 0 and 1 map to the two list pages, and any
    * other position returns an empty Fragment, so extra titles show blank pages.
    */
   public final Fragment createFragment(int position) {
      if (position != 0) {
         // Page 1 is a feed list using TimelineAdapter and HistoryFeedFragment, with a
         // CircleManagerFeedGetter given a new MutableLiveData, the lifecycle owner, circleId and
         // circleName.
         return position != 1 ? new Fragment() : ListFragmentUtils.createListFragment((ListFragmentCallbacks)(new ListFragmentCallbacks() {
            // Keeps the interface's default list UI config.
            @Override
            public ListUIConfig getUIConfig() {
               return ListFragmentCallbacks.super.getUIConfig();
            }

            @Override
            public String getListAdapter() {
               String type = TimelineAdapter.class.getName();
               return type;
            }

            @Override
            public Fragment getListFragment() {
               return new CircleManagerLogActivity.HistoryFeedFragment();
            }

            @Override
            public DataGetBinder getListGetter() {
               CircleManagerFeedGetter dataRepo = new CircleManagerFeedGetter(new MutableLiveData(), userInfo);
               dataRepo.setCircleId(getCircleId());
               dataRepo.setCircleName(getCircleName());
               return (DataGetBinder)dataRepo;
            }
         }));
      } else {
         // Page 0 is a log list using CircleLogAdapter and HistoryLogFragment, with a
         // CircleLogBinder that gets only circleId.
         return ListFragmentUtils.createListFragment((ListFragmentCallbacks)(new ListFragmentCallbacks() {
            @Override
            public ListUIConfig getUIConfig() {
               return ListFragmentCallbacks.super.getUIConfig();
            }

            @Override
            public String getListAdapter() {
               String type = CircleLogAdapter.class.getName();
               return type;
            }

            @Override
            public BaseListFragment getListFragment() {
               return new CircleManagerLogActivity.HistoryLogFragment();
            }

            @Override
            public DataGetBinder getListGetter() {
               CircleLogBinder binder = new CircleLogBinder(getUserInfo());
               binder.setCircleId(getCircleId());
               return (DataGetBinder)binder;
            }
         }));
      }
   }

   public final String getCircleId() {
      return this.circleId;
   }

   public final String getCircleName() {
      return this.circleName;
   }

   public final LifecycleOwner getUserInfo() {
      return this.userInfo;
   }

   /**
    * Returns 0 rather than failing when the title list is null.
    */
   @Override
   public int getCount() {
      List titleDatas = this.getTitleDatas();
      if (titleDatas != null) {
         return titleDatas.size();
      }

      return 0;
   }

   @Override
   public Fragment getItem(int position) {
      return this.createFragment(position);
   }

   /**
    * Yields null when the title list or the entry at position is null; an out-of-range position
    * throws from List.get.
    */
   @Override
   public CharSequence getPageTitle(int position) {
      List<TabFmPagerAdapter.PageTitle> titleDatas = this.getTitleDatas();
      if (titleDatas != null) {
         TabFmPagerAdapter.PageTitle pageTitle = titleDatas.get(position);
         if (pageTitle != null) {
            return pageTitle.getText();
         }
      }

      return null;
   }
}
