/*
 * User summary for the badge list: identity, one badge's id and image, and an unlock count.
 */
package hy.sohu.com.app.badge.bean

class BadgeUserBean {
    var userId = ""
    var userName = ""
    var avatar = ""
    var badgeId = ""
    var badgeImage = ""
    var badgeUnlockCount = 0
}
