/*
 * One topic in the badge list, with that topic's badge groups.
 */
package hy.sohu.com.app.badge.bean

/**
 * 勋章列表实体
 */
class BadgeListBean {
    var groups:List<BadgeListGroupBean>? = null
    var topicId = ""
    var topicName = ""
}
