package unnamed;

import com.sohu.passport.core.beans.GetAllKeyData;
import com.sohu.passport.sdk.PassportSDKUtil;

/**
 * Request for the operator keys (PassportSDKUtil.getKeySync), parsed as GetAllKeyData.
 */
public class AllKeyRequest extends ApiRequestBuilder {
    public AllKeyRequest() throws NoSuchMethodException {
        super(AllKeyRequest.class, GetAllKeyData.class, PassportSDKUtil.apiSet.allKey);
    }
}
