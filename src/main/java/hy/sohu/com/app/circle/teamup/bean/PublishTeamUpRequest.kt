/*
 * Request parameters for publishing a team-up, with every field tagged with Exclude.
 */
package hy.sohu.com.app.circle.teamup.bean

import hy.sohu.com.comm_lib.net.helper.Exclude

import unnamed.DeviceRequestParams

class PublishTeamUpRequest : DeviceRequestParams() {
    @field:Exclude(includeIfNotEmpty = 2)
    var users_limit: Int = 0

    @field:Exclude(includeIfNotEmpty = 2)
    var circle_id: String? = ""

    @field:Exclude(includeIfNotEmpty = 2)
    var board_id: String = ""

    @field:Exclude(includeIfNotEmpty = 2)
    var activity_desc: String? = ""

    @field:Exclude(includeIfNotEmpty = 2)
    var end_time_id: Long? = 0

    @field:Exclude(includeIfNotEmpty = 2)
    var dynamic_pic: String? = ""

    @field:Exclude(includeIfNotEmpty = 2)
    var vcode_token: String? = ""

    /**
     * rand_str alone uses Exclude without includeIfNotEmpty = 2, so it follows the annotation's
     * default rule rather than the one every other field shares.
     */
    @field:Exclude
    var rand_str: String? = ""

}
