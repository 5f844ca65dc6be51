/*
 * Animation-end callback for record state 1: it shows the record layout's button text and hides
 * the input layout with INVISIBLE, which keeps its space, unlike GONE. Other states change
 * nothing.
 */
package hy.sohu.com.app.chat.view.message;

import android.view.View;

import hy.sohu.com.app.chat.view.widgets.ChatVoiceOperationView;

import org.jetbrains.annotations.NotNull;

public final class RecordingAnimationEndListener implements ChatVoiceOperationView.AnimationEndListener {

    @NotNull
    public final ChatMsgBaseActivity activity;

    public RecordingAnimationEndListener(@NotNull ChatMsgBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd() {
        if (ChatMsgBaseActivity.getRecordState(activity) == 1) {
            activity.getRecordLayout().setBtnTextVisibility(View.VISIBLE);
            activity.getInputLayout().setVisibility(View.INVISIBLE);
        }
    }
}
