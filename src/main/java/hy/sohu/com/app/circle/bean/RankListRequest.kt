/*
 * Request for a circle's ranking list that carries exclusion strings and type filters on top of
 * the inherited device parameters.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.comm_lib.net.helper.Exclude
import unnamed.DeviceRequestParams

class RankListRequest : DeviceRequestParams() {
    var score: Double = 0.0
    var circle_id: String = ""
    var count : Int = 10

    //过滤过热榜已经有的帖子
    @Exclude(includeIfNotEmpty = 2)
    var hot_feed_ids: String = ""

    //过滤榜单已经有的帖子
    @Exclude(includeIfNotEmpty = 2)
    var extras: String = ""

    /**
     * tpl and stpl are comma-separated code lists sent as plain strings, with no parsing or checks
     * here.
     */
    var tpl = "1,3" //只拉取视频和图文

    //热榜帖子只显示规定的板块
    var stpl = "1,2,3,4,7,9,12,16"
}
