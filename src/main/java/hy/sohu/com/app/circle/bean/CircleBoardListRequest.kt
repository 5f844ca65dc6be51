/*
 * Request for a circle's board list, with section_type set to 6 by default.
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

/**
 * Description : 获取圈板块 列表请求体
 */
class CircleBoardListRequest :DeviceRequestParams(){
    var circle_id :String = ""
    //section_type=6
    var section_type :Int = 6
}
