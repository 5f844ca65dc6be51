/*
 * Ties the passport API set's bindMobile endpoint to the BindMobileData response type through the
 * shared builder's constructor.
 */
package unnamed;

import com.sohu.passport.core.beans.BindMobileData;
import com.sohu.passport.sdk.PassportSDKUtil;

public class BindMobileApi extends ApiRequestBuilder{
    public BindMobileApi() throws NoSuchMethodException {
        super(BindMobileApi.class, BindMobileData.class, PassportSDKUtil.apiSet.bindMobile);
    }
}
