/*
 * A badge group in a list topic; each field can be null.
 */
package hy.sohu.com.app.badge.bean

/**
 * 勋章列表话题组
 */
class BadgeListGroupBean{
    var badges:List<BadgeBean>? = null
    var groupId: String? = ""
    var groupName: String? = ""
    var score:Int? = 0
}
