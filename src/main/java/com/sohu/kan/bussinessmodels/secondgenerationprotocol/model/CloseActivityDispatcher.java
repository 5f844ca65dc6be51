/*
 * Finishes the hosting Activity when a link asks to close it.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.tencent.smtt.sdk.WebView;

/**
 * Close the current activity protocol
 */
public class CloseActivityDispatcher extends ProtocolBaseDispatcher {
    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        // A non-Activity Context, such as the application instance that ProtocolExecutor uses for
        // outside jumps, closes nothing.
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }
}
