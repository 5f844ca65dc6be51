/*
 * Sends the user to the timeline by calling ActivityModel.toTimeline with the value 2 after the
 * base handling. There is no login check and no reply to the page, and the WebView is only passed
 * on to the base class.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.tencent.smtt.sdk.WebView;

public class GoHomeDispatcher extends ProtocolBaseDispatcher {
    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView,
            @NonNull String link) {
        super.execute(mContext, mWebView, link);
        ActivityModel.toTimeline(mContext, 2);

    }
}
