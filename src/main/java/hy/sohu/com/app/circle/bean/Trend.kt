/*
 * Wraps a read-only list of Chart entries in a single object.
 */
package hy.sohu.com.app.circle.bean

data class Trend(
        val charts: List<Chart>
)
