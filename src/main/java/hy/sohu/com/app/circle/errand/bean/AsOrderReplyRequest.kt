/*
 * Request params carrying an as_order_id and an agree flag that defaults to false.
 */
package hy.sohu.com.app.circle.errand.bean

import unnamed.DeviceRequestParams

class AsOrderReplyRequest(
    var as_order_id: String = "",
    var agree: Boolean = false
): DeviceRequestParams()
