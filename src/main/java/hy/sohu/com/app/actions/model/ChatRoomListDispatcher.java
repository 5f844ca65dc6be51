/*
 * Handles an action that opens the group chat list: it runs the base dispatcher's execute, then
 * opens the list screen for activityId, which must be set beforehand.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.BrowserView;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;

/**
 * 进入群聊列表
 */
public class ChatRoomListDispatcher extends PushBaseDispatcher {
    public String activityId;
    @Override
    public void execute(@NonNull Context mContext, @Nullable BrowserView mWebView, @NonNull String flagSource) {
        super.execute(mContext, mWebView, flagSource);
        ActivityModel.toMaskPartyActivity(mContext, activityId);
    }
}
