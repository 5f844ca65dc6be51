/*
 * Request that names a single sign by its id, empty by default.
 */
package hy.sohu.com.app.circle.map.bean

import unnamed.DeviceRequestParams

class InteractionRequest: DeviceRequestParams() {
    var sign_id: String = ""
}
