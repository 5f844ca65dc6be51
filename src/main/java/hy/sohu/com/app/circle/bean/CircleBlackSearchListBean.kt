/*
 * One page of matching blacklisted users, plus the paging info for fetching more.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.app.user.bean.UserDataBean

/**
 * Description : 圈子黑名单搜索结果
 */
class CircleBlackSearchListBean {
    var userList: ArrayList<UserDataBean>? = null
    var pageInfo: PageInfoBean? = null
}
