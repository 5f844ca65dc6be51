/*
 * Adds score, business type, sub type and count to the device parameters, defaulting to ERRAND,
 * USER and 10.
 */
package hy.sohu.com.app.circle.errand.bean

import unnamed.DeviceRequestParams

class OrderCenterRequest:DeviceRequestParams() {
    var score = 0.0
    var biz_type = "ERRAND"
    var sub_type = "USER"
    var count = 10
}
