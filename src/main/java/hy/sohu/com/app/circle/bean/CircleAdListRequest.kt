package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

/**
 * @Description: 圈子广告列表 请求
 */
class CircleAdListRequest : DeviceRequestParams() {
    /**
     * Unless the caller sets them, score is sent as 0.0 and count as 10.
     */
    var circle_id: String = ""

    //作为下一页请求时飘传的score，必填字段
    var score = 0.0

    //返回总数
    var count = 10
}
