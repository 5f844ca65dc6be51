/*
 * Holds a payment status code, an order status code and an updatable flag.
 */
package hy.sohu.com.app.circle.errand.bean

class OrderPayStatusResponse(
    val payStatus: Int,
    val orderStatus: Int,
    val updatable: Boolean,
)
