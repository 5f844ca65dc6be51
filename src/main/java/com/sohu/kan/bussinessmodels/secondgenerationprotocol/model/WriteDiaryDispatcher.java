/*
 * Opens the diary editor only when the SNS login check passes; otherwise the call does nothing,
 * with no login prompt and no throttle.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.controllers.diary.DiaryEditActivity;
import com.tencent.smtt.sdk.WebView;

/**
 * 写日记
 */

public class WriteDiaryDispatcher extends ProtocolBaseDispatcher {
    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        if(Global.isLoginSns()){
            DiaryEditActivity.launch(mContext);
        }
    }
}
