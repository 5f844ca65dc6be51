/*
 * Request params carrying only an as_order_id, empty by default.
 */
package hy.sohu.com.app.circle.errand.bean

import unnamed.DeviceRequestParams

class AsOrderRevokeRequest(var as_order_id: String="") : DeviceRequestParams()
