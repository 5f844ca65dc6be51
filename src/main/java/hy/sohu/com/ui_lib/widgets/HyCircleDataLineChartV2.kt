package hy.sohu.com.ui_lib.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorRes
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineDataSet
import unnamed.BaseChartAdapter
import unnamed.ColorRes2
import unnamed.e5a
import unnamed.m15
import unnamed.o15
import unnamed.ye4
import unnamed.zh

/**
 * A display-only line chart: touch, scaling and double-tap zoom are all turned off. It draws a
 * mini series and an app series.
 */
class HyCircleDataLineChartV2 : m15 {
    constructor(context: Context, attributeSet: AttributeSet) : super(context,attributeSet) {

        description.g(false)
        axisRight.g(false)

        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.H(true)
        xAxis.I(false)
        xAxis.J(false)
        axisRight.I(false)
        axisLeft.I(false)

        // MPAndroidChart's force flag makes the left axis show exactly six evenly spaced labels.
        axisLeft.setLabelCount(6, true)
        axisLeft.g0(0.0f)
        axisLeft.h0(0.0f)


        xAxis.H = 0F
        setRendererLeftYAxis(ye4(
                viewPortHandler, axisLeft, a(
            YAxis.AxisDependency.LEFT)))
        setRendererRightYAxis(ye4(
               viewPortHandler, axisRight,a(
            YAxis.AxisDependency.RIGHT)))

        setScaleEnabled(false)
        setDoubleTapToZoomEnabled(false)
        setTouchEnabled(false)
        legend.form= Legend.LegendForm.NONE
        xAxis.G(0.0f)
        legend.g(false)
        // Empty text, so nothing is drawn while there is no data.
        setNoDataText("")
    }

    /**
     * A null adapter only yields a set with null entries. The x-axis formatter installed below
     * needs a non-null adapter.
     */
    fun createLineDataSet(@ColorRes colorRes: Int,adpater: BaseChartAdapter?): LineDataSet {
        val set1 = LineDataSet(adpater?.buildEntries(), "")
        set1.A0(3f)
        set1.i0(resources.getColor(colorRes))
        set1.mode = LineDataSet.Mode.CUBIC_BEZIER// 设置曲线形式
        set1.m0(resources.getColor(R.color.chartHighlight))

        set1.n0(9f)
        set1.n(IntValueFormatter())
        // The chart has a single x-axis formatter, so each call replaces the previous one.
        xAxis.R(AdapterValueFormatter(adpater))
        return set1
    }

    /**
     * The mini set is added first and the app set last, so the app adapter's labels end up on the
     * x-axis.
     */
    fun updateChartData(appDataAdapter:BaseChartAdapter ,miniAdpater: BaseChartAdapter){
        /**
         *  初始化数据
         */
        val lineDataSets = o15()

        val miniLineDataSed = createLineDataSet(R.color.miniLine,miniAdpater)
        lineDataSets.a(miniLineDataSed)

        val appLineDataSed = createLineDataSet(R.color.appLine,appDataAdapter)
        appLineDataSed.l0(true)
        lineDataSets.a(appLineDataSed)

        if(lineDataSets.f() > 0){
            setData(lineDataSets)
            invalidate()
        }
    }

    class  IntValueFormatter : e5a(){
        /**
         * Truncates toward zero: 2.9 shows as "2" and -2.9 as "-2".
         */
        override fun d(value: Float): String {
            return value.toInt().toString()
        }
    }
    /**
     * 给X轴用于展示，根据adpater提供的getXAxisLabel方法展示
     */
    class AdapterValueFormatter(val adapter: BaseChartAdapter?) : e5a(){
        /**
         * Throws here if this formatter was built with a null adapter.
         */
        override fun a(value: Float, axis: zh?): String {
            return adapter!!.formatAxisLabel(value,axis)
        }
    }

}
