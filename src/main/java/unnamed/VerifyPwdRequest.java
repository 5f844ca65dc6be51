package unnamed;

import com.sohu.passport.core.beans.DefaultData;
import com.sohu.passport.sdk.PassportSDKUtil;

/**
 * Request for checking the password of an account (verifyPwd), parsed as DefaultData.
 */
public class VerifyPwdRequest extends ApiRequestBuilder {
    public VerifyPwdRequest() throws NoSuchMethodException {
        super(VerifyPwdRequest.class, DefaultData.class, PassportSDKUtil.apiSet.verifyPwd);
    }
}
