/*
 * Shows today's visitor numbers per channel and today's trend charts, fed by one shared view
 * model. loadData gets the activity-scoped CircleDataViewModel and requests tab 2. The observer
 * that initViews registers on that tab's live data then fills the two channel items and the update
 * time, and stores the trend charts in the charts field. It then draws the bizType 4 chart. Two
 * text toggles switch the visitor chart between bizType 4 and 5. The horizontal chart's move
 * listener redraws the selected type as a window of at most 37 points starting at the moved-to
 * index.
 */
package hy.sohu.com.app.circle.view.circledata;

import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.widgets.DataTypeHintView;
import hy.sohu.com.app.circle.view.widgets.DataTypeItemView;
import hy.sohu.com.app.circle.view.widgets.HyCircleDataLineChartV3;
import hy.sohu.com.app.circle.view.widgets.HyGlobalDataLineChart;
import hy.sohu.com.app.circle.view.widgets.LegendItemLayout;
import hy.sohu.com.app.circle.viewmodel.CircleDataViewModel;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.circle.bean.TimeSeriesDataSet;
import hy.sohu.com.app.circle.bean.TimeSeriesDataSetValue;
import hy.sohu.com.app.circle.bean.TodayVisitDetail;
import unnamed.StringUtil2;
import unnamed.TimeUtils;
import unnamed.ErrorHandler;
import unnamed.DrawableBuilder;
import hy.sohu.com.app.circle.bean.CircleDataV3Resp;
import unnamed.NumberFormats;
import unnamed.DauChartAdapter;
import hy.sohu.com.app.circle.bean.Chart;
import hy.sohu.com.app.circle.bean.MarkerViewBean;
import hy.sohu.com.app.common.net.ResponseThrowable;
import unnamed.BaseChartAdapter;

/**
 * 今日数据：今日访客、今日趋势
 *
 */
public final class TodayDataFragment extends BaseFragment {

    /**
     * Set only in loadData, from the activity's ViewModelProvider, so it is null until then; the
     * retry click and the observer registration in initViews both check it for null.
     */
    public CircleDataViewModel viewModel;
    public ConstraintLayout currentDayHeader;
    public DataTypeHintView todayHintView;
    public TextView updateTimeText;
    public DataTypeItemView hyAppDataItem;
    public DataTypeItemView miniAppDataItem;

    /**
     * View fields below are bound in onViewInflated and read later with null checks, because
     * findViewById returns null for an id missing from the layout.
     */
    public DataTypeHintView totalHintView;
    /**
     * tenMinText and totalTenMinText form a two-way toggle: the selected one is bold, and its
     * isSelected state decides which bizType the move listener redraws.
     */
    public TextView tenMinText;
    public View tenMinLine;
    public TextView totalTenMinText;
    public View visitorLine;
    public TextView visitorsText;
    public TextView tenMinUpdateText;
    public HyCircleDataLineChartV3 visitorChart;
    public HyGlobalDataLineChart horizontalChart;
    public FrameLayout horizontalChartFrame;
    public LegendItemLayout legendLayout;
    public ConstraintLayout chartContainer;

    public HyBlankPage blankPage;
    /**
     * Trend charts from the latest successful response, replaced on each one and null when it has
     * no trend; the toggle clicks and the move listener read this field.
     */
    public List<Chart> charts;

    @NotNull
    public final String logTag = "TodayData_jdoe";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_today_data;
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();

        // Binds every view field from rootView; this must run before setupPage and initViews,
        // which only touch views that were found.
        todayHintView = rootView.findViewById(R.id.hint_view_today);
        updateTimeText = rootView.findViewById(R.id.tv_update_time);
        hyAppDataItem = rootView.findViewById(R.id.hy_app_data);
        miniAppDataItem = rootView.findViewById(R.id.mini_app_data);
        currentDayHeader = rootView.findViewById(R.id.cl_current_day_header);

        totalHintView = rootView.findViewById(R.id.hint_view_today_total);
        tenMinText = rootView.findViewById(R.id.tv_10_min);
        tenMinLine = rootView.findViewById(R.id.line_visitor_10_min);
        totalTenMinText = rootView.findViewById(R.id.tv_total_10_min);
        visitorLine = rootView.findViewById(R.id.line_visitor);
        visitorsText = rootView.findViewById(R.id.tv_visitors);
        tenMinUpdateText = rootView.findViewById(R.id.tv_10_mine_update);
        visitorChart = rootView.findViewById(R.id.chart_visitor);
        horizontalChart = rootView.findViewById(R.id.chart_horizontal);
        horizontalChartFrame = rootView.findViewById(R.id.fl_chart_horizontal);
        legendLayout = rootView.findViewById(R.id.legend_item_layout);
        chartContainer = rootView.findViewById(R.id.cl_chart_container);
        blankPage = rootView.findViewById(R.id.blank_page);
    }

    @Override
    public void setupPage() {
        if (blankPage != null) {
            // Initial blank-page status; the observer switches it to -3 on a successful response,
            // or ErrorHandler shows an error on failure.
            blankPage.setStatus(-10);
        }
        if (currentDayHeader != null) {
            // Header and chart container get the same white background with a 6.0 corner radius.
            currentDayHeader.setBackground(new DrawableBuilder().setColor(getResources().getColor(R.color.white)).setCorner(6.0F).build());
        }
        if (chartContainer != null) {
            chartContainer.setBackground(new DrawableBuilder().setColor(getResources().getColor(R.color.white)).setCorner(6.0F).build());
        }
        if (todayHintView != null) {
            todayHintView.setHintName(StringUtil2.getString(R.string.circle_today_visitor));
        }
        if (totalHintView != null) {
            totalHintView.setHintName(StringUtil2.getString(R.string.circle_data_today_trend));
        }
        // Initial toggle state marks totalTenMinText as selected and bold, matching the bizType 4
        // chart that the observer draws first.
        if (totalTenMinText != null) {
            totalTenMinText.setSelected(true);
        }
        if (tenMinText != null) {
            tenMinText.setSelected(false);
        }
        if (totalTenMinText != null) {
            totalTenMinText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        if (tenMinText != null) {
            tenMinText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    @Override
    public void initViews() {
        if (blankPage != null) {
            // Retry repeats the request from loadData (tab 2, from 7 days ago to 1 day ago); its
            // result comes back through the same live-data observer below.
            blankPage.setNetButtonClickListener(v -> {
                if (viewModel != null) {
                    viewModel.loadTabData(2, 0, TimeUtils.daysAgo(7), TimeUtils.daysAgo(1));
                }
            });
        }
        if (totalTenMinText != null) {
            // Selection is updated before rendering, because the move listener decides which chart
            // to window by calling isSelected.
            totalTenMinText.setOnClickListener(v -> {
                if (totalTenMinText != null) {
                    totalTenMinText.setSelected(true);
                }
                if (tenMinText != null) {
                    tenMinText.setSelected(false);
                }
                if (tenMinText != null) {
                    tenMinText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                if (totalTenMinText != null) {
                    totalTenMinText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                // Redraws from the stored charts; when charts is still null, renderChartsByType
                // draws nothing.
                renderChartsByType(charts, 4L);
            });
        }
        if (tenMinText != null) {
            tenMinText.setOnClickListener(v -> {
                if (totalTenMinText != null) {
                    totalTenMinText.setSelected(false);
                }
                if (tenMinText != null) {
                    tenMinText.setSelected(true);
                }
                if (tenMinText != null) {
                    tenMinText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                if (totalTenMinText != null) {
                    totalTenMinText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                renderChartsByType(charts, 5L);
            });
        }

        // The observer is registered only if viewModel is already set when initViews runs; it uses
        // map key 2, the same tab that loadData and retry request.
        if (viewModel != null && viewModel.getTabLiveDataMap() != null) {
            MutableLiveData<BaseResponse<CircleDataV3Resp>> liveData =
                    viewModel.getTabLiveDataMap().get(2);
            if (liveData != null) {
                // Observed with the fragment as lifecycle owner, so updates are delivered only
                // while it is active.
                liveData.observe(this, apiResponse -> {
                    if (apiResponse.isStatusOk() && apiResponse.data != null) {
                        if (blankPage != null) {
                            blankPage.setStatus(-3);
                        }
                        // The channel items are filled only when exactly two visit details arrive:
                        // index 0 goes to hyAppDataItem and index 1 to miniAppDataItem. Any other
                        // count leaves both items showing their previous values.
                        if (apiResponse.data != null
                                && apiResponse.data.getCurrent() != null
                                && apiResponse.data.getCurrent().getCircleRealTime() != null
                                && apiResponse.data.getCurrent().getCircleRealTime().getTodayVisitDetails() != null
                                && (apiResponse.data.getCurrent().getCircleRealTime().getTodayVisitDetails()).size() == 2) {
                            TodayVisitDetail hyAppVisit = (apiResponse.data.getCurrent().getCircleRealTime().getTodayVisitDetails()).get(0);
                            if (hyAppDataItem != null) {
                                hyAppDataItem.setData(NumberFormats.formatCount(hyAppVisit.getVisitCount()), hyAppVisit.getChannelName());
                            }
                            TodayVisitDetail miniAppVisit = (apiResponse.data.getCurrent().getCircleRealTime().getTodayVisitDetails()).get(1);
                            if (miniAppDataItem != null) {
                                miniAppDataItem.setData(NumberFormats.formatCount(miniAppVisit.getVisitCount()), miniAppVisit.getChannelName());
                            }
                        }

                        // Falls back to 0 when current or its real-time part is absent; the 0 is
                        // still formatted and shown with the update suffix.
                        long lastUpdateTs = apiResponse.data.getCurrent() != null
                                && apiResponse.data.getCurrent().getCircleRealTime() != null ?
                                apiResponse.data.getCurrent().getCircleRealTime().getUpdateTime() : 0;
                        if (updateTimeText != null) {
                            updateTimeText.setText(
                                    TimeUtils.formatTime(lastUpdateTs) + "更新"
                            );
                        }

                        // Stored for later toggle clicks and chart moves as well as for the
                        // rendering below.
                        charts = apiResponse.data.getTrend() != null ? apiResponse.data.getTrend().getCharts() : null;
                        if (charts != null) {
                            // Charts of bizType 4 and 5 write the same two header texts, so when
                            // both are present the one later in list order sets what is shown,
                            // whichever toggle is selected.
                            for (Chart chart : charts) {
                                if (chart.getBizType() == 4L) {
                                    if (tenMinUpdateText != null) {
                                        tenMinUpdateText.setText(chart.getDesc());
                                    }
                                    if (visitorsText != null) {
                                        visitorsText.setText(chart.getName());
                                    }
                                } else if (chart.getBizType() == 5L) {
                                    if (tenMinUpdateText != null) {
                                        tenMinUpdateText.setText(chart.getDesc());
                                    }
                                    if (visitorsText != null) {
                                        visitorsText.setText(chart.getName());
                                    }
                                }
                            }
                        }
                        // Each successful response draws the bizType 4 chart, windowed from the
                        // horizontal chart's current draw point.
                        renderChartsByType(charts, 4L);
                    } else {
                        // On failure an error is shown on the blank page only when a
                        // ResponseThrowable is attached; otherwise the page is left as it was.
                        if (blankPage != null) {
                            ResponseThrowable responseThrowable = apiResponse.responseThrowable;
                            if (responseThrowable != null) {
                                ErrorHandler.showError(responseThrowable, blankPage, null, 4, null);
                            }
                        }
                    }
                });
            }
        }

        if (horizontalChart != null) {
            // Receives the new start index as count and rewindows the chart whose bizType matches
            // the selected toggle; it returns Unit.INSTANCE because the listener is a Kotlin
            // function type.
            horizontalChart.setOnChartMoveListener(count -> {
                if (charts != null) {
                    for (Chart chart : charts) {
                        // Both type and toggle state must match, so only charts of the selected
                        // bizType are redrawn; if that type appears more than once, each match
                        // redraws and the last one wins.
                        if (chart.getBizType() == 4L
                                && totalTenMinText != null && totalTenMinText.isSelected()) {
                            showChartWindow(chart, count);
                        } else if (chart.getBizType() == 5L
                                && tenMinText != null && tenMinText.isSelected()) {
                            showChartWindow(chart, count);
                        }
                    }
                }
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    @NotNull
    public String getReportContent() {
        // Report label for this page, taken from a string resource.
        return StringUtil2.getString(R.string.real_time_data);
    }

    @Override
    public int getReportPageEnumId() {
        return 323;
    }

    @Override
    public void loadData() {
        // requireActivity throws if the fragment is not attached; the activity scope lets the tab
        // live data be shared beyond this fragment.
        viewModel = new ViewModelProvider(Objects.requireNonNull(requireActivity())).get(CircleDataViewModel.class);
        if (viewModel != null) {
            // First request for today's data; the result reaches the observer registered in
            // initViews.
            viewModel.loadTabData(2, 0, TimeUtils.daysAgo(7), TimeUtils.daysAgo(1));
        }
    }

    /**
     * 从 count 开始，每个数据集最多取 37 个点显示
     */
    public final void showChartWindow(@NotNull Chart chart, int count) {
        // Adapters, windowed datasets and legend entries are built fresh on each move, so nothing
        // carries over from the previous window.
        ArrayList<BaseChartAdapter> iChartList = new ArrayList<>();
        List<TimeSeriesDataSet> forHorizontalChartList = new ArrayList<>();
        List<MarkerViewBean> forHorizontalLegendList = new ArrayList<>();

        // The legend gets one entry per dataset, with empty strings for a missing color, name or
        // unit; datasets that yield no window below still get a legend entry.
        List<TimeSeriesDataSet> horizontalDatasets = chart.getDatasets();
        if (horizontalDatasets != null) {
            for (TimeSeriesDataSet dataset : horizontalDatasets) {
                MarkerViewBean legendItem = new MarkerViewBean();
                legendItem.setColor(dataset.getColor() == null ? "" : dataset.getColor());
                legendItem.setName(dataset.getName() == null ? "" : dataset.getName());
                legendItem.setUnit(chart.getUnit() == null ? "" : chart.getUnit());
                forHorizontalLegendList.add(legendItem);
            }
        }
        horizontalDatasets = chart.getDatasets();
        if (horizontalDatasets != null) {
            for (TimeSeriesDataSet dataset : horizontalDatasets) {
                // Example: with 100 values and count 10, 100 > 46, so subList(10, 47) gives 37
                // points. With 40 values, the second branch gives subList(10, 40), which is 30
                // points. With count at or past the size, the dataset is skipped entirely.
                if (dataset.getValues().size() > count + 36) {
                    // subList returns a view over the dataset's own list, not a copy.
                    List<TimeSeriesDataSetValue> values = dataset.getValues().subList(count, count + 37);
                    TimeSeriesDataSet afterDataSet = new TimeSeriesDataSet(dataset.getColor(), dataset.getName(), values);
                    iChartList.add(new DauChartAdapter(Objects.requireNonNull(requireContext()),
                            afterDataSet, chart.getBizType()));
                    forHorizontalChartList.add(afterDataSet);
                } else if (dataset.getValues().size() > count) {
                    List<TimeSeriesDataSetValue> values = dataset.getValues().subList(count, dataset.getValues().size());
                    TimeSeriesDataSet afterDataSet = new TimeSeriesDataSet(dataset.getColor(), dataset.getName(), values);
                    iChartList.add(
                            new DauChartAdapter(Objects.requireNonNull(requireContext()), afterDataSet,
                                    chart.getBizType()));
                    forHorizontalChartList.add(afterDataSet);
                }
            }
        }
        // Every adapter gets the full list of windowed series plus the full legend, so each one
        // can see all series at the same window.
        for (BaseChartAdapter iChartData : iChartList) {
            if (iChartData instanceof DauChartAdapter) {
                ((DauChartAdapter) iChartData).setData(forHorizontalChartList, forHorizontalLegendList);
            }
        }
        if (visitorChart != null) {
            // Replaces whatever the visitor chart showed before with the windowed adapters.
            visitorChart.setDataPro(iChartList);
        }
    }

    public final void renderChartsByType(@Nullable List<Chart> charts, long type) {
        if (charts != null) {
            for (Chart chart : charts) {
                // Only charts whose bizType equals the requested type are drawn; if several match,
                // each redraws the visitor chart in turn and the last one stays.
                if (type == chart.getBizType()) {
                    ArrayList<BaseChartAdapter> iChartList = new ArrayList<>();
                    List<MarkerViewBean> legendList = new ArrayList<>();
                    List<TimeSeriesDataSet> datasets = chart.getDatasets();
                    if (datasets != null) {
                        for (TimeSeriesDataSet dataset : datasets) {
                            MarkerViewBean legendItem = new MarkerViewBean();
                            legendItem.setColor(dataset.getColor() == null ? "" : dataset.getColor());
                            legendItem.setName(dataset.getName() == null ? "" : dataset.getName());
                            legendItem.setUnit(chart.getUnit() == null ? "" : chart.getUnit());
                            legendList.add(legendItem);
                        }
                    }
                    List<TimeSeriesDataSet> forHorizontalChartList = new ArrayList<>();
                    // The window starts at the horizontal chart's current draw point, or at 0 when
                    // that chart is absent, so switching type keeps the same position.
                    int drawPoint = horizontalChart != null ? horizontalChart.getDrawPoint() : 0;
                    datasets = chart.getDatasets();
                    if (datasets != null) {
                        for (TimeSeriesDataSet dataset : datasets) {
                            // The end index is drawPoint + 37 when enough values exist, otherwise
                            // the list size. Example: 100 values and drawPoint 70 give end 100, a
                            // 30-point window.
                            int end = dataset.getValues().size() > drawPoint + 36
                                    ?
                                    drawPoint + 37
                                    :
                                    dataset.getValues().size();
                            // Math.min keeps subList legal when drawPoint is past the data. With
                            // 20 values and drawPoint 30, end is 20 and the window is empty.
                            // Unlike showChartWindow, an empty series is still added here.
                            List<TimeSeriesDataSetValue> values = dataset.getValues().subList(Math.min(drawPoint, end), end);
                            TimeSeriesDataSet afterDataSet = new TimeSeriesDataSet(dataset.getColor(), dataset.getName(), values);
                            iChartList.add(
                                    new DauChartAdapter(Objects.requireNonNull(requireContext()), afterDataSet,
                                            chart.getBizType()));
                            forHorizontalChartList.add(afterDataSet);
                        }
                    }
                    for (BaseChartAdapter iChartData : iChartList) {
                        if (iChartData instanceof DauChartAdapter) {
                            ((DauChartAdapter) iChartData).setData(forHorizontalChartList, legendList);
                        }
                    }
                    if (visitorChart != null) {
                        visitorChart.setDataPro(iChartList);
                    }
                    datasets = chart.getDatasets();
                    // Guards against an empty dataset list before reading the first dataset's
                    // value count.
                    if (datasets != null && datasets.size() > 0 && visitorChart != null) {
                        visitorChart.C(
                                datasets.get(0).getValues().size(),
                                0
                        );
                    }
                    if (legendLayout != null) {
                        // The legend layout uses the chart's full datasets, not the windowed
                        // copies.
                        LegendItemLayout.setLegendItems(legendLayout, chart.getDatasets(), false, 2, null);
                    }
                    // The global dataset goes to the horizontal chart whole, not windowed; when it
                    // is null, the horizontal chart keeps its previous data.
                    TimeSeriesDataSet horizontalDataset = chart.getGlobalDataset();
                    if (horizontalDataset != null) {
                        List<BaseChartAdapter> horizontalChartList = new ArrayList<>();
                        horizontalChartList.add(
                                new DauChartAdapter(Objects.requireNonNull(requireContext()), horizontalDataset, chart.getBizType()));
                        if (horizontalChart != null) {
                            horizontalChart.setDataPro(horizontalChartList);
                        }
                    }
                }
            }
        }
    }
}
