/*
 * One data point: a time label, an aggregate, and optional sub-values.
 */
package hy.sohu.com.app.circle.bean

data class TimeSeriesDataSetValue(
        val aggregate: Double,
        val subDataValues: List<Double>? = null,
        val timeLabel: String
)
