/*
 * Builds a request for this class that expects DefaultData back, using one entry of
 * PassportSDKUtil.apiSet.
 */
package unnamed;

import com.sohu.passport.core.beans.DefaultData;
import com.sohu.passport.sdk.PassportSDKUtil;

public class PassportDefaultDataApi extends ApiRequestBuilder {

    public PassportDefaultDataApi() throws NoSuchMethodException {
        super(PassportDefaultDataApi.class, DefaultData.class, PassportSDKUtil.apiSet.L);
    }
}
