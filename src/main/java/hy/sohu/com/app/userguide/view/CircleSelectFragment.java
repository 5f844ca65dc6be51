/*
 * List fragment for choosing circles that adds exposure reporting and one custom error screen to
 * the shared list behaviour. When the list adapter supports exposure tracking, setupPage registers
 * reportCircleIds$lambda$5. That callback receives each batch of exposed items, gathers every
 * circle id they carry, logs the joined string and reports it as exposure type 50. Errors with
 * code -10 become blank-page status -2 here; all other errors fall back to the base fragment.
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
import unnamed.CircleItem;
import unnamed.CircleListData;
import unnamed.CircleListResult;
import unnamed.ExposureItem;
import unnamed.Logger2;
import hy.sohu.com.app.common.net.ResponseThrowable;
import hy.sohu.com.report_module.ReportManager;
import unnamed.SystemUtil;
import unnamed.UnitValue;

public final class CircleSelectFragment extends BaseListFragment<BaseResponse<CircleListResult>, CircleListData> {
   /**
    * Items whose data or circle list is null contribute nothing; ids are gathered in batch order,
    * one item's circles after the previous item's.
    */
   public static UnitValue reportCircleIds$lambda$5(ArrayList list) {
      ArrayList circleIds = new ArrayList<>();
      Iterator iterator = list.iterator();

      while(iterator.hasNext()) {
         CircleListData data = (CircleListData)((ExposureItem)iterator.next()).getData();
         if (data != null) {
            Iterable circleList = data.getCircleList();
            if (circleList != null) {
               for(CircleItem item : (Iterable<CircleItem>) circleList) {
                  circleIds.add(item.getCircleId());
               }
            }
         }
      }

      // For example, items holding circles [a, b] and [c] give the list a, b, c, which
      // SystemUtil.join then combines using the "|||" argument.
      String reportIds = SystemUtil.join("", "", "|||", circleIds);
      Logger2.e("dev", "reportIds = " + reportIds);
      ReportManager statisticsManager = ReportManager.getInstance();
      (statisticsManager).reportExposure(50, null, null, null, reportIds, 0, null, 0, null, 0, null);
      return UnitValue.INSTANCE;
   }

   @Override
   public void setupPage() {
      super.setupPage();
      if (this.getListAdapter() instanceof HyBaseExposureAdapter) {
         HyBaseNormalAdapter<CircleListData, HyBaseViewHolder<CircleListData>> adapter = this.getListAdapter();
         // Mask 2 leaves setListCallback's second parameter at its default; adapters that are not
         // exposure adapters get no callback, so nothing is reported for them.
         HyBaseExposureAdapter.setListCallback$default((HyBaseExposureAdapter) adapter,
               (Function1<ArrayList, UnitValue>) CircleSelectFragment::reportCircleIds$lambda$5, null, 2, null);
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
