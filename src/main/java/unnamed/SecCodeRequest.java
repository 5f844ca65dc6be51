package unnamed;

import com.sohu.passport.core.beans.DefaultData;
import com.sohu.passport.sdk.PassportSDKUtil;

/**
 * Request for sending a security SMS code (getSecCode), parsed as DefaultData.
 */
public class SecCodeRequest extends ApiRequestBuilder {
    public SecCodeRequest() throws NoSuchMethodException {
        super(SecCodeRequest.class, DefaultData.class, PassportSDKUtil.apiSet.secCode);
    }
}
