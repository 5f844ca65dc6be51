/*
 * List fragment of users that mirrors the circle picker. With an exposure-capable adapter,
 * setupPage registers reportUserIds$lambda$5, which turns each batch of exposed items into a
 * user-id array and reports it as exposure type 9. Error code -10 sets blank-page status -2 and is
 * handled here; other errors go to the base fragment.
 */
package hy.sohu.com.app.userguide.view;

import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ExposureItem;
import hy.sohu.com.app.common.net.ResponseThrowable;
import hy.sohu.com.report_module.ReportManager;
import unnamed.UnitValue;
import unnamed.UserListData;
import unnamed.UserListResult;

public final class UsersCareFragment extends BaseListFragment<BaseResponse<UserListResult>, UserListData> {
   /**
    * Items with null data are skipped, and a user id is added as returned. For example, three
    * exposed items with the second holding null data yield a two-element array.
    */
   public static UnitValue reportUserIds$lambda$5(ArrayList list) {
      ArrayList ids = new ArrayList<>();
      Iterator iterator = list.iterator();

      while(iterator.hasNext()) {
         UserListData data = (UserListData)((ExposureItem)iterator.next()).getData();
         if (data != null) {
            ids.add(data.getUserId());
         }
      }

      String[] userIds = (String[]) ids.toArray(new String[0]);
      ReportManager statisticsManager = ReportManager.getInstance();
      (statisticsManager).reportExposure(9, null, userIds, null, null, 0, null, 0, null, 0, null);
      return UnitValue.INSTANCE;
   }

   @Override
   public void setupPage() {
      super.setupPage();
      if (this.getListAdapter() instanceof HyBaseExposureAdapter) {
         HyBaseNormalAdapter<UserListData, HyBaseViewHolder<UserListData>> adapter = this.getListAdapter();
         // Mask 2 keeps setListCallback's second parameter at its default; without an exposure
         // adapter, no reporting is wired.
         HyBaseExposureAdapter.setListCallback$default((HyBaseExposureAdapter) adapter,
               (Function1<ArrayList, UnitValue>) UsersCareFragment::reportUserIds$lambda$5, null, 2, null);
      }

   }

   @Override
   public boolean shouldInterceptError(@NotNull ResponseThrowable error, @NotNull HyBlankPage blankPage) {
      if (error.getErrorCode() == -10) {
         blankPage.setStatus(-2);
         return true;
      } else {
         return super.shouldInterceptError(error, blankPage);
      }
   }
}
