/*
 * Routes a protocol link either to the mutual-follow recommendation screen or to login, depending
 * on whether a user session is present; the base execute runs first, then the choice is made once
 * with no callback.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.constants.Global;
import com.sohu.snsbridge.StringUtils;
import com.tencent.smtt.sdk.WebView;

/**
 * 已登录时打开推荐关注页，未登录时跳转登录页。
 */
public class OpenAddAttentionDispatcher extends ProtocolBaseDispatcher {
    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);

        // Both a user detail object and a non-empty user id are needed to count as logged in; if
        // either is missing only the login screen opens, and no listener is set here to open the
        // follow page afterwards.
        if (Global.getUserDetail() != null && !StringUtils.isEmpty(Global.getUserId())) {
            //推荐关注(互关)
            ActivityModel.toMutualFollowActivity(mContext, 2);
        } else {
            ActivityModel.toLoginActivity(mContext);
        }
    }
}
