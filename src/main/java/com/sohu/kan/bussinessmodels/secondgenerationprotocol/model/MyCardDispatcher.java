/*
 * Opens the user's own card screen, ignoring repeated calls that arrive within half a second of
 * the last accepted one.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.tencent.smtt.sdk.WebView;

/**
 * 跳转到我的名片界面<br/>
 */
public class MyCardDispatcher extends ProtocolBaseDispatcher {

    /**
     * Static, so the throttle is shared by all instances and holds even when each call creates a
     * new dispatcher.
     */
    private static long lastTime = 0;
    private static long INTERVAL = 500;

    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        long current = System.currentTimeMillis();
        // 防止短时间内重复跳转
        if (Math.abs(current - lastTime) > INTERVAL) {
            lastTime = current;
            ActivityModel.toMyCardActivity(mContext);
        }
    }
}
