/*
 * Request for a circle's paid-pin list, defaulting to type 1 and count 10.
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

class PayTopRequest : DeviceRequestParams() {
    var score: Double = 0.0
    var circle_id: String = ""
    var type: Int = 1
    var count: Int = 10
}
