/*
 * Runs the passport SDK's quick mobile-number login and turns its result into repository
 * callbacks, then stores the logged-in user. getNetData starts the SDK call and hands every SDK
 * outcome to the app's general executor, turning a null login object into a failure. saveLocalData
 * takes a PassportLoginData, copies its data fields into a PassportUserInfoBean, updates
 * UserManager2 and persists it, and only then reports success.
 */
package hy.sohu.com.app.login.model;

import com.sohu.passport.common.QuickCallBack;
import com.sohu.passport.core.beans.PassportLoginData;
import com.sohu.passport.exception.ResultDetailException;
import com.sohu.passport.sdk.PassportSDKUtil;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import unnamed.CidManager;
import unnamed.UserManager2;
import hy.sohu.com.app.user.bean.PassportUserInfoBean;

/**
 * Description 手机号快速登录模型管理
 */
public class LoginMobileQuickRepository extends BaseRepository<String, PassportLoginData> {
    /**
     * The strategy is NET_STORE_ONLY, and saveLocalData below is where the login result is written
     * into UserManager2.
     */
    @Override
    protected DataStrategy getStrategy() {
        return DataStrategy.NET_STORE_ONLY;
    }
    @Override
    protected void getNetData(String param, RepoCallback<PassportLoginData> callBack) {
        super.getNetData(param,callBack);
        PassportSDKUtil.getInstance().loginByMobileQuick(HyApp.getContext(),new QuickCallBack<PassportLoginData>() {
            @Override
            public void onFailure(ResultDetailException e) {
                // Each SDK callback is re-posted to HyApp's executor, so callBack runs on that
                // executor rather than directly inside the SDK callback.
                HyApp.getExecutors().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The SDK exception's code and message are passed through unchanged.
                        callBack.onFailure(e.getCode(),e.getMessage());
                    }
                });
            }
            @Override
            public void onSuccess(final PassportLoginData passportLoginData) {
                if (passportLoginData != null) {
                    HyApp.getExecutors().getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(passportLoginData);
                        }
                    });
                } else {
                    // A successful SDK callback with no data is reported as failure code -1 with a
                    // fixed message, so callers never receive a null PassportLoginData through
                    // onSuccess.
                    HyApp.getExecutors().getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(-1,"login data is null");
                        }
                    });
                }
            }
        });

    }
    /**
     * 保存本地数据
     * @param passportLoginResponse
     * @param callBack
     */
    @Override
    protected void saveLocalData(PassportLoginData passportLoginResponse, RepoCallback<PassportLoginData> callBack) {
        super.saveLocalData(passportLoginResponse, callBack);
        // Every field below is read from passportLoginResponse.data without a check, so this
        // method requires a non-null response whose data is also non-null.
        PassportUserInfoBean passportUserInfoBean = new PassportUserInfoBean();
        passportUserInfoBean.avatar = passportLoginResponse.data.avator;
        passportUserInfoBean.token = passportLoginResponse.data.appSessionToken;
        // loginType is fixed at 0 on this path, and cid comes from CidManager's stored value
        // rather than from the response.
        passportUserInfoBean.loginType = 0;
        passportUserInfoBean.user_name = passportLoginResponse.data.nick;
        passportUserInfoBean.user_id = passportLoginResponse.data.passport;
        passportUserInfoBean.cid = CidManager.getStoredCid();
        UserManager2.getInstance().saveUserInfo(passportUserInfoBean);
        // The token and passport id are also set directly on UserManager2, not only inside the
        // saved bean.
        UserManager2.getInstance().setSessionId(passportLoginResponse.data.appSessionToken);
        // Session id and token both receive the same appSessionToken value.
        UserManager2.getInstance().setToken(passportLoginResponse.data.appSessionToken);
        UserManager2.getInstance().setPassportId(passportLoginResponse.data.passport);
        //持久化用户信息
        UserManager2.getInstance().persistUser();
        callBack.onSuccess(passportLoginResponse);
    }
}
