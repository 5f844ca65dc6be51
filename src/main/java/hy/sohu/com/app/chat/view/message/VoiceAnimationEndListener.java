/*
 * Animation-end callback that, only when the record state is 0, makes the input layout visible and
 * sets the record layout to GONE; other states leave the views unchanged.
 */
package hy.sohu.com.app.chat.view.message;

import android.view.View;

import hy.sohu.com.app.chat.view.widgets.ChatVoiceOperationView;

import org.jetbrains.annotations.NotNull;

public final class VoiceAnimationEndListener implements ChatVoiceOperationView.AnimationEndListener {

    @NotNull
    public final ChatMsgBaseActivity activity;

    public VoiceAnimationEndListener(@NotNull ChatMsgBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd() {
        if (ChatMsgBaseActivity.getRecordState(activity) == 0) {
            activity.getInputLayout().setVisibility(View.VISIBLE);
            activity.getRecordLayout().setVisibility(View.GONE);
        }
    }
}
