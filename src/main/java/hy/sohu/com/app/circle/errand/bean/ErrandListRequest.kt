/*
 * Errand list request parameters: circle, board and aggregated order status filter, with count
 * defaulting to ten.
 */
package hy.sohu.com.app.circle.errand.bean

import unnamed.DeviceRequestParams

class ErrandListRequest : DeviceRequestParams() {
    var score: Double = 0.0
    var circle_id: String = ""
    var board_id: String = ""
    var aggr_order_status: String = "-1"
    var count: Int = 10
}
