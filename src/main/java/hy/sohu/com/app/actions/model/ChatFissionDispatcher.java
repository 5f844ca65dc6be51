/*
 * Runs the base dispatcher's handling, then opens the chat fission screen with the code value held
 * on this instance.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;

import unnamed.BrowserView;

public class ChatFissionDispatcher extends PushBaseDispatcher {
    String code;

    @Override
    public void execute(Context mContext, BrowserView webView, String hy_app_data) {
        super.execute(mContext, webView, hy_app_data);
        ActivityModel.toChatFissionActivity(mContext, code);
    }
}
