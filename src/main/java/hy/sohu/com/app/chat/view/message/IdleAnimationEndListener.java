/*
 * Animation-end callback that, only when the activity's record state is 0, shows the text input
 * layout again and takes the record layout out of the layout with GONE; any other state leaves
 * both views as they are.
 */
package hy.sohu.com.app.chat.view.message;

import android.view.View;

import hy.sohu.com.app.chat.view.widgets.ChatVoiceOperationView;

import org.jetbrains.annotations.NotNull;

public final class IdleAnimationEndListener implements ChatVoiceOperationView.AnimationEndListener {

    @NotNull
    public final ChatMsgBaseActivity activity;

    public IdleAnimationEndListener(@NotNull ChatMsgBaseActivity activity) {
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
