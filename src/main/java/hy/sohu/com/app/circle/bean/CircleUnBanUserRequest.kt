package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

/**
 * @Description: 解除禁止发言 请求对象类
 */
class CircleUnBanUserRequest : DeviceRequestParams() {
    var circle_id: String= ""//圈子ID
    /**
     * Both kinds of user ID go in this single String, not a list.
     */
    var ban_ids: String =""//禁言名单用户与取消禁言用户ID
}
