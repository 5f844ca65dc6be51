/*
 * Opens a chat window for user_id and arranges a JavaScript callback for when that chat page is
 * destroyed. The destroy listener is registered with EventManager against the context before the
 * chat opens, and when it fires it sends chatComplete through CallbackContext.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.events.EventManager;
import com.sohu.kan.bussinessmodels.events.EventPrivateMessageDestroy;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.CallbackContext;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.utils.webview.WebviewInsideUtil;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

/**
 * 私信接口，私信页面关闭后回调JS。
 */
public class PrivateMessageDispatcher extends ProtocolBaseDispatcher {
    public String user_id;
    public String name;
    public String avatar;
    public CallbackContext CallbackContext;


    @Override
    public void execute(@NonNull Context mContext, @Nullable final WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        //私信页面关闭后回调JS
        EventManager.getDefault().register(mContext, new EventPrivateMessageDestroy() {
            @Override
            public void onDestroy() {
                // The callback is skipped when CallbackContext is null or there is no WebView; in
                // either case the page is not told the chat ended.
                if (CallbackContext != null) {
                    HashMap<String, Object> result = new HashMap<String, Object>();
                    // Sent as the string "1", not a number.
                    result.put("chatComplete", "1");
                    if (mWebView != null) {
                        mWebView.loadUrl(WebviewInsideUtil.getIns().getJsResult(CallbackContext, result));
                    }
                }
            }
        });

        // No login check is made here before the chat opens, unlike the message dispatcher.
        ActivityModel.toNewChatWindowActivity(mContext, user_id, name, avatar, null);
    }
}
