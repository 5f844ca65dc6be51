package unnamed;

import com.sohu.passport.core.beans.PassportLoginData;
import com.sohu.passport.sdk.PassportSDKUtil;

/**
 * Request for third-party login with a one-tap phone (loginByThirdPlatformQuick), parsed as PassportLoginData.
 */
public class ThirdPlatformQuickLoginRequest extends ApiRequestBuilder {
    public ThirdPlatformQuickLoginRequest() throws NoSuchMethodException {
        super(ThirdPlatformQuickLoginRequest.class, PassportLoginData.class, PassportSDKUtil.apiSet.loginByThirdPlatformQuick);
    }
}
