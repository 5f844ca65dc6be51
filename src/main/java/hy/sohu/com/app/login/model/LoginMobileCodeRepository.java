/*
 * Logs a user in with a phone number and an SMS code. getNetData sends the request's phone code,
 * mobile and mcode to the passport SDK. saveLocalData stores the returned account as the signed-in
 * user in UserManager2. Each SDK outcome is re-posted through the main executor before callBack
 * sees it. Non-null data goes to onSuccess, an exception to onFailure(0, message), and a null
 * reply to onFailure(0, ""). getStrategy returns NET_STORE_ONLY.
 */
package hy.sohu.com.app.login.model;

import com.sohu.passport.common.HttpCallBack;
import com.sohu.passport.core.beans.PassportLoginData;
import com.sohu.passport.sdk.PassportSDKUtil;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.login.passport.bean.LoginRequest;
import unnamed.CidManager;
import unnamed.UserManager2;
import hy.sohu.com.app.user.bean.PassportUserInfoBean;

/**
 * @description:手机号验证码登录
 */
public class LoginMobileCodeRepository extends BaseRepository<LoginRequest, PassportLoginData> {


    @Override
    protected DataStrategy getStrategy() {
        return DataStrategy.NET_STORE_ONLY;
    }

    @Override
    protected void getNetData(LoginRequest param, RepoCallback<PassportLoginData> callBack) {
        super.getNetData(param, callBack);
        PassportSDKUtil.getInstance().loginByMobile(HyApp.getContext(), param.getPhonecode(), param.getMobile(), param.getMcode(), new HttpCallBack<PassportLoginData>() {
                    @Override
                    public void onFailure(Exception e) {
                        HyApp.getThreadPool().getMainExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The failure code is always 0, so callers can tell failures apart
                                // only by the exception's message.
                                callBack.onFailure(0, e.getMessage()
                                );
                            }
                        });
                    }

                    @Override
                    public void onSuccess(PassportLoginData passportLoginData) {
                        if (passportLoginData != null) {
                            HyApp.getThreadPool().getMainExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // The reply is passed on without checking its data field,
                                    // which saveLocalData later reads.
                                    callBack.onSuccess(passportLoginData);
                                }
                            });
                        } else {
                            HyApp.getThreadPool().getMainExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // A null reply becomes a failure with an empty message rather
                                    // than null.
                                    callBack.onFailure(0, "");
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Requires a non-null data field in the response. Token and passport are set on the bean and
     * on UserManager2; commit follows all setters and onSuccess runs only after it. loginType is
     * always 0.
     */
    @Override
    protected void saveLocalData(PassportLoginData passportLoginResponse, RepoCallback<PassportLoginData> callBack) {
        super.saveLocalData(passportLoginResponse, callBack);
        PassportUserInfoBean passportUserInfoBean = new PassportUserInfoBean();
        // The avatar is taken from the SDK's avator field.
        passportUserInfoBean.avatar = passportLoginResponse.data.avator;
        passportUserInfoBean.token = passportLoginResponse.data.appSessionToken;
        passportUserInfoBean.loginType = 0;
        passportUserInfoBean.user_name = passportLoginResponse.data.nick;
        passportUserInfoBean.user_id = passportLoginResponse.data.passport;
        // The cid comes from CidManager's stored value, not from the login reply.
        passportUserInfoBean.cid = CidManager.getStoredCid();
        UserManager2.getInstance().saveUserInfo(passportUserInfoBean);
        // The session id and token both receive appSessionToken, the same value placed in the
        // bean's token. For example, a reply token "abc" becomes bean.token, the session id and
        // the token.
        UserManager2.getInstance().setSessionId(passportLoginResponse.data.appSessionToken);
        UserManager2.getInstance().setToken(passportLoginResponse.data.appSessionToken);
        // The user id is the reply's passport, matching the bean's user_id.
        UserManager2.getInstance().setUserId(passportLoginResponse.data.passport);
        UserManager2.getInstance().commit();
        callBack.onSuccess(passportLoginResponse);
    }
}
