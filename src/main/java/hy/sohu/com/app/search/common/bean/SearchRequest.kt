/*
 * Extends DeviceRequestParams with search parameters; user_id is read from UserManager2 once, when
 * the request is built.
 */
package hy.sohu.com.app.search.common.bean

import hy.sohu.com.app.user.bean.UserDataBean
import unnamed.DeviceRequestParams
import unnamed.UserManager2
/**
 * Description : 用来请求的bean
 */
class SearchRequest : DeviceRequestParams() {

    private val user_id = UserManager2.getInstance().getUserIdOrAlternative()

    var flag = "1"
    var query = ""
    var page_index = ""
    var search_type = 1

    val totalUserList = ArrayList<UserDataBean>()
}
