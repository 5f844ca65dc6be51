package hy.sohu.com.app.circle.bean

import hy.sohu.com.comm_lib.net.helper.Exclude

import unnamed.DeviceRequestParams

class CircleBanInteractiveRequest : DeviceRequestParams() {

    @Exclude(includeIfNotEmpty = 2)
    var feed_id: String = ""   //单条ban，帖子id

    var circle_id: String = ""  //ban user，圈子id

    @Exclude(includeIfNotEmpty = 2)
    var ban_user_id: String = ""  //ban user，用户ID

    var force: Int = 0 // 是否强制执行

    /**
     * The 0 default matches none of the types 1, 2 or 3.
     */
    var ban_type: Int = 0 // 禁言还是踢出 1禁言 2踢出 3拉黑

    /**
     * Needed when ban_type is 1; for other types it stays at 0.
     */
    var ban_duration: Int = 0 // 禁言时长时间 当类型为1时必须

    var reason: Int = 1 // 原因

    @Exclude(includeIfNotEmpty = 2)
    var note: String = "" // 其它原因备注
}
