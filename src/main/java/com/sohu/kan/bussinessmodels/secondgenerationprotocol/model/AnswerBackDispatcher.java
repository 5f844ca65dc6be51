/*
 * Leaves the answer flow for a result screen and finishes the hosting Activity either way. The
 * screen is chosen by the answerPage field parsed from the link's data.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.tencent.smtt.sdk.WebView;

public class AnswerBackDispatcher extends ProtocolBaseDispatcher {


    public ApiBeans.AnswerResult server_response;
    public String sid;

    // 当做是否交给新模块处理了
    public String answerPage;

    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        // Only the exact string 1 opens the answer result with server_response. Null or any other
        // value opens the guide result with the raw link.
        if (answerPage != null && answerPage.equals("1")) {
            // 新逻辑
            ActivityModel.toAnswerPageResultActivity(mContext, server_response);
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        } else {
            ActivityModel.toGuideResultActivity(mContext, link);
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        }
    }

}
