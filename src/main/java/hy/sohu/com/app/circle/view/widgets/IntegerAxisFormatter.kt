/*
 * Formats chart values as integers by truncating toward zero: 2.9 shows as 2 and -2.9 as -2.
 */
package hy.sohu.com.app.circle.view.widgets

import com.github.mikephil.charting.formatter.ValueFormatter

class IntegerAxisFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return value.toInt().toString()
    }
}
