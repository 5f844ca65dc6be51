/*
 * Request parameters for a circle's member list, 15 entries by default.
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

class CircleMemberRequest : DeviceRequestParams() {
    var query_type = 1 // 1 圈成员，2 邀请用户搜寻，大于4才是被邀请人
    var score = 0.0
    var circle_id = ""
    var count = 15
}
