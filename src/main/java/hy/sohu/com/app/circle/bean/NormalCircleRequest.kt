/*
 * Open base request with a circle id and a reason, where feed_id and note carry
 * Exclude(includeIfNotEmpty = 2) and reason does not.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.comm_lib.net.helper.Exclude
import unnamed.DeviceRequestParams

open class NormalCircleRequest : DeviceRequestParams() {
    var circle_id = ""

    @Exclude(includeIfNotEmpty = 2)
    var feed_id = ""
    var reason = ""

    @Exclude(includeIfNotEmpty = 2)
    var note = ""
}
