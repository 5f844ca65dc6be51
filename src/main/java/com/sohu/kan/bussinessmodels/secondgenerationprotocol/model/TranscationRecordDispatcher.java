/*
 * Opens the transaction record activity and ignores repeat calls that come within INTERVAL
 * milliseconds of the last accepted one.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.tencent.smtt.sdk.WebView;

/**
 * 进入交易记录
 */

public class TranscationRecordDispatcher extends ProtocolBaseDispatcher {
    private boolean request = false;
    /**
     * Static, so all instances of this class share one throttle; starting at 0 lets the first call
     * through.
     */
    private static long lastTime = 0; // 上次点击时间
    private static long INTERVAL = 500; // 间隔时间

    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        long currentTime = System.currentTimeMillis();
        // Example: after a call accepted at 1000 ms, a call at 1400 is ignored (400) and one at
        // 1600 is accepted (600). An ignored call does not reset lastTime, and Math.abs also
        // accepts a call when the clock moves back.
        if (Math.abs(currentTime - lastTime) > INTERVAL) {
            lastTime = currentTime;
            ActivityModel.toTranscationActivity(mContext);
        }
    }
}
