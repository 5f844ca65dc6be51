/*
 * Request params for creating an errand address, with an open class. biz_type and type stay null
 * unless set, while address_id and area carry Exclude with includeIfNotEmpty = 2.
 */
package hy.sohu.com.app.circle.errand.bean

import hy.sohu.com.comm_lib.net.helper.Exclude
import unnamed.DeviceRequestParams

open class ErrandAddressCreateRequest : DeviceRequestParams() {
    var biz_type: Int? = null       // 业务标识
    var type: Int? = null
    var contact_name: String = ""   // 姓名
    var detail: String = ""         // 详细地址
    var phone_no: String = ""       // 手机号
    var key: String = ""               // 地址的key

    @Exclude(includeIfNotEmpty = 2)
    var address_id: String = ""

    @Exclude(includeIfNotEmpty = 2)
    var area: String = ""           // 区域
}
