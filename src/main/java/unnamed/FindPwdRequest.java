package unnamed;

import com.sohu.passport.core.beans.DefaultData;
import com.sohu.passport.sdk.PassportSDKUtil;

/**
 * Request for starting password recovery (findPwd), parsed as DefaultData.
 */
public class FindPwdRequest extends ApiRequestBuilder {
    public FindPwdRequest() throws NoSuchMethodException {
        super(FindPwdRequest.class, DefaultData.class, PassportSDKUtil.apiSet.findPwd);
    }
}
