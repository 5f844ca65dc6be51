/*
 * Builds the passport logout request by passing this class, the PassportLogoutData response type
 * and the SDK's F entry to the base builder.
 */
package unnamed;

import com.sohu.passport.core.beans.PassportLogoutData;
import com.sohu.passport.sdk.PassportSDKUtil;

public class PassportLogoutRequest extends ApiRequestBuilder {

    public PassportLogoutRequest() throws NoSuchMethodException {
        super(PassportLogoutRequest.class, PassportLogoutData.class, PassportSDKUtil.apiSet.F);
    }

}
