/*
 * Bus event carrying changed circle registration details, where the text fields start empty except
 * poiInfo, which starts null.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent

class ModifyRegisterInfoEvent : BusEvent {
    var provinceId: String? = ""
    var cityId: String? = ""
    var districtId: String? = ""
    var wechatId: String? = ""
    var circleName: String? = ""
    var poiInfo:String? =null
}
