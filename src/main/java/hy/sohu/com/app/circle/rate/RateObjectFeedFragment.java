/*
 * Shows the feed list of one rate object and reports its exposures, clicks and errors. setupPage
 * reads the circle id, circle name and object id from the arguments; onCreate registers on RxBus
 * and onDestroy unregisters. Feeds posted through the FeedHolder LiveData are appended. Circle
 * feed operations of type 0 or 5 for this circle remove the feed from the list. Refreshes and
 * errors are forwarded to the host activity when it is a RateObjectDetailActivity.
 */
package hy.sohu.com.app.circle.rate;

import unnamed.StatEvent;
import unnamed.FeedBeanUtils;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.RxBus;

import android.os.Bundle;
import android.view.View;

import hy.sohu.com.app.circle.event.CircleFeedOperationEvent;
import hy.sohu.com.app.timeline.view.adapter.TimelineAdapter;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseFeedFragment;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ExposureItem;
import hy.sohu.com.app.actions.base.ActivityModel2Kt;
import hy.sohu.com.app.circle.rate.bean.RateObjectFeedListResp;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList;
import hy.sohu.com.app.timeline.view.widgets.feedlist.LoadDataListener;
import unnamed.FeedHolder;
import unnamed.Logger2;
import hy.sohu.com.app.common.net.ResponseThrowable;
import hy.sohu.com.report_module.ReportManager;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.UserManager2;
import kotlin.jvm.internal.Intrinsics;

public final class RateObjectFeedFragment extends BaseFeedFragment<BaseResponse<RateObjectFeedListResp>, NewFeedBean> implements LoadDataListener<NewFeedBean> {

    @NotNull
    public final String TAG = "RateObjectFeedFragment";
    @NotNull
    public String circleName = "";
    @NotNull
    public String objectId = "";
    @NotNull
    public String circleId = "";

    /**
     * Argument keys read in setupPage; the stored values must be Strings, because they are cast
     * directly.
     */
    @NotNull
    public static final String ARG_CIRCLE_NAME = "circle_name";
    @NotNull
    public static final String ARG_CIRCLE_ID = "circle_id";
    @NotNull
    public static final String ARG_OBJECT_ID = "object_id";
    @NotNull
    public static final Companion Companion = new Companion();

    @Override
    public void initViews() {
        super.initViews();
        LiveDataBus.INSTANCE.get(FeedHolder.class)
                .observe(this, feedOperationEvent -> {
                    // Wraps the single posted feed in a list because addData takes a list. If the
                    // current user has a badge, it is copied onto the feed's sourceFeed first.
                    List<NewFeedBean> items = new ArrayList<>();
                    if( UserManager2.getInstance().getUser() != null && UserManager2.getInstance().getUser().badge != null) {
                        feedOperationEvent.getFeed().sourceFeed.badge = UserManager2.getInstance().getUser().badge;
                    }
                    items.add(feedOperationEvent.getFeed());
                    addData(items);
                });
    }

    @Override
    public void onExposureItems(int startPosition, @NotNull List<ExposureItem<NewFeedBean>> items) {
        // Builds one report per exposure batch. Feed ids are joined with "|||": ids a, b, c give
        // "a|||b|||c", with no trailing separator, because none is appended after the last index.
        StatEvent exposureReport = new StatEvent();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            builder.append(FeedBeanUtils.getFeedId(items.get(i).getData()));
            if (i < items.size() - 1) {
                builder.append("|||");
            }
        }
        exposureReport.setFeedIds(builder.toString());
        exposureReport.setPageType(70);
        exposureReport.setListType("FEED_LIST");
        // Uses the same name_id form that RateListFragment's getCircleName produces.
        exposureReport.setCircleName( circleName + "_" + circleId);
        exposureReport.setObjectId(objectId);
        ReportManager.getInstance().reportExposure(exposureReport);
    }

    @Override
    public void onItemClicked(@NotNull View parent, int position, @NotNull NewFeedBean bean) {
        // The host activity must be a RateObjectDetailActivity, or the cast throws
        // ClassCastException. Its circleBean is passed on together with fixed values for the
        // remaining parameters.
        ActivityModel2Kt.toFeedDetailActivity(activity, bean, ((RateObjectDetailActivity)activity).circleBean, "", 0,
                "", false, 1, -1, "", false);
    }

    /**
     * 展示空白页
     */
    public final void showEmptyPage(@NotNull HyBlankPage blankPage) {
        blankPage.setVisibility(View.VISIBLE);
        blankPage.setEmptyTitleText("期待你的第一个评价！");
        blankPage.setStatusNoPadding(-2);
        blankPage.setBackgroundColor(requireActivity().getResources().getColor(hy.sohu.com.app.R.color.white));
    }


    /**
     * 拦截处理错误，错误码为 -10 时展示空白页
     */
    @Override
    public boolean shouldInterceptError(@NotNull ResponseThrowable exception, @NotNull HyBlankPage blankPage) {
        // The host activity is told of every error, including the ones this method does not
        // intercept.
        if (requireActivity() instanceof RateObjectDetailActivity) {
            ((RateObjectDetailActivity)requireActivity()).onFeedError();
        }
        // Only error code -10 is intercepted: the empty page is shown and true is returned. Any
        // other code returns false.
        if (exception.getErrorCode() == -10) {
            showEmptyPage(blankPage);
            return true;
        }
        return false;
    }

    /**
     * 数据加载完成
     */
    @Override
    public void onRefreshSuccess(@NotNull BaseResponse<DataList<NewFeedBean>> data) {

    }

    /**
     * 物品详情页的feed刷新后也要刷新一下物品详情
     */
    @Override
    public void receiveRefreshData(@NotNull BaseResponse<DataList<NewFeedBean>> t) {
        Logger2.e("ratedev","receiveRefreshData");
        // Each refresh of the feed also reloads the object details shown by the host activity.
        if (requireActivity() instanceof RateObjectDetailActivity) {
            ((RateObjectDetailActivity)requireActivity()).refreshObjectDetail();
        }
    }

    @Override
    public void receiveLoadMoreData(@NotNull BaseResponse<DataList<NewFeedBean>> t) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onFeedOperationEvent(@NotNull CircleFeedOperationEvent feedOperationEvent) {
        // Matches only when the feed's circle id equals this fragment's circleId. A null feed
        // yields null, which never equals the non-null circleId.
        if (Intrinsics.areEqual(circleId, feedOperationEvent.getFeed() == null ? null : feedOperationEvent.getFeed().getCircleId())
                && (feedOperationEvent.getOperationType() == 0
                || feedOperationEvent.getOperationType() == 5)
                && feedOperationEvent.getFeed() != null) {
            ((TimelineAdapter) (Object) getListAdapter()).removeFeedById(feedOperationEvent.getFeed().feedId);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy ties event delivery to the
        // fragment's whole lifetime rather than to its view.
        if (!RxBus.getDefault().isRegistered(this))
            RxBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (RxBus.getDefault().isRegistered(this))
            RxBus.getDefault().unregister(this);
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    public void setupPage() {
        super.setupPage();
        Bundle args = getArguments();
        if (args != null) {
            Object tmp = args.get(ARG_CIRCLE_ID);
            // Each argument is applied only when present, so absent keys keep the empty defaults.
            // Unlike RateListFragment, these are read after super.setupPage().
            if(tmp!=null){
                circleId = (String) tmp;
            }
            tmp = args.get(ARG_CIRCLE_NAME);
            if(tmp!=null){
                circleName = (String) tmp;
            }
            tmp = args.get(ARG_OBJECT_ID);
            if(tmp!=null){
                objectId = (String) tmp;
            }

        }
    }

    /**
     * Empty holder referenced by the static Companion field; it declares no members.
     */
    public static final class Companion {
    }
}
