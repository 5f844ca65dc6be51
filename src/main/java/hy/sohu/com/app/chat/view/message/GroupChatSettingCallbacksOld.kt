package hy.sohu.com.app.chat.view.message

import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.chat.bean.ChatGroupUserBean
import hy.sohu.com.app.chat.bean.GroupChatSetBean
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.ui_lib.bean.BaseSettingItemBean
import unnamed.BaseDialogFragment
import unnamed.ChatMsgHelper
import unnamed.GroupChatSettingAdapter
import unnamed.GroupChatViewModel
import unnamed.GroupConversationManager
import unnamed.StringCallback2
import unnamed.ToastUtil
import unnamed.UserNameResolver

class GroupChatSettingCallbacksOld {
    private lateinit var mViewModel: GroupChatViewModel

    private lateinit var setListAdapter: GroupChatSettingAdapter

    // Fills a member item once the member's user info has been resolved
    class MemberUserCallback(
        private val member: ChatGroupUserBean,
        private val holder: MemberAdapter.MemberViewHolder
    ) : UserNameResolver.Callback {
        /**
         * A null user leaves the member item as it was bound before.
         */
        override fun onUserLoaded(user: UserDataBean?) {
            if (user == null) return
            // The resolved alias is stored on the member too, so later reads of this member see
            // it.
            member.alias = user.alias
            holder.bindUser(user.avatar, user.alias, member.groupNickName, user.user_name)
        }
    }

    inner class ClearHistoryDialogListener(private val activity: GroupChatSettingActivity) :
        BaseDialogFragment.DialogListener {
        override fun onConfirm(dialog: BaseDialogFragment) {
            // The toast is shown right after the call, without checking any result.
            mViewModel.clearMessages()
            ToastUtil.showToastText(
                activity,
                activity.getString(R.string.clear_history_msg_toast)
            )
        }

        override fun onCancel(dialog: BaseDialogFragment) {
            // do nothing
        }
    }

    inner class ExitGroupDialogListener(private val activity: GroupChatSettingActivity) :
        BaseDialogFragment.DialogListener {
        override fun onConfirm(dialog: BaseDialogFragment) {
            mViewModel.deleteGroup()
        }

        override fun onCancel(dialog: BaseDialogFragment) {
            // do nothing
        }
    }

}
