package unnamed;

import com.sohu.passport.core.beans.DefaultData;
import com.sohu.passport.sdk.PassportSDKUtil;

/**
 * Request for sending an SMS code (getVCode), parsed as DefaultData.
 */
public class VCodeRequest extends ApiRequestBuilder {
    public VCodeRequest() throws NoSuchMethodException {
        super(VCodeRequest.class, DefaultData.class, PassportSDKUtil.apiSet.vCode);
    }
}
