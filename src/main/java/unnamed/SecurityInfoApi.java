/*
 * Request builder binding this class to the SecurityInfoData result type and one PassportSDKUtil
 * API entry.
 */
package unnamed;

import com.sohu.passport.core.beans.SecurityInfoData;
import com.sohu.passport.sdk.PassportSDKUtil;

public class SecurityInfoApi extends ApiRequestBuilder {
    public SecurityInfoApi() throws NoSuchMethodException {
        super(SecurityInfoApi.class, SecurityInfoData.class, PassportSDKUtil.apiSet.N);
    }

}
