/*
 * Logs in through a third-party platform account using the passport SDK's quick login. The
 * request's open key, open id, user id, platform, access and refresh tokens, expiry and refer are
 * passed in. getNetData re-posts every SDK outcome through the main executor before callBack sees
 * it. saveLocalData builds a PassportUserInfoBean from the reply's data, writes it and the session
 * fields to UserManager2, and then reports success. getStrategy returns NET_STORE_ONLY.
 */
package hy.sohu.com.app.login.model;

import com.sohu.passport.common.QuickCallBack;
import com.sohu.passport.core.beans.PassportLoginData;
import com.sohu.passport.exception.ResultDetailException;
import com.sohu.passport.sdk.PassportSDKUtil;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.login.bean.LoginByWechatRequest;
import unnamed.CidManager;
import unnamed.UserManager2;
import hy.sohu.com.app.user.bean.PassportUserInfoBean;

/**
 * @description 三方登录，快捷登录
 */
public class LoginByThirdPlatformQuickRepository extends BaseRepository<LoginByWechatRequest, PassportLoginData> {


    @Override
    protected DataStrategy getStrategy() {
        return DataStrategy.NET_STORE_ONLY;
    }

    ;

    @Override
    protected void getNetData(LoginByWechatRequest param, RepoCallback<PassportLoginData> callBack) {
        super.getNetData(param, callBack);
        PassportSDKUtil.getInstance().loginByThirdPlatformQuick(HyApp.getContext(), param.getOpenkey(), param.getOpenid(), param.getUserid(), param.getPlatform(), param.getAccesstoken(), param.getRefreshtoken(), param.getExpirein(), param.getReqrefer(),
                new QuickCallBack<PassportLoginData>() {
                    @Override
                    public void onFailure(ResultDetailException e) {
                        HyApp.getThreadPool().getMainExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Unlike the other login repositories shown, this path forwards
                                // the SDK's own error code and message instead of 0.
                                callBack.onFailure(e.getCode(), e.getMessage()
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
                                    callBack.onSuccess(passportLoginData);
                                }
                            });
                        } else {
                            HyApp.getThreadPool().getMainExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // A null reply becomes a failure with code 0 and a fixed
                                    // message, so the caller always receives some text.
                                    callBack.onFailure(0, "empty login data");
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Requires a non-null data field in the response. The token and passport are written both into
     * the bean and directly on UserManager2, and commit follows all the setters; onSuccess fires
     * only after commit. loginType is always 0 here.
     */
    @Override
    protected void saveLocalData(PassportLoginData passportLoginResponse, RepoCallback<PassportLoginData> callBack) {
        super.saveLocalData(passportLoginResponse, callBack);
        PassportUserInfoBean passportUserInfoBean = new PassportUserInfoBean();
        // The avatar comes from the SDK field spelled avator.
        passportUserInfoBean.avatar = passportLoginResponse.data.avator;
        passportUserInfoBean.token = passportLoginResponse.data.appSessionToken;
        passportUserInfoBean.loginType = 0;
        passportUserInfoBean.user_name = passportLoginResponse.data.nick;
        passportUserInfoBean.user_id = passportLoginResponse.data.passport;
        // The cid is read from CidManager's stored value, not from the login reply.
        passportUserInfoBean.cid = CidManager.getStoredCid();
        UserManager2.getInstance().saveUserInfo(passportUserInfoBean);
        // The session id and token both take appSessionToken. For example, a reply token "abc"
        // shows up as bean.token, the session id and the token alike.
        UserManager2.getInstance().setSessionId(passportLoginResponse.data.appSessionToken);
        UserManager2.getInstance().setToken(passportLoginResponse.data.appSessionToken);
        // The bean's user_id and this user id are both the passport value from the reply.
        UserManager2.getInstance().setUserId(passportLoginResponse.data.passport);
        UserManager2.getInstance().commit();
        callBack.onSuccess(passportLoginResponse);
    }

}
