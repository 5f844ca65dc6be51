/*
 * A passport request for logging in through a third-party platform, with the reply parsed as
 * PassportLoginData.
 */
package unnamed;

import com.sohu.passport.core.beans.PassportLoginData;
import com.sohu.passport.sdk.PassportSDKUtil;

/**
 * Request for third-party login (loginByThirdPlatform), parsed as PassportLoginData.
 */
public class ThirdPlatformLoginRequest extends ApiRequestBuilder {
    /**
     * The declared NoSuchMethodException comes from the superclass constructor it calls.
     */
    public ThirdPlatformLoginRequest() throws NoSuchMethodException {
        super(ThirdPlatformLoginRequest.class, PassportLoginData.class, PassportSDKUtil.apiSet.loginByThirdPlatform);
    }
}
