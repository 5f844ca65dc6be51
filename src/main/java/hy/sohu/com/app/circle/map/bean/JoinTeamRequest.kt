/*
 * Request fields for joining a team in a circle with a join token; all empty by default.
 */
package hy.sohu.com.app.circle.map.bean

import unnamed.DeviceRequestParams

class JoinTeamRequest: DeviceRequestParams() {
    var circle_id: String = ""
    var join_team_token: String = ""
    var key_mpohjuvef: String = ""
    var key_mbujuvef: String = ""
}
