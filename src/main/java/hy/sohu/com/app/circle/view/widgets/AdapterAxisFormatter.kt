package hy.sohu.com.app.circle.view.widgets

import unnamed.BaseChartAdapter
import unnamed.ChartValueFormatter
import unnamed.AxisBase

class AdapterAxisFormatter(private val adapter: BaseChartAdapter) : ChartValueFormatter() {
    /**
     * Labels come straight from the adapter, the same source as the drag labels.
     */
    override fun getAxisLabel(value: Float, axis: AxisBase?): String? {
        return adapter.formatAxisLabel(value, axis)
    }

}
