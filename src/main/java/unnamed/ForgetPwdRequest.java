package unnamed;

import com.sohu.passport.core.beans.ForgetPwdData;
import com.sohu.passport.sdk.PassportSDKUtil;

/**
 * Request for the forgotten-password lookup (forgetPwd), parsed as ForgetPwdData.
 */
public class ForgetPwdRequest extends ApiRequestBuilder {
    public ForgetPwdRequest() throws NoSuchMethodException {
        super(ForgetPwdRequest.class, ForgetPwdData.class, PassportSDKUtil.apiSet.forgetPwd);
    }
}
