/*
 * Once the voice animation finishes with record status 0, the input row becomes visible again and
 * the recording layout is removed from view.
 */
package hy.sohu.com.app.chat.view.message

import android.view.View
import hy.sohu.com.app.chat.view.widgets.ChatVoiceOperationView

internal class VoiceAnimEndReplayListener(private val activity: ChatMsgBaseActivity) :
    ChatVoiceOperationView.AnimationEndListener {
    override fun onAnimationEnd() {
        val recordStatus = ChatMsgBaseActivity.getRecordStatus(activity)
        if (recordStatus == 0) {
            activity.layoutInput.visibility = View.VISIBLE
            activity.recordLayout.visibility = View.GONE
        }
    }
}
