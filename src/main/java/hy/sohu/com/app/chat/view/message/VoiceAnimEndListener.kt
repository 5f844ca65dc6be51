/*
 * When the voice animation ends and the record status is 0, the text input row is shown again and
 * the recording layout is hidden.
 */
package hy.sohu.com.app.chat.view.message

import android.view.View
import hy.sohu.com.app.chat.view.widgets.ChatVoiceOperationView

internal class VoiceAnimEndListener(private val activity: ChatMsgBaseActivity) :
    ChatVoiceOperationView.AnimationEndListener {
    override fun onAnimationEnd() {
        val recordStatus = ChatMsgBaseActivity.getRecordStatus(activity)
        if (recordStatus == 0) {
            activity.layoutInput.visibility = View.VISIBLE
            activity.recordLayout.visibility = View.GONE
        }
    }
}
