/*
 * Request parameters for fetching discussions; count and time_id default to 0 and is_new to false.
 */
package hy.sohu.com.app.circle.teamup.bean

import unnamed.DeviceRequestParams

class DiscussListRequest: DeviceRequestParams() {
    var activity_id: String? = ""
    var is_new = false
    var count = 0
    var time_id: Long?  = 0
}
