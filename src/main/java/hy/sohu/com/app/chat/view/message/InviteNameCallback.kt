package hy.sohu.com.app.chat.view.message

import android.widget.TextView
import hy.sohu.com.app.user.bean.UserDataBean
import unnamed.UserNameResolver

/**
 * Fills the invite banner with the inviter's name.
 */
class InviteNameCallback(private val activity: InviteGroupActivity) : UserNameResolver.UserCallback {
    override fun cacheUser(user: UserDataBean?) {
        val view: TextView = activity.groupInviteRedTv
        // A null user or name gives an empty name before the invite suffix.
        view.setText((user?.getUser_name() ?: "") + "邀请你加入群聊")
    }

}
