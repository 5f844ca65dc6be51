/*
 * Request naming a circle, a target user and an admin action code.
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

class SetCircleAdminRequest : DeviceRequestParams() {
    var circle_id: String = ""
    var user_id: String = ""

    //1:设为管理员 2:取消管理员
    var action: Int = 0
}
