package hy.sohu.com.app.chat.view.message.group_notice

import com.sohu.sohuhy.R

import hy.sohu.com.app.HyApp

/**
 * Reads app resources on construction, so HyApp's context must already be available.
 */
class GroupBulletinBean {
    var create_time: Long = 0
    var create_user: String = ""
    var content: String = ""
    var avatar: String = HyApp.getContext().getResources().getString(R.string.newchat_default_username)
    var userName: String = ""
}
