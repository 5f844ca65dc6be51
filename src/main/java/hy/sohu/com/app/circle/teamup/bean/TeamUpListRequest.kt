/*
 * Query parameters for listing a circle's team-ups by list type, with a filter, board, score and
 * page size. The class is open so other requests can extend it.
 */
package hy.sohu.com.app.circle.teamup.bean

import hy.sohu.com.comm_lib.net.helper.Exclude

import unnamed.DeviceRequestParams

open class TeamUpListRequest : DeviceRequestParams() {
    var circle_id: String = ""
    //list_type：0-最新；1-即将开始；2-我发布的；3-我参加的。
    var list_type: Int = 0
    /**
     * This is a string, not a Boolean, so set the literal text "true" or "false".
     */
    var filter_type: String = "false" //"true"过滤，隐藏外校人，"false":显示所有人的动弹
    var score: Double = 0.0
    @Exclude(includeIfNotEmpty = 2)
    var board_id = ""
    var count = 20//每页数量(不填默认20)

    /**
     * Prints the six declared fields; inherited device parameters are not included.
     */
    override fun toString(): String {
        return "TeamUpListRequest(circle_id='$circle_id', list_type=$list_type, filter_type=$filter_type, board_id=$board_id, count=$count, score=$score)"
    }

}
