/*
 * Request for a circle's card member list, where query_type picks which list is returned.
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

/**
 * Description : 获取排卡成员列表接口
 */
class BumpListRequest :DeviceRequestParams(){
    var circle_id :String = ""
    //1.轮换中 2.历史上榜我
    var query_type :Int = 1
}
