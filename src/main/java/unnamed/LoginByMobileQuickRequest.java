package unnamed;

import com.sohu.passport.core.beans.PassportLoginData;
import com.sohu.passport.sdk.PassportSDKUtil;

/**
 * Request for login with a carrier one-tap token (loginByMobileQuick), parsed as PassportLoginData.
 */
public class LoginByMobileQuickRequest extends ApiRequestBuilder {
    public LoginByMobileQuickRequest() throws NoSuchMethodException {
        super(LoginByMobileQuickRequest.class, PassportLoginData.class, PassportSDKUtil.apiSet.loginByMobileQuick);
    }
}
