package hy.sohu.com.app.circle.view.widgets

import unnamed.BaseChartAdapter
import unnamed.ChartValueFormatter
import unnamed.zh

class AdapterAxisFormatter(private val adapter: BaseChartAdapter) : ChartValueFormatter() {
    /**
     * Labels come straight from the adapter, the same source as the drag labels.
     */
    override fun getAxisLabel(value: Float, axis: zh?): String? {
        return adapter.getLabel(value, axis)
    }

}
