/*
 * Clears the stored history of the one-to-one chat with the settings screen's user. On confirm,
 * the work moves to the disk IO executor. There it deletes the conversation's messages, posts the
 * deleted id on the event bus, asks the conversation list to refresh and shows a toast.
 */
package hy.sohu.com.app.chat.view.message

import android.os.Handler
import android.os.Looper
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.chat.dao.ChatMsgDaoProxy
import hy.sohu.com.app.common.db.HyDatabase
import unnamed.BaseDialogFragment
import unnamed.ChatMsgHelper
import unnamed.GroupConversationManager
import unnamed.RxBus
import unnamed.SimpleBean
import unnamed.ToastUtil
import unnamed.UserManager2

class ClearHistoryConfirm(private val activity: SingleChatSettingActivity) : BaseDialogFragment.DialogListener {
    override fun onConfirm(dialog: BaseDialogFragment) {
        // Database deletes are queued on the disk IO executor rather than run on the UI thread.
        HyApp.getExecutors().diskIO()
                .execute(Runnable {
                    clearChatHistory(activity)
                })
    }

    override fun onCancel(dialog: BaseDialogFragment) {
    }

    private fun clearChatHistory(activity: SingleChatSettingActivity) {
        val currentUserId = UserManager2.getInstance().userIdOrAlternative
        val userId = activity.mUserData.getUser_id()
        // The conversation id is built from the current user's id and the partner's id, with both
        // extra parts empty.
        val conversationId = ChatMsgHelper.buildConversationId(currentUserId, userId, "",
                "")
        try {
            ChatMsgDaoProxy.deleteAllMsg(conversationId)
            val deleteEvent = SimpleBean()
            deleteEvent.name = conversationId
            RxBus.getInstance().post(deleteEvent)
            val conversation = HyDatabase.getInstance(activity).chatConversationDao.select(conversationId)
            // 4: refresh type of the conversation list
            GroupConversationManager.postRefreshEvent(conversation, 4)
            // The toast is posted to the main looper because this code runs on an executor thread.
            Handler(Looper.getMainLooper()).post { ToastUtil.showToastText(activity, activity.getString(R.string.clear_history_msg_toast)) }
        } catch (e: Exception) {
            return
        }
    }
}
