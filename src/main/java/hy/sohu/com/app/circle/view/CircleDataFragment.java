/*
 * Shows a circle's statistics: total members and feeds, six yesterday-count items, and a
 * two-series line chart for whichever item is selected. onViewCreated calls bindViews, which looks
 * up the views, creates the CircleDataViewModel and selects the new-user item. loadData reads the
 * circle id and type from the arguments, starts loadCircleInfo and attaches a PullRefreshHeader to
 * the app bar through a RefreshBehavior, then calls observeData. Each response in
 * getCircleInfoLiveData ends the refresh, sets the blank page status, fills the views and redraws
 * the chart. Item clicks redraw from the response the LiveData already holds, while retry and
 * pull-to-refresh request a new one.
 */
package hy.sohu.com.app.circle.view;

import kotlin.jvm.internal.Intrinsics;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.widgets.CircleDataItemView;
import hy.sohu.com.app.circle.viewmodel.CircleDataViewModel;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.HyCircleDataLineChartV2;
import hy.sohu.com.ui_lib.widgets.RefreshBehavior;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ChartDataPoint;
import unnamed.ChartDataSet2;
import hy.sohu.com.app.circle.bean.CircleDataResponse;
import unnamed.ErrorHandler;
import unnamed.NullChecks;
import unnamed.PullRefreshHeader;

public final class CircleDataFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Status view whose state comes only from values posted to getSelectedTimeTab, which
     * observeData forwards to setStatus.
     */
    public HyBlankPage blankPage;
    @Nullable
    public String circleId = "";
    @Nullable
    public String circleType = "";

    public TextView allMember;
    public TextView allFeed;
    public CircleDataItemView  newUser;
    public CircleDataItemView  newVisit;
    public CircleDataItemView  newFeed;
    public CircleDataItemView  newComment;
    public CircleDataItemView  newPost;
    public CircleDataItemView  stayTime;
    public CircleDataViewModel viewModel;
    public HyCircleDataLineChartV2 lineChart;
    @Nullable
    public CircleDataItemView selectedItem;
    @Nullable
    public AppBarLayout appBarLayout;
    /**
     * Created in loadData; getRefreshHeaderCreator throws until then, so initViews only works once
     * loadData has run.
     */
    public PullRefreshHeader mRefreshHeaderCreator;
    @Nullable
    public FrameLayout appBarHeader;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_circle_data;
    }


    @Override
    public void initViews() {
        getBlankPage().setNetButtonClickListener(v -> {
            // Retry loads only for a non-empty id but posts -10 every time, the same status
            // bindViews starts with.
            if (circleId != null && circleId.length() != 0) {
                getViewModel().loadCircleInfo(circleId);
            }
            getViewModel().getSelectedTimeTab().postValue(-10);
        });

        getRefreshHeaderCreator().setRefreshListener(new PullRefreshHeader.PullRefreshListener() {
            @Override
            public void onRefresh() {
                String id = getCircleId();
                // This check is looser than the retry check: an empty id still reaches
                // loadCircleInfo("").
                if (id != null) {
                    getViewModel().loadCircleInfo(id);
                }
            }

            @Override
            public void onPull(float height) {

            }
        });
    }

    /**
     * Both observers use this fragment as lifecycle owner, and loadData calls this after
     * loadCircleInfo has started. A response that arrives first is not lost, because LiveData
     * hands its latest value to an observer when it becomes active.
     */
    public final void observeData() {
        // getSelectedTimeTab is used here as the blank page's status channel: whatever integer is
        // posted becomes the page status.
        getViewModel().getSelectedTimeTab().observe(this, integer -> getBlankPage().setStatus(integer));

        getViewModel().getCircleInfoLiveData().observe(this, resp -> {
            // Finishing before the success check closes the pull header on failures as well.
            getRefreshHeaderCreator().finishRefresh();
            if (resp.isSuccessful) {
                // Success posts -3 as the page status; failure shows the response throwable on the
                // blank page through ErrorHandler.
                getViewModel().getSelectedTimeTab().postValue(-3);
            } else {
                // 4 is the default-argument mask: the third argument takes its default value
                ErrorHandler.showError(resp.responseThrowable, getBlankPage(), null, 4, null);
            }
            // data is read whatever isSuccessful says, so a failed response that still carries
            // data fills the views.
            CircleDataResponse circleInfo = (CircleDataResponse) resp.data;
            if(circleInfo != null){
                // A null total is shown as "-", for example a missing user count displays "-"
                // rather than an empty field.
                getAllMember().setText(circleInfo.getUserCount() == null? "-" : circleInfo.getUserCount());
                getAllFeed().setText(circleInfo.getFeedCount() == null ? "-" : circleInfo.getFeedCount());
                // Each item takes two values, the app count and the mini-app count for the same
                // metric.
                getNewUser().setCounts(circleInfo.getYesterdayNewUserCount(), circleInfo.getYesterdayMiniAppNewUserCount());
                getNewVisit().setCounts(circleInfo.getYesterdayNewVisitCount(), circleInfo.getYesterdayMiniAppNewVisitCount());
                getNewFeed().setCounts(circleInfo.getYesterdayNewFeedCount(), circleInfo.getYesterdayMiniAppNewFeedCount());
                getNewComment().setCounts(circleInfo.getYesterdayNewCommentCount(), circleInfo.getYesterdayMiniAppNewCommentCount());
                getNewPost().setCounts(circleInfo.getYesterdayNewRepostCount(), circleInfo.getYesterdayMiniAppNewRepostCount());
                getStayTime().setCounts(circleInfo.getYesterdayNewPerStayTime(), circleInfo.getYesterdayMiniAppNewPerStayTime());
                // Calling onClick with the current item deselects and reselects the same view,
                // then redraws its series from the new response, so the selection survives a
                // refresh.
                if (selectedItem != null) {
                    onClick(selectedItem);
                } else {
                    // Reached only when selectedItem is null, for example after a click on a
                    // non-item view; the chart falls back to the new-user series.
                    updateChart(circleInfo.getNewUserCount(),circleInfo.getMiniAppNewUserCount());
                }
            }
        });
    }


    @Override
    public void setupPage() {

    }

    /**
     * Runs from onViewCreated and fills every view field plus the view model. appBarLayout and
     * appBarHeader are found on rootView, while the rest come from the view argument. Each cast
     * throws ClassCastException if the layout id refers to a different view type.
     */
    public final void bindViews(@NotNull View view) {
        View blankPageView = view.findViewById(R.id.blank_page);
        setBlankPage((HyBlankPage) blankPageView);
        View allMemberView = view.findViewById(R.id.text_all_member_count);
        setAllMember((TextView) allMemberView);
        View allFeedView = view.findViewById(R.id.text_all_feed_count);
        setAllFeed((TextView) allFeedView);
        View newUserView = view.findViewById(R.id.yesterday_new_user_count);
        setNewUser((CircleDataItemView) newUserView);
        View newVisitView = view.findViewById(R.id.yesterday_new_visit_count);
        setNewVisit((CircleDataItemView) newVisitView);
        View newFeedView = view.findViewById(R.id.yesterday_new_feed_count);
        setNewFeed((CircleDataItemView) newFeedView);
        View newCommentView = view.findViewById(R.id.yesterday_new_comment_count);
        setNewComment((CircleDataItemView) newCommentView);
        View newPostView = view.findViewById(R.id.yesterday_new_repost_count);
        setNewPost((CircleDataItemView) newPostView);
        View stayTimeView = view.findViewById(R.id.yesterday_new_per_stay_time);
        setStayTime((CircleDataItemView) stayTimeView);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar_layout);
        View lineChartView = view.findViewById(R.id.line_chart);
        setLineChart((HyCircleDataLineChartV2) lineChartView);
        getBlankPage().setStatus(-10);
        appBarHeader = (FrameLayout) rootView.findViewById(R.id.appbar_header);
        // ViewModelProvider(this) scopes the view model to this fragment, so the last response in
        // getCircleInfoLiveData outlives configuration changes and onClick can read it.
        setViewModel((CircleDataViewModel) new ViewModelProvider(this).get(CircleDataViewModel.class));
        // The new-user item starts selected, and every non-null response redraws the chart with
        // the selected item's series.
        selectedItem = getNewUser();
        if(selectedItem!=null) {
            selectedItem.setSelected(true);
        }
        // All six items share this fragment as their listener, and onClick tells them apart by
        // view id.
        getNewUser().setOnClickListener(this);
        getNewVisit().setOnClickListener(this);
        getNewFeed().setOnClickListener(this);
        getNewComment().setOnClickListener(this);
        getNewPost().setOnClickListener(this);
        getStayTime().setOnClickListener(this);
    }

    /**
     * When the field is unset, these getters never return it. They pass the field name to
     * Intrinsics.throwUninitializedPropertyAccessException, and the trailing return null is reached only if that call
     * returns.
     */
    @NotNull
    public final TextView getAllFeed() {
        TextView allFeed = this.allFeed;
        if (allFeed != null) {
            return allFeed;
        }
        Intrinsics.throwUninitializedPropertyAccessException("allFeed");
        return null;
    }

    @NotNull
    public final TextView getAllMember() {
        TextView allMember = this.allMember;
        if (allMember != null) {
            return allMember;
        }
        Intrinsics.throwUninitializedPropertyAccessException("allMember");
        return null;
    }

    @NotNull
    public final HyBlankPage getBlankPage() {
        HyBlankPage blankPage = this.blankPage;
        if (blankPage != null) {
            return blankPage;
        }
        Intrinsics.throwUninitializedPropertyAccessException("blankPage");
        return null;
    }

    @Nullable
    public final String getCircleId() {
        return this.circleId;
    }

    @Nullable
    public final String getCircleType() {
        return this.circleType;
    }

    @NotNull
    public final HyCircleDataLineChartV2 getLineChart() {
        HyCircleDataLineChartV2 lineChart = this.lineChart;
        if (lineChart != null) {
            return lineChart;
        }
        Intrinsics.throwUninitializedPropertyAccessException("lineChart");
        return null;
    }

    @NotNull
    public final PullRefreshHeader getRefreshHeaderCreator() {
        PullRefreshHeader refreshHeaderCreator = this.mRefreshHeaderCreator;
        if (refreshHeaderCreator != null) {
            return refreshHeaderCreator;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mRefreshHeaderCreator");
        return null;
    }

    @NotNull
    public final CircleDataItemView getNewComment() {
        CircleDataItemView newComment = this.newComment;
        if (newComment != null) {
            return newComment;
        }
        Intrinsics.throwUninitializedPropertyAccessException("newComment");
        return null;
    }

    @Override
    @NotNull
    public String getCircleName() {
        return circleType + "_" + circleId;
    }

    @Override
    public int getReportPageEnumId() {
        return 155;
    }
    
    @NotNull
    public final CircleDataItemView getNewFeed() {
        CircleDataItemView newFeed = this.newFeed;
        if (newFeed != null) {
            return newFeed;
        }
        Intrinsics.throwUninitializedPropertyAccessException("newFeed");
        return null;
    }

    @NotNull
    public final CircleDataItemView getNewPost() {
        CircleDataItemView newPost = this.newPost;
        if (newPost != null) {
            return newPost;
        }
        Intrinsics.throwUninitializedPropertyAccessException("newPost");
        return null;
    }

    @NotNull
    public final CircleDataItemView getNewUser() {
        CircleDataItemView newUser = this.newUser;
        if (newUser != null) {
            return newUser;
        }
        Intrinsics.throwUninitializedPropertyAccessException("newUser");
        return null;
    }

    @NotNull
    public final CircleDataItemView getNewVisit() {
        CircleDataItemView newVisit = this.newVisit;
        if (newVisit != null) {
            return newVisit;
        }
        Intrinsics.throwUninitializedPropertyAccessException("newVisit");
        return null;
    }

    @NotNull
    public final CircleDataItemView getStayTime() {
        CircleDataItemView stayTime = this.stayTime;
        if (stayTime != null) {
            return stayTime;
        }
        Intrinsics.throwUninitializedPropertyAccessException("stayTime");
        return null;
    }

    @NotNull
    public final CircleDataViewModel getViewModel() {
        CircleDataViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            return viewModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        return null;
    }

    @Override
    public void loadData() {
        this.circleId = this.getArguments() != null ? this.getArguments().getString(CircleDataV2Activity.KEY_CIRCLE_ID) : null;
        this.circleType = this.getArguments() != null ? this.getArguments().getString(CircleDataV2Activity.KEY_CIRCLE_TYPE) : null;
        if (this.circleId != null && this.circleId.length() != 0) {
            this.getViewModel().loadCircleInfo(this.circleId);
        }
        // A null appBarLayout yields null params here.
        ViewGroup.LayoutParams layoutParams = this.appBarLayout != null ? this.appBarLayout.getLayoutParams() : null;
        CoordinatorLayout.LayoutParams layoutParams2 = (CoordinatorLayout.LayoutParams) layoutParams;
        this.setRefreshHeaderCreator(new PullRefreshHeader());
        this.getRefreshHeaderCreator().setHeaderContainer(this.appBarHeader);
        // The header is enabled and given its container before the behavior that uses it is
        // attached.
        this.getRefreshHeaderCreator().enabled = true;
        // requireNonNull throws if the fragment has no activity, so this must run while the
        // fragment is attached.
        RefreshBehavior behavior = new RefreshBehavior(Objects.requireNonNull(activity));
        behavior.setRefreshHeader(this.getRefreshHeaderCreator());
        layoutParams2.setBehavior(behavior);
        observeData();
    }

    @Override
    public void onClick(@NotNull View v) {
        if(selectedItem != null) {
            selectedItem.setSelected(false);
        }
        selectedItem = v instanceof CircleDataItemView ? (CircleDataItemView) v : null;
        if(selectedItem != null) {
            selectedItem.setSelected(true);
        }
        // Before any response arrives this is null, so each case calls updateChart(null, null) and
        // the chart gets the 7-point default axis.
        BaseResponse<CircleDataResponse> apiResponse = getViewModel().getCircleInfoLiveData().getValue();
        CircleDataResponse circleStatsData = apiResponse != null?(CircleDataResponse) apiResponse.data: null;
        switch (v.getId()) {
            case R.id.yesterday_new_user_count:
                updateChart(circleStatsData != null?circleStatsData.getNewUserCount():null,circleStatsData != null?circleStatsData.getMiniAppNewUserCount():null);
                break;
            case R.id.yesterday_new_visit_count:
                updateChart(circleStatsData != null?circleStatsData.getNewVisitCount():null,circleStatsData != null?circleStatsData.getMiniAppNewVisitCount():null);
                break;
            case R.id.yesterday_new_feed_count:
                updateChart(circleStatsData != null?circleStatsData.getNewFeedCount():null,circleStatsData != null?circleStatsData.getMiniAppNewFeedCount():null);
                break;
            case R.id.yesterday_new_comment_count:
                updateChart(circleStatsData != null?circleStatsData.getNewCommentCount():null,circleStatsData != null?circleStatsData.getMiniAppNewCommentCount():null);
                break;
            case R.id.yesterday_new_repost_count:
                updateChart(circleStatsData != null?circleStatsData.getNewRepostCount():null,circleStatsData != null?circleStatsData.getMiniAppNewRepostCount():null);
                break;
            case R.id.yesterday_new_per_stay_time:
                updateChart(circleStatsData != null?circleStatsData.getNewPerStayTime():null,circleStatsData != null?circleStatsData.getMiniAppNewPerStayTime():null);
                break;
            // An unknown id leaves the chart as it was, even though the selection has already
            // moved.
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadData uses the view model and appBarLayout that bindViews sets, so bindViews has to
        // run before it.
        bindViews(view);
    }

    public final void setAllFeed(@NotNull TextView allFeed) {
        this.allFeed = allFeed;
    }

    public final void setAllMember(@NotNull TextView allMember) {
        this.allMember = allMember;
    }

    public final void setBlankPage(@NotNull HyBlankPage blankPage) {
        this.blankPage = blankPage;
    }

    public final void setCircleId(@Nullable String circleId) {
        this.circleId = circleId;
    }

    public final void setCircleType(@Nullable String circleType) {
        this.circleType = circleType;
    }

    public final void setLineChart(@NotNull HyCircleDataLineChartV2 lineChart) {
        this.lineChart = lineChart;
    }

    public final void setRefreshHeaderCreator(@NotNull PullRefreshHeader refreshHeaderCreator) {
        this.mRefreshHeaderCreator = refreshHeaderCreator;
    }

    public final void setNewComment(@NotNull CircleDataItemView newComment) {
        this.newComment = newComment;
    }


    public final void setNewFeed(@NotNull CircleDataItemView newFeed) {
        this.newFeed = newFeed;
    }


    public final void setNewPost(@NotNull CircleDataItemView newPost) {
        this.newPost = newPost;
    }

    public final void setNewUser(@NotNull CircleDataItemView newUser) {
        this.newUser = newUser;
    }

    public final void setNewVisit(@NotNull CircleDataItemView newVisit) {
        this.newVisit = newVisit;
    }

    public final void setStayTime(@NotNull CircleDataItemView stayTime) {
        this.stayTime = stayTime;
    }

    public final void setViewModel(@NotNull CircleDataViewModel viewModel) {
        this.viewModel = viewModel;
    }
    
    /**
     * Only the first list sizes the x axis: 30 points give a maximum of 30 and 30 labels, and a
     * null list gives 7 for both. The second list is drawn but never changes the axis.
     */
    public final void updateChart(List<ChartDataPoint> pureQQList, List<ChartDataPoint> qqList) {
        getLineChart().getXAxis().setAxisMaximum(pureQQList != null ? pureQQList.size() : 7f);
        getLineChart().getXAxis().setLabelCount(pureQQList != null ? pureQQList.size() : 7);
        getLineChart().setLineData(new ChartDataSet2(pureQQList), new ChartDataSet2(qqList));
    }

}
