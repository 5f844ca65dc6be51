/*
 * Paged request for a circle's ban keywords, optionally narrowed by a fuzzy keyword; score carries
 * the next-page cursor and count starts at 0.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.comm_lib.net.helper.Exclude

import java.io.Serializable

import unnamed.DeviceRequestParams

class CircleBanWordListRequest : DeviceRequestParams(), Serializable {
    var circle_id: String = ""
    //模糊查询关键词
    @Exclude(includeIfNotEmpty = 2)
    var keyword: String? = null
    //作为下一页请求时飘传的score，必填字段
    var score: Double = 0.0

    //返回总数
    var count: Int = 0
}
