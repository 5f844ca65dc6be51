/*
 * Request parameters carrying only a circle id for the user's team.
 */
package hy.sohu.com.app.circle.map.bean

import unnamed.DeviceRequestParams

class MyTeamRequest : DeviceRequestParams() {
    var circle_id: String = ""
}
