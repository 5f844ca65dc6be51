/*
 * Shows or hides a loading indicator view passed in through the inherited arguments, driven by the
 * type string sent by the page.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.tencent.smtt.sdk.WebView;

/**
 * 进度条
 */
public class H5ShowLoadingDispatcher extends ProtocolBaseDispatcher {

    /**
     * "1" shows the indicator; any other value, null included, hides it.
     */
    public String type;

    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        // Needs both a WebView and a View in otherArguments; if either is missing the call does
        // nothing.
        if (mWebView != null && arguments != null && arguments.otherArguments != null && (arguments.otherArguments instanceof View)) {
            ((View) arguments.otherArguments).setVisibility("1".equals(type) ? View.VISIBLE : View.GONE);
        }
    }
}
