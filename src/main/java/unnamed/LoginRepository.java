/*
 * Logs a user in by mobile number through the Passport SDK and stores the returned account.
 * getNetData and saveLocalData cast their arguments and hand them to requestLogin and saveLogin.
 * saveLogin copies the login data into a PassportUserInfoBean and UserManager2, saves them, and
 * only then reports success.
 */
package unnamed;

import com.sohu.passport.core.beans.PassportLoginData;
import com.sohu.passport.sdk.PassportSDKUtil;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.login.passport.bean.LoginRequest;
import hy.sohu.com.app.user.bean.PassportUserInfoBean;

public class LoginRepository extends BaseRepository {

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_STORE_ONLY;
    }

    @Override
    public void getNetData(Object request, RepoCallback callback) {
        // Throws ClassCastException if the request is not a LoginRequest.
        requestLogin((LoginRequest) request, callback);
    }

    @Override
    public void saveLocalData(Object data, RepoCallback callback) {
        saveLogin((PassportLoginData) data, callback);
    }



    /**
     * The result comes back through MobileLoginCallback, which posts it to the app's callback executor.
     */
    public void requestLogin(LoginRequest request, RepoCallback callback) {
        // The superclass step runs first. The SDK request then takes the phone code, mobile number
        // and mcode from the request.
        super.getNetData(request, callback);
        PassportSDKUtil.getInstance().loginByMobile(HyApp.getContext(), request.getPhonecode(), request.getMobile(),
                request.getMcode(), new MobileLoginCallback(this,callback));
    }

    public void saveLogin(PassportLoginData data, RepoCallback callback) {
        super.saveLocalData(data, callback);
        PassportUserInfoBean passportBean = new PassportUserInfoBean();
        passportBean.avatar = data.data.avator;
        passportBean.token = data.data.appSessionToken;
        passportBean.loginType = 0;
        passportBean.user_name = data.data.nick;
        passportBean.user_id = data.data.passport;
        // The cid comes from CidManager's stored value, not from the login data.
        passportBean.cid = CidManager.getStoredCid();

        UserManager2.getInstance().setPassportUserInfo(passportBean);
        UserManager2.getInstance().setSessionId(data.data.appSessionToken);
        UserManager2.getInstance().setToken(data.data.passport);
        // Saving happens after the three setters, and the callback is told of success only after
        // the save.
        UserManager2.getInstance().saveUserInfo();
        callback.onSuccess(data);
    }
}
