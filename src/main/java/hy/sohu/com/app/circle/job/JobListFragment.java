/*
 * Shows a circle's job feed list, fills its blank page and reports which feeds were exposed.
 * setupPage reads the circle and board ids from the arguments, registers on RxBus and hooks the
 * exposure mapper and reporter into the adapter. initViews then wires the view model and the blank
 * page that setupPage created, so setupPage must run first. onFeedOperation takes RxBus events and
 * removes deleted feeds of this circle through removeFeedsById; onDestroy unregisters from RxBus.
 */
package hy.sohu.com.app.circle.job;

import unnamed.StatEvent;
import unnamed.FeedBeanUtils;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.event.CircleFeedOperationEvent;
import hy.sohu.com.app.circle.viewmodel.CircleViewModel;
import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.Logger2;
import unnamed.ClickListenerWrapper;
import unnamed.ExposureItem;
import hy.sohu.com.app.actions.base.ActivityModel2Kt;
import unnamed.BitFlags;
import hy.sohu.com.report_module.ReportManager;
import hy.sohu.com.app.circle.job.bean.JobListBean;
import unnamed.RxBus;

public final class JobListFragment extends BaseListFragment<BaseResponse<JobListBean>, NewFeedBean> {
  public final String TAG = JobListFragment.class.getSimpleName();

  /**
   * Exposure type for job feeds; createExposureMapper tags items with it and reportExposure checks
   * for this bit.
   */
  public final int feedType = 1;

  @NotNull
  public String circleId = "";

  @NotNull
  public String circleEname = "";

  @NotNull
  public String boardId = "";

  public CircleViewModel circleViewModel;
  public HyBlankPage blankPage4;

  @NotNull
  @Override
  public String getCircleName() {
    // Joins the two ids with an underscore, e.g. ename "abc" and id "42" give "abc_42"; with both
    // defaults it is just "_".
    return circleEname + "_" + circleId;
  }

  @Override
  public void onDestroy() {
    // The check keeps unregister from running when setupPage never registered.
    if (RxBus.getDefault().isRegistered(this)) {
      RxBus.getDefault().unregister(this);
    }
    super.onDestroy();
  }

  @Override
  public void setupPage() {
    // Guarded so that a repeated setupPage does not register this fragment twice.
    if (!RxBus.getDefault().isRegistered(this))RxBus.getDefault().register(this);
    Bundle bundle = getArguments();
    if (bundle != null) {
      Object o;
      o = bundle.get("circle_id");
      if (o != null) {
        // Keys that are absent or null keep the empty-string defaults; a value that is not a
        // String throws ClassCastException here.
        circleId = (String) o;
      }
      o = bundle.get("circle_ename");
      if (o != null) {
        circleEname = (String) o;
      }

      o = bundle.get("board_id");
      if (o != null) {
        boardId = (String) o;
      }

    }
    super.setupPage();

    // Scoped to the activity, so this fragment shares one CircleViewModel with anything else using
    // the same activity.
    circleViewModel = new ViewModelProvider(Objects.requireNonNull(requireActivity())).get(CircleViewModel.class);

    // Gives the adapter both the mapper that assigns types to items and the callback that receives
    // a type with a list of items to report.
    if (getListAdapter() instanceof HyBaseExposureAdapter) {
      ((HyBaseExposureAdapter) getListAdapter()).setMapExposureFunc(
        (Function2<Integer, List, Unit>) (type, items) -> {
          reportExposure(type, items);
          return Unit.INSTANCE;
        }, createExposureMapper());
    }

    if (getRecyclerView() != null) {
      getRecyclerView().setBottomViewColor(getResources().getColor(R.color.transparent));
    }

    blankPage4 = new HyBlankPage(activity);
    blankPage4.applyAttributes();
    blankPage4.setEmptyTitleText("暂时的空白挡不住即将到来的精彩~");
    setBlankPage(blankPage4);
  }

  @NotNull
  public Function1<ExposureItem<NewFeedBean>, List<Integer>> createExposureMapper() {
    // An item maps to [1] when FeedBeanUtils.canExpose accepts it, and to an empty list otherwise.
    return (item) -> {
      ArrayList<Integer> feedTypes = new ArrayList<>();
      // Only items that FeedBeanUtils.isNormalTpl accepts get type 1; all others get an empty
      // list.
      if (FeedBeanUtils.isNormalTpl(item.getData())) {
        feedTypes.add(feedType);
      }
      return feedTypes;
    };
  }

  public final int getFeedType() {
    return feedType;
  }

  public void reportExposure(int feedType,
                             @NotNull List<ExposureItem<NewFeedBean>> exposureItems) {
    // The parameter shadows the field; the report is sent only when the passed type has bit 1 set,
    // e.g. for 1 or 3 but not 2.
    if (BitFlags.hasFlag(feedType, this.feedType)) {
      StatEvent exposureReport = new StatEvent();
      StringBuilder gidsBuilder = new StringBuilder();
      int idx = 0;
      for (Object item : exposureItems) {
        if (item != null) {
          // Feed ids are joined with "|||" between entries, e.g. items A and B give "idA|||idB".
          gidsBuilder.append(FeedBeanUtils.resolveFeedId((NewFeedBean) ((ExposureItem<?>) item).getData()));
          if (idx < exposureItems.size() - 1) {
            gidsBuilder.append("|||");
          }
        }
        idx++;
      }
      exposureReport.setContent(gidsBuilder.toString());
      exposureReport.setSourcePage(61);
      exposureReport.setFlowName("JOB_FEED");
      // Same value that getCircleName returns.
      exposureReport.setExtra(circleEname + "_" + circleId);
      ReportManager.getInstance().report(exposureReport);
      Logger2.e("chao", "reportExprosureInfo: " + exposureReport.getContent() + ":" + getCircleName());
    }
  }

  @Override
  public void onItemClicked(@NotNull View view, int position, @NotNull NewFeedBean feedItem) {
    super.onItemClicked(view, position, feedItem);
    ActivityModel2Kt.toFeedDetailActivity(activity, feedItem, null, "", 0, "", false, 0, -1, "", false);
  }

  @Override
  public void initViews() {
    super.initViews();
    // Needs circleViewModel and blankPage4, which setupPage assigns, so it fails with a
    // NullPointerException if setupPage has not run.
    circleViewModel.getCanJoin().observe(this, (t) -> {
      if (isFragmentVisible) {
        scrollToTop();
      }
    });
    blankPage4.setNetButtonClickListener(new ClickListenerWrapper(v -> {
      // The blank page's network button reloads the list through the base class's default refresh.
      BaseListFragment.refreshDataDefault(JobListFragment.this, 0, 1, null);
    }));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onFeedOperation(@NotNull CircleFeedOperationEvent event) {
    // Runs on the main thread. It acts only on operation type 0 for a feed whose circleId equals
    // this circleId; a null feed compares as null and never matches, because circleId is never
    // null.
    if (Objects.equals(circleId, event.getFeed() == null ? null : event.getFeed().getCircleId()) && event.getOperationType() == 0) {
      NewFeedBean feedItem = event.getFeed();
      if ((feedItem == null ? null : feedItem.getCircleId()) != null) {
        removeFeedsById(event.getFeed() == null ? null : event.getFeed().feedId);
      }
    }
  }

  /**
   * Removes every item whose feedId equals the given id, duplicates included; a null or empty id
   * does nothing. When the list becomes empty, the blank page is given status -2.
   */
  private void removeFeedsById(String feedId) {
    HyBaseNormalAdapter<NewFeedBean, HyBaseViewHolder<NewFeedBean>> adapter = getListAdapter();
    if (adapter != null) {
      List<NewFeedBean> items = adapter.getItems();
      if (!TextUtils.isEmpty(feedId)) {
        adapter.removeIf(feedItem -> Objects.equals(feedItem.feedId, feedId));
        if (adapter.getItems().size() == 0) {
          blankPage4.setStatus(-2);
        }
      }
    }
  }
}
