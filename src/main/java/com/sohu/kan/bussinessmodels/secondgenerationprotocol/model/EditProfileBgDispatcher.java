/*
 * Handles a web page's request to change the profile background. The user must have an SNS login
 * first; without one, the work waits for the full-screen login's callback. The background picker
 * is then opened through an AvatarManager. When the host is a SnsWebViewActivity, that activity's
 * own AvatarManager is reused and the request's CallbackContext is handed to it, so the activity
 * holds the page's callback target.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.AvatarManager;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.SnsWebViewActivity;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.CallbackContext;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.tencent.smtt.sdk.WebView;

public class EditProfileBgDispatcher extends ProtocolBaseDispatcher {

    /**
     * Callback handle for the requesting page; it is not used in this class except to be copied
     * into the hosting activity in editProfileBackground.
     */
    public CallbackContext CallbackContext;

    @Override
    public void execute(@NonNull final Context mContext, @Nullable final WebView mWebView, @NonNull final String link) {
        // Returns before super.execute, so a request with no page does nothing at all, not even
        // the base handling.
        if (mWebView == null) {
            return;
        }
        super.execute(mContext, mWebView, link);
        if (Global.isLoginSns()) {
            editProfileBackground(mContext);
        } else {
            // Only onNewsCallBack continues the edit; onSnsCallBackOK is left empty.
            LoginDataManager.CallBackListener callBackListener = new LoginDataManager.CallBackListener() {
                @Override
                public void onNewsCallBack() {
                    // 未登录，登录成功之后
                    editProfileBackground(mContext);
                }

                @Override
                public void onSnsCallBackOK() {

                }
            };
            LoginDataManager.getInstance().gotoFullScreenLogin(mContext, callBackListener);
        }

    }

    private void editProfileBackground(Context mContext) {
        AvatarManager avatarManager;
        // The callback context is placed on the activity before showSetBg is called.
        if (mContext instanceof SnsWebViewActivity) {
            ((SnsWebViewActivity) mContext).mUploadBgCallbackContext = CallbackContext;
            avatarManager = ((SnsWebViewActivity) mContext).getAvatarManager();
        } else {
            avatarManager = new AvatarManager();
        }
        // A Context that is not an Activity gets no picker, and a freshly created AvatarManager is
        // then just dropped.
        if (mContext instanceof Activity) {
            avatarManager.showSetBg((Activity) mContext, true, SnsBiPages.Other);
        }

    }

}
