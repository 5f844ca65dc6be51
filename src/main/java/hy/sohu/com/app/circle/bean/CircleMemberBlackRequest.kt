/*
 * Request parameters for a circle's blacklist, 15 entries by default, with score starting null.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.comm_lib.net.helper.Exclude
import unnamed.DeviceRequestParams

class CircleMemberBlackRequest : DeviceRequestParams() {
    @Exclude(includeIfNotEmpty = 1)
    var score: Double? = null

    var circle_id = ""
    var count: Int = 15
}
