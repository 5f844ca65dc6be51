/*
 * Request for a list of interactions on one sign, with count defaulting to ten.
 */
package hy.sohu.com.app.circle.map.bean

import unnamed.DeviceRequestParams

class InteractionListRequest: DeviceRequestParams() {
    var score: Double = 0.0
    var sign_id: String = ""
    var count: Int = 10
}
