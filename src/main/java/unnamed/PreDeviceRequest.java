package unnamed;

import com.sohu.passport.core.beans.PassportLogoutData;
import com.sohu.passport.sdk.PassportSDKUtil;

/**
 * Request for registering a trusted device (preDevice), parsed as PassportLogoutData.
 */
public class PreDeviceRequest extends ApiRequestBuilder {
    public PreDeviceRequest() throws NoSuchMethodException {
        super(PreDeviceRequest.class, PassportLogoutData.class, PassportSDKUtil.apiSet.preDevice);
    }
}
