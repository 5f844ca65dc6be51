/*
 * Request parameters for one circle's data of a given type, defaulting to 1. The start and end
 * dates default to empty strings and carry the same Exclude setting.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.comm_lib.net.helper.Exclude
import unnamed.DeviceRequestParams

class CircleDataV3Request : DeviceRequestParams() {
    var circle_id: String = ""
    var type: Int = 1
    @Exclude(includeIfNotEmpty = 2)
    var start_date: String? = ""
    @Exclude(includeIfNotEmpty = 2)
    var end_date: String? = ""
}
