package hy.sohu.com.app.circle.view.widgets

import unnamed.ChartValueFormatter

class IntegerAxisFormatter : ChartValueFormatter() {
    /**
     * toInt truncates toward zero, so 2.9 shows as 2 and -2.9 as -2.
     */
    override fun formatValue(value: Float): String? {
        return value.toInt().toString()
    }
}
