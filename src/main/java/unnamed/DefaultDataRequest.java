/*
 * Declares a request builder that ties this request class to the DefaultData response bean and one
 * Passport SDK API entry.
 */
package unnamed;

import com.sohu.passport.core.beans.DefaultData;
import com.sohu.passport.sdk.PassportSDKUtil;

public class DefaultDataRequest extends ApiRequestBuilder {

    public DefaultDataRequest() throws NoSuchMethodException {
        super(DefaultDataRequest.class, DefaultData.class, PassportSDKUtil.apiSet.Q);
    }

}
