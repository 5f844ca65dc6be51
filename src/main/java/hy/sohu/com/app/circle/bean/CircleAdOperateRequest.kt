/*
 * Request naming the circle ad feed to pin or remove.
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

/**
 * Description:圈子广告 置顶、移除 请求
 */
class CircleAdOperateRequest : DeviceRequestParams() {
    var feed_id: String = ""
}
