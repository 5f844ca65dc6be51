/*
 * Confirming the delete dialog stops playback of the message, notes whether it is the adapter's
 * last item, removes it from the list, then deletes it from storage on the database IO executor.
 */
package hy.sohu.com.app.chat.view.message

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.chat.util.ChatAudioManager
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref

internal class DeleteMsgDialogListener(private val message: ChatMsgBean?, private val activity: ChatMsgBaseActivity) :
    BaseDialog.DialogListener {
    override fun onConfirm(dialog: BaseDialog) {
        ChatAudioManager.getInstance().stopPlaying(message)
        val isLast: Ref.BooleanRef = Ref.BooleanRef()
        // This is checked before removal, because after removeItemByMsgId the last item would be
        // another message.
        if (activity.chatAdapter.getItem(activity.chatAdapter.itemCount - 1) == message) {
            isLast.element = true
        }
        activity.chatAdapter.removeItemByMsgId(message?.msgId)
        Observable.create(
            SendMessageOnSubscribe(
                message,
                isLast
            )
        )
            .subscribeOn(Schedulers.from(HyApp.getExecutors().dbIO()))
            .subscribe()
    }

    override fun onCancel(dialog: BaseDialog) {
    }
}
