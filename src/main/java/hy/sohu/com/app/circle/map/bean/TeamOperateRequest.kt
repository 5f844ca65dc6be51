/*
 * Request naming a team, with a user to evict and a target status.
 */
package hy.sohu.com.app.circle.map.bean

import hy.sohu.com.comm_lib.net.helper.Exclude
import unnamed.DeviceRequestParams

class TeamOperateRequest : DeviceRequestParams() {
    var team_id = ""

    /**
     * Serialization of both annotated fields is governed by Exclude with includeIfNotEmpty = 2.
     */
    @Exclude(includeIfNotEmpty = 2)
    var evict_user_id = ""

    //将其排除在 json 之外
    @Exclude(includeIfNotEmpty = 2)
    var target_status = 0
}
