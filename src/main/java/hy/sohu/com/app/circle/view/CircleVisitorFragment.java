/*
 * Shows a circle's visitor statistics: app and mini totals, an info message and a line chart whose
 * two series switch between accumulated counts and per-hour counts through two labels.
 * onViewInflated looks up the views and selects visitorCount. loadData reads the circle id and
 * type (defaulting to ""), creates the view model, calls loadCircleSummary and attaches a
 * pull-refresh header. initViews wires label clicks, the refresh listener and an observer on
 * getCircleSummaryLiveData that routes each response through handleVisitorStats. setupPage fixes
 * the chart axes, so later updates change only the data.
 */
package hy.sohu.com.app.circle.view;

import kotlin.jvm.internal.Intrinsics;
import android.os.BaseBundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.widgets.CircleDataLabelView;
import hy.sohu.com.app.circle.viewmodel.CircleDataViewModel;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.ui_lib.widgets.HyCircleDataLineChartV2;
import hy.sohu.com.ui_lib.widgets.RefreshBehavior;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ChartAxis;
import unnamed.ChartAxisBase;
import unnamed.ChartYAxis;
import unnamed.NullChecks;
import unnamed.PullRefreshHeader;
import unnamed.TrendDataSet;
import kotlin.Unit;
import hy.sohu.com.app.circle.bean.CircleVistorResp;

public final class CircleVisitorFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Closes any pull refresh still in progress when the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        PullRefreshHeader refreshHeaderCreator = this.getRefreshHeaderCreator();
        if (refreshHeaderCreator != null) {
            refreshHeaderCreator.finishRefresh();
        }
    }

    /**
     * Axes are set once in setupPage, so only the two data sets change here; nothing happens if
     * the chart view was not found.
     */
    private void updateChart(List<CircleVistorResp.VisitorBean> pureQQList, List<CircleVistorResp.VisitorBean> qqList) {
        if (visitorLineChart != null) {
            visitorLineChart.setLineData(new TrendDataSet(pureQQList), new TrendDataSet(qqList));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_visitor;
    }

    @Override
    public void initViews() {
        // Only these two labels are given this listener, so onClick only receives these two views.
        if (visitorCount != null) {
            visitorCount.setOnClickListener(this);
        }
        if (visitorPerHour != null) {
            visitorPerHour.setOnClickListener(this);
        }
        getRefreshHeaderCreator().setRefreshListener(new PullRefreshHeader.PullRefreshListener() {
            @Override
            public void onRefresh() {
                // The anonymous listener reads the fragment's fields through the static accessors
                // below.
                String id = getFragmentCircleId(CircleVisitorFragment.this);
                if (id != null) {
                    CircleDataViewModel model = getFragmentViewModel(CircleVisitorFragment.this);
                    if (model != null) {
                        // circleId is never null after loadData, so an empty id still reaches
                        // loadCircleSummary("").
                        model.loadCircleSummary(id);
                    }
                }

            }

            @Override
            public void onPull(float height) {
            }
        });
        CircleDataViewModel model = this.viewModel;
        if (model != null) {
            LiveData summaryLiveData = model.getCircleSummaryLiveData();
            if (summaryLiveData != null) {
                // handleVisitorStats is wrapped as a Function1 and called through invokeListener;
                // its Unit result is discarded.
                Function1 function = (Function1<BaseResponse, Unit>) response -> handleVisitorStats(this, response);
                summaryLiveData.observe(this, value -> invokeListener(function, value));
            }

        }
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        // Every lookup may yield null if the id is absent, and each use of these fields checks for
        // null.
        this.visitorIcon = (ImageView) this.rootView.findViewById(R.id.iv_vistor);
        this.visitorHint = (TextView) this.rootView.findViewById(R.id.tv_vistor_hint);
        this.appCount = (TextView) this.rootView.findViewById(R.id.tv_app_count);
        this.verticalLine = this.rootView.findViewById(R.id.vertical_line);
        this.miniCount = (TextView) this.rootView.findViewById(R.id.tv_mini_count);
        this.visitorBottomHint = (TextView) this.rootView.findViewById(R.id.tv_vistor_bottom_hint);
        this.visitorCount = (TextView) this.rootView.findViewById(R.id.tv_vistor_count);
        this.visitorPerHour = (TextView) this.rootView.findViewById(R.id.tv_vistor_per_hour);
        this.visitorLineChart = (HyCircleDataLineChartV2) this.rootView.findViewById(R.id.visitor_line_chart);
        this.miniLabel = (CircleDataLabelView) this.rootView.findViewById(R.id.mini_label);
        this.refreshTime = (TextView) this.rootView.findViewById(R.id.tv_refresh_time);
        this.appBarLayout = (AppBarLayout) this.rootView.findViewById(R.id.appbar_layout);
        this.appBarHeader = (FrameLayout) this.rootView.findViewById(R.id.appbar_header);
        // visitorCount starts selected, so handleVisitorStats draws the accumulated series until
        // another label is chosen.
        this.selectedTextView = this.visitorCount;
        if (this.selectedTextView != null) {
            this.selectedTextView.setSelected(true);
        }

        if (this.selectedTextView != null) {
            // Starts highlighted with Ylw_2, while onClick highlights the new selection with
            // color_FCAF00 and resets the old one to Blk_4.
            this.selectedTextView.setTextColor(this.getResources().getColor(R.color.Ylw_2));
        }

    }


    @Override
    public void onClick(@Nullable View v) {
        if (this.selectedTextView != null) {
            this.selectedTextView.setSelected(false);
        }

        if (this.selectedTextView != null) {
            this.selectedTextView.setTextColor(this.getResources().getColor(R.color.Blk_4));
        }

        // The cast assumes a TextView, which holds for the two labels registered in initViews.
        TextView clickedView = (TextView) v;
        this.selectedTextView = clickedView;
        if (this.selectedTextView != null) {
            this.selectedTextView.setSelected(true);
        }

        if (this.selectedTextView != null) {
            this.selectedTextView.setTextColor(this.getResources().getColor(R.color.color_FCAF00));
        }

        // Stays null until a response exists, so a click before data arrives calls
        // updateChart(null, null).
        CircleVistorResp stats = null;
        if (this.viewModel != null) {
            LiveData summaryLiveData = this.viewModel.getCircleSummaryLiveData();
            if (summaryLiveData != null) {
                BaseResponse response = (BaseResponse) summaryLiveData.getValue();
                if (response != null) {
                    stats = (CircleVistorResp) response.data;
                }
            }
        }

        switch (clickedView.getId()) {
            case R.id.tv_vistor_count:
                this.updateChart(stats != null ? stats.getAppAccumulatedVisitCount() : null,
                        stats != null ? stats.getMiniAccumulatedVisitCount() : null);
                return;
            case R.id.tv_vistor_per_hour:
                this.updateChart(stats != null ? stats.getAppVisitCount() : null,
                        stats != null ? stats.getMiniVisitCount() : null);
                return;
            default:
                return;
        }
    }

    @Override
    public void loadData() {
        BaseBundle arguments = getArguments();
        String id = arguments != null ? arguments.getString(CircleDataV2Activity.KEY_CIRCLE_ID) : null;
        this.circleId = id != null ? id : "";
        BaseBundle typeArguments = getArguments();
        String type = typeArguments != null ? typeArguments.getString(CircleDataV2Activity.KEY_CIRCLE_TYPE) : null;
        this.circleType = type != null ? type : "";

        // Scoped to this fragment, so the summary LiveData keeps its last response across
        // configuration changes.
        this.viewModel = (CircleDataViewModel) new ViewModelProvider(this).get(CircleDataViewModel.class);
        if (this.circleId != null && this.viewModel != null) {
            this.viewModel.loadCircleSummary(this.circleId);
        }

        ViewGroup.LayoutParams layoutParams;
        if (this.appBarLayout != null) {
            layoutParams = this.appBarLayout.getLayoutParams();
        } else {
            layoutParams = null;
        }

        // The app bar must sit in a CoordinatorLayout for this cast to succeed.
        CoordinatorLayout.LayoutParams coordinatorParams = (CoordinatorLayout.LayoutParams) layoutParams;
        this.setRefreshHeaderCreator(new PullRefreshHeader());
        this.getRefreshHeaderCreator().setHeaderContainer(this.appBarHeader);
        this.getRefreshHeaderCreator().enabled = true;
        // requireNonNull throws if the fragment has no activity, so this must run while the
        // fragment is attached.
        RefreshBehavior behavior = new RefreshBehavior(Objects.requireNonNull(this.activity));
        behavior.setRefreshHeader(this.getRefreshHeaderCreator());
        coordinatorParams.setBehavior(behavior);
    }

    @Override
    public void setupPage() {
        HyCircleDataLineChartV2 chart = this.visitorLineChart;
        ChartAxisBase rightAxisBase;
        if (chart != null) {
            rightAxisBase = chart.getAxisRight();
        } else {
            rightAxisBase = null;
        }

        if (rightAxisBase != null) {
            rightAxisBase.setEnabled(true);
        }

        chart = this.visitorLineChart;
        ChartAxis xAxis;
        ChartYAxis rightAxis;
        ChartAxis axis;
        if (chart != null) {
            rightAxis = chart.getAxisRight();
        } else {
            rightAxis = null;
        }

        if (rightAxis != null) {
            // Six right-axis labels, with true passed as the second argument to setLabelCount.
            rightAxis.setLabelCount(6, true);
        }

        chart = this.visitorLineChart;
        if (chart != null) {
            rightAxis = chart.getAxisRight();
        } else {
            rightAxis = null;
        }

        if (rightAxis != null) {
            // Zero top and bottom space leaves no padding above or below the data on the right
            // axis.
            rightAxis.setSpaceTop(0.0F);
        }

        chart = this.visitorLineChart;
        if (chart != null) {
            rightAxis = chart.getAxisRight();
        } else {
            rightAxis = null;
        }

        if (rightAxis != null) {
            rightAxis.setSpaceBottom(0.0F);
        }

        chart = this.visitorLineChart;
        if (chart != null) {
            xAxis = chart.getXAxis();
        } else {
            xAxis = null;
        }

        if (xAxis != null) {
            // Maximum 23 with 24 labels fits 24 points indexed 0 to 23.
            xAxis.setAxisMaximum(23.0F);
        }

        chart = this.visitorLineChart;
        if (chart != null) {
            xAxis = chart.getXAxis();
        } else {
            xAxis = null;
        }

        if (xAxis != null) {
            xAxis.setLabelCount(24);
        }

        chart = this.visitorLineChart;
        if (chart != null) {
            xAxis = chart.getXAxis();
        } else {
            xAxis = null;
        }

        if (xAxis != null) {
            xAxis.setDrawGridLines(false);
        }

        chart = this.visitorLineChart;
        if (chart != null) {
            axis = chart.getAxisLeft();
        } else {
            axis = null;
        }

        if (axis != null) {
            // Both y axes start at 0, so low visitor counts are not offset from the baseline.
            axis.setAxisMinimum(0.0F);
        }

        chart = this.visitorLineChart;
        if (chart != null) {
            axis = chart.getAxisRight();
        } else {
            axis = null;
        }

        if (axis != null) {
            axis.setAxisMinimum(0.0F);
        }
    }

    /**
     * Static accessors let the anonymous refresh listener in initViews read these fields.
     */
    public static final String getFragmentCircleId(CircleVisitorFragment fragment) {
        return fragment.circleId;
    }

    public static final CircleDataViewModel getFragmentViewModel(CircleVisitorFragment fragment) {
        return fragment.viewModel;
    }

    /**
     * Passes the raw LiveData value on; the lambda in initViews casts it to BaseResponse.
     */
    public static void invokeListener(Function1 function, Object value) {
        function.invoke(value);
    }

    @NotNull
    public final PullRefreshHeader getRefreshHeaderCreator() {
        PullRefreshHeader header = this.mRefreshHeaderCreator;
        if (header != null) {
            return header;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mRefreshHeaderCreator");
        return null;
    }

    public final void setRefreshHeaderCreator(@NotNull PullRefreshHeader header) {
        mRefreshHeaderCreator = header;
    }

    /**
     * When isStatusOk is false or data is null, only the refresh is finished and the texts and
     * chart keep their previous values.
     */
    public static Unit handleVisitorStats(CircleVisitorFragment fragment, BaseResponse response) {
        fragment.getRefreshHeaderCreator().finishRefresh();
        if (response.isStatusOk()) {
            CircleVistorResp stats = (CircleVistorResp) response.data;
            if (stats != null) {
                TextView textView = fragment.appCount;
                if (textView != null) {
                    textView.setText(stats.getAppVisitTotalCount());
                }

                textView = fragment.miniCount;
                if (textView != null) {
                    // Reads data again through a cast; it is the same object already held in
                    // stats.
                    textView.setText(((CircleVistorResp) response.data).getMiniVisitTotalCount());
                }

                textView = fragment.refreshTime;
                if (textView != null) {
                    textView.setText(((CircleVistorResp) response.data).getInformMsg());
                }

                // Draws the series that matches the currently selected label.
                if (fragment.selectedTextView != null && fragment.selectedTextView == fragment.visitorPerHour) {
                    fragment.updateChart((List) stats.getAppVisitCount(), (List) stats.getMiniVisitCount());
                } else {
                    // Any other selection, including a null one, falls back to the accumulated
                    // series.
                    fragment.updateChart((List) ((CircleVistorResp) response.data).getAppAccumulatedVisitCount(), (List) ((CircleVistorResp) response.data).getMiniAccumulatedVisitCount());
                }
            }
        }

        return Unit.INSTANCE;
    }

    @Nullable
    public ImageView visitorIcon;
    @Nullable
    public TextView visitorHint;
    @Nullable
    public TextView appCount;
    @Nullable
    public View verticalLine;
    @Nullable
    public TextView miniCount;
    @Nullable
    public TextView visitorBottomHint;
    @Nullable
    public TextView visitorCount;
    @Nullable
    public TextView visitorPerHour;
    @Nullable
    public HyCircleDataLineChartV2 visitorLineChart;
    @Nullable
    public CircleDataLabelView miniLabel;
    @Nullable
    public TextView refreshTime;
    @Nullable
    public AppBarLayout appBarLayout;
    /**
     * Has no nullability annotation; reading it through getRefreshHeaderCreator throws until
     * loadData assigns it.
     */
    public PullRefreshHeader mRefreshHeaderCreator;
    @Nullable
    public FrameLayout appBarHeader;
    @Nullable
    public String circleId = "";
    @Nullable
    public String circleType = "";
    @Nullable
    public CircleDataViewModel viewModel;
    @Nullable
    public TextView selectedTextView;
}
