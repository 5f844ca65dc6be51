/*
 * Logs a user in through a third-party platform with the passport SDK and stores the resulting
 * session. getNetData casts its untyped argument to LoginByWechatRequest and saveLocalData casts
 * its argument to PassportLoginData, so any other type throws ClassCastException. getStrategy
 * reports NET_STORE_ONLY to the base repository.
 */
package unnamed;

import com.sohu.passport.core.beans.PassportLoginData;
import com.sohu.passport.sdk.PassportSDKUtil;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.login.bean.LoginByWechatRequest;
import hy.sohu.com.app.user.bean.PassportUserInfoBean;

public class PassportLoginRepository extends BaseRepository {

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_STORE_ONLY;
    }

    @Override
    public void getNetData(Object o, RepoCallback callback) {
        loginByWechat((LoginByWechatRequest) o, callback);
    }

    @Override
    public void saveLocalData(Object o, RepoCallback callback) {
        saveLoginData((PassportLoginData) o, callback);
    }

    public void loginByWechat(LoginByWechatRequest request, RepoCallback callback) {
        // The base call runs first, and the SDK result then comes back through PassportLoginCallback.
        super.getNetData(request, callback);
        PassportSDKUtil.getInstance().loginByThirdPlatformQuick(
                HyApp.n(),
                request.getOpenkey(),
                request.getOpenid(),
                request.getUserid(),
                request.getPlatform(),
                request.getAccesstoken(),
                request.getRefreshtoken(),
                request.getExpirein(),
                request.getReqrefer(),
                new PassportLoginCallback(this, callback)
        );

    }

    /**
     * Copies the SDK login fields into a PassportUserInfoBean with loginType 0 and the stored cid,
     * and hands it to UserManager2. The session id is set to appSessionToken and setToken gets the
     * passport value. The user info is then saved and the same data is reported as success. A null
     * data field throws on the first read.
     */
    public void saveLoginData(PassportLoginData passportLoginData, RepoCallback callback) {
        super.saveLocalData(passportLoginData, callback);

        PassportUserInfoBean userInfoBean = new PassportUserInfoBean();
        userInfoBean.avatar = passportLoginData.data.avator;
        userInfoBean.token = passportLoginData.data.appSessionToken;
        userInfoBean.loginType = 0;
        userInfoBean.user_name = passportLoginData.data.nick;
        userInfoBean.user_id = passportLoginData.data.passport;
        userInfoBean.cid = CidManager.getStoredCid();
        UserManager2.getInstance().setPassportUserInfo(userInfoBean);
        UserManager2.getInstance().setSessionId(passportLoginData.data.appSessionToken);
        UserManager2.getInstance().setToken(passportLoginData.data.passport);
        UserManager2.getInstance().saveUserInfo();
        callback.onSuccess(passportLoginData);
    }
}
