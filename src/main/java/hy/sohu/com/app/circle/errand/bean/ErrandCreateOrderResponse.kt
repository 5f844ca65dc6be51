/*
 * Response holding the id of a created order, which defaults to an empty string.
 */
package hy.sohu.com.app.circle.errand.bean

data class ErrandCreateOrderResponse(
    var orderId: String = "") {
}
