/*
 * Badge list response: a list of topics, plus a summary of one user.
 */
package hy.sohu.com.app.badge.bean

/**
 * 勋章列表实体
 */
class BadgeListRespBean {
    var badgeList: List<BadgeListBean>? = null
    var user: BadgeUserBean? = null
}
