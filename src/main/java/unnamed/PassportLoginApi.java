/*
 * Binds this class, the PassportLoginData result type and the SDK's apiSet.K entry into
 * ApiRequestBuilder, which may throw NoSuchMethodException.
 */
package unnamed;

import com.sohu.passport.core.beans.PassportLoginData;
import com.sohu.passport.sdk.PassportSDKUtil;

public class PassportLoginApi extends ApiRequestBuilder {
    public PassportLoginApi() throws NoSuchMethodException {
        super(PassportLoginApi.class, PassportLoginData.class, PassportSDKUtil.apiSet.K);
    }
}
