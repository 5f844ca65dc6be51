/*
 * Request builder that hands ApiRequestBuilder this class, DefaultData and
 * PassportSDKUtil.apiSet.T.
 */
package unnamed;

import com.sohu.passport.core.beans.DefaultData;
import com.sohu.passport.sdk.PassportSDKUtil;

public class PassportDataApi extends ApiRequestBuilder {
    /**
     * NoSuchMethodException propagates from the superclass constructor.
     */
    public PassportDataApi() throws NoSuchMethodException {
        super(PassportDataApi.class, DefaultData.class, PassportSDKUtil.apiSet.T);
    }
}
