/*
 * One circle-member search response: paging info, member lists split by role, tips and a total
 * description. The list fields stay null until set.
 */
package hy.sohu.com.app.search.common.bean

import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.search.circle_content.CircleLifecareBean
import hy.sohu.com.app.user.bean.UserDataBean

class CircleMemberSearchBean {
    var pageInfo: PageInfoBean? = null
    var masterList: ArrayList<UserDataBean>? = null
    var adminList: ArrayList<UserDataBean>? = null
    var memberList: ArrayList<UserDataBean>? = null
    var requestCode: String = ""
    var tips: ArrayList<CircleLifecareBean>? = null
    var totalDescription: String = ""
}
