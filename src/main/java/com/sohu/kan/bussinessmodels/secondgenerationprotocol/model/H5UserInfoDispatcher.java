/*
 * Logs the user in from account data sent by a web page. execute builds a BasicUserInfo from
 * passport, appSessionToken and mobile, then checks the token with the server together with the
 * device gid. Only on status 200 does it copy the info into Global, set login type 1, call
 * storeBasicUserInfo, notify feed-detail observers and show a success toast. Any other response or
 * an error shows a failure toast, and input that fails validation does nothing at all.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.BasicUserInfo;
import com.sohu.kan.bussinessmodels.device_info.DeviceInfoDataManager;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.StringUtils;
import com.tencent.smtt.sdk.WebView;

/**
 * H5传入用户信息，校验token后完成登录<br/>
 */
public class H5UserInfoDispatcher extends ProtocolBaseDispatcher {

    /**
     * This flag and secureMobileFlag below are not read anywhere in this class.
     */
    public String bindMobileFlag;
    public String secureMobileFlag;
    public String mobile;
    /**
     * Becomes the user id; it must have at least three characters after trimming, or no login is
     * attempted.
     */
    public String passport;
    /**
     * Becomes the token sent to checkToken; an empty value stops the login before any request is
     * made.
     */
    public String appSessionToken;

    @Override
    public void execute(@NonNull final Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        final BasicUserInfo info = this.convert2BasicUserInfo(this);
        // A null result means the page's data failed validation; no request is sent and the user
        // sees no message in that case.
        if (info != null) {
            UserModel.checkToken(info.user_id, info.token, DeviceInfoDataManager.getInstance().getGid(SnsApplication.getInstance()), new RequestCallBackListener<ApiBeans.TokenResult>() {
                @Override
                public void onResponse(ApiBeans.TokenResult response, String text) {
                    // Only a non-null response whose status is 200 counts as success; every other
                    // case falls into the failure toast.
                    if (response != null && response.status == 200) {
                        // Global is filled and the login type set first, so storeBasicUserInfo and
                        // the observer notification both run after Global holds the new user.
                        Global.copyNewsUserInfoForH5(info);
                        Global.setLoginType(1);
                        UserModel.storeBasicUserInfo(SnsApplication.getInstance());
                        LoginDataManager.getInstance().notifyFeedDetailObservers(1, "123", "123");
                        ToastModel.showHookToast(mContext, R.string.login_successful, null, null);
                    } else {
                        ToastModel.showTextToast(SnsApplication.getInstance(), "登录失败");
                    }
                }

                @Override
                public void onErrorResponse(Exception error) {
                    ToastModel.showTextToast(SnsApplication.getInstance(), "登录失败");

                }
            });
        }
    }

    /**
     * Returns a BasicUserInfo only when passport has at least three characters after trimming and
     * appSessionToken is non-empty; for example, passport " ab " trims to "ab", which has two
     * characters and yields null. mobile is copied as is, without any check.
     */
    public static BasicUserInfo convert2BasicUserInfo(H5UserInfoDispatcher bean) {
        if (bean != null && StringUtils.isNotEmpty(bean.passport) && bean.passport.trim().length() >= 3
                && StringUtils.isNotEmpty(bean.appSessionToken)) {
            BasicUserInfo ui = new BasicUserInfo();
            ui.token = bean.appSessionToken;
            ui.user_id = bean.passport;
            ui.mobile_number = bean.mobile;
            return ui;
        }
        return null;
    }
}
