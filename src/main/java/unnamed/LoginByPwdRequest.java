package unnamed;

import com.sohu.passport.core.beans.PassportLoginData;
import com.sohu.passport.sdk.PassportSDKUtil;

/**
 * Request for account and password login (loginByPwd), parsed as PassportLoginData.
 */
public class LoginByPwdRequest extends ApiRequestBuilder {
    public LoginByPwdRequest() throws NoSuchMethodException {
        super(LoginByPwdRequest.class, PassportLoginData.class, PassportSDKUtil.apiSet.loginByPwd);
    }
}
