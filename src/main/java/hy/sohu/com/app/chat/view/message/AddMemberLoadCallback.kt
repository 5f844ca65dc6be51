/*
 * Turns the users picked in the add-member chain into a group conversation: onComplete casts both
 * chain results to user lists and passes them to onMembersLoaded.
 */
package hy.sohu.com.app.chat.view.message

import hy.sohu.com.app.user.bean.UserDataBean
import unnamed.ChainHandler
import unnamed.Logger2

class AddMemberLoadCallback : ChainHandler.Callback2 {

    private val activity: SingleChatSettingActivity
    constructor(activity: SingleChatSettingActivity) {
        this.activity = activity
    }

    override fun onComplete(obj: Any?, obj2: Any?) {
        onMembersLoaded(obj as MutableList<UserDataBean>, obj2 as MutableList<UserDataBean>?)
    }

    fun onMembersLoaded(datas: MutableList<UserDataBean>, dataHasVisited: MutableList<UserDataBean>?) {

        Logger2.c("quietfox","get userdata size: ${datas.size}");
        // An empty pick creates nothing; otherwise the chat partner is appended so the new group
        // includes them.
        if (datas.isNotEmpty()) {
            datas.add(activity.mUserData)
            activity.mConversationViewModel.createGroupConversation(activity, datas)
        }

    }

}
