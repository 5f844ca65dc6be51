package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

/**
 * @Description: 修改等级 接口请求需要的 数据类
 */
class CircleSubmitLevelRequest : DeviceRequestParams() {
    var circle_id: String = "" //圈子id
    /**
     * The plural name is held in one String, so the titles must be encoded into it.
     */
    var audit_titles: String = ""  //提交审核字符串
}
