/*
 * Opens the wallet activity behind the same 500 ms throttle, using its own static lastTime, so it
 * neither blocks nor is blocked by the other throttled dispatchers.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.tencent.smtt.sdk.WebView;

/**
 * 进入钱包页
 */

public class WalletDispatcher extends ProtocolBaseDispatcher {
    private boolean request = false;
    /**
     * Only an accepted call updates this. Taps 300 ms apart go 0 accepted, 300 ignored, 600
     * accepted, so the wallet opens on every second tap.
     */
    private static long lastTime = 0; // 上次点击时间
    private static long INTERVAL = 500; // 间隔时间

    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - lastTime) > INTERVAL) {
            lastTime = currentTime;
            ActivityModel.toWalletActivity(mContext);
        }
    }

}
