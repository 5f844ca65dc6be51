/*
 * Opens a user's profile page by the id field, passing the channel id and reco_id along with
 * animation start offsets taken from the inherited arguments, or 0 for both when arguments is
 * null.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.tencent.smtt.sdk.WebView;

/**
 * 打开个人主页
 */
public class OpenProfileDispatcher extends ProtocolBaseDispatcher {
    public String id;
    public String reco_id;

    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        int windowAnimationStartY1 = 0;
        int windowAnimationStartY2 = 0;
        if (arguments != null) {
            windowAnimationStartY1 = arguments.windowAnimationStartY1;
            windowAnimationStartY2 = arguments.windowAnimationStartY2;
        }
        // The empty strings and the fixed -2000 and 0 are passed as given; their meaning is
        // decided inside toProfileActivity.
        ActivityModel.toProfileActivity(mContext, id, "", "", SnsBiPages.Other, windowAnimationStartY1, windowAnimationStartY2, -2000, channelId, reco_id, 0);
    }
}
