/*
 * Integer constants naming five payment and refund states, numbered one to five.
 */
package hy.sohu.com.app.circle.errand.bean

object PayStatus {
    const val UNPAY = 1
    const val PAID = 2
    const val REFUNDING = 3
    const val REFUNDED = 4
    const val REFUND_FAIL = 5
}
