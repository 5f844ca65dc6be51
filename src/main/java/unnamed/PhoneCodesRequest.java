/*
 * Binds this request class to PhoneCodesData and the SDK's apiSet.s value through the parent
 * constructor.
 */
package unnamed;

import com.sohu.passport.core.beans.PhoneCodesData;
import com.sohu.passport.sdk.PassportSDKUtil;

public class PhoneCodesRequest extends ApiRequestBuilder {

    public PhoneCodesRequest() throws NoSuchMethodException {
        super(PhoneCodesRequest.class, PhoneCodesData.class, PassportSDKUtil.apiSet.s);
    }
}
