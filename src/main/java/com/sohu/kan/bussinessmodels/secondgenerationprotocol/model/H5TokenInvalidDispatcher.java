/*
 * Handles the page's report that its token is invalid by opening the token screen through
 * ActivityModel.toTokenActivity; no fields are read and no answer is sent back to the page.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.tencent.smtt.sdk.WebView;

/**
 * Token无效的时候告诉Native<br/>
 */
public class H5TokenInvalidDispatcher extends ProtocolBaseDispatcher {

    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        // Runs on every call, with no check of login state or of the link.
        ActivityModel.toTokenActivity(mContext);
    }
}
