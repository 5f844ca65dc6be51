package hy.sohu.com.app.timeline.bean

import unnamed.DeviceRequestParams

/**
 *  按地点获取动态的请求：地点id、城市和翻页用的score
 */
class LoactionTogetherRequest : DeviceRequestParams() {
    var map_id: String = ""
    var city: String = ""
    var score: Double = 0.0
}
