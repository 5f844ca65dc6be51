package unnamed;

import com.sohu.passport.core.beans.PassportLoginData;
import com.sohu.passport.sdk.PassportSDKUtil;

/**
 * Request for the older account and password login (loginByPassport), parsed as PassportLoginData.
 */
public class LoginByPassportRequest extends ApiRequestBuilder {
    public LoginByPassportRequest() throws NoSuchMethodException {
        super(LoginByPassportRequest.class, PassportLoginData.class, PassportSDKUtil.apiSet.loginByPassport);
    }
}
