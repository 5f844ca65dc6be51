/*
 * Handles an action that opens a group chat screen: after the base dispatcher's execute, it clears
 * the MaskPartyManager end time to 0 and then opens the chat for activityId and roomId.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.BrowserView;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;
import hy.sohu.com.app.chat.util.MaskPartyManager;

/**
 * 进入群聊
 */
public class ChatRoomDispatcher extends PushBaseDispatcher {
    /**
     * Both ids must be set before execute; they are passed unchanged to the chat screen.
     */
    public String roomId;
    public String activityId;
    @Override
    public void execute(@NonNull Context mContext, @Nullable BrowserView mWebView, @NonNull String flagSource) {
        super.execute(mContext, mWebView, flagSource);
        MaskPartyManager.Companion.getInstance().setEndTime(0L);
        ActivityModel.toChatMaskPartyActivity(mContext, activityId, roomId, 0);
    }
}
