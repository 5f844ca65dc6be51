/*
 * Shows a circle's income page: a monthly earnings summary and two line charts, fed by a
 * CircleDataViewModel shared at activity scope. initView binds the widgets from the layout.
 * initData puts the blank page into its loading status and asks the view model for data type 3.
 * setListener then observes the type-3 LiveData in the view model's data map. Each response either
 * fills the summary text and both charts or hands its error to the blank page. setListener reads
 * the viewModel field that only initData assigns, so it registers no data observer unless initData
 * has run first.
 */
package hy.sohu.com.app.circle.view.circledata;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.github.mikephil.charting.charts.Chart;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.widgets.DataTypeHintView;
import hy.sohu.com.app.circle.view.widgets.HyCircleDataLineChartV3;
import hy.sohu.com.app.circle.view.widgets.LegendItemLayout;
import hy.sohu.com.app.circle.view.widgets.TimeChooseTab;
import hy.sohu.com.app.circle.viewmodel.CircleDataViewModel;
import unnamed.BaseFragment2;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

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
import unnamed.StringUtil2;
import unnamed.TimeUtils;
import unnamed.ErrorHandler;
import hy.sohu.com.app.circle.bean.Trend;
import hy.sohu.com.app.circle.bean.CircleDataV3Resp;
import hy.sohu.com.app.circle.bean.Current;
import unnamed.NumberFormats;
import unnamed.DauChartAdapter;
import hy.sohu.com.app.circle.bean.MarkerViewBean;
import hy.sohu.com.app.common.net.ResponseThrowable;
import hy.sohu.com.app.circle.bean.CircleIncome;
import unnamed.BaseChartAdapter;

/**
 * All widget fields are nullable, and every use below null-checks them, so an id missing from the
 * layout leaves that part of the screen untouched instead of throwing.
 */
public final class CircleIncomeFragment extends BaseFragment2 {

    @NotNull
    public final String tag;
    public CircleIncomeFragment() {
        tag = "CircleIncome_devuser";
    }
    @Nullable
    public CircleDataViewModel viewModel;
    public @Nullable DataTypeHintView hintViewIncome;
    @Nullable
    public TextView tvUpdateTime;
    @Nullable
    public TextView tvMoneyHint;
    @Nullable
    public TextView tvIncome;
    @Nullable
    public android.widget.LinearLayout llIncome;
    @Nullable
    public TextView tvDate;
    @Nullable
    public android.widget.ImageView ivIncome;
    @Nullable
    public androidx.constraintlayout.widget.ConstraintLayout clEarnContainer;
    @Nullable
    public DataTypeHintView hintViewIncomeTrend;
    @Nullable
    public TimeChooseTab timeTabIncome;
    @Nullable
    public View lineIncomeTrend;
    @Nullable
    public TextView tvIncomeHint;
    @Nullable
    public HyCircleDataLineChartV3 chartIncome;
    @Nullable
    public View lineIncomeType;
    @Nullable
    public TextView tvIncomeTypeHint;
    @Nullable
    public HyCircleDataLineChartV3 chartIncomeSource;
    @Nullable
    public LegendItemLayout legendIncomeSource;
    @Nullable
    public HyBlankPage blankPage;
    @Override
    public int getRootViewResource() {
        // initView looks up every id in this layout; a widget field stays null if its id is absent
        // from it.
        return R.layout.fragment_circle_income;
    }

    @Override
    public void initView() {
        // The base setup runs before the lookups, and every lookup below dereferences rootView, so
        // rootView must be non-null by this point.
        super.initView();
        View view = this.rootView;
        this.hintViewIncome = (DataTypeHintView)view.findViewById(R.id.hint_view_income);
        View view2 = this.rootView;
        this.tvUpdateTime = (TextView)view2.findViewById(R.id.tv_update_time);
        View view3 = this.rootView;
        this.tvMoneyHint = (TextView)view3.findViewById(R.id.tv_money_hint);
        View view4 = this.rootView;
        this.tvIncome = (TextView)view4.findViewById(R.id.tv_income);
        View view5 = this.rootView;
        this.llIncome = (android.widget.LinearLayout)view5.findViewById(R.id.ll_income);
        View view6 = this.rootView;
        this.tvDate = (TextView)view6.findViewById(R.id.tv_date);
        View view7 = this.rootView;
        this.ivIncome = (android.widget.ImageView)view7.findViewById(R.id.iv_income);
        View view8 = this.rootView;
        this.clEarnContainer = (androidx.constraintlayout.widget.ConstraintLayout)view8.findViewById(R.id.cl_earn_container);
        View view9 = this.rootView;
        this.hintViewIncomeTrend = (DataTypeHintView)view9.findViewById(R.id.hint_view_income_trend);
        View view10 = this.rootView;
        this.timeTabIncome = (TimeChooseTab)view10.findViewById(R.id.time_tab_income);
        View view11 = this.rootView;
        this.lineIncomeTrend = view11.findViewById(R.id.line_income_trend);
        View view12 = this.rootView;
        this.tvIncomeHint = (TextView)view12.findViewById(R.id.tv_income_hint);
        View view13 = this.rootView;
        this.chartIncome = (HyCircleDataLineChartV3)view13.findViewById(R.id.chart_income);
        View view14 = this.rootView;
        this.lineIncomeType = view14.findViewById(R.id.line_income_type);
        View view15 = this.rootView;
        this.tvIncomeTypeHint = (TextView)view15.findViewById(R.id.tv_income_type_hint);
        View view16 = this.rootView;
        this.chartIncomeSource = (HyCircleDataLineChartV3)view16.findViewById(R.id.chart_income_source);
        View view17 = this.rootView;
        this.legendIncomeSource = (LegendItemLayout)view17.findViewById(R.id.legend_income_source);
        View view18 = this.rootView;
        this.blankPage = (HyBlankPage)view18.findViewById(R.id.blank_page);
    }

    @Override
    public void initData() {
        HyBlankPage page = this.blankPage;
        if (page != null) {
            // Status -10 is set before the request goes out. It is replaced by -3 on success or by
            // the error display on failure, so the page leaves this status only when a response
            // arrives.
            page.setStatus(-10);
        }
        // Scoping to the activity rather than this fragment means the request and its LiveData
        // belong to the activity's view model and are shared with sibling fragments of that
        // activity.
        this.viewModel = new ViewModelProvider(Objects.requireNonNull(requireActivity())).get(CircleDataViewModel.class);
        CircleDataViewModel viewModel = this.viewModel;
        if (viewModel!= null) {
            // Type 3 must match the key read from getDataMap in setListener. The retry button in
            // setListener repeats exactly these arguments, including the two TimeUtils.daysAgo
            // dates.
            viewModel.requestData(3, 0, TimeUtils.daysAgo(7), TimeUtils.daysAgo(1));
        }
    }

    @Override
    public void configureViews() {
        TimeChooseTab timeChooseTab = this.timeTabIncome;
        if (timeChooseTab != null) {
            // Tab type 3 mirrors the data type requested in initData.
            timeChooseTab.setType(3);
        }
        DataTypeHintView dataTypeHintView = this.hintViewIncome;
        if (dataTypeHintView != null) {
            dataTypeHintView.setHintName(StringUtil2.getString(R.string.month_income));
        }
        DataTypeHintView dataTypeHintView2 = this.hintViewIncomeTrend;
        if (dataTypeHintView2 != null) {
            dataTypeHintView2.setHintName(StringUtil2.getString(R.string.circle_income_trend));
        }
    }

    @Override
    public void setListener() {
        HyBlankPage page = this.blankPage;
        if (page != null) {
            // Retry repeats the initial request. The observer registered below receives the new
            // response, so this handler updates no views itself.
            page.setNetButtonClickListener(v -> {
                CircleDataViewModel viewModel = this.viewModel;
                if (viewModel!= null) {
                    viewModel.requestData(3, 0, TimeUtils.daysAgo(7), TimeUtils.daysAgo(1));
                }
            });
        }
        CircleDataViewModel dataViewModel = this.viewModel;
        if (dataViewModel!= null) {
            // Each data type has its own LiveData in this map. If the map or its entry for key 3
            // is missing, no observer is registered and the screen stays in its loading status.
            Map<Integer, MutableLiveData<BaseResponse<CircleDataV3Resp>>> map = dataViewModel.getDataMap();
            if (map != null) {
                MutableLiveData<BaseResponse<CircleDataV3Resp>> incomeData = map.get(3);
                if (incomeData != null) {
                    // Runs on every value posted to the type-3 LiveData. A response counts as
                    // success only if its status is OK and its data is non-null; anything else
                    // goes to the error branch.
                    Function1<BaseResponse<CircleDataV3Resp>, Unit> solve = (response) -> {
                        if (response.isStatusOk() && response.data != null) {
                            HyBlankPage page2 = this.blankPage;
                            if (page2 != null) {
                                page2.setStatus(-3);
                            }
                            TimeChooseTab timeChooseTab = this.timeTabIncome;
                            if (timeChooseTab != null) {
                                // The tab highlight is taken from the response's getTimeTabSelect
                                // value.
                                timeChooseTab.selectTimeTab(response.data.getTimeTabSelect());
                            }
                            Current current = response.data.getCurrent();
                            if (current != null) {
                                CircleIncome income = current.getCircleIncome();
                                if (income != null) {
                                    // The summary views are written only when both current and its
                                    // circle income exist; otherwise they keep whatever text they
                                    // already had.
                                    TextView textView2 = this.tvIncome;
                                    if (textView2 != null) {
                                        textView2.setText(NumberFormats.formatCount(income.getMonthlyEarn()));
                                    }
                                    TextView textView3 = this.tvDate;
                                    if (textView3 != null) {
                                        // The range is shown as the formatted start time, a
                                        // hyphen, then the formatted end time.
                                        textView3.setText(TimeUtils.formatDate(income.getStartTime()) + "-" + TimeUtils.formatDate(income.getEndTime()));
                                    }
                                    TextView textView4 = this.tvUpdateTime;
                                    if (textView4 != null) {
                                        // The formatted update time gets a fixed suffix appended.
                                        textView4.setText(TimeUtils.formatDate(income.getUpdateTime()) + "更新");
                                    }
                                }
                            }
                            Trend trend = response.data.getTrend();
                            List<hy.sohu.com.app.circle.bean.Chart> charts = null;
                            if (trend != null) {
                                charts = trend.getCharts();
                            }

                            // A null trend or null chart list skips all chart drawing. Each chart
                            // entry is routed by its bizType, and types other than 6 and 7 are
                            // ignored.
                            if (charts != null) {
                                Iterator chartIterator = charts.iterator();
                                while (chartIterator.hasNext()) {
                                    hy.sohu.com.app.circle.bean.Chart chartDataResponse = (hy.sohu.com.app.circle.bean.Chart) chartIterator.next();
                                    // Legend entries are rebuilt for each chart, one per dataset
                                    // in list order. Null color and name become empty strings, and
                                    // every entry carries the chart's unit, so the list length
                                    // equals the dataset count.
                                    List<MarkerViewBean> legends = new ArrayList<MarkerViewBean>();
                                    List<TimeSeriesDataSet> dataSets = chartDataResponse.getDatasets();
                                    if (dataSets != null) {
                                        Iterator dataSetIterator = dataSets.iterator();
                                        while (dataSetIterator.hasNext()) {
                                            TimeSeriesDataSet dataSetResponse = (TimeSeriesDataSet) dataSetIterator.next();
                                            MarkerViewBean legendItem = new MarkerViewBean();
                                            String value = dataSetResponse.getColor();
                                            if (value == null) {
                                                value = "";
                                            }

                                            legendItem.setColor(value);
                                            value = dataSetResponse.getName();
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
                                    // bizType 6 fills the income trend chart, 7 the income source chart
                                    long bizType = chartDataResponse.getBizType();
                                    if (bizType == 6) {
                                        // The chart's own name becomes the caption above the trend
                                        // chart.
                                        TextView textView5 = this.tvIncomeHint;
                                        if (textView5 != null) {
                                            textView5.setText(chartDataResponse.getName());
                                        }
                                        List<BaseChartAdapter> incomeDataList = new ArrayList();
                                        List<TimeSeriesDataSet> chartDataSetList = chartDataResponse.getDatasets();
                                        if (chartDataSetList != null) {
                                            Iterator chartDataSetIterator = chartDataSetList.iterator();
                                            while (chartDataSetIterator.hasNext()) {
                                                TimeSeriesDataSet chartDataSet = (TimeSeriesDataSet) chartDataSetIterator.next();
                                                Context context = this.requireContext();
                                                // One adapter per dataset. Each adapter also
                                                // receives the whole dataset list and the shared
                                                // legend list built above, not only its own dataset.
                                                DauChartAdapter lineDataSet = new DauChartAdapter(context, chartDataSet, chartDataResponse.getBizType());
                                                lineDataSet.setData(chartDataResponse.getDatasets(), legends);

                                                incomeDataList.add(lineDataSet);
                                            }
                                        }

                                        HyCircleDataLineChartV3 hyCircleDataLineChartV3 = this.chartIncome;
                                        if (hyCircleDataLineChartV3 != null) {
                                            // All adapters are handed to the chart in one call; a
                                            // chart with no datasets gets an empty list.
                                            hyCircleDataLineChartV3.setDataPro(incomeDataList);
                                        }

                                        chartDataSetList = chartDataResponse.getDatasets();
                                        if (chartDataSetList != null) {
                                            // An empty dataset list becomes null so the call below
                                            // is skipped. Otherwise C gets the value count of the
                                            // first dataset only; for example, a first dataset
                                            // with 7 values gives C(7, 0).
                                            List<TimeSeriesDataSet> temp = chartDataSetList.size() <= 0 ? null : chartDataSetList;
                                            if (temp != null) {
                                                Chart chart = this.chartIncome;
                                                if (chart != null) {
                                                    chart.C(temp.get(0).getValues().size(), 0);
                                                }
                                            }
                                        }
                                    } else if (bizType == 7) {
                                        // Same building steps as the bizType 6 branch, aimed at
                                        // the source chart, plus a legend row under it.
                                        TextView incomeTypeText = this.tvIncomeTypeHint;
                                        if (incomeTypeText != null) {
                                            incomeTypeText.setText(chartDataResponse.getName());
                                        }
                                        List<BaseChartAdapter> chartDataList = new ArrayList();
                                        List<TimeSeriesDataSet> chartDataSetList = chartDataResponse.getDatasets();
                                        if (chartDataSetList != null) {
                                            Iterator chartDataIterator = chartDataSetList.iterator();
                                            while (chartDataIterator.hasNext()) {
                                                TimeSeriesDataSet dataSetResponse = (TimeSeriesDataSet) chartDataIterator.next();
                                                Context context = this.requireContext();
                                                DauChartAdapter lineDataSet = new DauChartAdapter(context, dataSetResponse, chartDataResponse.getBizType());
                                                lineDataSet.setData(chartDataResponse.getDatasets(), legends);

                                                chartDataList.add(lineDataSet);
                                            }
                                        }

                                        // The source chart receives its adapters in one call,
                                        // built the same way as the trend chart's.
                                        HyCircleDataLineChartV3 hyCircleDataLineChartV3 = this.chartIncomeSource;
                                        if (hyCircleDataLineChartV3 != null) {
                                            hyCircleDataLineChartV3.setDataPro(chartDataList);
                                        }

                                        chartDataSetList = chartDataResponse.getDatasets();
                                        if (chartDataSetList != null) {
                                            // As in the trend branch, an empty dataset list skips
                                            // the C call, and a non-empty one passes the first
                                            // dataset's value count.
                                            List<TimeSeriesDataSet> temp = chartDataSetList.size() <= 0 ? null : chartDataSetList;
                                            if (temp != null) {
                                                Chart sourceChart = this.chartIncomeSource;
                                                if (sourceChart != null) {
                                                    sourceChart.C(temp.get(0).getValues().size(), 0);
                                                }
                                            }
                                        }

                                        // Only the source chart fills a LegendItemLayout; in the
                                        // trend branch the legend data reaches only its adapters.
                                        LegendItemLayout legendLayout = this.legendIncomeSource;
                                        if (legendLayout!= null) {
                                            // The layout gets the chart's raw dataset list, not
                                            // the MarkerViewBean list built above.
                                            LegendItemLayout.setItems(legendLayout, chartDataResponse.getDatasets(),
                                                    false, 2, null);
                                        }
                                    }
                                }
                            }
                        } else {
                            // On failure the error is shown only when the response carries a
                            // ResponseThrowable. With a null throwable, page3 is cleared and the
                            // blank page keeps its current status.
                            HyBlankPage page3 = this.blankPage;
                            if (page3 != null) {
                                ResponseThrowable err = response.responseThrowable;
                                if (err == null) {
                                    page3 = null;
                                }
                                if (page3 != null) {
                                    ErrorHandler.showError(err, page3, null, 4, null);
                                }
                            }
                        }
                        // Function1 requires a Unit return.
                        return Unit.INSTANCE;
                    };
                    // With this fragment as owner, delivery follows its lifecycle: values arrive
                    // only while it is started, and the observer is removed when it is destroyed.
                    // A value already held by the LiveData is delivered on registration.
                    incomeData.observe(this, (observer) -> {
                        solve.invoke(observer);
                    });
                }
            }
        }
    }
    @Override
    @NotNull
    public String getReportContent() {
        // The report label for this page comes from a string resource.
        return StringUtil2.getString(R.string.circle_income);
    }

    @Override
    public int getReportPageEnumId() {
        // Both circle-data fragments report the same page id, 323.
        return 323;
    }
}
