package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

/**
 * @Description: 通知圈子 服务器请求报文数据对象类
 */
class CircleVisitorRequest : DeviceRequestParams() {
    /**
     * circle_id is the only field beyond DeviceRequestParams. It is empty by default, so set it
     * before sending.
     */
    var circle_id: String = ""//圈子id
}
