package unnamed;

import com.sohu.passport.core.beans.BindMobileData;
import com.sohu.passport.sdk.PassportSDKUtil;

/**
 * Request for binding a phone through one-tap login (doBindMobileQuick), parsed as BindMobileData.
 */
public class BindMobileQuickRequest extends ApiRequestBuilder {
    public BindMobileQuickRequest() throws NoSuchMethodException {
        super(BindMobileQuickRequest.class, BindMobileData.class, PassportSDKUtil.apiSet.bindMobileQuick);
    }
}
