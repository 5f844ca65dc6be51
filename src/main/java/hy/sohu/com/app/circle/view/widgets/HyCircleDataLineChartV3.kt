/*
 * Draws one smoothed, filled, dashed line per BaseChartAdapter on an MPAndroidChart LineChart, and
 * highlights the same x in every line when a point is tapped. setDataPro calls createLineDataSet
 * once per adapter. Each call builds a set from that adapter's entries and also writes chart-wide
 * state: x axis label settings, the marker, the label formatter and the selection listener, so the
 * last adapter's values remain in effect. The selection listener passes the tapped x to
 * highlightGroups, and drawMarkers then shows the marker for the first highlight only. Touch
 * dispatch holds the gesture until a mostly vertical move releases it to the parent.
 */
package hy.sohu.com.app.circle.view.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.sohu.sohuhy.R
import hy.sohu.com.comm_lib.utils.DensityUtils
import kotlin.math.abs
import unnamed.BaseChartAdapter
import unnamed.LineHighlightRenderer
import unnamed.Logger2

/*
 **  Description: 数据概览的折线图点击
 */
class HyCircleDataLineChartV3 @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet
) : LineChart(context, attributeSet) {
    /**
     * Truncates toward zero, so 12.9 gives 12 and -1.5 gives -1.
     */
    class IntegerValueFormatter() : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            return value.toInt().toString()
        }
    }

    /**
     * Passes axis labels to whichever adapter the last createLineDataSet call used.
     */
    class AdapterAxisLabelFormatter(private val adapter: BaseChartAdapter) : ValueFormatter() {
        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            return adapter.formatAxisLabel(value, axis)
        }
    }


    private val logTag = HyCircleDataLineChartV3::class.java.simpleName

    init {
        description.isEnabled = false
        axisRight.isEnabled = false
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawLimitLinesBehindData(false)
        xAxis.textColor = resources.getColor(R.color.Blk_4)
        xAxis.setDrawGridLines(false)
        xAxis.setDrawLabels(false)

        axisRight.setDrawGridLines(false)
        axisLeft.setDrawGridLines(false)
        // Forces exactly six evenly spaced y labels between the axis minimum and maximum.
        axisLeft.setLabelCount(6, true)
        axisLeft.setDrawLabels(true)
        axisLeft.textColor = resources.getColor(R.color.Blk_4)
        axisLeft.enableAxisLineDashedLine(DensityUtils.dp2Px(context, 2f).toFloat(), DensityUtils.dp2Px(context, 2f).toFloat(),
            0f)
        axisLeft.gridColor = resources.getColor(R.color.Blk_7)
        axisLeft.spaceBottom = 0f
        axisLeft.xOffset = 0f
        axisLeft.axisMinimum = 0f
        // Together with granularity 1, x values step in whole numbers from 0.
        xAxis.axisMinimum = 0f
        xAxis.granularity = 1f
        extraBottomOffset = DensityUtils.dp2Px(context, 2f).toFloat()
        xAxis.setYOffset(DensityUtils.dp2Px(context, 3f).toFloat())
        axisRight.isEnabled = false


        rendererLeftYAxis = YAxisRenderer(viewPortHandler, axisLeft, getTransformer(YAxis.AxisDependency.LEFT))
        setRendererRightYAxis(YAxisRenderer(viewPortHandler, axisRight, getTransformer(YAxis.AxisDependency.RIGHT)))
        renderer = LineHighlightRenderer(this, animator, viewPortHandler)


        setScaleEnabled(false)
        setDoubleTapToZoomEnabled(false)
        setTouchEnabled(true)

        legend.form = Legend.LegendForm.NONE
        legend.isEnabled = false
        setNoDataText("")

    }

    var downX = 0f
    var downY = 0f
    private var horizontalScroll: Boolean = false
    /**
     * Only onFinishInflate sets this, so it stays 0 unless the view is inflated from XML; at 0,
     * any movement passes the slop.
     */
    var touchSlop = 0

    override fun onFinishInflate() {
        super.onFinishInflate()
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Always takes events for the chart itself; unlike the bar chart, there is no flag that
        // restores the default behavior.
        return true
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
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

    override fun drawMarkers(canvas: Canvas) {
        if (!isDrawMarkersEnabled || marker == null || !valuesToHighlight())
            return

        // highlightGroups can set one highlight per data set, but only the first one gets a
        // marker.
        val highlight = mIndicesToHighlight.firstOrNull() ?: return
        val e = data.getEntryForHighlight(highlight) ?: return

        val pos = getMarkerPosition(highlight)
        // No marker is drawn for a point outside the content area.
        if (!viewPortHandler.isInBounds(pos[0], pos[1])) return

        marker.refreshContent(e, highlight)
        marker.draw(canvas, pos[0], pos[1])
    }

    /**
     * 高亮数据集中与指定 x 坐标值对应的点。该函数的主要作用是根据 x 轴的值在图表上高亮显示相应的点。通过高亮这些点，用户可以更直观地查看数据集之间的对比和变化趋势
     */
    fun highlightGroups(lineChart: LineChart, x: Float) {
        val highlights = mutableListOf<Highlight>()
        // getEntryForXValue with a NaN y returns the entry nearest to x in each set. Sets without
        // that exact x therefore still add their closest point, and null comes back only for a set
        // with no entries. Each Highlight uses the found entry's own x and y together with the set
        // index.
        lineChart.lineData?.dataSets?.forEachIndexed { index, dataSet ->
            val e = dataSet.getEntryForXValue(x, Float.NaN)
            if (e != null) {
                highlights.add(Highlight(e.x, e.y, index))
            }
        }
        // highlightValues does not fire the selection listener, so calling this from
        // onValueSelected does not loop.
        lineChart.highlightValues(highlights.toTypedArray())
    }

    private fun createLineDataSet(adapter: BaseChartAdapter): LineDataSet? {
        val list = adapter.buildEntries()
        // These chart-wide axis settings are rewritten on every call, which happens once per
        // adapter.
        xAxis?.setLabelCount(7, true)
        xAxis?.granularity = 1f

        xAxis?.isGranularityEnabled = true
        val set = LineDataSet(list, "").apply {
            lineWidth = 1.5f
            setDrawValues(false)
            setDrawCircles(false)
            setDrawCircleHole(false)
            enableDashedLine(10f, 10f, 0f)
            setDrawFilled(true)
            setDrawHorizontalHighlightIndicator(false)
        }
        // A null marker leaves the previous marker in place; with several adapters, the last
        // non-null marker is the one shown.
        var overlay = adapter.createMarker()
        overlay?.let {
            setDrawMarkers(true)
            this.marker = it
            if (it is MarkerView) {
                // MarkerView uses the chart reference to keep itself inside the chart bounds when
                // drawn.
                it.chartView = this
            }
        }
        // Without a style, the set keeps the library's default fill from setDrawFilled(true)
        // above. With a style, the fill fades from the medium-alpha color at the top to the
        // low-alpha color at the bottom.
        adapter.buildStyle()?.let { style ->
            val drawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                    style.mediumAlphaColor,
                    style.lowAlphaColor
                )
            )
            set.setDrawFilled(true)
            set.fillDrawable = drawable
            set.fillAlpha = style.fillAlpha
        }
        set.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        set.setCircleColor(resources.getColor(R.color.Blk_1))
        set.circleRadius = 9f
        set.valueFormatter = IntegerValueFormatter()

        xAxis.valueFormatter = AdapterAxisLabelFormatter(adapter)

        // This is set again on every call, and each call replaces the previous listener with an
        // identical one.
        setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                if (e != null) {
                    highlightGroups(this@HyCircleDataLineChartV3, e.x)
                }
            }

            override fun onNothingSelected() {
                // Clears all highlights at once, so every line loses its highlight together.
                highlightValues(null)
            }

        })
        return set
    }


    fun setDataPro(adapters: MutableList<BaseChartAdapter>) {
        val data = LineData()
        adapters.forEachIndexed { index, item ->
            data.addDataSet(createLineDataSet(item))
        }
        // An empty adapter list leaves the previous data on screen. Otherwise, setData recomputes
        // the axes from the new sets before invalidate redraws them.
        if (data.dataSetCount > 0) {
            setData(data)
            invalidate()
        }
    }


}
