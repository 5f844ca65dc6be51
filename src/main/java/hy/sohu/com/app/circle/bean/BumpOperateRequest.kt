package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

/**
 * Description : 卡片相关操作请求数据结构
 */
class BumpOperateRequest :DeviceRequestParams(){
    /**
     * With the defaults, the request is an update (2) that hides the card (1).
     */
    var func_type :Int = 2  //1 增 2更 3删
    var circle_id :String = ""
    var action :Int = 1     // 0不 隐藏 1 隐藏卡
}
