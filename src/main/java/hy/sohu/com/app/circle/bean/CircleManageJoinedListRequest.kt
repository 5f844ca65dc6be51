/*
 * Extends DeviceRequestParams with three fields that default to score 0.0, type 1 and count 10.
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

/**
 * Description :最近加入的圈子管理端请求
 */
class CircleManageJoinedListRequest : DeviceRequestParams() {
    var score:Double = 0.0
    var type:Int = 1
    var count:Int = 10
}
