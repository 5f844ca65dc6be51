/*
 * Shows a circle's daily data: core metric tiles, a line trend chart, a bar chart and a retention
 * line chart. loadData gets the CircleDataViewModel scoped to the hosting activity, asks it for
 * data type 1 covering seven days ago to yesterday, and observes the live data stored under key 1.
 * Each response fills the tiles, then sends each trend chart to one of three bindings chosen by
 * its bizType. The bizType 2 and 3 charts are also kept in fields, so the channel dialogs can
 * rebind them later with a chosen sub-data position. That position survives new responses unless
 * it no longer fits the new list of names.
 */
package hy.sohu.com.app.circle.view.circledata;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.ChannelsDialog;
import hy.sohu.com.app.circle.view.HintDialog;
import hy.sohu.com.app.circle.view.widgets.DataTypeHintView;
import hy.sohu.com.app.circle.view.widgets.DataTypeItemView;
import hy.sohu.com.app.circle.view.widgets.HyCircleDataBarChart;
import hy.sohu.com.app.circle.view.widgets.HyCircleDataLineChartV3;
import hy.sohu.com.app.circle.view.widgets.LegendItemLayout;
import hy.sohu.com.app.circle.view.widgets.TimeChooseTab;
import hy.sohu.com.app.circle.viewmodel.CircleDataViewModel;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.HyHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import unnamed.EqualityUtils;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.circle.bean.TimeSeriesDataSet;
import unnamed.StringUtil2;
import unnamed.ChartSelectListener;
import unnamed.TimeUtils;
import unnamed.ErrorHandler;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ClickListenerWrapper;
import unnamed.DrawableBuilder;
import hy.sohu.com.app.circle.bean.CircleDataV3Resp;
import unnamed.NumberFormats;
import unnamed.HighlightValue;
import unnamed.BarEntrySet;
import unnamed.DauChartAdapter;
import hy.sohu.com.app.circle.bean.Chart;
import hy.sohu.com.app.circle.bean.MarkerViewBean;
import hy.sohu.com.app.common.net.ResponseThrowable;
import unnamed.BarDataBundle;
import unnamed.BaseChartAdapter;

public final class EveryDayDataFragment extends BaseFragment {
    /**
     * View references filled by onViewInflated. Each later use checks for null, so a view missing
     * from the layout is skipped instead of crashing.
     */
    public @Nullable DataTypeHintView hintViewTotal;
    public @Nullable DataTypeItemView dvTotalDau;
    public @Nullable DataTypeItemView dvHyDau;
    public @Nullable DataTypeItemView dvMoney, dvScore, dvMember, dvDynamic;
    public @Nullable ConstraintLayout clDataAll;
    public @Nullable DataTypeHintView dataTypeTrend;
    public @Nullable TimeChooseTab timeChooseTab;
    public @Nullable View lineTrend;
    public @Nullable TextView tvChartDuaName;
    public @Nullable HyCircleDataLineChartV3 chartDua;
    public @Nullable LegendItemLayout legendLayoutDau;
    public @Nullable View lineChartNewData;
    public @Nullable TextView tvNewData;
    public @Nullable ImageView ivArrow;
    public @Nullable TextView tvChannels;
    public @Nullable HyCircleDataBarChart barChartOverview;
    public @Nullable LinearLayout llBarContainer;
    public @Nullable HyHorizontalScrollView horizontalView;
    public @Nullable LegendItemLayout legendNewData;
    public @Nullable View lineChartRemainData;
    public @Nullable TextView tvRemainTime;
    public @Nullable ImageView ivArrowRemain;
    public @Nullable TextView tvChannelsRemain;
    public @Nullable HyCircleDataLineChartV3 chartRemainTime;
    public @Nullable ConstraintLayout clTrendContainer;
    public @Nullable HyBlankPage blankPage;

    /**
     * Assigned only in loadData. The click handlers set in initViews check it for null, so a retry
     * tap before loadData has run does nothing.
     */
    public @Nullable CircleDataViewModel circleDataViewModel;

    /**
     * Set on each successful response that carries a bizType 2 chart. It stays null until then,
     * and while it is null showDauChannels opens the dialog without any channel data.
     */
    public @Nullable Chart overviewChart;  // 柱状图数据 bizType=2
    public @Nullable Chart remainChart;    // 留存折线图数据 bizType=3

    /**
     * Position in overviewChart's sub-data names. It preselects the row in the channel dialog and
     * is the channel each new response is bound with.
     */
    public int channelIndex = 0;
    /**
     * Position in remainChart's sub-data names. bindRemainChart passes it to every line adapter
     * through setSubDataIndex. It is reset to 0 when a new response has fewer names.
     */
    public int remainChannelIndex = 0;

    public final @NotNull String logTag = "EveryDayData_dev";

    @Override
    public int getReportPageEnumId() {
        return 323;
    }

    @Override
    @NotNull
    public String getReportContent() {
        return StringUtil2.getString(R.string.daily_overview);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_every_day_data;
    }

    /**
     * Binds every view field from rootView. If a layout view has a different type from its cast, a
     * ClassCastException is thrown here instead of later.
     */
    @Override
    public void onViewInflated() {
        super.onViewInflated();
        hintViewTotal = (DataTypeHintView) rootView.findViewById(R.id.hint_view_total);
        dvTotalDau = (DataTypeItemView) rootView.findViewById(R.id.dv_total_dau);
        dvHyDau = (DataTypeItemView) rootView.findViewById(R.id.dv_hy_dau);
        dvMoney = (DataTypeItemView) rootView.findViewById(R.id.dv_money);
        dvScore = (DataTypeItemView) rootView.findViewById(R.id.dv_score);
        dvMember = (DataTypeItemView) rootView.findViewById(R.id.dv_member);
        dvDynamic = (DataTypeItemView) rootView.findViewById(R.id.dv_dynamic);
        clDataAll = (ConstraintLayout) rootView.findViewById(R.id.cl_data_all);
        dataTypeTrend = (DataTypeHintView) rootView.findViewById(R.id.data_type_trend);
        timeChooseTab = (TimeChooseTab) rootView.findViewById(R.id.time_choose_tab);
        lineTrend = rootView.findViewById(R.id.line_trend);
        tvChartDuaName = (TextView) rootView.findViewById(R.id.tv_chart_dua_name);
        chartDua = (HyCircleDataLineChartV3) rootView.findViewById(R.id.chart_dua);
        legendLayoutDau = (LegendItemLayout) rootView.findViewById(R.id.legend_layout_dau);
        lineChartNewData = rootView.findViewById(R.id.line_chart_new_data);
        tvNewData = (TextView) rootView.findViewById(R.id.tv_new_data);
        ivArrow = (ImageView) rootView.findViewById(R.id.iv_arrow);
        tvChannels = (TextView) rootView.findViewById(R.id.tv_channels);
        barChartOverview = (HyCircleDataBarChart) rootView.findViewById(R.id.bar_chart_overview);
        llBarContainer = (LinearLayout) rootView.findViewById(R.id.ll_bar_container);
        horizontalView = (HyHorizontalScrollView) rootView.findViewById(R.id.horizontal_view);
        legendNewData = (LegendItemLayout) rootView.findViewById(R.id.legend_new_data);
        lineChartRemainData = rootView.findViewById(R.id.line_chart_remain_data);
        tvRemainTime = (TextView) rootView.findViewById(R.id.tv_remain_time);
        ivArrowRemain = (ImageView) rootView.findViewById(R.id.iv_arrow_reamin);
        tvChannelsRemain = (TextView) rootView.findViewById(R.id.tv_channels_remain);
        chartRemainTime = (HyCircleDataLineChartV3) rootView.findViewById(R.id.chart_remain_time);
        clTrendContainer = (ConstraintLayout) rootView.findViewById(R.id.cl_trend_container);
        blankPage = (HyBlankPage) rootView.findViewById(R.id.blank_page);
    }

    /**
     * The arrow and the text label of each chart open the same dialog, so either can be tapped.
     */
    @Override
    public void initViews() {
        if (hintViewTotal != null) {
            hintViewTotal.setImageClickListener(new ClickListenerWrapper(v -> {
                HintDialog hintDialog = new HintDialog();
                hintDialog.showDailyHints(requireActivity());
            }));
        }
        if (ivArrow != null) {
            ivArrow.setOnClickListener(new ClickListenerWrapper(v -> {
                showDauChannels();
            }));
        }
        if (tvChannels != null) {
            tvChannels.setOnClickListener(new ClickListenerWrapper(v -> {
                showDauChannels();
            }));
        }
        if (ivArrowRemain != null) {
            ivArrowRemain.setOnClickListener(new ClickListenerWrapper(v -> {
                showRemainChannels();
            }));
        }
        if (tvChannelsRemain != null) {
            tvChannelsRemain.setOnClickListener(new ClickListenerWrapper(v -> {
                showRemainChannels();
            }));
        }
        if (blankPage != null) {
            // The retry button sends the same request as loadData. Its result comes back through
            // the observer that loadData registered, so nothing else needs rebinding here.
            blankPage.setNetButtonClickListener(v -> {
                if (circleDataViewModel != null) {
                    circleDataViewModel.requestCircleData(1, 0,
                            TimeUtils.daysBefore(7), TimeUtils.daysBefore(1));
                }
            });
        }
    }

    /**
     * Styles the cards and arrows, then installs the bar selection listener. The listener reads
     * barChartOverview again on each callback, not a captured copy.
     */
    @Override
    public void setupPage() {
        if (timeChooseTab != null) {
            timeChooseTab.setType(1);
        }
        if (ivArrow != null) {
            ivArrow.setImageResource(R.drawable.ic_dropdown_button_normal);
        }
        if (ivArrowRemain != null) {
            ivArrowRemain.setImageResource(R.drawable.ic_dropdown_button_normal);
        }
        if (hintViewTotal != null) {
            hintViewTotal.setImageView(R.drawable.ic_circleinterrogationmark_normal);
        }
        if (clDataAll != null) {
            clDataAll.setBackground(new DrawableBuilder()
                    .solidColor(getResources().getColor(R.color.white))
                    .corner(6.0f)
                    .build());
        }
        if (clTrendContainer != null) {
            clTrendContainer.setBackground(new DrawableBuilder()
                    .solidColor(getResources().getColor(R.color.white))
                    .corner(6.0f)
                    .build());
        }
        if (barChartOverview != null) {
            // A tap on one bar highlights the bar at the same x in every data set, so a grouped
            // day lights up together.
            barChartOverview.setOnChartValueSelectedListener(new ChartSelectListener() {
                @Override
                public void onValueSelected(@Nullable Entry e, @Nullable HighlightValue h) {
                    // A null entry falls back to x = 0, so the first position is highlighted
                    // instead of nothing.
                    float xValue = 0f;
                    if (e != null) {
                        xValue = e.getX();
                    }
                    HyCircleDataBarChart chart = barChartOverview;
                    if (chart != null) {
                        BarDataBundle barData = chart.getBarData();
                        if (barData != null) {
                            // 选中同一x位置上所有数据集的柱子
                            ArrayList<HighlightValue> highlights = new ArrayList<>();
                            // Each data set is searched separately. A set with no entry at xValue
                            // just adds no highlight, so the array can be shorter than the number
                            // of sets.
                            int dataSetCount = barData.getDataSetCount();
                            for (int i = 0; i < dataSetCount; i++) {
                                BarEntrySet set = barData.getDataSetByIndex(i);
                                @Nullable BarEntry entryOfSet = set.getEntryForX(xValue, Float.NaN);
                                if (entryOfSet != null) {
                                    // The highlight stores the entry's own x and y plus the data
                                    // set index i. The index is what ties it back to its set.
                                    highlights.add(new HighlightValue(entryOfSet.getX(), entryOfSet.getY(), i));
                                }
                            }
                            HyCircleDataBarChart chart2 = barChartOverview;
                            if (chart2 != null) {
                                // The collected highlights go to G as an array. It is empty when
                                // no set has an entry at xValue.
                                chart2.G(highlights.toArray(new HighlightValue[]{}));
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected() {
                    HyCircleDataBarChart chart = barChartOverview;
                    if (chart != null) {
                        // When nothing is selected, G receives null instead of an empty array.
                        chart.G(null);
                    }
                }
            });
        }
    }

    /**
     * Sets the blank page status, sends the first request, then observes the response. The
     * observer is attached only if the map already holds an entry for key 1 at this moment. If it
     * does not, no response is ever shown.
     */
    @Override
    public void loadData() {
        if (blankPage != null) {
            blankPage.setStatus(-10);
        }
        // Scoped to the activity, so every fragment in the same activity that asks this provider
        // gets the same view model and the same live data.
        circleDataViewModel = new ViewModelProvider(Objects.requireNonNull(requireActivity())).get(CircleDataViewModel.class);
        if (circleDataViewModel != null) {
            // The first argument, 1, matches the map key read below. The date range is seven days
            // ago to one day ago, from TimeUtils.daysBefore.
            circleDataViewModel.requestCircleData(1, 0,
                    TimeUtils.daysBefore(7), TimeUtils.daysBefore(1));
        }
        if (circleDataViewModel != null) {
            Map<Integer, MutableLiveData<BaseResponse<CircleDataV3Resp>>> stateList = circleDataViewModel.getCircleDataMap();
            if (stateList != null) {
                MutableLiveData<BaseResponse<CircleDataV3Resp>> stateLive = stateList.get(1);
                if (stateLive != null) {
                    // Handles one response. An OK status with non-null data fills the page.
                    // Anything else, including OK with null data, goes to the error branch.
                    Function1<BaseResponse<CircleDataV3Resp>, Unit> function = res -> {
                        if (res.isStatusOk() && res.data != null) {
                            if (blankPage != null) {
                                // The blank page status changes from the loading value set in
                                // loadData only after a usable response arrives.
                                blankPage.setStatus(-3);
                            }
                            if (hintViewTotal != null) {
                                hintViewTotal.setHintName(StringUtil2.getString(R.string.every_data_total));
                            }
                            // timeChooseTab赋值
                            if (timeChooseTab != null) {
                                timeChooseTab.setSelectedTab(res.data.getTimeTabSelect());
                            }
                            // 核心指标
                            if (dvTotalDau != null) {
                                // A missing current block or overview shows 0, formatted through
                                // formatCount like a real count. The same fallback is used for
                                // hyDau, userCount and feedCount.
                                dvTotalDau.setContent(
                                        NumberFormats.formatCount(res.data.getCurrent() != null && res.data.getCurrent().getOverview() != null ?
                                                res.data.getCurrent().getOverview().getTotalDau() : 0)
                                );
                            }
                            if (dvHyDau != null) {
                                dvHyDau.setContent(
                                        NumberFormats.formatCount(res.data.getCurrent() != null && res.data.getCurrent().getOverview() != null ?
                                                res.data.getCurrent().getOverview().getHyDau() : 0)
                                );
                            }
                            // The earnings value is compared with 0d. Only when they match is the
                            // literal "0" shown. Any other value, including the null used when the
                            // overview is missing, goes through formatMoney.
                            boolean isZero = EqualityUtils.areEqual((res.data.getCurrent() != null && res.data.getCurrent().getOverview() != null ?
                                            res.data.getCurrent().getOverview().getCircleEarn() : null),
                                    0d);
                            if (isZero) {
                                if (dvMoney != null) {
                                    dvMoney.setContent("0");
                                }
                            } else {
                                if (dvMoney != null) {
                                    dvMoney.setContent(
                                            NumberFormats.formatMoney(res.data.getCurrent() != null && res.data.getCurrent().getOverview() != null ?
                                                    res.data.getCurrent().getOverview().getCircleEarn() : null)
                                    );
                                }
                            }
                            if (dvScore != null) {
                                dvScore.setContent(
                                        NumberFormats.formatScore(res.data.getCurrent() != null && res.data.getCurrent().getOverview() != null ?
                                                res.data.getCurrent().getOverview().getCircleTotalScore() : null)
                                );
                            }
                            if (dvMember != null) {
                                dvMember.setContent(
                                        NumberFormats.formatCount(res.data.getCurrent() != null && res.data.getCurrent().getOverview() != null ?
                                                res.data.getCurrent().getOverview().getUserCount() : 0)
                                );
                            }
                            if (dvDynamic != null) {
                                dvDynamic.setContent(
                                        NumberFormats.formatCount(res.data.getCurrent() != null && res.data.getCurrent().getOverview() != null ?
                                                res.data.getCurrent().getOverview().getFeedCount() : 0)
                                );
                            }
                            if (dataTypeTrend != null) {
                                dataTypeTrend.setHintName(StringUtil2.getString(R.string.circle_data_trend));
                            }
                            // 圈子数据趋势
                            // 趋势图
                            List<Chart> charts = res.data.getTrend() != null ?
                                    res.data.getTrend().getCharts() : null;
                            if (charts != null) {
                                // Each chart is dispatched by bizType, and values other than 1, 2
                                // and 3 are ignored. When two charts share a bizType, the later
                                // one overwrites the earlier one's views and field.
                                for (Chart chartData : charts) {
                                    long bizType = chartData.getBizType();
                                    if (bizType == 1) {
                                        // The legend list is built in full first, because every
                                        // line adapter below receives the whole list together with
                                        // the full set of datasets, not just its own entry.
                                        List<BaseChartAdapter> lineDataSetList = new ArrayList<>();
                                        List<MarkerViewBean> legendItemsTmp = new ArrayList<>();
                                        if (tvChartDuaName != null) {
                                            tvChartDuaName.setText(chartData.getName());
                                        }
                                        // 颜色, legend
                                        List<TimeSeriesDataSet> datasets = chartData.getDatasets();
                                        if (datasets != null) {
                                            for (TimeSeriesDataSet datumGroup : datasets) {
                                                MarkerViewBean legendItem = new MarkerViewBean();
                                                String color = datumGroup.getColor();
                                                legendItem.setColor(color != null ? color : "");
                                                String name = datumGroup.getName();
                                                legendItem.setName(name != null ? name : "");
                                                String unit = chartData.getUnit();
                                                legendItem.setUnit(unit != null ? unit : "");
                                                legendItemsTmp.add(legendItem);
                                            }
                                        }
                                        // 折线数据
                                        List<TimeSeriesDataSet> datasets2 = chartData.getDatasets();
                                        if (datasets2 != null) {
                                            for (TimeSeriesDataSet groupValues : datasets2) {
                                                // One adapter per dataset. Each gets its own
                                                // TimeSeriesDataSet and the chart's bizType, so the
                                                // adapters for one chart differ only in their
                                                // dataset.
                                                DauChartAdapter lineDataSet = new DauChartAdapter(
                                                        Objects.requireNonNull(requireContext()),
                                                        groupValues,
                                                        chartData.getBizType());
                                                lineDataSet.setData(chartData.getDatasets(), legendItemsTmp);
                                                lineDataSetList.add(lineDataSet);
                                            }
                                        }
                                        // LineData列表数据
                                        if (chartDua != null) {
                                            chartDua.setDataPro(lineDataSetList);
                                        }
                                        List<TimeSeriesDataSet> datasets3 = chartData.getDatasets();
                                        // C gets the point count of the first dataset and 0. It is
                                        // called only when at least one dataset exists, because
                                        // get(0) would throw on an empty list.
                                        if (datasets3 != null && datasets3.size() > 0) {
                                            if (chartDua != null) {
                                                chartDua.C(chartData.getDatasets().get(0).getValues().size(), 0);
                                            }
                                        }
                                        if (legendLayoutDau != null) {
                                            LegendItemLayout.setLegendData(legendLayoutDau, chartData.getDatasets(), false, 2, null);
                                        }
                                    } else if (bizType == 2) {
                                        if (tvNewData != null) {
                                            tvNewData.setText(chartData.getName());
                                        }
                                        // 柱状图处理
                                        List<TimeSeriesDataSet> datasets = chartData.getDatasets() != null &&
                                                chartData.getDatasets().size() > 0 ?
                                                chartData.getDatasets() : null;
                                        if (datasets != null) {
                                            // The width decision uses only the first dataset's
                                            // point count. The other datasets are not checked.
                                            int size = datasets.get(0).getValues().size();
                                            // With more than seven points, the chart gets a fixed
                                            // width wider than the screen and the scroll view
                                            // allows scrolling. With seven or fewer, it fills the
                                            // parent width.
                                            if (size > 7) {
                                                ViewGroup.LayoutParams layoutParams;
                                                if (barChartOverview != null) {
                                                    layoutParams = barChartOverview.getLayoutParams();
                                                } else {
                                                    layoutParams = null;
                                                }
                                                // If the chart's layout params are not margin
                                                // params, this branch changes nothing. The width and
                                                // scroll settings stay as a previous response left
                                                // them.
                                                ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams ?
                                                        (ViewGroup.MarginLayoutParams) layoutParams : null;
                                                if (marginLayoutParams != null) {
                                                    // 配置图表宽度
                                                    // 一屏显示7根柱子, 按数据个数计算总宽度
                                                    int leftRight = marginLayoutParams.leftMargin + marginLayoutParams.rightMargin
                                                            + DensityUtils.dp2px(getContext(), 28f);
                                                    // One seventh of the usable width is given to each
                                                    // point. Example: a 1080 px screen, 16 px margins on
                                                    // each side and 28 dp = 84 px give leftRight = 116.
                                                    // Then (1080 − 116) / 7 = 137 after integer
                                                    // division, so 10 points make a 1370 px wide chart.
                                                    int chartWidth = (DensityUtils.getScreenWidth(getContext()) - leftRight) / 7 * size;
                                                    if (barChartOverview != null) {
                                                        ViewGroup.LayoutParams par = barChartOverview.getLayoutParams();
                                                        if (par != null) par.width = chartWidth;
                                                    }
                                                    if (horizontalView != null) {
                                                        horizontalView.setFillViewport(false);
                                                    }
                                                    if (horizontalView != null) {
                                                        horizontalView.setSupportHorizontal(true);
                                                    }
                                                    if (horizontalView != null) {
                                                        horizontalView.setSupportVertical(true);
                                                    }
                                                    if (barChartOverview != null) {
                                                        barChartOverview.setIsMoreScreen(true);
                                                    }
                                                    if (barChartOverview != null) {
                                                        barChartOverview.requestLayout();
                                                    }
                                                }
                                            } else {
                                                if (barChartOverview != null) {
                                                    ViewGroup.LayoutParams par = barChartOverview.getLayoutParams();
                                                    if (par != null) par.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                                }
                                                if (horizontalView != null) {
                                                    horizontalView.setFillViewport(true);
                                                }
                                                if (barChartOverview != null) {
                                                    barChartOverview.setIsMoreScreen(false);
                                                }
                                                if (horizontalView != null) {
                                                    horizontalView.setSupportHorizontal(false);
                                                }
                                                if (horizontalView != null) {
                                                    horizontalView.setSupportVertical(false);
                                                }
                                                if (barChartOverview != null) {
                                                    barChartOverview.requestLayout();
                                                }
                                            }
                                        }
                                        // 配置柱状图表
                                        overviewChart = chartData;
                                        // The chart is kept so the channel dialog can rebind it
                                        // later. Each new response rebinds with the chosen channel.
                                        List<String> overviewSubNames = chartData.getSubDataNames();
                                        // The kept position is checked against the new name list.
                                        // Example: if position 4 was chosen and the new response
                                        // has three names, it falls back to 0. The tvChannels
                                        // label is not changed here.
                                        if (overviewSubNames == null || channelIndex >= overviewSubNames.size()) {
                                            channelIndex = 0;
                                        }
                                        bindDauChart(chartData, channelIndex);
                                    } else if (bizType == 3) {
                                        if (tvRemainTime != null) {
                                            tvRemainTime.setText(chartData.getName());
                                        }
                                        // 配置折线图表
                                        this.remainChart = chartData;
                                        // The chart is kept for showRemainChannels. Each new
                                        // response rebinds with the chosen channel.
                                        List<String> remainSubNames = chartData.getSubDataNames();
                                        if (remainSubNames == null || remainChannelIndex >= remainSubNames.size()) {
                                            remainChannelIndex = 0;
                                        }
                                        // Same rule as for the bar chart. The retention chart is
                                        // rebound on every response using the remembered position,
                                        // or 0 when that position no longer fits.
                                        bindRemainChart(chartData, remainChannelIndex);
                                    }
                                }
                            }
                        } else {
                            // The error view is shown only when the response carries a throwable.
                            // Otherwise the blank page keeps the loading status set in loadData.
                            if (blankPage != null) {
                                ResponseThrowable responseThrowable = res.responseThrowable;
                                if (responseThrowable != null) {
                                    ErrorHandler.showError(responseThrowable, blankPage, null, 4, null);
                                }
                            }
                        }
                        return Unit.INSTANCE;
                    };
                    // The fragment is the lifecycle owner, so updates arrive only while it is at
                    // least started. Because the live data belongs to the activity-scoped view
                    // model, the latest stored response is delivered again when observation
                    // becomes active.
                    stateLive.observe(this, it -> function.invoke(it));
                }
            }
        }
    }

    // 展示柱状图渠道选择弹框
    public final void showDauChannels() {
        ChannelsDialog channelsDialog = new ChannelsDialog();
        channelsDialog.show(getChildFragmentManager(), "");
        if (overviewChart != null) {
            List<String> subNames = overviewChart.getSubDataNames();
            if (subNames != null) {
                // The lambda captures the name list as it was when the dialog opened. The label
                // text and the rebind use that list even if a new response arrives while the
                // dialog is open.
                channelsDialog.setChannelData(subNames, channelIndex, (view, position) -> {
                    channelIndex = position;
                    if (tvChannels != null) {
                        tvChannels.setText(subNames.get(position));
                    }
                    // The rebind reads overviewChart when the pick happens, which may be a newer
                    // chart than the one the names came from.
                    bindDauChart(overviewChart, position);
                    channelsDialog.dismiss();
                });
            }
        }
    }

    // 绑定数据到barChartOverview柱状图
    public final void bindDauChart(@Nullable Chart chartData, int index) {
        if (chartData != null) {
            List<TimeSeriesDataSet> datasets = chartData.getDatasets();
            if (datasets != null) {
                // One legend item per dataset. A null color or name becomes an empty string, and
                // each item gets the chart's unit, or an empty string when the unit is null.
                List<MarkerViewBean> legendItemsTmp = new ArrayList<>();
                for (TimeSeriesDataSet datumGroup : datasets) {
                    MarkerViewBean legendItem = new MarkerViewBean();
                    String color = datumGroup.getColor();
                    legendItem.setColor(color != null ? color : "");
                    String name = datumGroup.getName();
                    legendItem.setName(name != null ? name : "");
                    String unit = chartData.getUnit();
                    legendItem.setUnit(unit != null ? unit : "");
                    legendItemsTmp.add(legendItem);
                }
                // 配置柱状图表
                if (barChartOverview != null) {
                    barChartOverview.setBarChartData(chartData.getDatasets(), legendItemsTmp,
                            chartData.getBizType(),
                            index);
                }
                if (barChartOverview != null) {
                    barChartOverview.selectChannel(datasets, index);
                }
                // C is called only when there is at least one dataset, because it receives
                // get(0)'s value count.
                if (datasets.size() > 0) {
                    if (barChartOverview != null) {
                        barChartOverview.C(datasets.get(0).getValues().size(), 0);
                    }
                }
                if (legendNewData != null) {
                    LegendItemLayout.setLegendData(legendNewData, chartData.getDatasets(), false, 2, null);
                }
            }
        }
    }

    // 留存数据渠道选择弹框
    public final void showRemainChannels() {
        ChannelsDialog channelsDialog = new ChannelsDialog();
        channelsDialog.show(getChildFragmentManager(), "");
        if (remainChart != null) {
            List<String> subNames = remainChart.getSubDataNames();
            if (subNames != null) {
                channelsDialog.setChannelData(subNames, remainChannelIndex, (view, position) -> {
                    remainChannelIndex = position;
                    if (tvChannelsRemain != null) {
                        tvChannelsRemain.setText(subNames.get(position));
                    }
                    // In the code here, remainChart is only ever given a chart just read from a
                    // response, so it is non-null by the time a pick can happen. requireNonNull
                    // would throw if it were not.
                    bindRemainChart(Objects.requireNonNull(remainChart), position);
                    channelsDialog.dismiss();
                });
            }
        }
    }

    // 绑定数据到chartRemainTime折线图
    public final void bindRemainChart(Chart chartData, int index) {
        List<BaseChartAdapter> remainLinesData = new ArrayList<>();
        List<MarkerViewBean> legendItemsTmp = new ArrayList<>();
        // 颜色, legend
        List<TimeSeriesDataSet> datasets = chartData.getDatasets();
        if (datasets != null) {
            for (TimeSeriesDataSet datumGroup : datasets) {
                MarkerViewBean legendItem = new MarkerViewBean();
                String color = datumGroup.getColor();
                legendItem.setColor(color != null ? color : "");
                String name = datumGroup.getName();
                legendItem.setName(name != null ? name : "");
                String unit = chartData.getUnit();
                legendItem.setUnit(unit != null ? unit : "");
                legendItemsTmp.add(legendItem);
            }
        }

        // 折线数据
        List<TimeSeriesDataSet> datasets3 = chartData.getDatasets();
        if (datasets3 != null) {
            for (TimeSeriesDataSet groupValues : datasets3) {
                // Each adapter gets its own dataset, all the datasets and the full legend list.
                // The same position goes to every adapter, so all lines show the same channel.
                DauChartAdapter lineDataSet = new DauChartAdapter(Objects.requireNonNull(requireContext()),
                        groupValues,
                        chartData.getBizType());
                lineDataSet.setData(chartData.getDatasets(), legendItemsTmp);
                lineDataSet.setSubDataIndex(index);
                remainLinesData.add(lineDataSet);
            }
        }
        // 设置图表数据
        if (chartRemainTime != null) {
            chartRemainTime.setDataPro(remainLinesData);
        }
        // C runs only when the datasets are non-empty, because its count comes from get(0). An
        // empty chart still gets setDataPro with an empty list.
        List<TimeSeriesDataSet> datasetsContainer = chartData.getDatasets() != null && chartData.getDatasets().size() > 0 ?
                chartData.getDatasets() : null;
        if (datasetsContainer != null) {
            if (chartRemainTime != null) {
                chartRemainTime.C(chartData.getDatasets().get(0).getValues().size(), 0);
            }
        }
    }

}
