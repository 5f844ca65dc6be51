/*
 * Opens the diary draft list for a user logged in to SNS, throttled like the wallet and
 * transaction dispatchers but with its own static 500 ms window.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.controllers.diary.DiaryDraftActivity;
import com.tencent.smtt.sdk.WebView;

/**
 * 进入草稿夹
 */

public class WriteDiaryListDispatcher extends ProtocolBaseDispatcher {
    private static long lastTime = 0; // 上次点击时间
    private static long INTERVAL = 500; // 间隔时间

    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        // The throttle is checked only after the login test, so calls made while logged out leave
        // lastTime untouched.
        if(Global.isLoginSns()){
            long currentTime = System.currentTimeMillis();
            if (Math.abs(currentTime - lastTime) > INTERVAL) {
                lastTime = currentTime;
                // The Intent targets DiaryDraftActivity directly and is handed to
                // ActivityModel.goTo to start.
                Intent intent = new Intent(mContext, DiaryDraftActivity.class);
                ActivityModel.goTo(mContext, intent);
            }
        }
    }
}
