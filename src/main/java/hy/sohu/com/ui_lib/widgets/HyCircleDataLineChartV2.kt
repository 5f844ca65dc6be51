/*
 * A LineChart that the constructor sets up as a still, non-interactive display: no description,
 * right axis, grid lines or x labels, and a left axis with six fixed labels. updateChartData
 * builds two line sets, the mini line first and the app line second, through createLineDataSet,
 * which also points the x-axis formatter at the adapter it was given. Because the app set is made
 * last, its adapter is the one that supplies x-axis labels. The data is set and the view redrawn
 * in one step.
 */
package hy.sohu.com.ui_lib.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorRes
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.renderer.YAxisRenderer
import hy.sohu.com.ui_lib.R
import unnamed.BaseChartAdapter

/**
 * It has only the constructor that takes an AttributeSet, as used when the view is inflated from
 * layout XML.
 */
class HyCircleDataLineChartV2 : LineChart {
    constructor(context: Context, attributeSet: AttributeSet) : super(context,attributeSet) {

        description.isEnabled = false
        axisRight.isEnabled = false

        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
        xAxis.setDrawLabels(false)
        axisRight.setDrawGridLines(false)
        axisLeft.setDrawGridLines(false)

        // Passing true forces exactly six labels, spread evenly between the axis minimum and
        // maximum.
        axisLeft.setLabelCount(6, true)
        // With no extra space at either end, the axis range fits the data's lowest and highest
        // values.
        axisLeft.spaceBottom = 0.0f
        axisLeft.spaceTop = 0.0f


        xAxis.mAxisMinimum = 0F
        setRendererLeftYAxis(YAxisRenderer(
                viewPortHandler, axisLeft, getTransformer(
            YAxis.AxisDependency.LEFT)))
        setRendererRightYAxis(YAxisRenderer(
               viewPortHandler, axisRight, getTransformer(
            YAxis.AxisDependency.RIGHT)))

        setScaleEnabled(false)
        setDoubleTapToZoomEnabled(false)
        // With touch turned off there is no dragging, zooming or tap highlighting.
        setTouchEnabled(false)
        legend.form= Legend.LegendForm.NONE
        xAxis.axisMinimum = 0.0f
        legend.isEnabled = false
        // An empty no-data text means a chart without data draws nothing at all.
        setNoDataText("")
    }

    fun createLineDataSet(@ColorRes colorRes: Int,adpater: BaseChartAdapter?): LineDataSet {
        val set1 = LineDataSet(adpater?.buildEntries(), "")
        set1.lineWidth = 3f
        set1.color = resources.getColor(colorRes)
        set1.mode = LineDataSet.Mode.CUBIC_BEZIER// 设置曲线形式
        set1.setHighLightColor(resources.getColor(R.color.chartHighlight))

        set1.circleRadius = 9f
        // Point values are drawn through IntValueFormatter, so a value of 3.7 is labelled "3".
        set1.valueFormatter = IntValueFormatter()
        // Each call replaces the x-axis formatter, so the adapter passed in the most recent call
        // supplies the axis labels.
        xAxis.valueFormatter = AdapterValueFormatter(adpater)
        return set1
    }

    fun updateChartData(appDataAdapter:BaseChartAdapter ,miniAdpater: BaseChartAdapter){
        /**
         *  初始化数据
         */
        val lineDataSets = LineData()

        val miniLineDataSed = createLineDataSet(R.color.miniLine,miniAdpater)
        lineDataSets.addDataSet(miniLineDataSed)

        val appLineDataSed = createLineDataSet(R.color.appLine,appDataAdapter)
        appLineDataSed.setDrawValues(true)
        lineDataSets.addDataSet(appLineDataSed)

        if(lineDataSets.dataSetCount > 0){
            setData(lineDataSets)
            invalidate()
        }
    }

    class  IntValueFormatter : ValueFormatter(){
        override fun getFormattedValue(value: Float): String {
            // toInt truncates toward zero: 2.9 gives "2" and -1.5 gives "-1".
            return value.toInt().toString()
        }
    }
    /**
     * 给X轴用于展示，根据adpater提供的getXAxisLabel方法展示
     */
    class AdapterValueFormatter(val adapter: BaseChartAdapter?) : ValueFormatter(){
        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            // The label comes from the adapter given to the constructor; the !! throws if that
            // adapter is null.
            return adapter!!.formatAxisLabel(value,axis)
        }
    }

}
