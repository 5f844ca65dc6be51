/*
 * Holds one saved group's id, name, member count and member avatar list.
 */
package hy.sohu.com.app.chat.view.message.saved_group.bean

class SavedGroupBean {
    var group_id: Int = 0
    var group_name: String = ""
    var user_info: ArrayList<SavedGroupSuidAvatarBean> = ArrayList()
    var group_user_num: Int = 0
}
