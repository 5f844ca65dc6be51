/*
 * Wraps a single mutable Int state with data-class equality.
 */
package hy.sohu.com.app.circle.map.bean

data class RecordState(
    var state: Int
)
