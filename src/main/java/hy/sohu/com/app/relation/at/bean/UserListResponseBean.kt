/*
 * Paged user-list response holding the users, a count, a refresh marker and a more-pages flag that
 * reads as true only when it equals 1.
 */
package hy.sohu.com.app.relation.at.bean

import hy.sohu.com.app.user.bean.UserDataBean

class UserListResponseBean {
    var hasMore: Int = 0
    var infoCount: Int = 0
    var userList: ArrayList<UserDataBean> = ArrayList()
    var isRefresh: Boolean = true

    fun hasMore(): Boolean {
        return hasMore == 1
    }
}
