/*
 * Request params holding an order_id, a reason and an as_type defaulting to 1.
 */
package hy.sohu.com.app.circle.errand.bean

import unnamed.DeviceRequestParams

class AsOrderCreateRequest(
    var order_id: String = "",
    var reason: String = "",
    var as_type: Int = 1
): DeviceRequestParams()
