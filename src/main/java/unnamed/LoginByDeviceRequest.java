package unnamed;

import com.sohu.passport.core.beans.PassportLoginData;
import com.sohu.passport.sdk.PassportSDKUtil;

/**
 * Request for login on a trusted device (loginByDevice), parsed as PassportLoginData.
 */
public class LoginByDeviceRequest extends ApiRequestBuilder {
    public LoginByDeviceRequest() throws NoSuchMethodException {
        super(LoginByDeviceRequest.class, PassportLoginData.class, PassportSDKUtil.apiSet.loginByDevice);
    }
}
