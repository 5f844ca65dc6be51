/*
 * Draws a non-interactive MPAndroidChart line chart from up to two generic lists. A
 * caller-supplied TypeConverter maps each item to a y value, sets the starting x offset and
 * formats x-axis labels. setChartData turns each non-empty list into a LineDataSet through
 * createDataSet and convertToEntries, then installs them together and redraws.
 */
package hy.sohu.com.ui_lib.widgets

import android.content.Context
import android.util.AttributeSet

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.renderer.YAxisRenderer

import hy.sohu.com.ui_lib.R

/**
 * 折线图，最多展示两组数据
 */
class HyCircleDataLineChart(
    context: Context,
    attributeSet: AttributeSet
) : LineChart(context, attributeSet) {

    /**
     * The chart's look is fixed once here. It has six evenly spaced left-axis labels and no top or
     * bottom padding, so the axis range fits the data. Touch, scaling and zoom are all off.
     */
    init {
        description.isEnabled = false
        axisRight.isEnabled = false
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)

        xAxis.setDrawLabels(false)
        axisRight.setDrawGridLines(false)
        axisLeft.setDrawGridLines(false)

        axisLeft.setLabelCount(6, true)
        axisLeft.spaceBottom = 0f
        axisLeft.spaceTop = 0f
        xAxis.mAxisMinimum = 0f

        // Both Y axes get a renderer, including the right one even though it is disabled
        // above.
        rendererLeftYAxis = YAxisRenderer(viewPortHandler, axisLeft, getTransformer(YAxis.AxisDependency.LEFT))
        rendererRightYAxis = YAxisRenderer(viewPortHandler, axisRight, getTransformer(YAxis.AxisDependency.RIGHT))

        setScaleEnabled(false)
        isDoubleTapToZoomEnabled = false
        setTouchEnabled(false)

        legend.form = Legend.LegendForm.NONE
        xAxis.axisMinimum = 0f

        legend.isEnabled = false
        setNoDataText("")
    }

    /**
     * Places consecutive items one x unit apart, starting at the converter's offset. With the
     * default 0.5, the list [3, 7, 5] becomes the points (0.5, 3), (1.5, 7), (2.5, 5).
     */
    private fun <T> convertToEntries(list: List<T>, converter: TypeConverter<T>): ArrayList<Entry> =
        ArrayList<Entry>().apply {
            var index = converter.getXOffset()
            list.forEach {
                add(Entry(index, converter.getValue(it)))
                index += 1
            }
        }

    abstract class TypeConverter<T> {
        open fun getXOffset(): Float {
            //默认React不在x轴点上
            return 0.5f
        }

        abstract fun getValue(item: T): Float

        abstract fun formatLabel(item: T?, value: Float): String
    }


    /**
     * Truncates toward zero, so a value of 7.9 is shown as 7.
     */
    class IntegerValueFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            return value.toInt().toString()
        }
    }

    class AxisLabelFormatter<T>(
        private val items: List<T>,
        private val converter: TypeConverter<T>
    ) : ValueFormatter() {

        /**
         * Maps an x value back to an item by truncation, so 1.5 picks items[1]. A position outside
         * the list passes null to formatLabel, along with the raw value.
         */
        override fun getAxisLabel(value: Float, axis: AxisBase?): String =
            converter.formatLabel(items.getOrNull(value.toInt()), value)
    }

    /**
     * color is a resource id resolved here. Each call replaces the chart's x-axis formatter, so
     * the list from the last call decides the axis labels.
     */
    fun <T> createDataSet(
        appData: List<T>,
        color: Int,
        typeConvert: TypeConverter<T>
    ): LineDataSet {
        return LineDataSet(convertToEntries(appData, typeConvert), "").apply {
            lineWidth = 3f
            setColor(resources.getColor(color))
            mode = LineDataSet.Mode.CUBIC_BEZIER
            setHighLightColor(resources.getColor(R.color.Blk_1))
            circleRadius = 9f
            valueFormatter = IntegerValueFormatter()
            xAxis.valueFormatter = AxisLabelFormatter(appData, typeConvert)

        }
    }

    fun <T> setChartData(
        primaryData: List<T>?,
        secondaryData: List<T>?,
        convert: TypeConverter<T>
    ) {
        // The secondary set is added first and the primary last, so the primary's formatter is the
        // one left on the x-axis when both are present. If both lists are null or empty, nothing
        // is set and the chart keeps what it showed before.
        val lineData = LineData()
        if (!secondaryData.isNullOrEmpty()) {
            lineData.addDataSet(createDataSet(secondaryData, R.color.Ylw_2, convert))
        }
        if (!primaryData.isNullOrEmpty()) {
            lineData.addDataSet(createDataSet(primaryData, R.color.Blu_2, convert).apply {
                setDrawValues(true)
            })
        }
        if (lineData.dataSetCount > 0) {
            data = lineData
            invalidate()
        }
    }
}
