/*
 * Adapts a BaseChartAdapter to the chart library's ValueFormatter, so axis labels come from the
 * adapter's formatAxisLabel.
 */
package hy.sohu.com.app.circle.view.widgets

import unnamed.BaseChartAdapter
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

class AdapterAxisFormatter(private val adapter: BaseChartAdapter) : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return adapter.formatAxisLabel(value, axis)
    }

}
