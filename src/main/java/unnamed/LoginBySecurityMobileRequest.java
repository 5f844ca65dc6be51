package unnamed;

import com.sohu.passport.core.beans.PassportLoginData;
import com.sohu.passport.sdk.PassportSDKUtil;

/**
 * Request for login with the security phone (loginBySecurityMobile), parsed as PassportLoginData.
 */
public class LoginBySecurityMobileRequest extends ApiRequestBuilder {
    public LoginBySecurityMobileRequest() throws NoSuchMethodException {
        super(LoginBySecurityMobileRequest.class, PassportLoginData.class, PassportSDKUtil.apiSet.loginBySecurityMobile);
    }
}
