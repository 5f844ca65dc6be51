package unnamed;

import com.sohu.passport.core.beans.GetGidData;
import com.sohu.passport.sdk.PassportSDKUtil;

/**
 * Request for the device gid (PassportSDKUtil.getGidSync), parsed as GetGidData.
 */
public class GidRequest extends ApiRequestBuilder {
    public GidRequest() throws NoSuchMethodException {
        super(GidRequest.class, GetGidData.class, PassportSDKUtil.apiSet.gid);
    }
}
