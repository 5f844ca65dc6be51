package unnamed;

import com.sohu.passport.core.beans.DefaultData;
import com.sohu.passport.sdk.PassportSDKUtil;

/**
 * Request for resetting the password of a signed-in account (changePassPortPwdReset), parsed as DefaultData.
 */
public class ChangePwdResetRequest extends ApiRequestBuilder {
    public ChangePwdResetRequest() throws NoSuchMethodException {
        super(ChangePwdResetRequest.class, DefaultData.class, PassportSDKUtil.apiSet.changePwdReset);
    }
}
