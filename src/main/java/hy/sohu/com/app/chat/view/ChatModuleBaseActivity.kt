/*
 * Base for chat screens that tracks the current conversation, reacts to group-dismiss events and
 * opens the chat login page when the link is down or a forced logout arrives. onCreate registers
 * with RxBus and fills the set of group-related page classes. onResume registers this page as the
 * ForceLogoutListener, checks the MQTT connection, then replays any dismiss event parked in
 * BaseActivity.restoreGroupDismissEvent. A dismiss for the open conversation, while a group page
 * is on top, deletes that conversation's stored messages off the main thread and shows a dialog
 * whose button closes the group pages; any other dismiss is parked.
 */
package hy.sohu.com.app.chat.view

import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.chat.event.GroupDismissEvent
import hy.sohu.com.app.chat.net.BaseChatCallback
import unnamed.MqttDataManager
import hy.sohu.com.app.chat.view.message.GroupChatMsgActivity
import hy.sohu.com.app.chat.view.message.GroupChatSettingActivity
import hy.sohu.com.app.chat.view.message.GroupKickActivity
import hy.sohu.com.app.chat.view.message.GroupUserListActivity
import hy.sohu.com.app.chat.view.message.InviteGroupActivity
import unnamed.ChatGroupEditActivity
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.db.HyDatabase
import unnamed.DialogHelper2
import unnamed.BaseDialogFragment
import hy.sohu.com.app.relation.at.view.AtListActivity
import unnamed.ActivityStack
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.StringUtils2
import unnamed.RxBus
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils

import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * Description: 聊天相关的基类
 */
abstract class ChatModuleBaseActivity : BaseActivity(), BaseChatCallback.ForceLogoutListener {
    var conversationId = ""
    /**
     * When false, neither onResume nor onForceLogout opens the chat login page.
     */
    var autoLoginEnabled = true// 是否自动进入登录页

    protected var chatActive = true// 当前页面是否在活跃状态
    /**
     * Used as a set: only the keys matter, and each value is 1. It holds the group chat page
     * classes that a dismiss closes.
     */
    private val chatActivityTypes = HashMap<Class<*>, Int>()
    /**
     * Clears the parked event before handling it so a later resume does not replay it;
     * handleConversationEvent may park it again.
     */
    private fun handleChatEvent(event: GroupDismissEvent?) {
        if (event != null) {
            BaseActivity.restoreGroupDismissEvent = null
            handleConversationEvent(event)
        }
    }

    private fun registerChatActivities() {
        chatActivityTypes[GroupChatMsgActivity::class.java] = 1
        chatActivityTypes[GroupChatSettingActivity::class.java] = 1
        chatActivityTypes[GroupKickActivity::class.java] = 1
        chatActivityTypes[GroupUserListActivity::class.java] = 1
        chatActivityTypes[InviteGroupActivity::class.java] = 1
        chatActivityTypes[AtListActivity::class.java] = 1
        chatActivityTypes[ChatGroupEditActivity::class.java] = 1
    }

    fun updateConversationId(conversationId: String) {
        this.conversationId = conversationId
        Logger2.info("cx_conv", "conversationId=$conversationId")
    }

    open fun onConversationIdChanged(conversationId: String){
    }

    fun handleConversationEvent(event: GroupDismissEvent) {
        if (!TextUtils.isEmpty(event.groupId)) {
            onConversationIdChanged(event.groupId)
        }
        val currentActivity = HyApp.getTopActivity()
        // The !! throws if HyApp reports no top activity. Example: event groupId "g1",
        // conversationId "g1" and GroupChatSettingActivity on top take this branch; any other id
        // or top page parks the event.
        if (event.groupId == conversationId && chatActivityTypes.containsKey(currentActivity!!.javaClass)) {
            val self = this
            // conversationId is read when the task runs on the disk IO executor, not when it is
            // queued.
            HyApp.getAppExecutors().getDiskIO().execute {
                deleteConversationDb(self)
            }
            SoftInputUtils.hideSoftInputForActivity(self, null)
            DialogHelper2.showSingleButtonDialog(this, event.operatorId, StringUtils2.getString(R.string.cancel), object : BaseDialogFragment.DialogListener {
                // finish all group chat related pages
                override fun onPositive(dialog: BaseDialogFragment?) {
                    try {
                        // An explicit iterator lets entries be removed while walking. Cleared weak
                        // references are dropped, and matching pages are removed and then finished
                        // with no transition.
                        val iterator = ActivityStack.getInstance().activityStack.iterator()
                        while (iterator.hasNext()) {
                            val activityRef = iterator.next()
                            if (null == activityRef.get()) {
                                iterator.remove()
                                continue
                            }
                            val clazz: Class<out android.app.Activity>? = if (null != activityRef.get()) activityRef.get()?.javaClass else null
                            if (null != clazz && chatActivityTypes.containsKey(clazz)) {
                                iterator.remove()
                                activityRef.get()?.finish()
                                activityRef.get()?.overridePendingTransition(0, 0)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        } else {
            // Kept until a chat page resumes and passes it to handleChatEvent.
            BaseActivity.restoreGroupDismissEvent = event
        }
    }

    /**
     * Reacts only when this page is the current activity in ActivityStack. A failure to open the
     * login page is reported, not thrown.
     */
    override fun onForceLogout(msg: String, code: Int) {
        if (autoLoginEnabled && ActivityStack.getInstance().currentActivity != null && ActivityStack.getInstance().currentActivity == this) {
            try {
                ActivityModel.toChatLoginActivity(this, msg, code)
            } catch (e: Exception) {
                Logger2.reportError(Throwable("cx--onlogout ActivityModel.toChatLoginActivity crash"))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this)
        }
        registerChatActivities()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this)
        }
    }

    override fun onPause() {
        super.onPause()
        // Drops the force-logout registration while this page is paused; onResume registers it
        // again.
        BaseChatCallback.unregisterCallback()
    }

    override fun onResume() {
        super.onResume()
        BaseChatCallback.registerCallback(this)
        // Runs on every resume, so returning to a chat page while disconnected opens the login
        // page again.
        if (autoLoginEnabled && !MqttDataManager.isConnected()) {
            try {
                ActivityModel.toChatLoginActivity(this, "", 0)
            } catch (e: Exception) {
                Logger2.reportError(Throwable("cx--resume ActivityModel.toChatLoginActivity crash"))
            }
        }
        handleChatEvent(BaseActivity.restoreGroupDismissEvent)
    }

    companion object {
        /**
         * Removes all stored messages of the activity's current conversationId from the chat
         * message table.
         */
        private fun deleteConversationDb(activity: ChatModuleBaseActivity) {
            HyDatabase.getInstance(HyApp.getContext()).chatMsgDao.deleteConversationMsg(activity.conversationId)
        }
    }
}
