/*
 * Hands the protocol field's link to ISohuNews.jumpBasisTwoGeneration with a fixed code 43, first
 * storing CallbackContext on the activity when the context is a SnsWebViewActivity.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.secondgenerationprotocol.SnsWebViewActivity;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.CallbackContext;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.tencent.smtt.sdk.WebView;

/**
 * 跳转到protocol参数给出的链接。
 */
public class ProtocolUrlDispatcher extends ProtocolBaseDispatcher {
    public String protocol;//链接
    public CallbackContext CallbackContext;

    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        // Only a SnsWebViewActivity context keeps the callback, as its share-result callback; from
        // any other context the link still opens but the callback is not stored.
        if (mContext instanceof SnsWebViewActivity) {
            ((SnsWebViewActivity) mContext).mShareResultCallbackContext = CallbackContext;
        }
        // 43 is passed both as an int and as its string form.
        ISohuNews.jumpBasisTwoGeneration(mContext, 43, String.valueOf(43), protocol, null);
    }
}
