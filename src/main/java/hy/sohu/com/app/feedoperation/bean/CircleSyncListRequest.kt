/*
 * Request parameters for the circle sync list; they add a score to the device fields.
 */
package hy.sohu.com.app.feedoperation.bean

import unnamed.DeviceRequestParams

class CircleSyncListRequest : DeviceRequestParams() {
    var score: Double = 0.0
}
