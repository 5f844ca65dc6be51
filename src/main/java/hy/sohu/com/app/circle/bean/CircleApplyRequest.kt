/*
 * Paged request for a circle's join applications; score starts at 0.0 and count at 10.
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

class CircleApplyRequest : DeviceRequestParams() {
    var circle_id: String? = null

    //作为下一页请求时飘传的score，必填字段
    var score = 0.0

    //返回总数
    var count = 10
}
