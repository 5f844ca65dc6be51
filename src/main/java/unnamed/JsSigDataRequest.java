/*
 * Declares a request builder that ties this request class to the JsSigData response bean and one
 * Passport SDK API entry.
 */
package unnamed;

import com.sohu.passport.core.beans.JsSigData;
import com.sohu.passport.sdk.PassportSDKUtil;

public class JsSigDataRequest extends ApiRequestBuilder {

    public JsSigDataRequest() throws NoSuchMethodException {
        super(JsSigDataRequest.class, JsSigData.class, PassportSDKUtil.apiSet.v);
    }

}
