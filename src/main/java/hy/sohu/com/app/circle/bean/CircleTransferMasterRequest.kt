package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

/**
 * @Description: 圈主转移给别人 服务器请求对象类
 */
class CircleTransferMasterRequest : DeviceRequestParams() {
    /**
     * Both ids are nullable with empty defaults, so null and "" are separate states.
     */
    var circle_id: String? = ""//圈子ID
    var user_id: String? = ""//指定圈主ID
}
