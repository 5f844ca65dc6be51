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

class GroupChatSettingActivity {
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
                getActivityContext(),
                getString(R.string.clear_history_msg_toast)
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


    inner class DisturbSwitchCallback(
        private val checked: Boolean,
        private val activity: GroupChatSettingActivity,
        private val disturbState: Int
    ) : StringCallback2 {
        override fun onSuccess(s: String) {
            // The stored disturb state is the inverse of the switch: checked saves 0, unchecked
            // saves 1.
            if (checked) {
                ChatMsgHelper.updateDisturbState(activity.conversation.conversationId, 0)
            } else {
                ChatMsgHelper.updateDisturbState(activity.conversation.conversationId, 1)
            }
            // If the conversation is not loaded yet, only the stored disturb state above is
            // updated; the view model and refresh event are skipped.
            val conversation = mViewModel.conversationLiveData.value ?: return
            conversation.groupDisturb = disturbState
            mViewModel.setGroupDisturb(conversation.conversationId, disturbState)
            GroupConversationManager.postRefreshEvent(conversation, 5)
        }

        /**
         * Rebuilds the disturb row with the switch flipped back; feature id 3 marks this row, and
         * 4 marks the contact row below.
         */
        override fun onFailed() {
            // Restore the switch to its previous state
            setListAdapter.updateItem(
                GroupChatSetBean(
                    BaseSettingItemBean().title("消息免打扰")
                        .classityTitle(true, "").showDivider(true).isSwitchBtn(true)
                        .switchBtnChecked(!checked)
                ).featureId(3)
            )
        }
    }

    inner class ContactSwitchCallback(
        private val activity: GroupChatSettingActivity,
        private val contactState: Int,
        private val checked: Boolean
    ) : StringCallback2 {
        override fun onSuccess(s: String) {
            // The in-memory conversation is changed before the database write, so the refresh
            // event already carries the new contact state.
            val conversation = mViewModel.conversationLiveData.value ?: return
            conversation.groupContact = contactState
            GroupConversationManager.postRefreshEvent(conversation, 5)
            // The database write runs off the calling thread and may finish after the refresh
            // event.
            HyApp.getAppExecutors().backgroundExecutor().execute {
                HyDatabase.getInstance(HyApp.getContext()).chatConversationDao()
                    .updateGroupContact(contactState, activity.getConversationId())
            }
        }

        override fun onFailed() {
            // Restore the switch to its previous state
            setListAdapter.updateItem(
                GroupChatSetBean(
                    BaseSettingItemBean().title("保存到通讯录")
                        .isSwitchBtn(true).switchBtnChecked(!checked)
                ).featureId(4)
            )
        }
    }

}
