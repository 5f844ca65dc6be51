/*
 * When the start animation ends with record status 1, the record button's text is shown and the
 * input row is made invisible, so it still keeps its layout space.
 */
package hy.sohu.com.app.chat.view.message

import android.view.View
import hy.sohu.com.app.chat.view.widgets.ChatVoiceOperationView

internal class VoiceAnimStartListener(private val activity: ChatMsgBaseActivity) :
    ChatVoiceOperationView.AnimationEndListener {
    override fun onAnimationEnd() {
        val recordStatus = ChatMsgBaseActivity.getRecordStatus(activity)
        if (recordStatus == 1) {
            activity.recordLayout.setBtnTextVisibility(View.VISIBLE)
            activity.layoutInput.visibility = View.INVISIBLE
        }
    }
}
