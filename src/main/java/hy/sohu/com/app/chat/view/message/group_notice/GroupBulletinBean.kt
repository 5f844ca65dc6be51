package hy.sohu.com.app.chat.view.message.group_notice

/**
 * Holds the fields of a group bulletin.
 */
class GroupBulletinBean {
    var create_time: Long = 0
    var create_user: String = ""
    var content: String = ""
    var avatar: String = ""
    var userName: String = ""
}
