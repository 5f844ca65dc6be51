/*
 * Handles confirming the deletion of one chat message. It stops that message's voice playback and
 * records whether the message is the adapter's last item. It then removes the message from the
 * list by msgId and updates the stored conversation on the IO executor. The last-item result
 * travels in a Ref.BooleanRef handed to MessageSaveOnSubscribe, which reads it when the background
 * task runs.
 */
package hy.sohu.com.app.chat.view.message;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.chat.dao.ChatMsgBean;
import unnamed.ChatVoiceManager;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class DeleteMessageConfirmListener implements BaseDialog.DialogCallback {

    @Nullable
    public final ChatMsgBean message;
    @NotNull
    public final ChatMsgBaseActivity activity;

    public DeleteMessageConfirmListener(@Nullable ChatMsgBean message, @NotNull ChatMsgBaseActivity activity) {
        this.message = message;
        this.activity = activity;
    }

    @Override
    public void onCreated(BaseDialog dialog) {
        // This runs when the confirm button is tapped.
        ChatVoiceManager.getInstance().stopPlayingMsg(message);
        // Starts false and is set only on a match; a holder object is used so the background task
        // sees the value set here.
        Ref.BooleanRef isLast = new Ref.BooleanRef();
        // This compares with the adapter's last item before the message is removed. Equality
        // is tested with Intrinsics.areEqual, so a null message is handled.
        if (Intrinsics.areEqual(activity.getChatListAdapter().getItem(activity.getChatListAdapter().getItemCount() - 1), message)) {
            isLast.element = true;
        }
        activity.getChatListAdapter().removeMessage(message == null ? null : message.msgId);
        // Subscribes on the app's IO executor, so the conversation update runs off the calling
        // thread and after the adapter removal above.
        Observable.create(new MessageSaveOnSubscribe(message, isLast)).subscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor())).subscribe();
    }

    @Override
    public void onDestroyed(BaseDialog dialog) {
    }
}
