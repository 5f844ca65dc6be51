/*
 * Wraps one result row: an optional post, a description, paging info, circle members and the stpl
 * that picks the row layout.
 */
package hy.sohu.com.app.search.circle_content

import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.search.common.bean.UTF8RequestCodeBean
import hy.sohu.com.app.user.bean.UserDataBean

class CircleSearchContentBeanWrapper:UTF8RequestCodeBean() {
    var circleSearchContentBean: CircleSearchContentBean? = null

    var totalDescription: String = ""

    //分页信息
    var pageInfo: PageInfoBean? = null

    //圈成员信息
    var allCircleMemberList: ArrayList<UserDataBean> =  ArrayList()

    // 列表rv stpl字段
    var stpl: Int = 1
}
