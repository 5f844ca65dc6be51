/*
 * Integer constants naming seven order states, numbered one through seven.
 */
package hy.sohu.com.app.circle.errand.bean

object OrderStatus {
    const val PENDING_PAY = 1
    const val PENDING_ACCEPT = 2
    const val DELIVERING = 3
    const val COMPLETED = 4
    const val CANCELLED = 5
    const val DELIVERED = 6
    const val NEGOTIATING = 7
}
