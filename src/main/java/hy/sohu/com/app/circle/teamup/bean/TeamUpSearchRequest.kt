/*
 * Query parameters for searching a circle's team-ups by keyword, activity type, board and vacancy,
 * with a score and a page size.
 */
package hy.sohu.com.app.circle.teamup.bean

import unnamed.DeviceRequestParams

class TeamUpSearchRequest : DeviceRequestParams() {
    var circle_id: String = ""//sohuCircleId
    var activity_type = 0//    活动类型（0：全部，1天域活动，2拼局，3自助，4返校，5其它）
    var query: String = ""//搜索关键字
    var board_id: String = ""
    var is_vacant = false//FALSE-未额满；TRUE-额满
    var score: Double = 0.0
    var count = 20//每页数量(不填默认20)
}
