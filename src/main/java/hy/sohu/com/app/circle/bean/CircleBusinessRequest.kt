/*
 * Request parameters for a page of circle orders, with count defaulting to 10 and score to 0.0.
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

class CircleBusinessRequest : DeviceRequestParams() {
    var score: Double = 0.0
    var circle_id: String = ""
    var count: Int = 10
}
