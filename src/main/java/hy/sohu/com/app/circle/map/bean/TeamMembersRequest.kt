/*
 * Member query for one team, with count defaulting to 30 and score to 0.0.
 */
package hy.sohu.com.app.circle.map.bean

import unnamed.DeviceRequestParams

class TeamMembersRequest : DeviceRequestParams() {
    var count = 30
    var score = 0.0
    var team_id = ""
}
