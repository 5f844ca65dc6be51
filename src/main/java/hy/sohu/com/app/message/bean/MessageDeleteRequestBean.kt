/*
 * Delete-message request: msg_id added to the inherited device request parameters.
 */
package hy.sohu.com.app.message.bean

import unnamed.DeviceRequestParams

class MessageDeleteRequestBean : DeviceRequestParams() {
    var msg_id: String = ""
}
