/*
 * Request parameters naming one target user, with a reassignable feature id added to the inherited
 * device fields.
 */
package hy.sohu.com.app.chat.bean

import unnamed.DeviceRequestParams

data class ChucpSendMsgRequest(
        var to_user_id: String):DeviceRequestParams() {
    /**  客户端功能id  */
    var feature_id: String = "100"
}
