/*
 * Request parameters for one recommended-follow page: an index, a fixed count of 10, a fixed
 * change value of 1 and a top_user_ids string.
 */
package hy.sohu.com.app.relation.recommend_follow.bean

import unnamed.DeviceRequestParams
class RecommendFollowListRequest : DeviceRequestParams() {
    var index: Long = 0
    val count: Int = 10
    val change: Int = 1
    var top_user_ids: String = ""
}
