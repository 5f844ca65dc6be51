/*
 * Device request parameters whose query_user_id is filled at construction from UserManager2, empty
 * if null.
 */
package hy.sohu.com.app.circle.errand.bean

import unnamed.DeviceRequestParams
import unnamed.UserManager2

class OrderRunnerRequest : DeviceRequestParams() {
    var query_user_id: String
    var circle_id: String = ""
    init {
        query_user_id = UserManager2.getInstance().getUserIdOrAlternative() ?: ""
    }
}
