/*
 * Request parameters naming a badge and the operation type to apply to it.
 */
package hy.sohu.com.app.badge.bean

import unnamed.DeviceRequestParams

//勋章操作
class BadgeOperationRequest:DeviceRequestParams(){
    var badge_id = ""
    var operate_type = ""
}
