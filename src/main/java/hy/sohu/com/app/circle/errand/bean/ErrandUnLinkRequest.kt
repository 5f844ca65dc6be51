/*
 * Device request parameters naming an order to unlink and a reason type that defaults to 1.
 */
package hy.sohu.com.app.circle.errand.bean

import unnamed.DeviceRequestParams

class ErrandUnLinkRequest : DeviceRequestParams() {
    var order_id = ""
    var reason_type = 1
}
