/*
 * Opens the settings screen, but ignores repeat requests that arrive within 500 ms of the last
 * accepted one.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.tencent.smtt.sdk.WebView;

public class SettingPageDispatcher extends ProtocolBaseDispatcher {
    /**
     * Static, so one throttle time is shared by every instance of this dispatcher in the process.
     */
    private static long lastTime = 0L;
    private static long INTERVAL = 500L;
    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        long current = System.currentTimeMillis();
        // Example: after a request is accepted at 1000 ms, one at 1400 is ignored and one at 1501
        // opens. Math.abs also admits a request if the clock moved back by more than the interval.
        if (Math.abs(current - lastTime) > INTERVAL) {
            lastTime = current;
            ActivityModel.toSettingActivity(mContext);
        }
    }
}
