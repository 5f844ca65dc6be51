/*
 * Shows grouped bars for a list of time series on an MPAndroidChart BarChart, with one bar per
 * series in each time slot. The init block sets up the axes and turns off zoom and the legend. It
 * also installs a LineMarkerView and a BarChartRenderer. setBarDatasets turns each
 * TimeSeriesDataSet into a BarDataSet, groups the sets and sizes the x axis to fit every group.
 * dispatchTouchEvent keeps the gesture from the parent until the finger moves mostly vertically,
 * unless moreScreen is set, in which case both touch overrides use the default behavior.
 * drawMarkers draws the marker for the first highlight only.
 */
package hy.sohu.com.app.circle.view.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.sohu.sohuhy.R
import androidx.core.graphics.ColorUtils
import hy.sohu.com.app.circle.bean.MarkerViewBean
import hy.sohu.com.app.circle.bean.TimeSeriesDataSet
import hy.sohu.com.comm_lib.utils.DensityUtils
import kotlin.math.abs
import unnamed.BarChartRenderer
import unnamed.CompactNumberFormatter
import unnamed.LineMarkerView
import unnamed.Logger2

/**
 * Description:数据概览的柱状图
 */
class HyCircleDataBarChart @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet
) : BarChart(context, attributeSet) {
    /**
     * When true, dispatchTouchEvent and onInterceptTouchEvent skip the custom handling below. It
     * is set through setIsMoreScreen or setMoreScreen.
     */
    private var moreScreen = false
    /**
     * Number of time slots in the last data passed to setBarDatasets; the x axis maximum is the
     * group width times this count.
     */
    var groupCount: Float = 0f

    private val logTag = HyCircleDataBarChart::class.java.simpleName
    var lineMarkerView: LineMarkerView? = null

    init {
        description.isEnabled = false
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawLimitLinesBehindData(true)
        xAxis.setDrawGridLines(false)
        xAxis.setDrawLabels(false)
        xAxis.enableAxisLineDashedLine(10f, 10f, 0f)
        xAxis.textColor = resources.getColor(R.color.Blk_4)

        axisRight.setDrawGridLines(false)
        axisLeft.setDrawGridLines(false)
        axisRight.isEnabled = false
        // Starting the x axis at 0 matches groupBars(0f, ...) in setBarDatasets, so the first
        // group starts at the left edge.
        xAxis.axisMinimum = 0f
        extraBottomOffset = DensityUtils.dp2Px(context, 2f).toFloat()
        xAxis.setYOffset(DensityUtils.dp2Px(context, 3f).toFloat())

        var yAxis = axisLeft
        // Forces exactly six evenly spaced y labels between the axis minimum and maximum.
        yAxis.setLabelCount(6, true)
        yAxis.setDrawLabels(true)
        yAxis.textColor = resources.getColor(R.color.Blk_4)
        yAxis.gridColor = resources.getColor(R.color.Blk_7)
        yAxis.enableAxisLineDashedLine(
            DensityUtils.dp2Px(context, 2f).toFloat(),
            DensityUtils.dp2Px(context, 2f).toFloat(),
            0f
        )
        yAxis.xOffset = DensityUtils.dp2Px(context, 10f).toFloat()
        // With no bottom space and a minimum of 0, bars grow from the axis line.
        yAxis.spaceBottom = 0f
        yAxis.axisMinimum = 0f

        rendererLeftYAxis = YAxisRenderer(viewPortHandler, axisLeft, getTransformer(YAxis.AxisDependency.LEFT))

        setScaleEnabled(false)
        setDoubleTapToZoomEnabled(false)
        setTouchEnabled(true)

        legend.form = Legend.LegendForm.NONE
        legend.isEnabled = false
        setNoDataText("")
        lineMarkerView = LineMarkerView(context, R.layout.line_marker_view)?.apply {
            chartView = this@HyCircleDataBarChart
            setMarker(this)
        }
        renderer = BarChartRenderer(this, animator, viewPortHandler, 10f)
    }

    /**
     * Only onFinishInflate sets this, so it stays 0 unless the view is inflated from XML; at 0,
     * any movement counts as past the slop.
     */
    var touchSlop: Int = 0
    var downX = 0f
    var downY = 0f
    private var horizontalScroll: Boolean = false

    override fun onFinishInflate() {
        super.onFinishInflate()
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (moreScreen) {
            return super.dispatchTouchEvent(ev)
        }
        try {
            when (ev?.action) {
                MotionEvent.ACTION_DOWN -> {  // 记录手指按下时的坐标
                    downX = ev.x
                    downY = ev.y
                    this.horizontalScroll = false
                    // Claims the gesture on touch-down so a scrolling parent cannot take it before
                    // the direction is known.
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {  //如果手指移动的距离大于滑动判定距离
                    val moveX = ev.x - downX
                    val moveY = ev.y - downY
                    if (this.horizontalScroll) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else if (abs(moveX) > touchSlop || abs(moveY) > touchSlop) {
                        Logger2.log(logTag, "dispatchTouchEvent: ------------------")
                        if (abs(moveX) > abs(moveY)) {
                            this.horizontalScroll = true
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
                MotionEvent.ACTION_UP -> {
                    this.horizontalScroll = false
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (moreScreen) {
            return super.onInterceptTouchEvent(ev)
        }
        // Takes every event for the chart itself rather than passing it on to any child view.
        return true
    }

    override fun drawMarkers(canvas: Canvas) {
        if (!isDrawMarkersEnabled || marker == null || !valuesToHighlight())
            return

        // valuesToHighlight() has already confirmed that the array is non-empty, so index 0
        // exists; any further highlights get no marker.
        val highlight = mIndicesToHighlight[0]
        val e = data.getEntryForHighlight(highlight) ?: return

        val pos = getMarkerPosition(highlight)
        // Skips the marker when the highlighted point lies outside the content area.
        if (!viewPortHandler.isInBounds(pos[0], pos[1])) return
        marker.refreshContent(e, highlight)
        marker.draw(canvas, pos[0], pos[1])
    }

    fun setBarDatasets(datasets: List<TimeSeriesDataSet>, position: Int) {
        // With no series, the slot count falls back to 7.
        val dataCount = if (datasets.size > 0) datasets[0].values.size else 7

        groupCount = dataCount.toFloat()

        var barDataSets = mutableListOf<BarDataSet>()
        datasets.forEachIndexed { _, dataSet ->
            var values = mutableListOf<BarEntry>()
            dataSet.values?.forEachIndexed { index, dataValue ->
                values.add(
                    BarEntry(
                        index.toFloat(),
                        dataValue.subDataValues?.get(position)?.toFloat() ?: 0f
                    )
                )
            }
            BarDataSet(values, "").apply {
                setDrawValues(false)
                // dataSet.color must be a string that Color.parseColor accepts. The bar color is
                // that color at alpha 76 of 255, and the gradient runs from alpha 26 to 76.
                color = ColorUtils.setAlphaComponent(Color.parseColor(dataSet.color), 76)
                setGradientColor(
                    ColorUtils.setAlphaComponent(Color.parseColor(dataSet.color), 26),
                    ColorUtils.setAlphaComponent(Color.parseColor(dataSet.color), 76)
                )
            }.run {
                barDataSets.add(this)
            }
        }

        val barData = BarData(barDataSets)
        barData.setValueFormatter(CompactNumberFormatter())
        data = barData
        // barWidth must be set before getGroupWidth and groupBars below, because both read it.
        barData.barWidth = 0.13f

        xAxis.axisMinimum = 0f

        // Group width is setCount × (barWidth + barSpace) + groupSpace. With two series this is 2
        // × (0.13 + 0.02) + 0.4 = 0.7, so seven slots give an x maximum of 4.9. With four series
        // each group is exactly 1.0 wide.
        var xMax = barData.getGroupWidth(0.4f, 0.02f) * (groupCount) + 0
        Logger2.log(logTag, "setBarData: $xMax ${barData.getGroupWidth(0.4f, 0.02f)}")
        xAxis.axisMaximum = xMax
        xAxis.granularity = 1f
        xAxis.setLabelCount(dataCount)
        xAxis.valueFormatter = TimeAxisLabelFormatter(datasets)
        // Moves every entry's x so groups start at 0, with a 0.4 gap between groups and 0.02
        // between bars. This replaces the index x values set above.
        groupBars(
            0f, 0.4f, 0.02f
        )

        // Recomputes the axis ranges from the regrouped data, and then the offsets, before
        // redrawing.
        notifyDataSetChanged()

        calculateOffsets()

        invalidate()
    }

    fun updateMarkerData(
        datasets: List<TimeSeriesDataSet>?,
        beans: List<MarkerViewBean>,
        bizType: Long, selectPosition: Int
    ) {
        lineMarkerView?.run {
            setData(datasets, beans, bizType, selectPosition)
        }
    }

    class TimeAxisLabelFormatter(private val dataSets: List<TimeSeriesDataSet>) : ValueFormatter() {
        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            // Labels come from the first series only. Fractional x values are truncated, and an x
            // beyond that series' values gives an empty label.
            return dataSets[0].values.getOrNull(value.toInt())?.timeLabel ?: ""
        }
    }

    /**
     * This and setMoreScreen both write the same flag.
     */
    fun setIsMoreScreen(isMoreScreen: Boolean) {
        this.moreScreen = isMoreScreen
    }

    fun setMoreScreen(moreScreen: Boolean) {
        this.moreScreen = moreScreen
    }

}
