/*
 * Holds the parameters of one circle search; the user id is read once, when the instance is built.
 */
package hy.sohu.com.app.search.circle

import unnamed.DeviceRequestParams
import unnamed.UserManager2

class CircleSearchRequest : DeviceRequestParams() {
    private val user_id: String = UserManager2.getInstance().getUserIdOrAlternative()
    var query = ""

    // 分页索引
    var page_index = ""

    var managed_circle_id = ""
}
