/*
 * Request parameters for a join call, adding one activity_id to the inherited device parameters.
 */
package hy.sohu.com.app.circle.teamup.bean

import unnamed.DeviceRequestParams

class TeamUpJoinRequest : DeviceRequestParams() {
    var activity_id: String? = ""
}
