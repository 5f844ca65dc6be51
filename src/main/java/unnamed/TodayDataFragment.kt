/*
 * Shows a circle's real-time data: the view model loads the data under key 2, and an observer
 * fills two visitor counters, an update time and two trend charts from the response. The detail
 * chart (visitorChart) shows a window of about 37 values cut from each dataset, while
 * horizontalChart shows the chart's globalDataset uncut. Two tabs choose whether the chart with
 * bizType 4 or 5 is drawn. The last loaded list is kept in charts, so tab clicks and moves of
 * horizontalChart redraw without reloading.
 */
package unnamed

import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.Chart
import hy.sohu.com.app.circle.bean.MarkerViewBean
import hy.sohu.com.app.circle.bean.TimeSeriesDataSet
import hy.sohu.com.app.circle.view.widgets.DataTypeHintView
import hy.sohu.com.app.circle.view.widgets.DataTypeItemView
import hy.sohu.com.app.circle.view.widgets.HyCircleDataLineChartV3
import hy.sohu.com.app.circle.view.widgets.HyGlobalDataLineChart
import hy.sohu.com.app.circle.view.widgets.LegendItemLayout
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.ui_lib.loading.HyBlankPage

class TodayDataFragment: BaseFragment2() {
    private val tag = "TodayData_dev"
    var visitorHintView: DataTypeHintView? = null
    var updateTimeView: TextView? = null
    var hyAppDataView: DataTypeItemView? = null
    var miniAppDataView: DataTypeItemView? = null
    var headerLayout: ConstraintLayout? = null
    var totalHintView: DataTypeHintView? = null
    var tab10MinView: TextView? = null
    var line10MinView: View? = null
    var totalTab10MinView: TextView? = null
    var visitorLineView: View? = null
    var visitorsTitleView: TextView? = null
    var tenMinUpdateView: TextView? = null
    var visitorChart: HyCircleDataLineChartV3? = null
    var horizontalChart: HyGlobalDataLineChart? = null
    var horizontalChartContainer: FrameLayout? = null
    var legendLayout: LegendItemLayout? = null
    var chartContainer: ConstraintLayout? = null
    var blankPage: HyBlankPage? = null

    /**
     * Trend charts from the last successful response. Until one arrives this stays null, and tab
     * clicks and chart moves then draw nothing.
     */
    var charts: List<Chart>? = null
    var viewModel: CircleDataViewModel? = null

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        visitorHintView = rootView.findViewById(R.id.hint_view_today)
        updateTimeView = rootView.findViewById(R.id.tv_update_time)
        hyAppDataView = rootView.findViewById(R.id.hy_app_data)
        miniAppDataView = rootView.findViewById(R.id.mini_app_data)
        headerLayout = rootView.findViewById(R.id.cl_current_day_header)
        totalHintView = rootView.findViewById(R.id.hint_view_today_total)
        tab10MinView = rootView.findViewById(R.id.tv_10_min)
        line10MinView = rootView.findViewById(R.id.line_visitor_10_min)
        totalTab10MinView = rootView.findViewById(R.id.tv_total_10_min)
        visitorLineView = rootView.findViewById(R.id.line_visitor)
        visitorsTitleView = rootView.findViewById(R.id.tv_visitors)
        tenMinUpdateView = rootView.findViewById(R.id.tv_10_mine_update)
        visitorChart = rootView.findViewById(R.id.chart_visitor)
        horizontalChart = rootView.findViewById(R.id.chart_horizontal)
        horizontalChartContainer = rootView.findViewById(R.id.fl_chart_horizontal)
        legendLayout = rootView.findViewById(R.id.legend_item_layout)
        chartContainer = rootView.findViewById(R.id.cl_chart_container)
        blankPage = rootView.findViewById(R.id.blank_page)
    }

    override fun getReportPageEnumId(): Int {
        return 323
    }

    override fun getReportContent(): String? {
        return StringUtil2.getStringRes(R.string.real_time_data)
    }

    override fun getRootViewResource(): Int {
        return R.layout.fragment_today_data
    }

    override fun initData() {
        // Scoped to the activity, so any other fragment of the same activity that asks for
        // CircleDataViewModel gets this same instance.
        viewModel = ViewModelProvider(requireActivity()).get(CircleDataViewModel::class.java)
        // Requests key 2 for the range from seven days ago to yesterday. The blank page's retry
        // button repeats the same call.
        viewModel?.loadCircleData(2, 0, TimeUtils.getDateDaysAgo(7), TimeUtils.getDateDaysAgo(1))
    }

    override fun initView() {
        blankPage?.setStatus(-10)

        headerLayout?.background = DrawableBuilder()
            .setSolidColor(resources.getColor(com.sohu.scad.R.color.white))
            .setCornerRadius(6f)
            .build()

        chartContainer?.background = DrawableBuilder()
            .setSolidColor(resources.getColor(com.sohu.scad.R.color.white))
            .setCornerRadius(6f)
            .build()

        visitorHintView?.setHintName(StringUtil2.getStringRes(R.string.circle_today_visitor))
        totalHintView?.setHintName(StringUtil2.getStringRes(R.string.circle_data_today_trend))

        // The total tab starts selected, which matches the observer's first draw with bizType 4.
        // The chart-move listener reads these selected flags to pick which chart to redraw.
        totalTab10MinView?.isSelected = true
        tab10MinView?.isSelected = false
        totalTab10MinView?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tab10MinView?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }

    override fun setListener() {
        blankPage?.setNetButtonClickListener {
            viewModel?.loadCircleData(2, 0, TimeUtils.getDateDaysAgo(7), TimeUtils.getDateDaysAgo(1))
        }

        // The total tab maps to bizType 4 and the other tab to 5. Each click swaps selection and
        // weight, then redraws from the cached charts.
        totalTab10MinView?.setOnClickListener {
            totalTab10MinView?.isSelected = true
            tab10MinView?.isSelected = false
            tab10MinView?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            totalTab10MinView?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            drawCharts(charts, 4L)
        }

        tab10MinView?.setOnClickListener {
            totalTab10MinView?.isSelected = false
            tab10MinView?.isSelected = true
            tab10MinView?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            totalTab10MinView?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            drawCharts(charts, 5L)
        }

        // Needs initData to have run first: before that viewModel is null and no observer is
        // registered. It observes the same key 2 that loadCircleData was given.
        viewModel?.typeLiveDataMap?.get(2)?.observe(this) {
            if (it.isStatusOk() && (it.data ?: null) != null) {
                blankPage?.setStatus(-3)

                //更新今日访客信息
                it.data?.current?.circleRealTime?.todayVisitDetails?.takeIf {visitList -> visitList.size == 2 }?.apply {
                    // Visitor counts are filled only when exactly two details arrive: the first
                    // goes to hyAppDataView, the second to miniAppDataView. Any other count leaves
                    // both views unchanged.
                    this[0].let { visitorDetail ->
                        hyAppDataView?.setData(
                            NumberFormats.formatCount(visitorDetail.visitCount), visitorDetail.channelName)
                    }
                    this[1].let { visitorDetail ->
                        miniAppDataView?.setData(
                            NumberFormats.formatCount(visitorDetail.visitCount), visitorDetail.channelName)
                    }
                }


                // Falls back to 0L when current or its update time is missing, so the text is
                // still set.
                val updateTime = (it.data?.current?.circleRealTime?.updateTime
                    ?.takeIf { _->it.data?.current != null } ?: 0L)
                updateTimeView?.text = "${TimeUtils.formatDotDate(updateTime)}更新"

                charts = it?.data?.trend?.charts
                // Both bizTypes write the same two views, so when both are present the later chart
                // in the list wins.
                charts?.forEach {chart->
                    when(chart.bizType) {
                        5L->{
                            tenMinUpdateView?.text = chart.desc
                            visitorsTitleView?.text = chart.name
                        }
                        4L->{
                            tenMinUpdateView?.text = chart.desc
                            visitorsTitleView?.text = chart.name
                        }
                    }
                }

                // Always draws bizType 4, the chart tied to the total tab.
                charts.let { drawCharts(charts, 4L) }

            }else {
                // On failure the throwable is passed to the blank page, but only when both the
                // throwable and the page exist.
                it.responseThrowable?.apply {
                    blankPage?.let {
                        ResponseHandler.applyErrorToPage(this, it)
                    }
                }
            }
        }

        horizontalChart?.apply {
            // Redraws only the chart whose tab is selected, at the position the listener reports,
            // so the detail window follows the overview chart.
            setOnChartMoveListener {
                charts?.forEach {chart->
                    when (chart?.bizType) {
                        5L -> {
                            tab10MinView?.takeIf { it.isSelected == true }?.apply {
                                drawChartAt(chart, it as Int)
                            }
                        }
                        4L -> {
                            totalTab10MinView?.takeIf { it.isSelected == true }?.apply {
                                drawChartAt(chart, it as Int)
                            }
                        }
                    }
                }
            }
        }
    }

    //画37个点
    fun drawChartAt(chart: Chart, index: Int) {
        // Holds one adapter per dataset that yields a window, the cut data sets, and one marker
        // entry per dataset.
        val chartDataSetList = ArrayList<BaseChartAdapter>()
        val mdata = ArrayList<Any>()
        val markerMdata = ArrayList<MarkerViewBean>()

        val maxDrawDataSize = 37
        //图注的数据
        chart.datasets?.forEach {
            // A marker is built for every dataset, including those skipped below, so markerMdata
            // can hold more entries than mdata.
            MarkerViewBean().apply {
                color = it.color ?: ""
                name = it.name ?: ""
                unit = chart.unit ?: ""
            }.also {
                markerMdata.add(it)
            }
        }
        chart.datasets?.forEach {
            (if (it.values.size > index + maxDrawDataSize - 1) {
                TimeSeriesDataSet(it.color, it.name, it.values.subList(index, index + maxDrawDataSize))
            } else {
                it.values.takeIf { it.size > index }?.run {
                    TimeSeriesDataSet(it.color, it.name, it.values.subList(index, it.values.size))
                }
            })?.also {
                chartDataSetList.add(
                    DauChartAdapter(requireContext(),
                        it,
                        chart.bizType))
                mdata.add(it)
            }
        }

        // setData runs only after every dataset is cut, so each adapter receives the complete
        // lists for all lines.
        chartDataSetList.forEach {
            if (it is DauChartAdapter)
                it?.setData(mdata, markerMdata)
        }
        // Only the detail chart changes here; the legend and overview chart keep what drawCharts
        // last set.
        visitorChart?.setDataPro(chartDataSetList)
    }


    fun drawCharts(vCharts: List<Chart>?, bizType: Long) {
        // Draws each chart whose bizType equals the given one. Non-matching charts skip only their
        // own forEach step.
        vCharts?.forEach {chart->
            if (bizType != chart.bizType) {
                return@forEach
            }
            val chartDataSetList = ArrayList<BaseChartAdapter>()
            val mdata = ArrayList<Any>()
            val markerMdata = ArrayList<MarkerViewBean>()

            var maxDrawDataSize = 36
            chart.datasets?.forEach {
                MarkerViewBean().apply {
                    color = it.color ?: ""
                    name = it.name ?: ""
                    unit = chart.unit ?: ""
                }.also {
                    markerMdata.add(it)
                }
            }
            // The window starts at the overview chart's drawPoint, or at 0 when that chart is
            // absent.
            val drawPoint = horizontalChart?.drawPoint ?: 0
            chart.datasets?.forEach {
                // The end is drawPoint + 37 when the list has more than drawPoint + 36 values,
                // otherwise the list end. For example, drawPoint 10 with 60 values gives
                // subList(10, 47), and with 40 values subList(10, 40). drawPoint 50 with 40 values
                // is capped to subList(40, 40), an empty line that is still added.
                TimeSeriesDataSet(it.color,
                    it.name,
                    it.values.subList(drawPoint.coerceAtMost(it.values.size),
                        if (it.values.size > drawPoint + maxDrawDataSize) drawPoint + maxDrawDataSize + 1 else it.values.size)).also { mdataSet->
                    chartDataSetList.add(
                        DauChartAdapter(requireContext(),
                            mdataSet,
                            chart.bizType))
                    mdata.add(mdataSet)
                }
            }

            chartDataSetList.forEach {
                if (it is DauChartAdapter)
                    it?.setData(mdata, markerMdata)
            }
            visitorChart?.setDataPro(chartDataSetList)
            // The highlight x is the full length of the first dataset's values, not the length of
            // the cut window.
            chart.datasets?.takeIf { it.size > 0 }?.apply {
                visitorChart?.highlightValue(this[0].values.size.toFloat(), 0)
            }

            // The legend is built from every dataset of the chart, not from the window.
            chart.datasets?.let { legendLayout?.populate(it) }
            // The overview chart gets a single adapter over the whole globalDataset, and only when
            // that dataset is non-null.
            chart.globalDataset?.takeIf{ true }?.apply {
                val globalAdapters = ArrayList<BaseChartAdapter>()
                globalAdapters.add(DauChartAdapter(requireContext(),
                    this,
                    chart.bizType))
                horizontalChart?.setDataPro(globalAdapters)
            }
        }
    }
}
