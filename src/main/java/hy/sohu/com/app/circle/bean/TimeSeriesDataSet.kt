/*
 * Holds one optionally named and colored series whose value list stays reassignable.
 */
package hy.sohu.com.app.circle.bean

data class TimeSeriesDataSet(
        val color: String? = null,
        val name: String? = null,
        var values: List<TimeSeriesDataSetValue>
)
