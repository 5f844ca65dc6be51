package unnamed;

import com.sohu.passport.core.beans.ChangeMobileData;
import com.sohu.passport.sdk.PassportSDKUtil;

/**
 * Request for a forced phone change (forceChangeMobile), parsed as ChangeMobileData.
 */
public class ForceChangeMobileRequest extends ApiRequestBuilder {
    public ForceChangeMobileRequest() throws NoSuchMethodException {
        super(ForceChangeMobileRequest.class, ChangeMobileData.class, PassportSDKUtil.apiSet.forceChangeMobile);
    }
}
