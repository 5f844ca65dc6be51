/*
 * Response holding a circle's owner, admins, members and blacklist plus paging info; every field
 * is nullable and starts null.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.app.user.bean.UserDataBean

class CircleMemberBean {
    var circleMasterUser: UserDataBean? = null //圈主
    var circleAdminList: List<UserDataBean>? = null //圈管列表
    var circleMemberList: List<UserDataBean>? = null //圈成员列表
    var pageInfo: PageInfoBean? = null //分页信息
    var circleBlackList: List<UserDataBean>? = null //拉黑名单列表
}
