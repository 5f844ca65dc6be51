/*
 * Feedback request params that add an order id, text content and a pics string to
 * DeviceRequestParams.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.comm_lib.net.helper.Exclude

import unnamed.DeviceRequestParams

class MasterFeedBackRequest : DeviceRequestParams() {
    var order_id: String = ""
    var content: String = ""

    @Exclude(includeIfNotEmpty = 2)
    var pics: String = ""
}
