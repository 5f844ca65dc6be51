/*
 * Parameters for creating an errand order: pickup and receiver address ids, circle and board ids,
 * description, amount and time limit, plus an optional picture, private description and key.
 */
package hy.sohu.com.app.circle.errand.bean

import hy.sohu.com.comm_lib.net.helper.Exclude

import unnamed.DeviceRequestParams

class ErrandCreateOrderRequest : DeviceRequestParams() {
    /**
     * Only dynamic_pic, private_desc and key carry this Exclude setting.
     */
    @Exclude(
        includeIfNotEmpty = 2
    )
     var dynamic_pic: String? = null
    @Exclude(
        includeIfNotEmpty = 2
    )
     var private_desc: String? = null
     var time_limit: Long = 0
     var picker_address_id: String = ""
     var receiver_address_id: String = ""
     var circle_id: String = ""
     var board_id: String = ""
     var desc: String = ""
     var amount: String = ""
    @Exclude(
        includeIfNotEmpty = 2
    )
    var key: String = ""
}
