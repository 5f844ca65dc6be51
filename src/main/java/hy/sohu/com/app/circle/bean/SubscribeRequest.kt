/*
 * Request params that add an op_type string, empty by default, to DeviceRequestParams.
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

class SubscribeRequest : DeviceRequestParams() {
    var op_type: String = ""
}
