package unnamed;

import com.sohu.passport.core.beans.DefaultData;
import com.sohu.passport.sdk.PassportSDKUtil;

/**
 * Request for setting a password without a session (secSetNoLogin), parsed as DefaultData.
 */
public class PassportDefaultRequest extends ApiRequestBuilder {
    public PassportDefaultRequest() throws NoSuchMethodException {
        super(PassportDefaultRequest.class, DefaultData.class, PassportSDKUtil.apiSet.secSetNoLogin);
    }
}
