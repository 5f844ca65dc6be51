/*
 * Request parameters for a delete call, adding one activity_id to the inherited device parameters.
 */
package hy.sohu.com.app.circle.teamup.bean

import unnamed.DeviceRequestParams

class TeamUpDeleteRequest : DeviceRequestParams() {
    var activity_id: String? = ""
}
