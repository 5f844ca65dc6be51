/*
 * One page of user search results with paging fields. hasMore() treats any nonzero value as true,
 * unlike the school list, which needs exactly 1.
 */
package hy.sohu.com.app.search.user.bean

import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.search.common.bean.UTF8RequestCodeBean
import hy.sohu.com.app.user.bean.UserDataBean

class UserSearchListBean : UTF8RequestCodeBean() {

    var flag = 0
    var hasMore = 0
    var infoCount = 0
    var page_index = 0
    var infoList = ArrayList<UserDataBean>()
    var userList = ArrayList<UserDataBean>()
    var input: String = ""
    var pageInfo = PageInfoBean()

    fun hasMore(): Boolean {
        return hasMore != 0
    }
}
