/*
 * Request params that add only a request_id, empty by default, to DeviceRequestParams.
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

class RiderScreenShotRoundRequest : DeviceRequestParams() {
    var request_id: String = ""
}
