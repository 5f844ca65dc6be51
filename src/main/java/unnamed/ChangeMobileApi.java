/*
 * Binds an ApiRequestBuilder to its own class, the ChangeMobileData bean and entry j of
 * PassportSDKUtil.apiSet.
 */
package unnamed;

import com.sohu.passport.core.beans.ChangeMobileData;
import com.sohu.passport.sdk.PassportSDKUtil;

public class ChangeMobileApi extends ApiRequestBuilder {


    public ChangeMobileApi() throws NoSuchMethodException {
        super(ChangeMobileApi.class, ChangeMobileData.class, PassportSDKUtil.apiSet.j);
    }
}
