/*
 * Shows a daily summary screen: it asks an activity-scoped CircleDataViewModel for data with dates
 * from TimeUtils.getDateDaysAgo(7) and getDateDaysAgo(1), then observes the response and fills six
 * figure items and three trend charts from it. handleOverviewResponse routes each trend chart by
 * bizType: 1 goes straight to the line chart duaChart, 2 goes to the bar chart through
 * updateBarChart, and 3 goes to remainTimeChart through updateLineChart. Charts 2 and 3 are kept
 * in fields with a selected sub-data index, so the ChannelsDialog pickers can redraw them at
 * another index without a new request. Every view field stays null until findViewsGenerateByTool
 * runs, and each use goes through ?., so earlier calls do nothing.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import androidx.lifecycle.ViewModelProvider
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.view.ChannelsDialog
import hy.sohu.com.app.circle.view.HintDialog
import hy.sohu.com.app.circle.bean.Chart
import hy.sohu.com.app.circle.bean.CircleDataV3Resp
import hy.sohu.com.app.circle.bean.MarkerViewBean
import hy.sohu.com.app.circle.view.widgets.DataTypeHintView
import hy.sohu.com.app.circle.view.widgets.DataTypeItemView
import hy.sohu.com.app.circle.view.widgets.HyCircleDataBarChart
import hy.sohu.com.app.circle.view.widgets.HyCircleDataLineChartV3
import hy.sohu.com.app.circle.view.widgets.LegendItemLayout
import hy.sohu.com.app.circle.view.widgets.TimeChooseTab
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyHorizontalScrollView

class DailyOverviewFragment : BaseFragment2() {
    val logTag = "EveryDayData_dev"

    private var moneyItem: DataTypeItemView? = null
    private var channelsText: TextView? = null
    private var newDataArrow: ImageView? = null
    private var trendLine: View? = null
    private var trendHintView: DataTypeHintView? = null
    private var duaChart: HyCircleDataLineChartV3? = null
    private var timeChooseTab: TimeChooseTab? = null
    private var totalDauItem: DataTypeItemView? = null
    private var horizontalScroll: HyHorizontalScrollView? = null
    private var scoreItem: DataTypeItemView? = null
    private var memberItem: DataTypeItemView? = null
    private var dynamicItem: DataTypeItemView? = null
    private var hyDauItem: DataTypeItemView? = null
    private var totalHintView: DataTypeHintView? = null
    private var allDataLayout: ConstraintLayout? = null
    private var remainTimeChart: HyCircleDataLineChartV3? = null
    private var remainTimeText: TextView? = null
    private var remainArrow: ImageView? = null
    private var channelsRemainText: TextView? = null
    private var remainDataLineView: View? = null
    private var newDataText: TextView? = null
    private var newDataLineView: View? = null
    private var dauLegend: LegendItemLayout? = null
    private var duaNameText: TextView? = null
    private var newDataLegend: LegendItemLayout? = null
    private var overviewBarChart: HyCircleDataBarChart? = null
    private var barContainer: LinearLayout? = null

    /**
     * Index into subDataNames of newDataChart. It is kept across responses and reset to 0 only
     * when a response has no name at this index.
     */
    private var newDataSelectedIndex = 0
    /**
     * Same rule as newDataSelectedIndex, applied to remainDataChart and the line chart
     * remainTimeChart.
     */
    private var remainSelectedIndex = 0

    /**
     * Taken from the activity's ViewModelProvider, so it is shared with anything else in the same
     * activity that asks for CircleDataViewModel.
     */
    private var viewModel: CircleDataViewModel? = null
    private var trendContainer: ConstraintLayout? = null
    /**
     * Last bizType 2 chart received. It is only ever set to a non-null chart, so once filled it
     * stays non-null.
     */
    private var newDataChart: Chart? = null
    private var remainDataChart: Chart? = null
    private var blankPage: HyBlankPage? = null

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        totalHintView = rootView.findViewById(R.id.hint_view_total)
        totalDauItem = rootView.findViewById(R.id.dv_total_dau)
        hyDauItem = rootView.findViewById(R.id.dv_hy_dau)
        moneyItem = rootView.findViewById(R.id.dv_money)
        scoreItem = rootView.findViewById(R.id.dv_score)
        memberItem = rootView.findViewById(R.id.dv_member)
        dynamicItem = rootView.findViewById(R.id.dv_dynamic)
        allDataLayout = rootView.findViewById(R.id.cl_data_all)
        trendHintView = rootView.findViewById(R.id.data_type_trend)
        timeChooseTab = rootView.findViewById(R.id.time_choose_tab)
        trendLine = rootView.findViewById(R.id.line_trend)
        duaNameText = rootView.findViewById(R.id.tv_chart_dua_name)
        duaChart = rootView.findViewById(R.id.chart_dua)
        dauLegend = rootView.findViewById(R.id.legend_layout_dau)
        newDataLineView = rootView.findViewById(R.id.line_chart_new_data)
        newDataText = rootView.findViewById(R.id.tv_new_data)
        newDataArrow = rootView.findViewById(R.id.iv_arrow)
        channelsText = rootView.findViewById(R.id.tv_channels)
        overviewBarChart = rootView.findViewById(R.id.bar_chart_overview)
        barContainer = rootView.findViewById(R.id.ll_bar_container)
        horizontalScroll = rootView.findViewById(R.id.horizontal_view)
        newDataLegend = rootView.findViewById(R.id.legend_new_data)
        remainDataLineView = rootView.findViewById(R.id.line_chart_remain_data)
        remainTimeText = rootView.findViewById(R.id.tv_remain_time)
        remainArrow = rootView.findViewById(R.id.iv_arrow_reamin)
        channelsRemainText = rootView.findViewById(R.id.tv_channels_remain)
        remainTimeChart = rootView.findViewById(R.id.chart_remain_time)
        trendContainer = rootView.findViewById(R.id.cl_trend_container)
        blankPage = rootView.findViewById(R.id.blank_page)

    }

    override fun getReportContent() = StringUtil2.getStringRes(R.string.daily_overview)
    override fun getReportPageEnumId() = 323

    override fun getRootViewResource(): Int {
        return R.layout.fragment_every_day_data
    }

    override fun initData() {
        // Status -10 is set before the request. handleOverviewResponse later sets -3 on success or
        // hands the error to the page.
        blankPage?.setStatus(-10)
        viewModel = ViewModelProvider(requireActivity()).get(CircleDataViewModel::class.java)
        // The request is started before the observer is attached. LiveData hands the observer the
        // latest stored value once the fragment is active, so the order does not lose the result.
        viewModel?.loadCircleData(1, 0, TimeUtils.getDateDaysAgo(7), TimeUtils.getDateDaysAgo(1),)

        // Observes the entry under key 1 with the fragment as owner. If the map has no such key,
        // the ?. chain skips this and no response is ever shown.
        viewModel?.typeLiveDataMap?.get(1)?.observe(this) {
            handleOverviewResponse(it)
        }
    }

    override fun initView() {
        timeChooseTab?.setType(1)
        newDataArrow?.setImageResource(R.drawable.ic_dropdown_button_normal)
        remainArrow?.setImageResource(R.drawable.ic_dropdown_button_normal)
        totalHintView?.setImageView(R.drawable.ic_circleinterrogationmark_normal)
        // Both cards get a white fill with corner radius 6 from separate builder calls.
        allDataLayout?.background = DrawableBuilder()
            .setColor(resources.getColor(com.sohu.scad.R.color.white))
            .setCornerRadius(6f)
            .build()
        trendContainer?.background = DrawableBuilder()
            .setColor(resources.getColor(com.sohu.scad.R.color.white))
            .setCornerRadius(6f)
            .build()
        overviewBarChart?.apply {
            // When one bar is tapped, this highlights the bar at the same x in every dataset. The
            // whole group is then marked, not only the dataset that was hit.
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    // A null entry falls back to x 0, so the entries closest to x 0 get
                    // highlighted.
                    val xPos = e?.x ?: 0f
                    overviewBarChart?.let { chart ->
                        val barData = chart.barData ?: return@let
                        val highlights = mutableListOf<Highlight>()
                        for (i in 0 until barData.getDataSetCount()) {
                            val bds = barData.getDataSetByIndex(i)
                            // Finds the entry closest to the tapped x in each dataset; NaN means
                            // no preference on y. A dataset that yields null is left out of the
                            // highlight.
                            val entry = bds.getEntryForXValue(xPos, Float.NaN)
                            if (entry != null) {
                                highlights.add(
                                    Highlight(
                                        entry.x,
                                        entry.y,
                                        i
                                    )
                                )
                            }
                        }
                        // Replaces the library's single highlight with the collected list, one
                        // Highlight per dataset index.
                        overviewBarChart?.highlightValues(highlights.toTypedArray())
                    }
                }

                override fun onNothingSelected() {
                    // Passing null clears every highlight on the bar chart.
                    overviewBarChart?.highlightValues(null)
                }
            })
        }
    }

    override fun setListener() {
        totalHintView?.setImageClickListener(ClickListenerWrapper {
            HintDialog().showDailyHints(requireActivity())
        })
        // The arrow and the channel label both open the same picker; the remain arrow and label
        // below do the same for the other chart.
        newDataArrow?.setOnClickListener(ClickListenerWrapper {
            showNewDataPicker()
        })
        channelsText?.setOnClickListener(ClickListenerWrapper {
            showNewDataPicker()
        })
        remainArrow?.setOnClickListener(ClickListenerWrapper {
            showRemainDataPicker()
        })
        channelsRemainText?.setOnClickListener(ClickListenerWrapper {
            showRemainDataPicker()
        })
        // Retry repeats the initData request, and the dates are computed again at click time. The
        // observer attached in initData delivers the result, so none is added here.
        blankPage?.setNetButtonClickListener {
            viewModel?.loadCircleData(1, 0, TimeUtils.getDateDaysAgo(7), TimeUtils.getDateDaysAgo(1),)
        }
    }

    /**
     * Fills every view from one CircleDataV3Resp, casting response.data again at each use. Trend
     * charts whose bizType is not 1, 2 or 3 are ignored.
     */
    private fun handleOverviewResponse(response: BaseResponse<*>) {
        // A failed status and a null data both go to the error branch.
        if (response.isStatusOk() && response.data != null) {
            blankPage?.setStatus(-3)
            totalHintView?.setHintName(StringUtil2.getStringRes(R.string.every_data_total))
            timeChooseTab?.updateTabSelection((response.data as CircleDataV3Resp).timeTabSelect)
            totalDauItem?.setContent(NumberFormats.formatCount((response.data as CircleDataV3Resp).current?.overview?.totalDau ?: 0))
            hyDauItem?.setContent(NumberFormats.formatCount((response.data as CircleDataV3Resp).current?.overview?.hyDau ?: 0))
            val circleEarn = (response.data as CircleDataV3Resp).current?.overview?.circleEarn
            // Exactly 0.0 is written as "0". Any other value, null included, goes to formatDouble.
            if (circleEarn == 0.0) {
                moneyItem?.setContent("0")
            } else {
                moneyItem?.setContent(NumberFormats.formatDouble(circleEarn))
            }
            scoreItem?.setContent(
                NumberFormats.formatDoubleTrimmed(
                    (response.data as CircleDataV3Resp).current?.overview?.circleTotalScore
                )
            )
            memberItem?.setContent(NumberFormats.formatCount((response.data as CircleDataV3Resp).current?.overview?.userCount ?: 0))
            dynamicItem?.setContent(NumberFormats.formatCount((response.data as CircleDataV3Resp).current?.overview?.feedCount ?: 0))
            trendHintView?.setHintName(StringUtil2.getStringRes(R.string.circle_data_trend))
            (response.data as CircleDataV3Resp).trend?.charts?.forEach { chart ->
                when (chart.bizType) {
                    // One DauChartAdapter is built per dataset, and each gets all datasets plus
                    // the full marker list. Unlike updateLineChart, no sub-data index is set here.
                    1L -> {
                        val sets = arrayListOf<BaseChartAdapter>()
                        // One marker bean per dataset, in dataset order. A null color, name or
                        // unit becomes an empty string.
                        val markerViewBeans = arrayListOf<MarkerViewBean>()
                        duaNameText?.text = chart.name
                        chart.datasets?.forEach { ds ->
                            val markerViewBean = MarkerViewBean().apply {
                                color = ds.color ?: ""
                                name = ds.name ?: ""
                                unit = chart.unit ?: ""
                            }
                            markerViewBeans.add(markerViewBean)
                        }
                        chart.datasets?.forEach { dataset ->
                            val adapter = DauChartAdapter(requireContext(), dataset, chart.bizType)
                            adapter.setData(chart.datasets, markerViewBeans)
                            sets.add(adapter)
                        }
                        duaChart?.setDataPro(sets)
                        chart.datasets?.let {
                            if (it.isNotEmpty())
                                // Highlights, in dataset 0, the x value equal to the length of the
                                // first dataset's value list.
                                duaChart?.highlightValue(it[0].values.size.toFloat(), 0)
                        }
                        dauLegend?.populate(chart.datasets)
                    }

                    2L -> {
                        newDataText?.text = chart.name
                        chart.datasets?.let {
                            if (it.isNotEmpty()) {
                                val datasetSize = it[0].values.size

                                // More than 7 values makes the bar chart wider than the screen and
                                // turns scrolling on. Seven or fewer values make it fill the width
                                // with scrolling off.
                                if (datasetSize > 7) {
                                    val layoutParams = overviewBarChart?.layoutParams as? ViewGroup.MarginLayoutParams
                                    // If the layout params are not MarginLayoutParams, the width
                                    // and the scroll settings stay as the previous response left
                                    // them.
                                    if (layoutParams != null) {
                                        val leftMargin = layoutParams.leftMargin
                                        val rightMargin = layoutParams.rightMargin
                                        val extraMargin = DensityUtils.dp2px(context, 28f)
                                        val totalMargin = leftMargin + rightMargin + extraMargin

                                        // 计算图表宽度 = (屏幕宽度 - 边距) / 7 * 数据量
                                        val screenWidth =
                                            DensityUtils.getScreenWidth(context) - totalMargin
                                        // This is integer division. With a 1080 px screen and
                                        // totalMargin 120, eachWidth is 960 / 7 = 137, and 10
                                        // values give dataWidth 1370, so about seven bars show at
                                        // a time.
                                        val eachWidth = screenWidth / 7
                                        val dataWidth = eachWidth * datasetSize

                                        overviewBarChart?.layoutParams?.width = dataWidth
                                        horizontalScroll?.setFillViewport(false)
                                        horizontalScroll?.setSupportHorizontal(true)
                                        horizontalScroll?.setSupportVertical(true)
                                        overviewBarChart?.setIsMoreScreen(true)

                                        // 触发布局更新
                                        overviewBarChart?.requestLayout()
                                    }
                                } else {
                                    overviewBarChart?.layoutParams?.width =
                                        ViewGroup.LayoutParams.MATCH_PARENT
                                    horizontalScroll?.setFillViewport(true)
                                    overviewBarChart?.setIsMoreScreen(false)
                                    horizontalScroll?.setSupportHorizontal(false)
                                    horizontalScroll?.setSupportVertical(false)

                                    overviewBarChart?.requestLayout()
                                }
                            }
                        }
                        // The chart is kept for the channel picker. Each new response redraws it
                        // at the picked sub-data index, or at index 0 when that index is gone.
                        newDataChart = chart
                        // Example: if index 3 was picked and the new response has two names, the
                        // index drops to 0 and the label shows the first name. A null subDataNames
                        // counts as size 0, so the index resets and the label is left as it was.
                        if (newDataSelectedIndex >= (chart.subDataNames?.size ?: 0)) {
                            newDataSelectedIndex = 0
                            chart.subDataNames?.firstOrNull()?.let { channelsText?.text = it }
                        }
                        updateBarChart(chart, newDataSelectedIndex)
                    }

                    3L -> {
                        remainTimeText?.text = chart.name
                        // The chart is kept so the picker and onRemainDataSelected can redraw it
                        // with another sub-data index; a new response keeps the picked index.
                        remainDataChart = chart
                        // Same fallback as for bizType 2, using channelsRemainText as the label.
                        if (remainSelectedIndex >= (chart.subDataNames?.size ?: 0)) {
                            remainSelectedIndex = 0
                            chart.subDataNames?.firstOrNull()?.let { channelsRemainText?.text = it }
                        }
                        updateLineChart(chart, remainSelectedIndex)
                    }
                }
            }
        } else {
            // The error reaches the page only when responseThrowable is non-null. Otherwise the
            // page keeps its current status.
            blankPage?.let { page ->
                response.responseThrowable?.let {
                    ResponseHandler.applyErrorToPage(it, page)
                }
            }
        }
    }

    /**
     * Redraws the bar chart for one sub-data index. If the chart or its datasets are null, nothing
     * changes and the previous bars remain.
     */
    fun updateBarChart(chart: Chart?, position: Int) {
        chart?.datasets?.let { datasets ->
            val barEntryList = mutableListOf<MarkerViewBean>()
            datasets.forEach { ds ->
                val markerViewBean = MarkerViewBean().apply {
                    color = ds.color ?: ""
                    name = ds.name ?: ""
                    unit = chart?.unit ?: ""
                }
                barEntryList.add(markerViewBean)
            }

            // Marker beans are built the same way as for bizType 1. A null bizType is sent as 0.
            overviewBarChart?.updateMarkerData(
                chart?.datasets,
                barEntryList,
                chart?.bizType ?: 0,
                position
            )
            overviewBarChart?.setBarDatasets(datasets, position)
            if (datasets.isNotEmpty())
                // Same highlight rule as the line charts: x equals the first dataset's value
                // count, in dataset 0.
                overviewBarChart?.highlightValue(datasets[0].values.size.toFloat(), 0)
            chart?.datasets?.let { newDataLegend?.populate(it) }
        }
    }

    /**
     * Rebuilds remainTimeChart for one sub-data index. This index is the only difference from the
     * bizType 1 path in handleOverviewResponse.
     */
    fun updateLineChart(chart: Chart, position: Int) {
        val sets = arrayListOf<BaseChartAdapter>()
        val markerViewBeans = arrayListOf<MarkerViewBean>()
        chart.datasets?.forEach { ds ->
            val markerViewBean = MarkerViewBean().apply {
                color = ds.color ?: ""
                name = ds.name ?: ""
                unit = chart.unit ?: ""
            }
            markerViewBeans.add(markerViewBean)
        }
        chart.datasets?.forEach {
            val adapter = DauChartAdapter(requireContext(), it, chart.bizType)
            adapter.setData(chart.datasets, markerViewBeans)
            // Each adapter gets the same index, so every series shows the same sub-data.
            adapter.setSubDataIndex(position)
            sets.add(adapter)
        }
        remainTimeChart?.setDataPro(sets)
        chart.datasets?.let {
            if (it.isNotEmpty())
                remainTimeChart?.highlightValue(it[0].values.size.toFloat(), 0)
        }
    }

    /**
     * The dialog is shown before its data is set. If remainDataChart or its subDataNames is null,
     * it opens with no channel data.
     */
    private fun showRemainDataPicker(){
        val dialog = ChannelsDialog()
        dialog.show(childFragmentManager, "")

        remainDataChart?.subDataNames?.let { subDataNames ->
            dialog.setChannelData(subDataNames, remainSelectedIndex) { view, position ->
                onRemainDataSelected(subDataNames, dialog, view, position)
            }
        }
    }

    /**
     * Runs from the picker callback. position indexes the same list the dialog was given.
     */
    private fun onRemainDataSelected(
        list: List<String>,
        dialog: ChannelsDialog,
        view: View,
        position: Int
    ) {
        remainSelectedIndex = position
        channelsRemainText?.text = list[position]
        // The picker only offers items when remainDataChart was non-null, and nothing in this
        // class sets it back to null. A response that arrives while the dialog is open replaces
        // the chart, so the index is then applied to the newer chart.
        updateLineChart(remainDataChart!!, position)
        dialog.dismiss()
    }

    /**
     * Same flow as showRemainDataPicker, for the bar chart's channels and newDataSelectedIndex.
     */
    private fun showNewDataPicker() {
        val dialog = ChannelsDialog()
        dialog.show(childFragmentManager, "")

        newDataChart?.subDataNames?.let { subDataNames ->
            dialog.setChannelData(subDataNames, newDataSelectedIndex) { view, position ->
                onNewDataSelected(subDataNames, dialog, view, position)
            }
        }
    }

    /**
     * Stores the index first, so a later response keeps this pick if its subDataNames are long
     * enough.
     */
    private fun onNewDataSelected(
        list: List<String>,
        dialog: ChannelsDialog,
        view: View,
        position: Int
    ) {
        newDataSelectedIndex = position
        channelsText?.text = list[position]
        // updateBarChart accepts a null chart, so this path needs no !!.
        updateBarChart(newDataChart, position)
        dialog.dismiss()
    }
}
