/*
 * Configures ApiRequestBuilder with this class, GetTokenData, and the Passport SDK's token URL.
 */
package unnamed;

import com.sohu.passport.core.beans.GetTokenData;
import com.sohu.passport.sdk.PassportSDKUtil;

public class GetTokenAction extends ApiRequestBuilder {
    public GetTokenAction() throws NoSuchMethodException {
        super(GetTokenAction.class, GetTokenData.class, PassportSDKUtil.apiSet.getTokenUrl);
    }
}
