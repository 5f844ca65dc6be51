package unnamed;

import com.sohu.passport.core.beans.DefaultData;
import com.sohu.passport.sdk.PassportSDKUtil;

/**
 * Request for checking an SMS code of the account's phone (preMobileValid), parsed as DefaultData.
 */
public class PreMobileValidRequest extends ApiRequestBuilder {
    public PreMobileValidRequest() throws NoSuchMethodException {
        super(PreMobileValidRequest.class, DefaultData.class, PassportSDKUtil.apiSet.preMobileValid);
    }
}
