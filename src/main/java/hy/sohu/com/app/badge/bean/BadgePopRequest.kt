/*
 * Request parameters carrying all the badge ids in a single string field.
 */
package hy.sohu.com.app.badge.bean

import unnamed.DeviceRequestParams

//勋章弹窗通知
class BadgePopRequest:DeviceRequestParams(){
    var badge_ids = ""
}
