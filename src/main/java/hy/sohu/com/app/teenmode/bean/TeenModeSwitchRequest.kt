/*
 * Holds the parameters sent when teen mode is switched, on top of the inherited device parameters.
 */
package hy.sohu.com.app.teenmode.bean

import hy.sohu.com.comm_lib.net.helper.Exclude

import unnamed.DeviceRequestParams

class TeenModeSwitchRequest : DeviceRequestParams() {
    var is_force: Boolean = false

    var op_type: Int = 0

    @Exclude(includeIfNotEmpty = 2)
    var key_qbttxpse: String = ""
}
