/*
 * Request body that sets whether a circle shows repost information, with an extra option string.
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

/**
 * @Description: 服务器请求报文数据对象类
 */
class CircleShowRepostRequest : DeviceRequestParams() {
    var circle_id: String = ""
    var show_repost: Int = 0 //是否显示转发信息 0:不显示 1:显示
    var option: String = ""
}
