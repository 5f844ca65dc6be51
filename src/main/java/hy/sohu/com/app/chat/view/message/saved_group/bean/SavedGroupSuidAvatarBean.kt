/*
 * Holds a group member's suid, avatar and nickname for display.
 */
package hy.sohu.com.app.chat.view.message.saved_group.bean

class SavedGroupSuidAvatarBean {
    var suid: String = ""
    var avatar: String = ""
    var nickname: String = ""
}
