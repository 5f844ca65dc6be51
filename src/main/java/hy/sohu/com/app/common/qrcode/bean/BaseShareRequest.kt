/*
 * Share request parameters built on the device request parameters, all four marked @Exclude.
 */
package hy.sohu.com.app.common.qrcode.bean

import hy.sohu.com.comm_lib.net.helper.Exclude
import unnamed.DeviceRequestParams

open class BaseShareRequest : DeviceRequestParams() {
    @Exclude
    var qrcode_type = ""

    @Exclude
    var h5_type = 1

    /**
     * code_type and data_id carry includeIfNotEmpty = 2; the other two fields use the plain
     * annotation.
     */
    @Exclude(includeIfNotEmpty = 2)
    var code_type = 1

    @Exclude(includeIfNotEmpty = 2)
    var data_id = ""
}
