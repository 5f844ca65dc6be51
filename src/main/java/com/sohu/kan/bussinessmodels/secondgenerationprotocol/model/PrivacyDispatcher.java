/*
 * Opens the security settings page, ignoring calls that come within 500 ms of the last accepted
 * one.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.tencent.smtt.sdk.WebView;

/**
 * 安全设置页面。
 */
public class PrivacyDispatcher extends ProtocolBaseDispatcher {

    /**
     * Static, so the debounce is shared by every instance of this dispatcher, not kept per page.
     */
    private static long lastTime = 0;
    private static long INTERVAL = 500;//防暴力点击

    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        long currentTime = System.currentTimeMillis();
        // abs measures distance either way, so a clock moved backwards also counts: with lastTime
        // 1000, a call at 1400 is ignored, 1500 is also ignored, and 1501 opens the page and
        // becomes the new lastTime.
        if (Math.abs(currentTime - lastTime) > INTERVAL) {
            lastTime = currentTime;
            //安全设置页
            ActivityModel.toSafeSettingActivity(mContext);
        }
    }
}
