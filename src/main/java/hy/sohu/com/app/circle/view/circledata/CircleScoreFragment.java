/*
 * Shows a circle's quality score page: a circular progress gauge with four sub-scores, and a score
 * trend line chart with a legend, using the activity-scoped CircleDataViewModel. initView binds
 * the widgets, and initData sets the blank page to its loading status and requests data type 4.
 * setListener wires the retry button, observes the type-4 LiveData and opens a score hint dialog
 * when the hint icon is tapped. Successful responses fill the score views and the chart; failures
 * go to the blank page. The data observer depends on viewModel, which only initData assigns, but
 * the hint click listener is registered either way.
 */
package hy.sohu.com.app.circle.view.circledata;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.github.mikephil.charting.charts.Chart;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.HintDialog;
import hy.sohu.com.app.circle.view.widgets.DataTypeHintView;
import hy.sohu.com.app.circle.view.widgets.HyCircleDataLineChartV3;
import hy.sohu.com.app.circle.view.widgets.LegendItemLayout;
import hy.sohu.com.app.circle.view.widgets.TimeChooseTab;
import hy.sohu.com.app.circle.viewmodel.CircleDataViewModel;
import unnamed.BaseFragment2;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.CircleProgress;
import hy.sohu.com.ui_lib.widgets.HyRoundConorLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.circle.bean.TimeSeriesDataSet;
import hy.sohu.com.app.circle.bean.CircleScore;
import unnamed.StringUtil2;
import unnamed.TimeUtils;
import unnamed.ErrorHandler;
import unnamed.ClickListenerWrapper;
import hy.sohu.com.app.circle.bean.Trend;
import hy.sohu.com.app.circle.bean.CircleDataV3Resp;
import hy.sohu.com.app.circle.bean.Current;
import unnamed.NumberFormats;
import unnamed.DauChartAdapter;
import hy.sohu.com.app.circle.bean.MarkerViewBean;
import hy.sohu.com.app.common.net.ResponseThrowable;
import unnamed.BaseChartAdapter;

/**
 * Widget fields are nullable and null-checked at each use, so a missing id leaves that part of the
 * screen untouched.
 */
public final class CircleScoreFragment extends BaseFragment2 {
    @NotNull
    public final String tag;

    public CircleScoreFragment() {
        tag = "CircleScore_devuser";
    }

    /**
     * Assigned in initData from the activity-scoped provider, so this is the same view model
     * instance the income page in the same activity uses, read here under key 4.
     */
    @Nullable
    public CircleDataViewModel viewModel;
    public @Nullable DataTypeHintView hintViewScore;
    @Nullable
    public TextView tvUpdateTime;
    @Nullable
    public CircleProgress circleProgress;
    @Nullable
    public HyRoundConorLayout rlChartContainer;
    @Nullable
    public TextView tvQuality;
    @Nullable
    public TextView tvVisitorQuality;
    @Nullable
    public TextView tvBehavior;
    @Nullable
    public TextView tvHot;
    @Nullable
    public DataTypeHintView hintViewTrend;
    @Nullable
    public TimeChooseTab timeTab;
    @Nullable
    public View lineTrend;
    @Nullable
    public TextView tvChartScoreName;
    @Nullable
    public HyCircleDataLineChartV3 lineChart;
    @Nullable
    public LegendItemLayout legendLayoutScore;
    @Nullable
    public HyBlankPage blankPage;

    @Override
    public int getRootViewResource() {
        return R.layout.fragment_circle_score;
    }

    @Override
    public void initView() {
        // The base setup runs before the lookups, and every lookup below dereferences rootView, so
        // rootView must be non-null by this point.
        super.initView();
        View view = this.rootView;
        this.hintViewScore = (DataTypeHintView) view.findViewById(R.id.hint_view_score);
        View view2 = this.rootView;
        this.tvUpdateTime = (TextView) view2.findViewById(R.id.tv_update_time);
        View view3 = this.rootView;
        this.circleProgress = (CircleProgress) view3.findViewById(R.id.circle_progress);
        View view4 = this.rootView;
        this.rlChartContainer = (HyRoundConorLayout) view4.findViewById(R.id.rl_chart_container);
        View view5 = this.rootView;
        this.tvQuality = (TextView) view5.findViewById(R.id.tv_quality);
        View view6 = this.rootView;
        this.tvVisitorQuality = (TextView) view6.findViewById(R.id.tv_visitor_quality);
        View view7 = this.rootView;
        this.tvBehavior = (TextView) view7.findViewById(R.id.tv_behavior);
        View view8 = this.rootView;
        this.tvHot = (TextView) view8.findViewById(R.id.tv_hot);
        View view9 = this.rootView;
        this.hintViewTrend = (DataTypeHintView) view9.findViewById(R.id.hint_view_trend);
        View view10 = this.rootView;
        this.timeTab = (TimeChooseTab) view10.findViewById(R.id.time_tab);
        View view11 = this.rootView;
        this.lineTrend = view11.findViewById(R.id.line_trend);
        View view12 = this.rootView;
        this.tvChartScoreName = (TextView) view12.findViewById(R.id.tv_chart_score_name);
        View view13 = this.rootView;
        this.lineChart = (HyCircleDataLineChartV3) view13.findViewById(R.id.line_chart);
        View view14 = this.rootView;
        this.legendLayoutScore = (LegendItemLayout) view14.findViewById(R.id.legend_layout_score);
        View view15 = this.rootView;
        this.blankPage = (HyBlankPage) view15.findViewById(R.id.blank_page);
    }

    @Override
    public void initData() {
        HyBlankPage page = this.blankPage;
        if (page != null) {
            // Status -10 lasts until a response arrives. Success replaces it with -3; a failure
            // that carries a throwable replaces it with the error display.
            page.setStatus(-10);
        }
        this.viewModel = new ViewModelProvider(Objects.requireNonNull(requireActivity())).get(CircleDataViewModel.class);
        CircleDataViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            // Type 4 must match the key read from getDataMap in setListener, and the retry button
            // sends these same arguments.
            viewModel.requestData(4, 0, TimeUtils.daysAgo(7), TimeUtils.daysAgo(1));
        }
    }

    @Override
    public void configureViews() {
        TimeChooseTab timeChooseTab = this.timeTab;
        if (timeChooseTab != null) {
            // Tab type 4 mirrors the data type requested in initData.
            timeChooseTab.setType(4);
        }
        DataTypeHintView dataTypeHintView = this.hintViewScore;
        if (dataTypeHintView != null) {
            // This question-mark icon is the target of the image click listener registered at the
            // end of setListener.
            dataTypeHintView.setImageView(R.drawable.ic_circleinterrogationmark_normal);
        }
        DataTypeHintView dataTypeHintView2 = this.hintViewScore;
        if (dataTypeHintView2 != null) {
            dataTypeHintView2.setHintName(StringUtil2.getString(R.string.circle_performance_quality_score));
        }
        DataTypeHintView dataTypeHintView3 = this.hintViewTrend;
        if (dataTypeHintView3 != null) {
            dataTypeHintView3.setHintName(StringUtil2.getString(R.string.quality_score_data_trend));
        }
    }

    @Override
    public void setListener() {
        if (this.blankPage != null) {
            // Retry repeats the initial request; the LiveData observer below does all the view
            // updates for the new response.
            this.blankPage.setNetButtonClickListener((v) -> {
                if (this.viewModel != null) {
                    this.viewModel.requestData(4, 0, TimeUtils.daysAgo(7), TimeUtils.daysAgo(1));
                }
            });
        }

        if (this.viewModel != null) {
            // A missing map or a missing entry for key 4 means no observer is registered, and the
            // page stays in its loading status.
            Map<Integer, MutableLiveData<BaseResponse<CircleDataV3Resp>>> scoreData = this.viewModel.getDataMap();
            if (scoreData != null) {
                MutableLiveData<BaseResponse<CircleDataV3Resp>> liveData = scoreData.get(4);
                if (liveData != null) {
                    // Runs on each value posted to the type-4 LiveData. Success requires an OK
                    // status and non-null data; anything else takes the error branch.
                    Function1<BaseResponse<CircleDataV3Resp>, Unit> solve = (response) -> {
                        if (response.isStatusOk() && response.data != null) {
                            if (this.blankPage != null) {
                                this.blankPage.setStatus(-3);
                            }

                            if (this.timeTab != null) {
                                // The tab highlight is taken from the response's getTimeTabSelect
                                // value.
                                this.timeTab.selectTimeTab(response.data.getTimeTabSelect());
                            }

                            Current current = response.data.getCurrent();
                            if (current != null) {
                                CircleScore scoreDataInner = current.getCircleScore();
                                if (scoreDataInner != null) {
                                    // The score views change only when both current and its circle
                                    // score exist; otherwise they keep their previous contents.
                                    if (this.tvUpdateTime != null) {
                                        this.tvUpdateTime.setText(TimeUtils.formatDate(scoreDataInner.getUpdateTime()) + "更新");
                                    }

                                    if (this.tvQuality != null) {
                                        // Each sub-score goes through NumberFormats.formatCount,
                                        // the same formatter used for the gauge value below.
                                        this.tvQuality.setText(NumberFormats.formatCount(scoreDataInner.getFlowScore()));
                                    }

                                    if (this.tvVisitorQuality != null) {
                                        this.tvVisitorQuality.setText(NumberFormats.formatCount(scoreDataInner.getAccessScore()));
                                    }

                                    if (this.tvBehavior != null) {
                                        this.tvBehavior.setText(NumberFormats.formatCount(scoreDataInner.getActionScore()));
                                    }

                                    if (this.tvHot != null) {
                                        this.tvHot.setText(NumberFormats.formatCount(scoreDataInner.getHotScore()));
                                    }

                                    if (this.circleProgress != null) {
                                        // The gauge's maximum comes from getMaxTotalScore and is
                                        // set before the current progress value.
                                        this.circleProgress.setProgressMaxValue((float) scoreDataInner.getMaxTotalScore());
                                    }

                                    if (this.circleProgress != null) {
                                        // The total score is formatted to text and parsed back
                                        // with Float.parseFloat. The formatted text must be a
                                        // plain decimal number, or parseFloat throws
                                        // NumberFormatException.
                                        String totalScore = NumberFormats.formatCount(scoreDataInner.getTotalScore());
                                        this.circleProgress.setProgress(Float.parseFloat(totalScore));
                                    }
                                }
                            }

                            Trend trend = response.data.getTrend();
                            List<hy.sohu.com.app.circle.bean.Chart> charts = null;
                            if (trend != null) {
                                charts = trend.getCharts();
                            }

                            // Only entries with bizType 8 are drawn. If several entries have
                            // bizType 8, each overwrites the name, chart and legend in turn, so
                            // the last one stays on screen.
                            if (charts != null) {
                                Iterator chartIterator = charts.iterator();
                                while (chartIterator.hasNext()) {
                                    hy.sohu.com.app.circle.bean.Chart chartDataResponse = (hy.sohu.com.app.circle.bean.Chart) chartIterator.next();
                                    // bizType 8 is the quality score trend chart
                                    if (chartDataResponse.getBizType() == 8) {
                                        if (this.tvChartScoreName != null) {
                                            // TextUtils.isEmpty treats null and empty names alike,
                                            // and both fall back to the fixed label "分数".
                                            this.tvChartScoreName.setText(!TextUtils.isEmpty(chartDataResponse.getName()) ? chartDataResponse.getName() : "分数");
                                        }

                                        List<BaseChartAdapter> chartDataList = new ArrayList();
                                        // The legend list is built before any adapter exists, one
                                        // entry per dataset. Null color and name become empty
                                        // strings, and each entry carries the chart's unit.
                                        List<MarkerViewBean> legends = new ArrayList();
                                        List<TimeSeriesDataSet> chartDatasetList = chartDataResponse.getDatasets();
                                        if (chartDatasetList != null) {
                                            Iterator chartDatasetIterator = chartDatasetList.iterator();
                                            while (chartDatasetIterator.hasNext()) {
                                                TimeSeriesDataSet chartDataSet = (TimeSeriesDataSet) chartDatasetIterator.next();
                                                MarkerViewBean legendItem = new MarkerViewBean();
                                                String value = chartDataSet.getColor();
                                                if (value == null) {
                                                    value = "";
                                                }

                                                legendItem.setColor(value);
                                                value = chartDataSet.getName();
                                                if (value == null) {
                                                    value = "";
                                                }

                                                legendItem.setName(value);
                                                value = chartDataResponse.getUnit();
                                                if (value == null) {
                                                    value = "";
                                                }
                                                legendItem.setUnit(value);
                                                legends.add(legendItem);
                                            }
                                        }

                                        chartDatasetList = chartDataResponse.getDatasets();
                                        if (chartDatasetList != null) {
                                            Iterator dataSetIterator = chartDatasetList.iterator();
                                            while (dataSetIterator.hasNext()) {
                                                TimeSeriesDataSet dataSet = (TimeSeriesDataSet) dataSetIterator.next();
                                                Context context = this.requireContext();
                                                // One adapter per dataset; each also receives the
                                                // full dataset list and the complete legend list.
                                                DauChartAdapter lineDataSet = new DauChartAdapter(context, dataSet, chartDataResponse.getBizType());
                                                lineDataSet.setData(chartDataResponse.getDatasets(), legends);
                                                chartDataList.add(lineDataSet);
                                            }
                                        }

                                        HyCircleDataLineChartV3 lineChart = this.lineChart;
                                        if (lineChart != null) {
                                            // The chart receives all adapters in one call; with no
                                            // datasets it gets an empty list.
                                            lineChart.setDataPro(chartDataList);
                                        }

                                        chartDatasetList = chartDataResponse.getDatasets();
                                        if (chartDatasetList != null) {
                                            // An empty dataset list skips the call. Otherwise C
                                            // gets the first dataset's value count; for example,
                                            // 30 values gives C(30, 0).
                                            List<TimeSeriesDataSet> validList = chartDatasetList.size() <= 0 ? null : chartDatasetList;
                                            if (validList != null) {
                                                Chart chart = this.lineChart;
                                                if (chart != null) {
                                                    chart.C(validList.get(0).getValues().size(), 0);
                                                }
                                            }
                                        }

                                        LegendItemLayout legend = this.legendLayoutScore;
                                        if (legend != null) {
                                            // The legend layout is fed the chart's raw datasets
                                            // rather than the MarkerViewBean list.
                                            LegendItemLayout.setItems(legend, chartDataResponse.getDatasets(),
                                                    false, 2, null);
                                        }
                                    }
                                }
                            }
                        } else if (this.blankPage != null) {
                            // On failure the error is shown only when the response carries a
                            // throwable; with none, page3 is cleared and nothing changes. A null
                            // blank page skips this branch entirely.
                            HyBlankPage page3 = this.blankPage;
                            ResponseThrowable err = response.responseThrowable;
                            if (err == null) {
                                page3 = null;
                            }

                            if (page3 != null) {
                                ErrorHandler.showError(err, page3, null, 4, null);
                            }
                        }

                        // Function1 requires a Unit return.
                        return Unit.INSTANCE;
                    };
                    // With this fragment as owner, delivery follows its lifecycle, and a value
                    // already held by the LiveData is delivered on registration.
                    liveData.observe(this, (observer) -> {
                        solve.invoke(observer);
                    });
                }
            }
        }
        if (this.hintViewScore != null) {
            // Each tap creates a new HintDialog and shows the score hints in the host activity,
            // through a ClickListenerWrapper.
            this.hintViewScore.setImageClickListener(new ClickListenerWrapper((it) -> {
                HintDialog hintDialog = new HintDialog();
                FragmentActivity activity = this.requireActivity();
                hintDialog.showScoreHints(activity);
            }));
        }
    }

    @Override
    @NotNull
    public String getReportContent() {
        // The report label for this page comes from a string resource.
        return StringUtil2.getString(R.string.circle_quality_score);
    }

    @Override
    public int getReportPageEnumId() {
        // Same report page id as the income page: 323.
        return 323;
    }
}
