/*
 * Request builder configured with its own class, PassportLoginData as data type and
 * PassportSDKUtil.apiSet.y, adding no behaviour.
 */
package unnamed;

import com.sohu.passport.core.beans.PassportLoginData;
import com.sohu.passport.sdk.PassportSDKUtil;

public class PassportLoginDataHandler extends ApiRequestBuilder {
    public PassportLoginDataHandler() throws NoSuchMethodException {
        super(PassportLoginDataHandler.class, PassportLoginData.class, PassportSDKUtil.apiSet.y);
    }
}
