/*
 * Hosts the edit screen for a group conversation's name or notice, choosing a GroupUpdater from
 * the intent's type extra and handing it the conversation bean. Submitted text goes to that
 * updater with this activity as its ConversationCreateListener, so a success callback closes the
 * screen. The activity also closes on any ChatStateEvent posted on the default RxBus, registered
 * in onCreate and unregistered in onDestroy. Callers start it through the two companion launch
 * functions, which put the type, the bean and the edit config into the intent.
 */
package hy.sohu.com.app.chat.view.message.groupupdate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import hy.sohu.com.app.R
import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.chat.event.ChatStateEvent
import hy.sohu.com.app.chat.viewmodel.ConversationCreateListener
import hy.sohu.com.app.profile.view.PublicEditContentActivity
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode

class GroupUpdateActivity : PublicEditContentActivity(), ConversationCreateListener {
    private lateinit var mUpdate: GroupUpdater
    private lateinit var tvUserNameTips: TextView

    /**
     * Finishes on every ChatStateEvent whatever it carries, delivered on the main thread while
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseEvent(event: ChatStateEvent) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tvUserNameTips = findViewById(R.id.tv_user_name_tips)
        // Paired with the unregister in onDestroy, so events only reach this activity between
        // those two calls.
        RxBus.getDefault().register(this)
        // The launch functions store the whole bean under GROUP_ID_KEY, not just an id, and the
        // conversation id is read from it here.
        val conversation = intent.getSerializableExtra(GROUP_ID_KEY) as ChatConversationBean
        val gId = conversation.conversationId
        updateConversationId(gId)
        // A missing type extra defaults to 0, which matches neither edit constant and falls
        // through to the else branch.
        val type = intent.getIntExtra(TYPE_KEY, 0)
        when (type) {
            TYPE_NAME_EDIT -> {
                val nameUpdater = NameUpdater()
                nameUpdater.setConversation(conversation)
                mUpdate = nameUpdater
                tvUserNameTips.visibility = View.GONE
            }

            TYPE_NOTICE_EDIT -> {
                val noticeUpdater = NoticeUpdater()
                noticeUpdater.setConversation(conversation)
                mUpdate = noticeUpdater
                tvUserNameTips.visibility = View.GONE
            }

            else -> {
                // Only constructed; no updater is set for an unknown type
                NameUpdater()
                tvUserNameTips.visibility = View.GONE
            }
        }
        setAutoLoginEnabled(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getDefault().unregister(this)
    }

    /**
     * The activity passes itself as the listener, so a successful update reaches onSuccess below
     * and finishes the screen.
     */
    override fun submitContent(text: String) {
        mUpdate.update(text, this)
    }

    /**
     * Closes on any success, without reading the response.
     */
    override fun onSuccess(response: String) {
        finish()
    }

    override fun onFailed() {
    }

    companion object {
        const val TYPE_KEY = "type"
        const val GROUP_ID_KEY = "groupid"
        const val TYPE_NAME_EDIT = 1
        const val TYPE_NOTICE_EDIT = 2

        fun launchNameEdit(
            context: Context,
            config: PublicEditContentActivity.EditConfig,
            bean: ChatConversationBean,
        ) {
            Intent(context, GroupUpdateActivity::class.java).apply {
                putExtra(TYPE_KEY, TYPE_NAME_EDIT)
                putExtra(GROUP_ID_KEY, bean)
                // The config travels under the literal key "config", not under a companion
                // constant.
                putExtra("config", config)
            }.run {
                context.startActivity(this)
            }
        }

        fun launchNoticeEdit(
            context: Context,
            config: PublicEditContentActivity.EditConfig,
            bean: ChatConversationBean,
        ) {
            Intent(context, GroupUpdateActivity::class.java).apply {
                putExtra(TYPE_KEY, TYPE_NOTICE_EDIT)
                putExtra(GROUP_ID_KEY, bean)
                putExtra("config", config)
            }.run {
                context.startActivity(this)
            }
        }
    }
}
