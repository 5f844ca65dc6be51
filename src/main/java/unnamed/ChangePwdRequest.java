package unnamed;

import com.sohu.passport.core.beans.DefaultData;
import com.sohu.passport.sdk.PassportSDKUtil;

/**
 * Request for changing the password of a signed-in account (changePassPortPwd), parsed as DefaultData.
 */
public class ChangePwdRequest extends ApiRequestBuilder {
    public ChangePwdRequest() throws NoSuchMethodException {
        super(ChangePwdRequest.class, DefaultData.class, PassportSDKUtil.apiSet.changePwd);
    }
}
